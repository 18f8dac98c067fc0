/*
 * Holds typed references to the views of the biometrics settings layout, each looked up once when
 * the binding is built. inflate creates the layout and the binding together, and getRoot gives the
 * view to place on screen, for example through setContentView.
 */
package com.q2.app.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.q2.app.core.R;

/** View binding of res/layout/activity_biometrics_settings.xml, as the view-binding generator writes it. */
public final class ActivityBiometricsSettingsBinding {
    private final LinearLayout rootView;
    public final ImageView avatar;
    public final LinearLayout biometricsEnrollContent;
    public final TextView biometricsEnableFeatureContent;
    public final TextView biometricsEnableFeatureTitle;
    public final TextView biometricsFeatureDescriptionContent;
    public final TextView biometricsFeatureDescriptionTitle;
    public final LinearLayout biometricsSettingsLayout;
    public final SwitchCompat biometricsSwitch;
    public final Toolbar settingsToolbar;
    public final View toolbarDivider;

    /**
     * The constructor is private, so inflate is the only way in. Each field is found by its id
     * under the root, and an id the layout lacks leaves its field null.
     */
    private ActivityBiometricsSettingsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        avatar = rootView.findViewById(R.id.avatar);
        biometricsEnrollContent = rootView.findViewById(R.id.biometrics_enroll_content);
        biometricsEnableFeatureContent = rootView.findViewById(R.id.biometrics_enable_feature_content);
        biometricsEnableFeatureTitle = rootView.findViewById(R.id.biometrics_enable_feature_title);
        biometricsFeatureDescriptionContent = rootView.findViewById(R.id.biometrics_feature_description_content);
        biometricsFeatureDescriptionTitle = rootView.findViewById(R.id.biometrics_feature_description_title);
        // biometricsSettingsLayout is the root view itself rather than a child, so it needs no
        // lookup.
        biometricsSettingsLayout = rootView;
        biometricsSwitch = rootView.findViewById(R.id.biometrics_switch);
        settingsToolbar = rootView.findViewById(R.id.settings_toolbar);
        toolbarDivider = rootView.findViewById(R.id.toolbar_divider);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBiometricsSettingsBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and left unattached, so the caller decides where
        // the root goes. The cast holds only while the layout's root element is a LinearLayout.
        return new ActivityBiometricsSettingsBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_biometrics_settings, null, false));
    }
}
