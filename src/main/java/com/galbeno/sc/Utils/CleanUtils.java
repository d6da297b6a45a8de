/*
 * Sums the file lengths under a folder recursively and formats the total in KB below 1024 KB, or
 * in MB otherwise, with two decimals: 1536 bytes gives "1.50KB".
 */
package com.galbeno.sc.Utils;

import java.io.File;

/**
 * 缓存大小: the size of a cache folder, for the settings screen.
 */
public class CleanUtils {

    public static String getCacheSize(File file) {
        double kb = getFolderSize(file) / 1024.0;
        if (kb < 1024) {
            return String.format("%.2fKB", kb);
        }
        return String.format("%.2fMB", kb / 1024);
    }

    private static long getFolderSize(File file) {
        File[] files = file == null ? null : file.listFiles();
        // A null from listFiles means a plain file or an unlistable path, and its own length is
        // counted. A null argument counts as 0.
        if (files == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
