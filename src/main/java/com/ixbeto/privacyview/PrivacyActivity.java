/*
 * Gates app start on a stored privacy consent flag: onCreate reads SP_PRIVACY through SPUtil and
 * either shows the consent dialog or goes straight to UnityPlayerActivity. The dialog text gets
 * two blue, 18dp, underline-free clickable spans that open UserAgreementActivity and
 * PrivacyPolicyActivity. Agreeing stores true and continues to the player activity. Exiting stores
 * false and ends the process, so the dialog appears again on the next launch.
 */
package com.ixbeto.privacyview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixbeto.sdk.R;
import com.unity3d.player.UnityPlayerActivity;

public class PrivacyActivity extends Activity
{
    /**
     * Preference key holding whether the user agreed; false is passed as the default on reading,
     * so a first launch counts as not agreed.
     */
    public final static String SP_PRIVACY = "SP_PRIVACY";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set before the branch because showPrivacy looks up its views in it.
        setContentView(R.layout.dialog_privacy);

        Boolean agreed = (Boolean) SPUtil.get(this, SP_PRIVACY, false);
        if(!agreed)
        {
            showPrivacy();
        }
        else
        {
            goMainActivity();
        }
    }

    private void showPrivacy()
    {
        TextView tv_privacy_tips = findViewById(R.id.tv_privacy_tips);
        TextView btn_exit = findViewById(R.id.btn_exit);
        TextView btn_enter = findViewById(R.id.btn_enter);

        String tips = getResources().getString(R.string.privacy_tips);
        String userAgreement = getResources().getString(R.string.privacy_tips_yhxy);
        String privacyPolicy = getResources().getString(R.string.privacy_tips_yszc);
        // Both link texts must appear inside tips; these offsets bound every span below, each span
        // running from its start to start plus that text's length.
        int userAgreementStart = tips.indexOf(userAgreement);
        int privacyPolicyStart = tips.indexOf(privacyPolicy);

        SpannableString spannableString = new SpannableString(tips);
        //设置调整颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), userAgreementStart, userAgreementStart + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), userAgreementStart, userAgreementStart + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // AbsoluteSizeSpan with dip set to true sizes the links at 18 density-independent pixels,
        // so they scale with screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置下划线及点击事件
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget)
            {
                Intent intent = new Intent(PrivacyActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds)
            {
                // Overriding without calling super skips ClickableSpan's default link color and
                // underline, so the ForegroundColorSpan color stays and no underline is drawn.
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, userAgreementStart + userAgreement.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget)
            {
                Intent intent = new Intent(PrivacyActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds)
            {
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, privacyPolicyStart + privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //取消点击背景
        tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
        //必须加这行点击事件才生效
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);

        btn_exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Storing false keeps the dialog showing on later launches; System.exit(0) after
                // finish ends the whole process rather than just this activity.
                SPUtil.put(PrivacyActivity.this, SP_PRIVACY, false);
                finish();
                System.exit(0);
            }
        });

        btn_enter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The stored true makes onCreate skip the dialog on later launches.
                SPUtil.put(PrivacyActivity.this, SP_PRIVACY, true);
                goMainActivity();
            }
        });
    }

    private void goMainActivity()
    {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        // finish removes this activity from the back stack, so Back from the player activity does
        // not return to the consent dialog.
        finish();
    }
}
