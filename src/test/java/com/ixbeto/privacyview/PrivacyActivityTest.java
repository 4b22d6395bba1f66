/*
 * Tests the privacy gate that opens before the game. On a first launch the gate shows tips text
 * with two styled, clickable phrases; pressing enter stores SP_PRIVACY as true, starts
 * UnityPlayerActivity and finishes the gate. Once the flag is set, the gate goes straight to the
 * game. Each phrase opens its own screen, and the test reads that screen's text from the
 * ScrollView that UserAgreementActivity builds.
 */
package com.ixbeto.privacyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbeto.sdk.R;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest
{
    @Test
    public void firstLaunchShowsTipsAndEnterStoresAcceptanceAndStartsUnity()
    {
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Spanned tips = (Spanned) ((TextView) gate.findViewById(R.id.tv_privacy_tips)).getText();
        assertEquals(gate.getString(R.string.privacy_tips), tips.toString());
        // Each span lookup is limited to the phrase's own characters. Finding a colour span that
        // starts exactly at the phrase, a size-18 span and exactly one clickable span therefore
        // ties each style to that phrase.
        for (int phraseId : new int[]{R.string.privacy_tips_yhxy, R.string.privacy_tips_yszc})
        {
            String phrase = gate.getString(phraseId);
            int start = tips.toString().indexOf(phrase);
            int end = start + phrase.length();
            ForegroundColorSpan colour = tips.getSpans(start, end, ForegroundColorSpan.class)[0];
            assertEquals(gate.getResources().getColor(R.color.colorBlue), colour.getForegroundColor());
            assertEquals(start, tips.getSpanStart(colour));
            assertEquals(18, tips.getSpans(start, end, AbsoluteSizeSpan.class)[0].getSize());
            assertEquals(1, tips.getSpans(start, end, ClickableSpan.class).length);
        }

        gate.findViewById(R.id.btn_enter).performClick();

        // SPUtil.get returns a Boolean here because the default value false is a Boolean.
        assertEquals(true, SPUtil.get(gate, PrivacyActivity.SP_PRIVACY, false));
        assertStartedUnityAndFinished(gate);
    }

    @Test
    public void laterLaunchGoesStraightToUnity()
    {
        // Writing the flag through the application is enough, because SPUtil keeps it in one named
        // preferences file whatever Context it is given.
        SPUtil.put(RuntimeEnvironment.getApplication(), PrivacyActivity.SP_PRIVACY, true);

        assertStartedUnityAndFinished(Robolectric.buildActivity(PrivacyActivity.class).setup().get());
    }

    @Test
    public void eachLinkOpensItsScreenShowingItsText()
    {
        PrivacyActivity gate = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView tipsView = gate.findViewById(R.id.tv_privacy_tips);
        Spanned tips = (Spanned) tipsView.getText();

        assertEquals(gate.getString(R.string.user_agreement),
                openLink(gate, tipsView, tips, R.string.privacy_tips_yhxy, UserAgreementActivity.class));
        assertEquals(gate.getString(R.string.privacy_policy),
                openLink(gate, tipsView, tips, R.string.privacy_tips_yszc, PrivacyPolicyActivity.class));
    }

    /** Clicks the link over the phrase, checks which screen it started, and returns the text shown there. */
    private static String openLink(Activity gate, TextView tipsView, Spanned tips, int phraseId,
            Class<? extends Activity> screen)
    {
        int start = tips.toString().indexOf(gate.getString(phraseId));
        // One character of the phrase is enough to find its clickable span; onClick starts an
        // activity, which the shadow records.
        tips.getSpans(start, start + 1, ClickableSpan.class)[0].onClick(tipsView);
        Intent started = shadowOf(gate).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());

        Activity shown = Robolectric.buildActivity(screen, started).setup().get();
        // android.R.id.content holds the ScrollView that was set as the content view, and that
        // view's only child is the TextView with the text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    private static void assertStartedUnityAndFinished(Activity gate)
    {
        Intent started = shadowOf(gate).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }
}
