/*
 * Keeps string values in one private shared-preferences file behind a single lazily created
 * instance, whose constructor opens the file once and caches the handle statically for set and get
 * to use.
 */
package com.cybetra.homesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybetra.homesdk.common.PrintLog;

/**
 * Singleton wrapper around the app's private shared preferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "ELO_HOME_PREF";
    /**
     * Opened from whichever context first reaches getInstance; contexts passed on later calls are
     * ignored.
     */
    private static SharedPreferences sharedPreferences = null;
    private static SessionManager sessionManager = null;

    public static final String KEY_ATTESTATION = "isAttestationKeyProvisioned";

    private SessionManager(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SessionManager getInstance(Context context) {
        if (null == sessionManager) {
            sessionManager = new SessionManager(context);
        }
        return sessionManager;
    }

    /**
     * Returns false when key or value is null, which skips the write, or when the synchronous
     * commit fails; true only after the value is written.
     */
    public boolean set(String key, String val) {
        boolean isSaved = false;

        if (null != key && null != val) {

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, val);

            if (!editor.commit()) {
                PrintLog.e("Failed to set preference" + key);
            } else {
                isSaved = true;
            }
        }

        return isSaved;
    }

    /**
     * Returns defVal when nothing is stored under the key.
     */
    public String get(String key, String defVal) {
        return sharedPreferences.getString(key, defVal);
    }
}
