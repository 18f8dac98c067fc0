package com.q2.module_interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/** A module the app starts: either straight from an activity or through the intent it builds. */
public interface ModuleEntryPoint {
    /** Starts the module's screen for a result to currentActivity under requestCode. */
    void start(Activity currentActivity, int requestCode, String captureAction);

    @NonNull
    Intent getIntent(@NonNull Context activityContext, @NonNull String captureAction);
}
