/*
 * Shows the capture instructions for the front or back of a check, or for the preview, as chosen
 * by a string extra in the starting intent that names an RDCInstructionKind. onCreate themes the
 * screen from the shared UISchema, embeds the matching instruction fragment, and wires a Continue
 * button that finishes the activity. For FRONT and BACK, the do-not-show checkbox mirrors a
 * per-side boolean in the private "RDCSettings" preferences, which is stored inverted as a "show"
 * flag. Each toggle sends an EventManager user event and writes that preference. For PREVIEW the
 * checkbox is hidden.
 */
package com.q2.vertifi.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.q2.vertifi.utility.EventManager;
import com.q2.vertifi.views.UISchema;
import com.vertifi.vertifi.R;

public class CameraInstructionActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent extra. It picks both the fragment to embed and which
     * preference key the checkbox controls, and the checkbox listener reads it again later.
     */
    private RDCInstructionKind mInstructionKind;

    /**
     * The content-transition feature is requested before super.onCreate and setContentView because
     * a window feature can only be requested before content is added; a later request throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set up the fade transitions used by this activity.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Fade());
        getWindow().setExitTransition(new Fade());
        getWindow().setAllowEnterTransitionOverlap(true);

        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        // Precondition: the extras must hold the exact name of an RDCInstructionKind constant
        // under this key. A missing extra or an unknown name throws, and onCreate fails.
        mInstructionKind = RDCInstructionKind.valueOf(extras.getString("com.vertifi.deposit.instructionKind"));

        UISchema schema = UISchema.sharedInstance();

        // A theme id of zero or less means no override. The theme is applied before setContentView
        // so the layout inflates with it.
        if (schema.themeResourceId > 0) {
            setTheme(schema.themeResourceId);
        }

        setContentView(R.layout.rdc_activity_camera_instruction);

        ConstraintLayout constraintLayout = findViewById(R.id.cameraInstructions);

        LinearLayout footer = constraintLayout.findViewById(R.id.footer);
        footer.setBackgroundColor(schema.getColorPrimary(this));

        CheckBox doNotShow = constraintLayout.findViewById(R.id.checkDoNotShow);
        doNotShow.setTextColor(schema.getColorBarLabel(this));

        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores the earlier fragment, and adding another would put a second one in the
        // container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // Embed the appropriate fragment based on which RDCInstructionKind we have.
            switch (mInstructionKind) {
                case FRONT:
                    CameraInstructionFrontFragment cameraInstructionFrontFragment = new CameraInstructionFrontFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, cameraInstructionFrontFragment);
                    break;

                case BACK:
                    CameraInstructionBackFragment cameraInstructionBackFragment = new CameraInstructionBackFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, cameraInstructionBackFragment);
                    break;

                case PREVIEW:
                    CameraInstructionsPreviewFragment cameraInstructionsPreviewFragment = new CameraInstructionsPreviewFragment();
                    fragmentTransaction.add(R.id.fragmentContainer, cameraInstructionsPreviewFragment);
                    break;

            }

            fragmentTransaction.commit();

        }

        // Tint the checkbox: bar button color when checked, bar label color otherwise.
        int[][] states = new int[][]{
                new int[]{ android.R.attr.state_checked},  // checked
                new int[]{}  // default
        };

        // Colors pair with states by index, and ColorStateList uses the first state that matches.
        // The empty default state must therefore stay last, or it would hide the checked color.
        int[] colors = new int[]{
                schema.getColorBarButton(this),
                schema.getColorBarLabel(this)
        };
        ColorStateList doNotShowTintList = new ColorStateList(states, colors);
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(doNotShow, doNotShowTintList);

        switch (mInstructionKind) {
            case FRONT:
            case BACK:

                SharedPreferences settings = getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
                String settingName = "settings.deposit.";

                if (mInstructionKind == RDCInstructionKind.FRONT ) {
                    settingName = settingName + "showFrontInstruction";

                }
                else {
                    settingName = settingName + "showBackInstruction";
                }

                // The preference stores whether to show the instruction and defaults to true, so
                // the box shows its inverse. A key that was never saved reads true, and the box
                // starts unchecked.
                doNotShow.setChecked( !(settings.getBoolean(settingName, true)));
                // The listener is attached after setChecked, so restoring the saved state neither
                // sends an event nor rewrites the preference.
                doNotShow.setOnCheckedChangeListener ( new CheckBox.OnCheckedChangeListener() {
                      @Override
                      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                          if (isChecked) {
                              EventManager.RDCUserEvents eventToSend = (mInstructionKind == RDCInstructionKind.FRONT) ? EventManager.RDCUserEvents.setFrontInstructionDoNotShowOn : EventManager.RDCUserEvents.setBackInstructionDoNotShowOn;
                              EventManager.sendUserEventNotification(eventToSend);
                          } else {
                              EventManager.RDCUserEvents eventToSend = (mInstructionKind == RDCInstructionKind.FRONT) ? EventManager.RDCUserEvents.setFrontInstructionDoNotShowOff : EventManager.RDCUserEvents.setBackInstructionDoNotShowOff;
                              EventManager.sendUserEventNotification(eventToSend);
                          }

                          // Persist the setting
                          SharedPreferences.Editor preferencesEditor = settings.edit();
                          // Stores the inverse of the box again: checking it writes false for the
                          // current side. apply() writes in the background without blocking the UI
                          // thread.
                          preferencesEditor.putBoolean( (mInstructionKind == RDCInstructionKind.FRONT) ? "settings.deposit.showFrontInstruction" : "settings.deposit.showBackInstruction", !isChecked);
                          preferencesEditor.apply();
                      }
             });

                break;

            case PREVIEW:
                // Unlike GONE, INVISIBLE keeps the checkbox's space in the layout.
                doNotShow.setVisibility(View.INVISIBLE);
                break;
        }

        Button continueButton = constraintLayout.findViewById(R.id.buttonContinue);
        continueButton.setTextColor(schema.getColorOnPrimary(this));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                finish();
            }
        });
    }


    /**
     * No menu items are inflated here; returning true lets the menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( @NonNull MenuItem item) {

        // Only the home (up) item is handled, and it ends the screen the same way Continue does.
        // Any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back button pressed.
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
