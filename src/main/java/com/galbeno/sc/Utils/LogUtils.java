/*
 * Logs with a "---" tag prefix. LEVER equals VERBOSE, so both v and d messages are written.
 */
package com.galbeno.sc.Utils;

import android.util.Log;

public class LogUtils {
	public static final int NOTHING=6, VERBOSE= 1, LEVER=VERBOSE, DEBUG=2;
	
	public static void v(String tag, String msg){
		if(LEVER<=VERBOSE)
		Log.v("---"+tag, msg+"tt");
	}
	
	public static void d(String tag, String msg){
		if(LEVER<=DEBUG)
		Log.d("---"+tag, msg+"---");
	}
}
