/*
 * Holds one custom permission name as a constant string.
 */
package com.galbeno.sc;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galbeno.sc.permission.JPUSH_MESSAGE";
    }
}
