/*
 * Static helpers for Android views and activities: hiding the soft keyboard, pinning and restoring
 * screen orientation, resolving theme colors and tinted drawables, reading the night-mode bits of
 * the configuration, running short icon animations, and styling toolbars, web views and error
 * dialogs. Colors, display size and the warning tint come from the shared UISchema instance, so
 * setToolbarSchema, showError and the window size getters depend on it. lockOrientation and
 * unlockOrientation work as a pair: the first pins the current orientation and the second restores
 * the manifest value. getDayNightMode feeds setWebSettingsForceDark, and getTintedDrawable
 * supplies the icon shown by showError.
 */
package com.q2.vertifi.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.webkit.WebViewFeature;

import com.q2.vertifi.AppExecutors;
import com.vertifi.vertifi.R;

public final class VIPViewUtils
{
    public static void hideKeyboard(@Nullable Context context)
    {
        // Only an Activity has a current focus to take the window token from, so a null or
        // non-activity context is ignored.
        if (!(context instanceof Activity))
            return;

        Activity activity = (Activity)context;

        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view == null)
            return;

        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Variant for a caller that already knows which view owns the keyboard; view must be non-null
     * because its window token is read.
     */
    public static void hideKeyboard(@Nullable Context context, View view)
    {
        if (context == null)
            return;

        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When isActive() is false, no view is using the input method, so there is nothing to
        // hide.
        if (imm == null || !imm.isActive())
            return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void lockOrientation(Activity activity)
    {
        try
        {
            int currentOrientation = activity.getResources().getConfiguration().orientation;
            // Sensor variants keep the current axis but still allow the 180-degree flip. For
            // example, portrait becomes sensorPortrait, so upside-down portrait still works. Any
            // other orientation value leaves the requested orientation unchanged.
            switch (currentOrientation)
            {
                case Configuration.ORIENTATION_PORTRAIT:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        }
        catch (Exception e)
        {
            // Failures are printed and swallowed, which leaves the orientation unlocked.
            e.printStackTrace();
        }
    }

    // Restores the orientation declared for the activity in the manifest.
    public static void unlockOrientation(Activity activity)
    {
        try
        {
            PackageManager pm = activity.getPackageManager();
            // Reading ActivityInfo from the package manager yields the manifest screenOrientation,
            // which undoes what lockOrientation set. If the lookup throws, the catch below leaves
            // the current lock in place.
            ActivityInfo activityInfo = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            activity.setRequestedOrientation(activityInfo.screenOrientation);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static int getColorAttribute(Context context, int attr)
    {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resolveAttribute follows references down to a final resource id.
        // The attribute must point to a color resource because ContextCompat.getColor loads it by
        // that id.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    public static int getDayNightMode(Context context)
    {
        // The mask keeps only the night bits, so the result is UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO
        // or UI_MODE_NIGHT_UNDEFINED, with the device type bits dropped.
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    public static int getThemedColor(Context context, int attr)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attr, typedValue, true);
        // typedValue.data is used as a style resource and attr is read again from it. If the color
        // is missing, the fallback is -1, which as an ARGB int is opaque white. The TypedArray is
        // recycled before returning.
        TypedArray array = context.obtainStyledAttributes(typedValue.data, new int[] { attr });
        int color = array.getColor(0, -1);
        array.recycle();
        return color;
    }

    public static Drawable getTintedDrawable(Context context, int drawableId, int color)
    {
        // mutate() gives this drawable its own state, so the color filter does not tint other
        // users of the same resource.
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId)
            .mutate();
        // SRC_IN keeps the drawable's alpha shape and fills its visible pixels with color.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }

    public static int getUIMode(Context context)
    {
        // Returns the full uiMode including the device type bits; getDayNightMode extracts only
        // the night bits.
        return context.getResources().getConfiguration().uiMode;
    }

    public static int getWindowHeight(Activity activity)
    {
        Point point = UISchema.sharedInstance().getDisplaySize(activity);
        return point.y;
    }

    public static int getWindowWidth(Activity activity)
    {
        Point point = UISchema.sharedInstance().getDisplaySize(activity);
        return point.x;
    }

    public static boolean isAccessibilityEnabled(Context context)
    {
        AccessibilityManager accessibilityManager = (AccessibilityManager)
            context.getApplicationContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled();
    }

    public static void rotateAnimation(ImageView imageView, float rotation)
    {
        // Pivots at 0.5 of the view's own width and height rotate it about its center. Each call
        // starts at 0 degrees, whatever angle an earlier call reached.
        Animation animation = new RotateAnimation(0, rotation, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(400);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        imageView.startAnimation(animation);
    }

    public static void scaleAndRotateAnimation(ImageView imageView, float start, float end)
    {
        AnimatorSet set = new AnimatorSet();
        // All four property animators run together over 400 ms: one full turn, a scale from start
        // to end on both axes, and a fade in from transparent. These animators change the view's
        // real properties, so the view keeps the end values.
        set.playTogether(
            ObjectAnimator.ofFloat(imageView, "rotation", 0.0f, 360.0f),
            ObjectAnimator.ofFloat(imageView, "scaleX", start, end),
            ObjectAnimator.ofFloat(imageView, "scaleY", start, end),
            ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f));
        set.setDuration(400);
        set.start();
    }

    public static void setButtonDrawableColor(AppCompatButton button, int color)
    {
        // The array holds start, top, end and bottom drawables; empty slots are null and are
        // skipped.
        Drawable[] drawables = button.getCompoundDrawablesRelative();
        for (Drawable drawable : drawables)
        {
            if (drawable != null)
                DrawableCompat.setTint(DrawableCompat.wrap(drawable), color);
        }
    }

    public static void setToolbarSchema(Context context, Toolbar toolbar)
    {
        UISchema schema = UISchema.sharedInstance();
        Activity activity = (Activity)context;

        // The status bar takes the schema's dark primary color and the toolbar background takes
        // its primary color.
        activity.getWindow().setStatusBarColor(schema.getColorPrimaryDark(context));
        toolbar.setBackgroundColor(schema.getColorPrimary(context));

        // Icons are tinted only when the schema defines a bar button color; otherwise they keep
        // their default look. SRC_ATOP paints the color over the icon's opaque pixels.
        if (schema.hasBarButtonColor())
        {
            int barButtonColor = schema.getColorBarButton(context);

            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null)
                navigationIcon.setColorFilter(barButtonColor, PorterDuff.Mode.SRC_ATOP);

            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null)
                overflowIcon.setColorFilter(barButtonColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @RequiresApi
    public static void setWebSettingsForceDark(Context context, WebSettings webSettings)
    {
        // Force dark is changed only when the WebView implementation supports the feature. An
        // undefined night mode matches neither case and leaves the setting unchanged.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK))
        {
            int dayNight = getDayNightMode(context);
            switch (dayNight)
            {
                case Configuration.UI_MODE_NIGHT_YES:
                    webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
                    break;
            }
        }
    }

    public static void showError(Context context, final String title, final String error)
    {
        // Building and showing the dialog is posted to the main thread executor, so callers on
        // other threads can use this method. The context is captured and used only when the task
        // runs, so it must still be able to host a dialog at that time.
        AppExecutors.getInstance()
            .mainThread()
            .execute(new Runnable()
            {
                @Override
                public void run()
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The dialog is not cancelable, so only the OK button closes it. Its caution
                    // icon is tinted with the schema's warning color.
                    builder.setTitle(title)
                        .setMessage(error)
                        .setIcon(VIPViewUtils.getTintedDrawable(context, R.drawable.rdc_caution,
                            UISchema.sharedInstance()
                                .getColorWarning(context)))
                        .setCancelable(false)
                        .setPositiveButton(context.getResources().getString(R.string.rdc_ok), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                    builder.create()
                        .show();
                }
            });
    }
}
