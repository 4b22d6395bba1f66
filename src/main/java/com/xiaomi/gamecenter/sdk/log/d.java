/*
 * Keeps one process-wide set of runtime log writers, each given a file path under the external
 * cache directory's runtime folder. a(Context) sets that root and must run before any writer
 * starts; a(String,String,String) starts a writer for a category and name, b(String,String,String)
 * passes lines to writers, and a(String,String) ends one. a(boolean) sets the enabled flag and
 * schedules task e on the shared pool to walk every file under the root. Most methods first
 * consult PatchProxy.a and return early, with the result's b value where one is returned, when the
 * result's a flag is set.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.utils.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 记录程序的运行时日志，以便在客户端出现问题的时候，提供程序的运行日志
 *
 */
public class d {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created singleton returned by a(); the private constructor keeps it the only
     * instance.
     */
    private static final d b = new d();

    public static final String a = "RuntimeLogger";

    private d() {
    }

    public static d a() {
        return b;
    }

    /**
     * Root directory for all log files, null until a(Context) runs; every path built below starts
     * with it.
     */
    String d;
    /**
     * Cached pool shared by the writers, the scan task e and the uploads that task schedules.
     */
    ExecutorService c = Executors.newCachedThreadPool();
    /**
     * Active writers keyed by "category/name". Starting the same key again closes the earlier
     * writer and replaces the entry.
     */
    Map<String, RuntimeLogWriter> e = new ConcurrentHashMap<String, RuntimeLogWriter>();
    /**
     * Enabled flag, true by default; when false, starting and writing are skipped, but closing
     * still works.
     */
    boolean f = true;

    /**
     * 初始化运行日志写入工具
     *
     * @param context 上下文环境
     */
    public void a(Context context) {
        if (PatchProxy.a(new Object[]{context}, this, changeQuickRedirect, false, 774, new Class[]{Context.class}, Void.TYPE).a) {
            return;
        }
        // getExternalCacheDir is concatenated as a string, giving a path like <cache>/runtime.
        d = context.getExternalCacheDir() + File.separator + "runtime";
    }

    /**
     * 是否启用日志写入，如果为false，所有日志写入功能都不可用
     */
    public void a(boolean enabled) {
        if (PatchProxy.a(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 775, new Class[]{Boolean.TYPE}, Void.TYPE).a) {
            return;
        }
        this.f = enabled;
        // The scan runs on the pool for both values: with logging off it deletes the files under
        // the root, with logging on it schedules their upload.
        c.execute(new e(this));
    }

    public boolean b() {
        return f;
    }

    /**
     * 启动运行时日志写入工具
     *
     * @param category 运行时日志的分类，分组
     * @param name     该种分类运行时日志的名称
     * @param log      运行时日志的初始信息
     */
    public void a(String category, String name, String log) {
        if (PatchProxy.a(new Object[]{category, name, log}, this, changeQuickRedirect, false, 776, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        if (!b())
            return;
        String path = e(category, name);
        RuntimeLogWriter writer = new RuntimeLogWriter(path, log);

        // put returns the writer already under the same key, which gets b() before the new writer
        // starts on the pool.
        RuntimeLogWriter old = e.put(c(category, name), writer);
        if (null != old)
            old.b();
        c.execute(writer);
    }

    /**
     * 写入运行时日志记录
     *
     * @param category 要写入的运行时日志分类
     * @param name     日志名称
     * @param log      要写入的日志内容
     */
    public void b(String category, String name, String log) {
        if (PatchProxy.a(new Object[]{category, name, log}, this, changeQuickRedirect, false, 777, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        if (!b())
            return;

        // An empty category or name broadcasts the line to every active writer; otherwise a
        // missing writer means the line is dropped.
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(name)) {
            for (RuntimeLogWriter writer : e.values())
                writer.a(log);
        } else {
            RuntimeLogWriter writer = b(category, name);
            if (null != writer) {
                writer.a(log);
            }
        }
    }

    /**
     * 关闭运行时日志记录
     */
    public void a(String category, String name) {
        if (PatchProxy.a(new Object[]{category, name}, this, changeQuickRedirect, false, 778, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Closing does not check the enabled flag, so writers started earlier can still be ended
        // after logging is turned off.
        RuntimeLogWriter writer = b(category, name);
        if (null != writer) {
            writer.b();
            e.remove(c(category, name));
        }
    }

    private RuntimeLogWriter b(String category, String name) {
        PatchProxyResult result;
        if ((result = PatchProxy.a(new Object[]{category, name}, this, changeQuickRedirect, false, 779, new Class[]{String.class, String.class}, RuntimeLogWriter.class)).a) {
            return (RuntimeLogWriter) result.b;
        }
        return e.get(c(category, name));
    }

    private String c(String category, String name) {
        PatchProxyResult result;
        if ((result = PatchProxy.a(new Object[]{category, name}, this, changeQuickRedirect, false, 780, new Class[]{String.class, String.class}, String.class)).a) {
            return (String) result.b;
        }
        // Example: category "pay" and name "order" give the key "pay/order" with the platform
        // separator.
        return category + File.separator + name;
    }

    private static String c() {
        PatchProxyResult result;
        if ((result = PatchProxy.a(new Object[]{}, null, changeQuickRedirect, true, 784, new Class[]{}, String.class)).a) {
            return (String) result.b;
        }
        // Passes the bytes of a fresh random UUID string to MD5.a; the result becomes the log
        // file's base name.
        return MD5.a(UUID.randomUUID().toString().getBytes());
    }

    private String d(String category, String name) {
        PatchProxyResult result;
        if ((result = PatchProxy.a(new Object[]{category, name}, this, changeQuickRedirect, false, 781, new Class[]{String.class, String.class}, String.class)).a) {
            return (String) result.b;
        }
        // Builds <root>/<category>/<name>, creating any missing directories on the way.
        String path = d + File.separator + category + File.separator + name;
        File f = new File(path);
        if (!f.exists())
            f.mkdirs();
        return path;
    }

    private String e(String category, String name) {
        PatchProxyResult result;
        if ((result = PatchProxy.a(new Object[]{category, name}, this, changeQuickRedirect, false, 782, new Class[]{String.class, String.class}, String.class)).a) {
            return (String) result.b;
        }
        String dir = d(category, name);
        // Example: root /cache/runtime, category pay and name order give
        // /cache/runtime/pay/order/<c()>.log.
        return dir + File.separator + c() + ".log";
    }

    /**
     * Static bridge that lets task e reach the private file listing.
     */
    static List<String> access$4700(d logger, String dirPath) {
        PatchProxyResult result;
        if ((result = PatchProxy.a(new Object[]{logger, dirPath}, null, changeQuickRedirect, true, 785, new Class[]{d.class, String.class}, List.class)).a) {
            return (List) result.b;
        }
        return logger.a(dirPath);
    }

    private List<String> a(String dirPath) {
        PatchProxyResult result;
        if ((result = PatchProxy.a(new Object[]{dirPath}, this, changeQuickRedirect, false, 783, new Class[]{String.class}, List.class)).a) {
            return (List) result.b;
        }
        // Null for an empty path or a path that is not a directory; an existing empty directory
        // gives an empty list.
        if (TextUtils.isEmpty(dirPath))
            return null;

        File dir = new File(dirPath);
        if (!dir.isDirectory())
            return null;

        File[] files = dir.listFiles();
        List<String> filePaths = new ArrayList<String>();
        if (files != null && files.length > 0) {
            // Recurses into subdirectories and flattens their files into one list, so every file
            // under the root appears with its absolute path.
            for (File f : files) {
                String fPath = f.getAbsolutePath();
                if (f.isDirectory()) {
                    List<String> subFiles = a(fPath);
                    if (subFiles != null && subFiles.size() > 0) {
                        filePaths.addAll(subFiles);
                    }
                } else {
                    filePaths.add(fPath);
                }
            }
        }
        return filePaths;
    }
}
