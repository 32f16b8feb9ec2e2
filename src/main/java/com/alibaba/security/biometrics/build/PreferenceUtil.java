/*
 * Reads int values from the SDK's private shared preferences file. The given default comes back
 * when the key is absent.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;

/**
 * Reads the SDK's own shared preferences.
 */
public class PreferenceUtil {

    public static final String PREFERENCE_NAME = "face_liveness_sdk";

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
