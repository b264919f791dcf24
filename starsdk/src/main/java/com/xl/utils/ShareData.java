/*
 * Wraps one private SharedPreferences file, named by the prefix given at construction, for string
 * values. Each call reopens the file through the held Context, and writes are committed
 * synchronously.
 */
package com.xl.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {

	private Context mContext;
	private String mPrefixName;	
	
	public ShareData( Context context, String prefixName)
	{
		mContext = context;
		mPrefixName = prefixName;
	}
	
	
	public void SetShareData(String key, String value)
	{
		SharedPreferences sp = getSharedPreference();
		SharedPreferences.Editor editor = sp.edit();   
	    editor.putString(key, value);
	    editor.commit();  
	}
	
	public String GetShareData(String key)
	{
		SharedPreferences sh = getSharedPreference();
		// A missing key reads as an empty string.
		return sh.getString(key, "");
	}
	
	private SharedPreferences getSharedPreference()
	{
		return mContext.getSharedPreferences(mPrefixName, Context.MODE_PRIVATE);
	}
}
