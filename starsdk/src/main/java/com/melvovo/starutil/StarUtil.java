/*
 * Looks up application meta-data declared in the manifest. getMeta starts from Unity's current
 * activity, the Activity overload takes its application context, and the Context overload loads
 * ApplicationInfo with GET_META_DATA and reads the key. Every failure on the way yields null,
 * which getMeta turns into an empty string.
 */
package com.melvovo.starutil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class StarUtil {
	public static String getMeta(String key)
	{
		Object val = getObjectFromApplicationMetaData(UnityPlayer.currentActivity, key);
		if(val==null)
		{
		return "";
		}
		else
		{
			return val.toString();
		}
	}
	public static Object getObjectFromApplicationMetaData(Activity activity,String infoName) {
		Context context = null;
		try {
			context = activity.getApplicationContext();
		}catch (Exception e){
			return null;
		}
		return getObjectFromApplicationMetaData(context,infoName);
	}

	public static Object getObjectFromApplicationMetaData(Context context,String infoName) {
		Object obj = null;
		try {
			ApplicationInfo info = getApplicationInfo(context);
			// Throws, leaving obj null, when info is null or the app declares no meta-data.
			obj = info.metaData.get(infoName);
		}catch (Exception e){

		}
		return obj;
	}

	public static ApplicationInfo getApplicationInfo(Context context){
		ApplicationInfo info = null;
		try {
			//获取包管理器实例
			PackageManager packageManager = context.getPackageManager();
			//元数据不是基本信息，需要带上GET_META_DATA标志才能获取到
			info = packageManager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

}
