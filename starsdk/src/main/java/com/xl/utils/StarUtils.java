/*
 * Static helpers that read application meta-data from the manifest, step through a fixed chain of
 * launch activities, report version and orientation, copy files, check assets and join strings.
 * Most getters go through getObjectFromApplicationMetaData, which turns any lookup failure into
 * null. GetNextActivityIntent keeps its position in the static curActivityAction, so each call
 * advances the chain for the whole process.
 */
package com.xl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StarUtils {
	/**
	 * Holds the launch stage reached so far: empty before the first call, then initSdk, sdkSplash
	 * and finally game.
	 */
	public static String curActivityAction = "";
	
	
	public static Intent GetNextActivityIntent(Context ctx)
	{
		// Advances one stage per call: empty goes to initSdk, initSdk to sdkSplash, and sdkSplash
		// or game to game. Any other value leaves key null and yields null.
		String key = null;
		if (curActivityAction.equals(""))
		{
			key = "melvovo.initSdk.MAIN";
			curActivityAction = "initSdk";
		}
		else if(curActivityAction.equals("initSdk"))
		{
			key = "melvovo.sdkSplash.MAIN";
			curActivityAction = "sdkSplash";
		}
		else if(curActivityAction.equals("sdkSplash") || curActivityAction.equals("game"))
		{
			key = "melvovo.game.MAIN";
			curActivityAction = "game";
		}
		
		if (key == null)
		{
			return null;
		}
		
		Object activityName = StarUtils.getObjectFromApplicationMetaData(ctx,key);
		boolean hasName = activityName != null && !(activityName.equals(""));
		
		// When a stage has no class name, the call recurses to the next stage. For example, an
		// empty state with no initSdk entry moves straight to the sdkSplash lookup.
		if (hasName)
		{
			String unityActivityName = activityName.toString();
			Intent intent=null;
			
			try {
				// The stage has already advanced here, so a class that cannot be loaded returns
				// null instead of moving on to the next stage.
				intent = new Intent(ctx,Class.forName(unityActivityName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return intent;
		}
		else
		{
			// The game is the last stage: without it there is no next activity.
			return curActivityAction.equals("game") ? null : GetNextActivityIntent(ctx);
		}
	}
	
	public static String getACId(Context ctx)
	{
		return getObjectFromApplicationMetaData(ctx,"Star_ACId").toString();
	}
	
	public static String getSandbox(Context ctx)
	{
		return getObjectFromApplicationMetaData(ctx,"Star_Sandbox").toString();
	}
	
	public static String getPlatformType(Context ctx)
	{
		return getObjectFromApplicationMetaData(ctx,"Star_PlatformType").toString();
	}
	
	public static boolean isShowSDKLogin(Context ctx)
	{
		// parseBoolean gives true only for the text "true", in any case. A boolean meta-data value
		// prints as true or false.
		return Boolean.parseBoolean(getObjectFromApplicationMetaData(ctx,"Star_IsShowSDKLogin").toString());
	}
	
	public static String getMD5(Context ctx)
	{
		return getObjectFromApplicationMetaData(ctx,"Star_MD5").toString();
	}
	
	public static String getMeta(Context ctx, String key)
	{
		Object obj = getObjectFromApplicationMetaData(ctx,key);
		// A missing key gives null rather than text.
		return obj != null ? obj.toString() : null;
	}
	
	public static String getGameName(Context cxt)
	{
        return cxt.getString(ResourceManager.getIdByName(cxt, "string", "app_name"));
	}

	public static String getAppVersionCode(Context context)
	{
		int versioncode = 0;
		
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// getLongVersionCode exists from API 28, and the cast to int keeps its low 32 bits.
			// Any failure leaves 0, which is returned as "0".
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				versioncode =   (int) pi.getLongVersionCode();
			}else{
				versioncode = pi.versionCode;
			}
		}catch(Exception e)
		{
			Log.e("VersionInfo","Exception", e);
		}
		return versioncode+"";
	}
	
	/** 
     * 返回当前程序版本名 
     */  
    public static String getAppVersionName(Context context) {  
        // Stays null when the package lookup fails.
        String versionName = null;  
        try {  
            // ---get the package info---  
            PackageManager pm = context.getPackageManager();  
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
            versionName = pi.versionName;  
        } catch (Exception e) {  
        	Log.e("VersionInfo", "Exception", e);  
        }  
        return versionName;  
    }
 
  	public static boolean getLandscape(Context context)
    {
     	// A null context reads as not landscape instead of throwing.
     	if (context==null) return false;
    	return context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
    }

	public static Object getObjectFromApplicationMetaData(Activity activity,String infoName){
		Object msg = null;
		try{
			// Delegates through the application context, so any exception, such as a null
			// activity, gives null.
			Context context = activity.getApplicationContext();
			msg = getObjectFromApplicationMetaData(context,infoName);
		}catch(Exception e){
			msg = null;
		}
		return msg;
	}
	
	public static Object getObjectFromApplicationMetaData(Context context,String infoName){
		Object msg = null;
		try{
			ApplicationInfo info = getApplicationInfo(context);
			// A null ApplicationInfo or a manifest without meta-data makes this line throw, and
			// the catch turns that into null.
			msg = info.metaData.get(infoName);
		}catch(Exception e){
			msg = null;
		}
		return msg;
	}
	
	public static ActivityInfo getActivityInfo(Activity activity){
		ActivityInfo actInfo = null;
		try {
			// GET_META_DATA fills actInfo.metaData. A missing component is printed and null is
			// returned.
			actInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return actInfo;
	}	
	
	public static ApplicationInfo getApplicationInfo(Context context){
		ApplicationInfo info = null;
		try {
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public static int string2Int(String value)
	{
		// Throws NumberFormatException for null or non-numeric text, such as "12a".
		return Integer.parseInt(value);
	}
	
	public static String int2String(int value)
	{
		return String.valueOf(value);
	}
	
	/**
	 * 复制一个文件到另外一个目录下 
	 * @param is
	 * @param outputPath
	 */
	public static void CopyFile(InputStream is, String outputPath) 
	{
		if (is == null) 
		{
			return;
		}

		// Both streams close when the block ends, including the passed-in stream. Each read fills
		// a 1024-byte buffer, and only the i bytes returned are written.
		try (InputStream in = is; FileOutputStream out = new FileOutputStream(outputPath)) {
			
			byte[] temp = new byte[1024];
			int i=0;


			while ((i= in.read(temp)) != -1) {
				out.write(temp, 0, i);
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 复制一个文件到另外一个目录下
	 * @param inputPath
	 * @param outputPath
	 */
	public static void CopyFile(String inputPath, String outputPath)
	{
		// An IOException is printed and stops the copy, so a partial output file can remain.
		try (FileInputStream is = new FileInputStream(inputPath);
			FileOutputStream out = new FileOutputStream(outputPath)) {
			byte[] temp = new byte[1024];
			int i=0;

			while ((i= is.read(temp)) != -1) {
				out.write(temp, 0, i);
			}
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 判断某个文件是否存在于assets目录
	 * 
	 * @param cxt
	 * @param folder 文件夹名称
	 * @param filename
	 * @return
	 */
	public static boolean isAssetsFileExists(Context cxt, String folder, String filename) {
        AssetManager assets = cxt.getAssets();
        try {
        	// Only direct entries of the folder are compared, exactly and case-sensitively, with
        	// the trimmed filename. A listing error counts as not found.
        	String[] names = assets.list(folder);
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(filename.trim())) {
                	System.out.println(filename+"存在");
                    return true;
                }
            }
           
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(filename+"不存在");
            return false;
        }
        System.out.println(filename+"不存在");
        return false;
    }
	
	/**
	 * 合并多个字符串
	 * @param s
	 * @param names
	 * @return
	 */
	public static String JoinString(String s, String[] names) {
	    StringBuilder builder = new StringBuilder();
	    // The separator goes before every element after the first: "," with a, b, c gives a,b,c,
	    // and an empty array gives an empty string.
	    for (int i = 0; i < names.length; i++) {
	        if(i > 0) {
	            builder.append(s);
	        }

	        builder.append(names[i]);
	        
	    }

	    return builder.toString();
	}

}
