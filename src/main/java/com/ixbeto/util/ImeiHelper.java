/*
 * Reads the device IMEI through TelephonyManager and caches it in a static field; init must run
 * before getImei() returns a value, and until then it returns null.
 */
package com.ixbeto.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

/**
 * 获取Imei
 */
public class ImeiHelper {

    private static String mImei;

    public static void init(Context context) {
        mImei = getImei(context);
    }

    public static String getImei() {
        return mImei;
    }

    /**
     * 获取IMEI
     *
     * @param context 上下文
     * @return IMEI
     */
    public static final String getImei(Context context) {
        if (null == context) {
            return "";
        }

        // TelephonyManager.getImei exists from Android 8.0 (API 26), so older devices get an empty
        // string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }

        try {
            //实例化TelephonyManager对象 
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE);
            //获取IMEI号 
            String imei = "";
            // Without READ_PHONE_STATE the call is skipped and the empty string is returned; empty
            // is used for every failure, so callers cannot tell the cases apart.
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                imei = telephonyManager.getImei();
                //在次做个验证，也不是什么时候都能获取到的啊 
                if (null == imei) {
                    imei = "";
                }
            }

            return imei;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
