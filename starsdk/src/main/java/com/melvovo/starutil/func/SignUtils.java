/*
 * Wrappers that each make a new StarSDKJni and pass the context and URL to one of its native
 * methods, returning the string it gives back; sign also first reads up to 1024 bytes of the SB
 * asset into a buffer.
 */
package com.melvovo.starutil.func;

import android.content.Context;

import com.melvovo.so.StarSDKJni;

import java.io.IOException;
import java.io.InputStream;

public class SignUtils {

    //签名验证，读取assets中的SB文件交给本地库
    public static String sign(Context context, String url){




        StarSDKJni stSdk =new StarSDKJni();
        byte[] temp = new byte[1024];


        InputStream sis;

        try {
            sis = context.getAssets().open("SB");
            // An IOException is only logged; the native call still runs with the buffer.
            sis.read(temp);
        } catch (IOException e) {
            e.printStackTrace();
        }


        return stSdk.sign(context,temp,url);
    };

    public static String sign2(Context context, String url){
        StarSDKJni stSdk =new StarSDKJni();

        return stSdk.sign2(context,url);

    };

    public static String sign3(Context context, String url){
        StarSDKJni stSdk =new StarSDKJni();

        return stSdk.sign3(context,url);

    };

    public static String test(Context context, String url){
        StarSDKJni stSdk =new StarSDKJni();

        return stSdk.test(context,url);

    };

}
