package com.xl.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * A splash of one image: loads it, shows the layout for a fixed time, then reports onFinish. A
 * failed load reports onFinish at once.
 */
public abstract class XMBaseImageSplash implements XMSplash {
	public static final long SHOW_MILLIS = 2000;

	protected View layout;
	protected ImageView imageView;
	protected boolean mIsLoadImage = false;

	public XMBaseImageSplash(View layout, ImageView imageView) {
		this.layout = layout;
		this.imageView = imageView;
	}

	public abstract void loadImage(Activity context, LoadSplashCallback callback);

	@Override
	public void play(Activity context, final XMSplashListener listener) {
		loadImage(context, new LoadSplashCallback() {
			@Override
			public void onLoadSuccess() {
				layout.setVisibility(View.VISIBLE);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						listener.onFinish();
					}
				}, SHOW_MILLIS);
			}

			@Override
			public void onLoadFailed() {
				listener.onFinish();
			}
		});
	}

	public interface LoadSplashCallback {
		void onLoadSuccess();

		void onLoadFailed();
	}
}
