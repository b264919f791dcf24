/*
 * Launcher screen that runs a platform-specific lifecycle hook, waits for permissions, then hands
 * off to the next activity and closes itself. The hook is found by reflection from manifest
 * meta-data, cached statically, and forwarded onCreate, onNewIntent and onDestroy.
 */
package com.xl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.melvovo.starutil.StarUtil;
import com.xl.lrbattle.ILauncherLifeCycle;
import com.xl.lrbattle.PermissionManager;
import com.xl.lrbattle.StarSDK;
import com.xl.utils.StarUtils;

public class MainActivity extends Activity {

    /**
     * Static, so the hook is shared by all instances and outlives activity recreation within the
     * process.
     */
    private static ILauncherLifeCycle _instance = null;

    private String unityActivityName = "com.xl.activity.UnityPlayerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        System.out.println("StarSDK:onCreate");
        StarUtils.curActivityAction = "";

        // Keeps an activity set earlier; getInstance reads meta-data through
        // StarSDK.currentActivity, so it must be non-null first.
        if(StarSDK.currentActivity==null) StarSDK.currentActivity = this;
        _instance = getInstance();
        if(_instance!=null) _instance.onCreate(this,savedInstanceState);
        // requestWindowFeature has to run before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        PermissionManager.checkRpermission(MainActivity.this,new PermissionManager.Permission_CallBack() {
            @Override
            public void onGranted() {
                MainActivity.this.initUnity();
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionManager.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    protected void initUnity(){
        start();
    }

    private void start(){

        Intent intent = StarUtils.GetNextActivityIntent(MainActivity.this);
        // A null intent leaves this screen open.
        if(intent!=null)
        {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds the class name from the Star_PlatformType meta-data: a value of abc loads
     * com.xl.lrbattle.abc.LauncherLifeCycle. A missing key, missing class or failed construction
     * leaves _instance null, so the next call tries again.
     */
    public static ILauncherLifeCycle getInstance(){
        if(_instance==null)
        {
            try{
                String platform = StarUtil.getObjectFromApplicationMetaData(StarSDK.currentActivity,"Star_PlatformType").toString();
                Class<?> cls = Class.forName("com.xl.lrbattle."+platform+".LauncherLifeCycle");
                _instance  = (ILauncherLifeCycle)cls.newInstance();
            }
            catch (Exception ex)
            {

            }

        }

        return _instance;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(_instance!=null) _instance.onNewIntent(this,intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(_instance!=null) _instance.onDestroy(this);
    }
}
