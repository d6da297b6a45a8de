package com.galbeno.sc.Utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存: deletes what the app keeps in its cache folders.
 */
public class Delect {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /** Empties the folder, keeping the folder itself. */
    private static void deleteDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteDir(f);
            f.delete();
        }
    }
}
