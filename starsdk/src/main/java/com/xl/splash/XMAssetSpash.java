/*
 * Image splash whose picture comes from an assets file. loadImage decodes the file on the calling
 * thread into the inherited imageView once; after that, calls just report success again because
 * the inherited mIsLoadImage flag is set.
 */
package com.xl.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class XMAssetSpash extends XMBaseImageSplash {

    private String assetPath;

    public XMAssetSpash(View layout, ImageView imageView, String assetPath) {
        super(layout, imageView);
        this.assetPath = assetPath;
    }

    @Override
    public void loadImage(Activity context, final LoadSplashCallback callback) {
        // Already loaded: success is reported without reading the asset again.
        if (mIsLoadImage) {
            callback.onLoadSuccess();
            return;
        } else {
        	try {
        		InputStream inputStream = context.getAssets().open(assetPath);
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				mIsLoadImage = true;
				imageView.setImageBitmap(bitmap);
				callback.onLoadSuccess();
				System.out.println("========doInBackground=============="+bitmap);
			} catch (IOException e) {
				// On failure only a log entry is written, and the callback receives neither
				// onLoadSuccess nor onLoadFailed.
				Log.e("xm", "load asset splash failed : " + assetPath, e);
			} 
        }
    }
}
