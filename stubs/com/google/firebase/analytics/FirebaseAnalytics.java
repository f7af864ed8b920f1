package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Firebase Analytics service, which no registry here serves: each event is
 * written as one line, its name and its parameters with their types, to the Android log under
 * the tag FA.
 */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder(name);
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                line.append(' ').append(key).append('=').append(value)
                        .append(value == null ? "" : ":" + value.getClass().getSimpleName());
            }
        }
        Log.i("FA", line.toString());
    }

    public static final class Param {
        public static final String METHOD = "method";
        public static final String CHARACTER = "character";
        public static final String LEVEL = "level";
    }

    public static final class Event {
        public static final String SIGN_UP = "sign_up";
        public static final String LOGIN = "login";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String LEVEL_UP = "level_up";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
    }
}
