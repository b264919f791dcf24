/*
 * Plays a list of splashes one after another, each moving to the next in its onFinish, and calls
 * the listener once the index passes the end. The last splash is held back: it is only loaded
 * until setPlayLast sets mLast, and only then played. play must run before setPlayLast, because
 * setPlayLast reuses the stored listener.
 */
package com.xl.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class XMSplashSequence2 {
	private List<XMSplash> list = new ArrayList<>();
	private Activity context;
	private XMSplashListener listener;
	private int index = 0;
	private boolean mLast = false;
	
	public void setPlayLast(Activity ctx) {
		System.out.println("============setPlayLast=========="+index+" "+(list.size()-1));
		mLast = true;
		// Restarts playback only when the sequence is already waiting at the last splash;
		// otherwise the flag is picked up when that splash is reached.
		if (index == list.size()-1) play(ctx, listener, index);
	}
	
	public void addSplash(XMSplash splash) {
		list.add(splash);
	}
	
	public void play(Activity ctx, XMSplashListener l) {
		play(ctx, l, 0);
	}
	
	private void play(Activity ctx, XMSplashListener l, int i) {
		System.out.println("============play=========="+ctx);
		context = ctx;
		listener = l;
		index = i;
		
		// An empty list finishes at once.
		if (index >= list.size()) {
			listener.onFinish();
		} else {			
			if (index == list.size()-1) {
				// the last splash is only played once setPlayLast has been called
				final XMBaseImageSplash  xms = (XMBaseImageSplash)list.get(index);
				if (mLast) {
					xms.play(context, new XMSplashListener() {
						@Override
						public void onFinish() {
							play(context, listener, index+1);
						}
					});
				} else {				
					xms.loadImage(context, new XMBaseImageSplash.LoadSplashCallback() {
						@Override
						public void onLoadSuccess() {
							// mLast is checked again here because setPlayLast may have been called
							// while the image was loading; if it was not, setPlayLast's own call
							// to play starts it later.
							if (mLast) {
								xms.play(context, new XMSplashListener() {
									@Override
									public void onFinish() {
										play(context, listener, index+1);
									}
								});
							}
						}
						@Override
						public void onLoadFailed() {
							
						}
					});
				}
			} else {
				list.get(index).play(context, new XMSplashListener() {
					@Override
					public void onFinish() {
						play(context, listener, index+1);
					}
				});	
			}			
		}
	}
}
