/*
 * Shared constants: a five-entry float weight table and three coordinate-system type names.
 */
package com.galbeno.sc.Location;

public class Utils {
	public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };

	public static final String CoorType_BD09LL = "bd09ll"; // 百度经纬度坐标系
	public static final String CoorType_GCJ02 = "gcj02"; // 国测局加密经纬度坐标系
	public static final String CoorType_BD09MC = "bd09"; // 百度墨卡托坐标系

}
