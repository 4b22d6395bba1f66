/*
 * Scans every file under the logger's root directory on the shared pool: when logging is disabled
 * each file is deleted, otherwise each file not matched by an active writer gets its own
 * RuntimeLoggerUploader, scheduled with the path and true.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.io.File;
import java.util.List;

public class e implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final d a;

    e(d logger) {
        this.a = logger;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[]{}, this, changeQuickRedirect, false, 786, new Class[]{}, Void.TYPE).a)
            return;

        // The listing is null when the root is unset or not a directory, and then nothing happens.
        List<String> files = d.access$4700(a, a.d);
        if (null != files) {
            for (String path : files) {
                if (!a.f) {
                    File file = new File(path);
                    file.delete();
                    continue;
                }
                // upload only files no active writer is still using
                boolean flag = true;
                for (RuntimeLogWriter writer : a.e.values()) {
                    if (TextUtils.equals(writer.a(), path)) {
                        flag = false;
                        break;
                    }
                }
                if (flag)
                    a.c.execute(new RuntimeLoggerUploader(path, true));
            }
        }
    }
}
