/*
 * Reads a string from the application's manifest meta-data for the given key, using the passed
 * Activity's package manager. Any exception gives "", such as a failed cast, a missing package or
 * no meta-data bundle; a missing key yields Bundle.getString's null.
 */
package com.velrara.tools;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Config {

	// ------------ read meta-data ---------------
	public static String GetMetaData(Object activity, String key) {
		String strMetaData = "";
		try {
			Activity ac = (Activity) activity;
			ApplicationInfo app = ac.getPackageManager().getApplicationInfo(ac.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			strMetaData = bundle.getString(key);
		} catch (Exception ex) {

		}
		return strMetaData;
	}

}
