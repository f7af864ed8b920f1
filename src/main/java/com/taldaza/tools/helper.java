/*
 * Keeps the first Activity given to init and uses it to relaunch the app. A background thread
 * starts the package's launch intent with CLEAR_TOP and then kills the current process, while the
 * calling thread finishes the Activity. init must run first.
 */
package com.taldaza.tools;

import android.app.Activity;
import android.content.Intent;

public class helper {

	private static Activity sActivity;
	private static boolean isInit;

	public static void init(Object activityIn) {

		// Later calls are ignored once an Activity is stored.
		if (!isInit) {
			sActivity = (Activity) activityIn;

			isInit = true;
		}

	}

	public static void restartApplication() {
		new Thread() {
			@Override
			public void run() {
				Intent i = sActivity.getBaseContext().getPackageManager()
						.getLaunchIntentForPackage(sActivity.getBaseContext().getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				sActivity.startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}.start();
		
		sActivity.finish();
	}
}
