/*
 * Wraps clipboard access for the Activity stored by Init, which must be called first. The
 * ClipboardManager is cached in a static field: copyTextToClipboard fetches it on every call,
 * getTextFromClipboard only when it is still null.
 */
package com.ixbeto.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 平台通用逻辑处理类
 */
public class PlatformHelper {
    public static ClipboardManager clipboard;
    public static Activity mActivity;

    public static void Init(Activity activity) {
        mActivity = activity;
    }

    public static void copyTextToClipboard(String content) {
        try {
            clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("data", content);
            clipboard.setPrimaryClip(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTextFromClipboard() {
        String clipString = "";
        try {
            if (clipboard == null) {
                clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            // Only a primary clip described as text/plain is read, and only its first item;
            // anything else, or any exception such as a null item text, yields an empty string.
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                clipString = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return clipString;
    }
}
