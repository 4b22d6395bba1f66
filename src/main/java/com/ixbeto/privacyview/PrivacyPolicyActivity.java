package com.ixbeto.privacyview;

import com.ixbeto.sdk.R;

/**
 * Shows the privacy policy text, scrolling, on the same screen as the user agreement.
 */
public class PrivacyPolicyActivity extends UserAgreementActivity
{
    @Override
    protected int textId()
    {
        return R.string.privacy_policy;
    }
}
