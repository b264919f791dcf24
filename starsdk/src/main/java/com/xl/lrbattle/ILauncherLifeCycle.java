/*
 * No-op hooks for an activity's create, new-intent and destroy events; a subclass overrides only
 * the ones it needs.
 */
package com.xl.lrbattle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ILauncherLifeCycle {
	public void onCreate(Activity app, Bundle savedInstanceState) {
	};

	public void onNewIntent(Activity app, Intent intent) {
	};

	public void onDestroy(Activity app) {
	};
}
