/*
 * Holds static, mutable keys for the ad networks and analytics that the activity passes on when it
 * sets up the ad library and the analytics SDK. None of the fields is final, so any code can
 * reassign them before they are read.
 */
package com.ln.xsz;

public class Constants {
	public static String skey_gdt_barnner = "";
	public static String skey_gdt_cp = "";
	public static String skey_gdt_appid = "";
	
	public static String skey_bd_barnner = "";
	public static String skey_bd_cp = "";
	public static String skey_bd_appid = "";
	
	public static String skey_wp_appid = "";
	
	public static String skey_umeng_appid = "YOUR_UMENG_APPKEY"; 
	public static String skey_ade_channel = "ade_channel001";
	
	public static String skey_bugly_appid = "";
	public static String skey_admaster = "";
	
	public static String skey_gdt_sp = "";
	public static String skey_gdt_native = "";
}
