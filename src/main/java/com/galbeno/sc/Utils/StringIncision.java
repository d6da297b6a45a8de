package com.galbeno.sc.Utils;

/**
 * 版本号切分: a version name such as "1.2.10" as one number to compare, each part after the first written with
 * three digits ("1002010"), so that 1.10 is newer than 1.9.
 */
public class StringIncision {
    public static String arrayString(String version) {
        String[] parts = version.trim().split("\\.");
        StringBuilder s = new StringBuilder(String.valueOf(Long.parseLong(parts[0])));
        for (int i = 1; i < 3; i++) {
            s.append(String.format("%03d", i < parts.length ? Long.parseLong(parts[i]) : 0));
        }
        return s.toString();
    }
}
