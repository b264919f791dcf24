/*
 * One splash step. A sequence advances only when play calls onFinish.
 */
package com.xl.splash;

import android.app.Activity;

public interface XMSplash {
	void play(Activity context, XMSplashListener listener);
}
