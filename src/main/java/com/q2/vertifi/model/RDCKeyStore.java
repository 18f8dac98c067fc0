package com.q2.vertifi.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The deposit module's string preferences, such as the last used account, kept in the module's
 * settings file so they last across launches.
 */
public class RDCKeyStore {
    private final SharedPreferences preferences;

    public RDCKeyStore(Context context) {
        preferences = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
    }

    /** Returns null when nothing was stored under the key. */
    public String getPreference(String key) {
        return preferences.getString(key, null);
    }

    public void putPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
