package com.xl.lrbattle.google;

import android.app.Activity;
import android.os.Bundle;

import com.drameno.GoogleBridge;
import com.xl.lrbattle.ILauncherLifeCycle;

/**
 * The launcher's hooks for the google platform (MainActivity loads it by Star_PlatformType): sets
 * up Google sign-in when the game starts.
 */
public class LauncherLifeCycle extends ILauncherLifeCycle {
	@Override
	public void onCreate(Activity app, Bundle savedInstanceState) {
		GoogleBridge.getInstance().onCreate(app);
	}
}
