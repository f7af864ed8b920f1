package com.naver.glink.android.sdk;

import android.content.Context;

/**
 * The app's strings, for code that holds no context. The screen hands it its context.
 */
public class StringResources {
    private static Context context;

    public static void init(Context context) {
        StringResources.context = context.getApplicationContext();
    }

    public static String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }
}
