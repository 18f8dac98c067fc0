/*
 * Builds the front-of-check instruction screen from a static numbered list and two ViewFlippers,
 * one holding text pages and one holding FrontCheckView pages. initViewFlippers adds one page of
 * each kind per instruction, with page i showing state i+1, so the two flippers hold equal page
 * counts in the same order. Both flippers share the same fade animations and 3000 ms interval, and
 * they start together in onResume and stop together in onPause. mContext, set in onCreate, must
 * exist before onCreateView uses it.
 */
package com.q2.vertifi.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.q2.vertifi.model.CameraInstructionStates;
import com.q2.vertifi.views.FrontCheckView;
import com.q2.vertifi.views.OrderedListSpan;
import com.q2.vertifi.views.UISchema;
import com.q2.vertifi.views.VIPViewUtils;
import com.vertifi.vertifi.R;

public class CameraInstructionFrontFragment
        extends Fragment {

    /**
     * Host activity captured in onCreate. It serves as the context for colors, drawables and the
     * views created for each page.
     */
    private AppCompatActivity mContext;
    private UISchema mSchema;
    private int primaryTextColor;
    private int emphasisTextColor;
    private ViewFlipper instructionsFlipper;
    /**
     * Second flipper, holding one FrontCheckView per instruction.
     */
    private ViewFlipper checkViewFlipper;
    /**
     * Flip interval in ms, shared by both flippers.
     */
    private final static int FRONT_INSTRUCTION_FLIP_INTERVAL = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.rdc_fragment_camera_instruction_front, container, false);
        mSchema = UISchema.sharedInstance();
        primaryTextColor = mSchema.getColorTextPrimary(mContext);
        // Passed with the primary color to every list span, alongside each item's active flag.
        emphasisTextColor = Color.RED;
        instructionsFlipper = constraintLayout.findViewById(R.id.instructionsFlipper);
        TextView instructionsTextView = (AppCompatTextView) constraintLayout.findViewById(R.id.instructions);

        // Converts the text size from pixels to sp, rounding up, to use as the auto-size maximum.
        // For example, 48 px at a scaled density of 3 gives 16 sp, so the text shrinks between 8
        // and 16 sp.
        int scaledPixels = (int) (Math.ceil(instructionsTextView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionsTextView, 8, scaledPixels, 1, TypedValue.COMPLEX_UNIT_SP);

        checkViewFlipper = constraintLayout.findViewById(R.id.checkViewFlipper);
        checkViewFlipper.setBackgroundColor(getResources().getColor(R.color.rdcColorCheckBackground));

        // initViewFlippers and setFrontAnimationDetails both use the two flippers, so they must
        // follow the lookups above.
        initViewFlippers(constraintLayout);

        setFrontAnimationDetails(500, 500);

        ImageView instructionInfo = constraintLayout.findViewById(R.id.info);
        Drawable infoIcon = VIPViewUtils.getTintedDrawable(mContext, R.drawable.rdc_info, mSchema.getColorTextPrimary(mContext) );
        instructionInfo.setImageDrawable( infoIcon);

        return constraintLayout;
    }

    /* Returns a spannableStringBuilder that is formatted based on whether instructions are active or not */
    /* passing the string array and the instruction state to mark as active */
    public SpannableStringBuilder getInstructions(String [] instructionsArray, CameraInstructionStates instructionSetToDisplay) {
        // Builds the same list as the back fragment's version but substitutes no placeholder, so
        // the caller's array is never modified.
        SpannableStringBuilder instructionStringBuilder = new SpannableStringBuilder();

        float displayDensity = mSchema.getScreenDensity(mContext);

        /* creates an ordered list, marking the instruction that matches the requested state as active */
        for (int i = 0; i < instructionsArray.length; i++) {
            // Item i stands for state i+1, so an item is active only when that state equals the
            // requested one.
            CameraInstructionStates currentStateToDisplay = CameraInstructionStates.valueOf(i+1);
            boolean isActive = currentStateToDisplay == instructionSetToDisplay;

            int start = instructionStringBuilder.length();

            instructionStringBuilder.append(Html.fromHtml(instructionsArray[i]));

            // The first newline falls inside the span and the second outside it, leaving a blank
            // line between items. For items A and B, the spans cover A plus one newline, and then
            // only B.
            if (i < instructionsArray.length - 1) {
                instructionStringBuilder.append("\n");
            }

            // The span receives a margin of 22 dp in pixels (44 at density 2), the zero-based
            // index, the "." separator, the active flag and both colors.
            OrderedListSpan orderedListSpan = new OrderedListSpan( (int)(22f * displayDensity), i, ".", isActive, primaryTextColor, emphasisTextColor);
            instructionStringBuilder.setSpan(orderedListSpan, start, instructionStringBuilder.length(), 0);

            if (i < instructionsArray.length - 1) {
                instructionStringBuilder.append("\n");
            }
        }

        return instructionStringBuilder;
    }

    /* Sets the instruction text and adds one flipper page per instruction step, */
    /* each page marking that step as active, with a matching check view page. */
    public void initViewFlippers(ConstraintLayout constraintLayout){

        String [] instructionsArray = getResources().getStringArray(R.array.rdcCheckFrontInstructions);

        AppCompatTextView instructionsTextView = constraintLayout.findViewById(R.id.instructions);

        // The static list and the static check view show the normal state.
        CameraInstructionStates currentStateToDisplay = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;
        SpannableStringBuilder instructionStringBuilder = getInstructions(instructionsArray, currentStateToDisplay);

        instructionsTextView.setText(instructionStringBuilder);

        // This one LayoutParams object is shared by every text page below.
        ViewGroup.LayoutParams instructionsLayoutParams = instructionsTextView.getLayoutParams();

        float textViewPixelSize = instructionsTextView.getTextSize();
        float scaleDensity = getResources().getDisplayMetrics().scaledDensity;
        double textViewSize = Math.ceil(textViewPixelSize / scaleDensity);    // size in SP

        ColorStateList textColor = instructionsTextView.getTextColors();

        FrontCheckView frontCheckView = constraintLayout.findViewById(R.id.checkView);
        frontCheckView.setAnimationState(currentStateToDisplay);
        // Likewise, these params are reused for every check page.
        ViewGroup.LayoutParams checkViewLayoutParams = frontCheckView.getLayoutParams();

        // Each pass adds a text page and a check page for the same state, so both flippers end up
        // with matching pages in the same order.
        for (int i = 0; i < instructionsArray.length; i++) {

            AppCompatTextView instructionFlipperTextView = new AppCompatTextView(mContext);
            currentStateToDisplay = CameraInstructionStates.valueOf(i+1);
            instructionStringBuilder = getInstructions(instructionsArray, currentStateToDisplay);

            instructionFlipperTextView.setText(instructionStringBuilder);
            instructionFlipperTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int)textViewSize);
            instructionFlipperTextView.setLayoutParams(instructionsLayoutParams);
            instructionFlipperTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionFlipperTextView, 1, (int)textViewSize, 1, TypedValue.COMPLEX_UNIT_SP);
            instructionFlipperTextView.setTextColor(textColor);
            instructionsFlipper.addView(instructionFlipperTextView);

            // Each check page takes the state of its text page and the static check view's layout
            // params.
            FrontCheckView flipperCheckView = new FrontCheckView(mContext, false);
            flipperCheckView.setAnimationState(currentStateToDisplay);
            flipperCheckView.setLayoutParams(checkViewLayoutParams);

            checkViewFlipper.addView(flipperCheckView);
        }
    }

    @Override
    public void onPause() {
        // Both flippers stop before super.onPause and restart together in onResume.
        instructionsFlipper.stopFlipping();
        checkViewFlipper.stopFlipping();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        instructionsFlipper.startFlipping();
        checkViewFlipper.startFlipping();
    }

    /**
     * The same two Animation objects and the same interval go to both flippers, so their fades and
     * timing match.
     */
    public void setFrontAnimationDetails(int inDuration, int outDuration) {

        Animation inFade = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        Animation outFade = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);

        inFade.setDuration(inDuration);
        outFade.setDuration(outDuration);

        instructionsFlipper.setInAnimation(inFade);
        checkViewFlipper.setInAnimation(inFade);
        instructionsFlipper.setOutAnimation(outFade);
        checkViewFlipper.setOutAnimation(outFade);

        instructionsFlipper.setFlipInterval(FRONT_INSTRUCTION_FLIP_INTERVAL);
        checkViewFlipper.setFlipInterval(FRONT_INSTRUCTION_FLIP_INTERVAL);
    }
}
