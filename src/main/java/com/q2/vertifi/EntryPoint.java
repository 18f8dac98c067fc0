/*
 * Plugs a check-capture camera into the host app through RdcCameraModule. start launches
 * CameraActivity for a result, and getIntent builds the same intent without launching it. Both
 * pass in a settings JSON built fresh on every call. The JSON has three top-level sections:
 * rdcSettings for deposit behaviour, uiSchema for logo, theme and colours, and accountSettings
 * with a single fixed deposit account. If any step of building it throws, the settings passed on
 * are null.
 */
package com.q2.vertifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.q2.module_interfaces.RdcCameraModule;
import com.q2.vertifi.activities.CameraActivity;
import com.vertifi.vertifi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryPoint implements RdcCameraModule {
  @Override
  public void start(Activity currentActivity, int requestCode, String captureAction) {
    // The caller's requestCode is passed through unchanged, so its onActivityResult can tell this
    // result from others.
    currentActivity.startActivityForResult(CameraActivity.getIntent(currentActivity, captureAction, createVertifiSettings(currentActivity)), requestCode);
  }

  /**
   * Resources are read again and the logo bitmap is decoded again on every call, because nothing
   * here is cached.
   */
  private JSONObject createVertifiSettings(Context currentActivity){
    JSONObject jsonSettings = new JSONObject();

    try {
      // Deposit settings
      JSONObject rdc_settings = new JSONObject();
      // JSONObject.put returns the same object, which allows chaining. It can throw JSONException,
      // which is handled by the catch below.
      rdc_settings
              .put("title", currentActivity.getResources().getString(R.string.deposit_title))
              .put("testMode", false)
              .put("serverURL", "https://test.deposit.example")
              .put("debugMode", true)
              .put("enableEndorsementUsabilityWarnings", true);

      // UI settings
      JSONObject ui_settings = new JSONObject();
      ui_settings
              .put("showColorThumbs", true)
              .put("showAnimations", true)
              .put("imageLogo", BitmapFactory.decodeResource(currentActivity.getResources(), R.drawable.vertifi_logo))
              .put("theme", R.style.AppTheme_Plain_NoActionBar);

      TypedArray styledAttributes = currentActivity.obtainStyledAttributes(new TypedValue().data, new int[]{
              R.attr.colorPrimary,
              R.attr.colorPrimaryDark,
              R.attr.colorAccent,
              R.attr.colorOnPrimary,
              android.R.attr.textColorPrimary,
              android.R.attr.textColorSecondary,
              android.R.attr.textColorLink,
              R.attr.colorValue,
              R.attr.colorError,
              R.attr.colorWarning,
              R.attr.colorSuccess,
              R.attr.colorBarLabel,
              R.attr.colorBarButton,
              R.attr.colorSectionHeaderLabel,
              R.attr.colorSectionHeaderBackground,
              R.attr.colorBadgeBackground,
              R.attr.colorBadgeText,
              R.attr.colorPopoverTint,
              R.attr.colorPopoverButtonTint,
              R.attr.colorPopoverLabelTint,
      });

      // Color configuration
      ui_settings
              .put("colorPrimary", currentActivity.getResources().getColor(R.color.Plain_colorPrimary))
              .put("colorPrimaryDark", currentActivity.getResources().getColor(R.color.Plain_colorPrimaryDark))
              .put("colorAccent", currentActivity.getResources().getColor(R.color.Plain_colorAccent))
              .put("colorOnPrimary", currentActivity.getResources().getColor(R.color.Plain_colorOnPrimary))
              .put("colorTextPrimary", currentActivity.getResources().getColor(R.color.Plain_colorPrimaryText))
              .put("colorTextSecondary", currentActivity.getResources().getColor(android.R.color.darker_gray))
              .put("colorTextLink", currentActivity.getResources().getColor(android.R.color.holo_blue_dark))
              .put("colorValue", currentActivity.getResources().getColor(R.color.Plain_colorValue))
              .put("colorError", currentActivity.getResources().getColor(R.color.Plain_colorError))
              .put("colorWarning", currentActivity.getResources().getColor(R.color.Plain_colorWarning))
              .put("colorSuccess", currentActivity.getResources().getColor(R.color.Plain_colorSuccess))
              .put("colorBarLabel", currentActivity.getResources().getColor(R.color.Plain_colorBarLabel))
              .put("colorBarButton", currentActivity.getResources().getColor(R.color.Plain_colorBarButton))
              .put("colorSectionHeaderLabel", currentActivity.getResources().getColor(android.R.color.black))
              .put("colorSectionHeaderBackground", currentActivity.getResources().getColor(android.R.color.transparent))
              .put("colorBadgeBackground", currentActivity.getResources().getColor(R.color.Plain_colorBadgeBackground))
              .put("colorBadgeText", currentActivity.getResources().getColor(R.color.Plain_colorBadgeText))
              .put("colorPopoverTint", currentActivity.getResources().getColor(R.color.Plain_colorPopoverTint))
              .put("colorPopoverButtonTint", currentActivity.getResources().getColor(R.color.Plain_colorPopoverButtonTint))
              .put("colorPopoverLabelTint", currentActivity.getResources().getColor(R.color.Plain_colorPopoverLabelTint));

      // Returns the TypedArray to the system, so it must not be read after this point.
      styledAttributes.recycle();

      // Deposit account configuration
      JSONArray depositAccounts = new JSONArray();
      JSONObject account = new JSONObject();

      account.put("userName", "Sample User");
      account.put("userEmail", "sample.user@mail.example");

      account.put("member", "123456");

      account.put("account", "123456-01");
      account.put("accountType", 1);
      account.put("accountTitle", "Primary Checking");

      depositAccounts.put(account);

      // Packaged account related settings
      JSONObject accountSettings = new JSONObject();
      accountSettings.put("depositAccounts", depositAccounts);
      accountSettings.put("selectedAccount", 0);
      // Stores a colour resource id, unlike the colour entries above, which hold colours already
      // resolved with getColor.
      ui_settings.put("colorBackgroundSecondaryResourceId", R.color.colorBackgroundFloating);

      // Consumers read exactly these three top-level keys: rdcSettings, uiSchema and
      // accountSettings.
      jsonSettings.put("rdcSettings", rdc_settings);
      jsonSettings.put("uiSchema", ui_settings);
      jsonSettings.put("accountSettings", accountSettings);
    } catch (Exception ex) {
      ex.printStackTrace();
      // Any failure yields null, which start and getIntent pass straight on to
      // CameraActivity.getIntent.
      return null;
    }

    return jsonSettings;
  }

  @NonNull
  @Override
  public Intent getIntent(@NonNull Context activityContext, @NonNull String captureAction) {
    // Builds the same intent as start but hands it back, so the caller decides how to launch it.
    return CameraActivity.getIntent(activityContext, captureAction, createVertifiSettings(activityContext));
  }
}
