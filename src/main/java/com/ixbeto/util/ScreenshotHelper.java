/*
 * Copies an image file into the device gallery under DCIM using the Activity stored by init, which
 * must be called first. The path overload decodes the file on the UI thread and hands the bitmap
 * to the Bitmap overload, which inserts a MediaStore row and writes PNG bytes to it; each outcome
 * is reported to the user with a Toast.
 */
package com.ixbeto.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.OutputStream;

/**
 * 截图相关
 */
public class ScreenshotHelper {

    private static Activity activity;

    public static void init(Activity context) {
        activity = context;
    }

    /**
     * 保存文件到系统相册
     *
     * @param imagePath 截图路径
     */
    public static void saveImage2DCIM(final String imagePath) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(imagePath);
                // decodeFile returns null for a missing or undecodable file, which goes straight
                // to the failure Toast.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    saveImage2DCIM(bitmap, file.getName());
                } else {
                    Toast.makeText(activity, "截图失败，请手动截屏保存", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void saveImage2DCIM(Bitmap bitmap, String fileName) {
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The entry is always written as PNG into DCIM, with the display name taken unchanged from
        // the caller, even if it ends in another extension.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM");
        // DATE_ADDED is in seconds, hence the division of the millisecond clock.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        ContentResolver resolver = activity.getContentResolver();
        try {
            Uri uri = resolver.insert(external, values);
            OutputStream out = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Toast.makeText(activity, "截图已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "截图失败，请手动截屏保存", Toast.LENGTH_SHORT).show();
        }
    }
}
