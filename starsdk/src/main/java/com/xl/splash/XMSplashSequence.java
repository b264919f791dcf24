/*
 * Plays the added splashes in insertion order, starting each one from the previous one's onFinish.
 */
package com.xl.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays splashes one after another, then the listener's onFinish runs.
 */
public class XMSplashSequence {
	private List<XMSplash> list = new ArrayList<>();

	public void addSplash(XMSplash splash) {
		list.add(splash);
	}

	public void play(Activity ctx, XMSplashListener l) {
		play(ctx, l, 0);
	}

	private void play(final Activity ctx, final XMSplashListener l, final int index) {
		// Past the last index, or with no splashes at all, the listener finishes at once.
		if (index >= list.size()) {
			l.onFinish();
			return;
		}
		list.get(index).play(ctx, new XMSplashListener() {
			@Override
			public void onFinish() {
				play(ctx, l, index + 1);
			}
		});
	}
}
