/*
 * Wraps Firebase Analytics event logging in static methods that share one analytics instance,
 * which doInit sets. doInit must therefore run before any other method. doInit also fetches Remote
 * Config and, if the fetch succeeds, activates it and logs an event named after each listed key
 * whose boolean value is true. Caller strings are passed through as event names or as the METHOD
 * parameter.
 */
package com.velrara.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FBAnalyticsTools {
	private static FirebaseAnalytics mFirebaseAnalytics;
	private static FirebaseRemoteConfig mFirebaseRemoteConfig;
	
	/**
	 * Each key is both a Remote Config boolean and the name of the event logged when that boolean
	 * is true.
	 */
	private static final String[] REMOTE_CONFIG_KEYS = {"pre_earn_virtual_aos", "pre_firstTimeBuyer_aos"};

	public static void doInit(Activity act,Context ct)
	{
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(ct);
		
		//-------------- remote config -----------------
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The listener is registered with the Activity, so the Tasks API drops it when that
        // Activity stops.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(act, new OnCompleteListener<Void>() {
        	@Override
            public void onComplete(@NonNull Task<Void> task) {
        		if (task.isSuccessful()) {
        			// Activation makes the fetched values visible to getBoolean; without it, reads
        			// would still return the previously active values. A failed fetch logs
        			// nothing.
        			mFirebaseRemoteConfig.activateFetched();
        			
        			for (int i=0; i<REMOTE_CONFIG_KEYS.length; i++) {
        				String key = REMOTE_CONFIG_KEYS[i];
        				if (mFirebaseRemoteConfig.getBoolean(key)) {
        					mFirebaseAnalytics.logEvent(key, new Bundle());	
        				}
        			}
        		}
        	}
        });
	}
	public static void doSignUp(String buriedPoint) {
	   // [START sign_up_event]
	   Bundle bundle = new Bundle();
	   // The caller's string is recorded as the sign-up method parameter.
	   bundle.putString(FirebaseAnalytics.Param.METHOD, buriedPoint);
	   mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
	   // [END sign_up_event]
	}

	public static void doLogin(String buriedPoint) {
	    // [START login_event]
	    Bundle bundle = new Bundle();
	    bundle.putString(FirebaseAnalytics.Param.METHOD, buriedPoint);
	    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
	    // [END login_event]
	}


	/**
	 * Logs an event with the caller's name and no parameters, as doPayFirst does.
	 */
	public static void doCustomEvent(String buriedPoint) {
	    mFirebaseAnalytics.logEvent(buriedPoint, null);
	}

	public static void doTutorialBegin() {
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
	}
	
	public static void doTutorialComplete() {
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
	}
	
	public static void doLevelup(String character, int level) {
	    Bundle bundle = new Bundle();
	    bundle.putString(FirebaseAnalytics.Param.CHARACTER, character);
	    // The int level is stored as a long parameter.
	    bundle.putLong(FirebaseAnalytics.Param.LEVEL, level);
	    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
	}
	
	public static void doPaySuccess(float value, String item, String currency) {
	    Bundle bundle = new Bundle();
	    // The float amount is widened to a double under "value", next to the currency name and
	    // code.
	    bundle.putDouble("value", value);
	    bundle.putString("virtual_currency_name", item);
	    bundle.putString("currency", currency);
	    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
	}


	/**
	 * Sends the same parameters as doPaySuccess under an event name chosen by the caller.
	 */
	public static void doPayTotal(String buriedPoint, float value, String item, String currency) {
	    Bundle bundle = new Bundle();
	    bundle.putDouble("value", value);
	    bundle.putString("virtual_currency_name", item);
	    bundle.putString("currency", currency);
	    mFirebaseAnalytics.logEvent(buriedPoint, bundle);
	}


	public static void doSpend(String itemName, float value, String item, String currency) {
	    Bundle bundle = new Bundle();
	    bundle.putDouble("value", value);
	    bundle.putString("virtual_currency_name", item);
	    bundle.putString("currency", currency);
	    // Adds the item name to the currency parameters for the spend event.
	    bundle.putString("item_name", itemName);

	    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);

	}
	
	public static void doPayFirst(String name) {
		mFirebaseAnalytics.logEvent(name, null);
	}

}
