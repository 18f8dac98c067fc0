package com.q2.sdk_interfaces;

import android.app.Activity;

import org.json.JSONObject;

/** A module with screens of its own, started by the app. */
public interface UIModule {
    void start(Activity activity, JSONObject data, int activityRequestCode);

    void stop();
}
