/*
 * Unity game activity that registers itself as StarSDK.currentActivity and, when the splash asset
 * exists, lays a full-screen image over the Unity view until a splash sequence finishes.
 * setPlayLast switches the sequence to its last splash, called at once if the SDK is already awake
 * or later through the awake listener. The listener is removed when the splash ends or the
 * activity is destroyed.
 */
package com.xl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixvinia.advertising.TrxqAdvertising;
import com.ixvinia.analytics.TrxqAnalytics;
import com.xl.data.StarExtendDataInfo;
import com.xl.lrbattle.StarSDK;
import com.xl.splash.SplashData;
import com.xl.splash.XMAssetSpash;
import com.xl.splash.XMSplashListener;
import com.xl.splash.XMSplashSequence2;
import com.xl.splash.XMType;
import com.xl.utils.StarUtils;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity {
    private RelativeLayout layout;
    private ImageView imageView;
    protected XMSplashSequence2 sequence = new XMSplashSequence2();
    /**
     * Held in a field so the same object can be removed from StarSDK later.
     */
    protected StarSDK.AwakeListener al = new StarSDK.AwakeListener() {
        @Override
        public void run() {
            sequence.setPlayLast(UnityPlayerActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        StarSDK.currentActivity = this;
        initUnity();
        // 在此初始化融合广告框架
        TrxqAdvertising.onCreate(this);

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        StarSDK.currentActivity = this;
    }
    @Override
    protected void onDestroy() {

        StarExtendDataInfo edi = new StarExtendDataInfo();
        edi.type = StarExtendDataInfo.Type_Quit;
        TrxqAnalytics.SubmitExtendData(edi);
        // The SDK outlives this screen and must not call back into it.
        StarSDK.getInstance().removeAwakeListener(al);
        super.onDestroy();
    }
    protected void initUnity(){
        if (StarUtils.isAssetsFileExists(this,"","splash")) {
            initSplash();
        }
    }
    // 加载启动画面
    private void initSplash(){
        String assetDir = "splash";

        layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, layoutParams);

        // The image is picked by size: a fitted type of 1080 by 1920 loads splash/1080x1920.jpg.
        XMType xmtype = SplashData.getFitXMType(this, assetDir);
        sequence.addSplash(new XMAssetSpash(layout, imageView, assetDir + "/" + xmtype.width + "x" + xmtype.height+".jpg"));
        // The listener is registered before awake() is checked, so setPlayLast runs directly when
        // the SDK reports awake already, or through the listener otherwise.
        StarSDK.getInstance().addAwakeListener(al);
        if(StarSDK.getInstance().awake()) {
            sequence.setPlayLast(this);
        }
        play();
        // Added to the Unity player view, so the splash draws over the game until removeSplash
        // takes it off.
        mUnityPlayer.addView(layout);
    }

    private void play() {
        sequence.play(this, new XMSplashListener() {
            @Override
            public void onFinish() {
                removeSplash();
            }
        });
    }

    private void removeSplash(){
        StarSDK.getInstance().removeAwakeListener(al);
        mUnityPlayer.removeView(layout);
    }

    public void exitGame(){
        finish();
        // System.exit ends the whole process after finish, not just this activity.
        System.exit(0);
    }
}
