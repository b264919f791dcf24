package com.xl.data;

/**
 * The login types the game passes to login(type).
 */
public class StarSDKLoginType {
	public static final String LoginType_None = "None";
	public static final String LoginType_Facebook = "Facebook";
	public static final String LoginType_Google = "Google";
}
