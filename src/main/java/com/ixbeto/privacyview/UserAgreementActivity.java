/*
 * Builds the whole screen in code: a padded TextView shows the string from textId, inside a
 * ScrollView that becomes the content view. A subclass changes the text only by overriding textId.
 */
package com.ixbeto.privacyview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixbeto.sdk.R;

/**
 * Shows the user agreement text, scrolling.
 */
public class UserAgreementActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(textId());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    protected int textId()
    {
        return R.string.user_agreement;
    }
}
