/*
 * Shows a looping preview of camera instructions in two ViewFlippers: one holds instruction text
 * and one holds check drawings, with one page per preview state. onCreate saves the host activity
 * and the shared schema. onCreateView inflates the layout, finds both flippers, fills them through
 * initViewFlippers and then sets their fades and timing, so both later calls need the flipper
 * fields already set. getInstructions colours a different phrase of the same text for each state.
 * onResume starts both flippers and onPause stops them, so the pages flip together only while the
 * fragment is resumed.
 */
package com.q2.vertifi.activities;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import com.q2.vertifi.model.CameraInstructionStates;
import com.q2.vertifi.views.FrontCheckView;
import com.q2.vertifi.views.UISchema;
import com.q2.vertifi.views.VIPViewUtils;
import com.vertifi.vertifi.R;

public class CameraInstructionsPreviewFragment extends Fragment {

	private int primaryTextColor;
	/**
	 * Colour of the emphasised phrase in each page's text. onCreateView sets it before
	 * initViewFlippers builds the spans, and getInstructions reads it.
	 */
	private int emphasisTextColor;
	
	private UISchema                  mSchema;
	/**
	 * Host activity, saved in onCreate and used as the Context for every generated view and loaded
	 * animation, so those steps must run after onCreate.
	 */
	private AppCompatActivity           mContext;

	/**
	 * Both flippers get one child per preview state, added in the same order, and use the same
	 * interval, so page i of each belongs to the same state.
	 */
	private ViewFlipper instructionsFlipper;
	private ViewFlipper checkViewFlipper;
	/**
	 * Milliseconds each page stays shown before the next flip.
	 */
	private static final int FRONT_INSTRUCTION_FLIP_INTERVAL = 3000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host must be an AppCompatActivity; any other host makes this cast throw
		// ClassCastException.
		mContext = (AppCompatActivity) this.getActivity();
		mSchema = UISchema.sharedInstance();

	}
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ConstraintLayout frame = (ConstraintLayout)inflater.inflate(R.layout.rdc_fragment_camera_instruction_preview, container, false);
		mSchema = UISchema.sharedInstance();
		primaryTextColor = mSchema.getColorTextPrimary(mContext);
		emphasisTextColor = Color.RED;

		instructionsFlipper = frame.findViewById(R.id.instructionsFlipper);

		TextView instructionsTextView = frame.findViewById( R.id.instructions );
		// getTextSize is in pixels, so dividing by scaledDensity and rounding up gives sp, e.g. 42
		// px at scaledDensity 3 gives 14 sp, which becomes the autosize maximum with an 8 sp
		// minimum and 1 sp step.
		int desiredTextHeight = (int)Math.ceil(instructionsTextView.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionsTextView, 8, desiredTextHeight, 1, TypedValue.COMPLEX_UNIT_SP);

		checkViewFlipper = frame.findViewById(R.id.checkViewFlipper);
		checkViewFlipper.setBackgroundColor(Color.WHITE);
		// Must come after both flipper fields are assigned above, because it adds the generated
		// pages to them.
		initViewFlippers( frame );
		setPreviewAnimationDetails(500,500);

		ImageView infoImageView = frame.findViewById( R.id.info );
		infoImageView.setImageDrawable( VIPViewUtils.getTintedDrawable( mContext, R.drawable.rdc_info, mSchema.getColorTextPrimary( mContext ) ) );

		return frame;
	}

	@SuppressLint("StringFormatInvalid")
	public SpannableStringBuilder getInstructions(String instructionText, CameraInstructionStates cameraInstructionState) {

        // Only the first occurrence is used, and the phrase must occur in instructionText: indexOf
        // gives -1 otherwise, and setSpan rejects the negative start.
        int animate1IndexStart = instructionText.indexOf(getString(R.string.rdc_preview_instruction_step1_animate1));
        int animate1IndexEnd = animate1IndexStart + getString(R.string.rdc_preview_instruction_step1_animate1).length();

        int animate2IndexStart = instructionText.indexOf(getString(R.string.rdc_preview_instruction_step1_animate2));
        int animate2IndexEnd = animate2IndexStart + getString(R.string.rdc_preview_instruction_step1_animate2).length();

        SpannableStringBuilder sb = new SpannableStringBuilder(instructionText);

        switch (cameraInstructionState) {
            case INSTRUCTION_STATE_BW_PREVIEW_1:
                 // With the phrase at index 10 and 5 characters long, the red span covers 10 to
                 // 15. INCLUSIVE_EXCLUSIVE means text inserted at the start takes the colour and
                 // text at the end does not.
                 sb.setSpan(new ForegroundColorSpan(emphasisTextColor), animate1IndexStart, animate1IndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            case INSTRUCTION_STATE_BW_PREVIEW_2:
                sb.setSpan(new ForegroundColorSpan(emphasisTextColor), animate2IndexStart, animate2IndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            // Any other state returns the text with no span.
            default:
                break;
        }



        return sb;
    }

    public void initViewFlippers(ConstraintLayout frame) {
		// One string serves every page; only the coloured phrase differs between states.
		String instructionText = getString( R.string.rdc_preview_instruction_step1);

        AppCompatTextView instructionTextView = frame.findViewById( R.id.instructions );
        instructionTextView.setText(instructionText);
        // The layout TextView acts as a template: its layout params, size and colours are reused
        // so that generated pages match it.
        ViewGroup.LayoutParams instructionsLayoutParams = instructionTextView.getLayoutParams();
        float startTextSize = instructionTextView.getTextSize();
        // Same pixel-to-sp conversion as in onCreateView, rounded up.
        double textViewSize = Math.ceil(startTextSize / getResources().getDisplayMetrics().scaledDensity);
        ColorStateList oldTextColor = instructionTextView.getTextColors();

        FrontCheckView checkView = frame.findViewById( R.id.checkView );
        checkView.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_BW_NORMAL);
		ViewGroup.LayoutParams checkViewLayoutParams = checkView.getLayoutParams();



        // Walks the state ids from PREVIEW_1 to PREVIEW_2 inclusive and maps each back with
        // valueOf, so every id in that range must map to a state.
        for (int i = CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1.getId();
             i <= CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2.getId(); i++) {


            AppCompatTextView newInstructionTextView = new AppCompatTextView(mContext);
            CameraInstructionStates state = CameraInstructionStates.valueOf(i);
            SpannableStringBuilder textWithEmphasis = getInstructions(instructionText, state);

            newInstructionTextView.setText(textWithEmphasis);
            newInstructionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int)textViewSize);
            // Every generated page shares this same LayoutParams instance with the template view.
            newInstructionTextView.setLayoutParams(instructionsLayoutParams);
            newInstructionTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.START);
			// Unlike the template, generated pages may shrink down to 1 sp, with the converted
			// size as the maximum.
			TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(newInstructionTextView, 1, (int)textViewSize, 1, TypedValue.COMPLEX_UNIT_SP);
            newInstructionTextView.setTextColor(oldTextColor);

            // Text and check pages are added in the same iteration, which keeps the two flippers'
            // indexes paired.
            instructionsFlipper.addView(newInstructionTextView);

            FrontCheckView newCheckView = new FrontCheckView(mContext, true);
            newCheckView.setAnimationState(state);
            newCheckView.setLayoutParams(checkViewLayoutParams);
            checkViewFlipper.addView(newCheckView);
        }

    }

    /**
     * changeDuration is the fade-in length and dismissDuration the fade-out length, in
     * milliseconds; onCreateView passes 500 for each.
     */
    public void setPreviewAnimationDetails(int changeDuration, int dismissDuration) {
		Animation in = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(mContext,
				android.R.anim.fade_out);
		in.setDuration(changeDuration);
		out.setDuration(dismissDuration);
		instructionsFlipper.setInAnimation(in);
		// Both flippers share the same Animation objects, so the listener set below is attached to
		// the fade-in that both of them use.
		checkViewFlipper.setInAnimation(in);
		instructionsFlipper.setOutAnimation(out);
		checkViewFlipper.setOutAnimation(out);
		instructionsFlipper.setFlipInterval(FRONT_INSTRUCTION_FLIP_INTERVAL);
		checkViewFlipper.setFlipInterval(FRONT_INSTRUCTION_FLIP_INTERVAL);
		checkViewFlipper.getInAnimation().setAnimationListener(
				new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// At the start of the fade-in, the current view is the incoming page. The
						// cast requires every child of checkViewFlipper to be a FrontCheckView.
						FrontCheckView checkView = (FrontCheckView) checkViewFlipper.getCurrentView();
						CameraInstructionStates state = checkView.getAnimationState();

						if (state == CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1) {
                            // Scales from 100% to 102.5% about the centre over 600 ms, so a 400 px
                            // wide view grows to 410 px. The pulse runs only when the PREVIEW_1
                            // page comes in.
                            Animation checkAnim =  new ScaleAnimation(1.0f, 1.025f, 1.0f, 1.025f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            checkAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                            checkAnim.setDuration(600);
							checkViewFlipper.startAnimation(checkAnim);

						}

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});

	}

	@Override
    public void onPause()
    {
        // Flipping stops while paused, and onResume restarts it.
        instructionsFlipper.stopFlipping();
        checkViewFlipper.stopFlipping();
        super.onPause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();

        instructionsFlipper.startFlipping();
        checkViewFlipper.startFlipping();
    }

}
