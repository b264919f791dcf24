package com.xl.utils;

public class Base64 {

	/** Base64 text of the bytes, without line breaks. */
	public static String encodeBytes(byte[] source)
	{
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
