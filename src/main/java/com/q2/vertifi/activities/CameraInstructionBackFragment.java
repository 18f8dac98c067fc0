/*
 * Builds the back-of-check instruction screen from a static numbered list, a ViewFlipper whose
 * pages each highlight one step, and two RearCheckViews, one static and one animated. After the
 * first layout, the animated check runs a one-time fade, quarter turn and doubling in size about a
 * pivot computed by getRotateAnimation, while the static check dims. From then on, each time a
 * flipper page finishes fading out, the animated check advances to its next state. Flipping starts
 * in onResume and stops in onPause. mContext, set in onCreate, must exist before onCreateView uses
 * it for colors, drawables and new views.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.q2.vertifi.model.CameraInstructionStates;
import com.q2.vertifi.model.DepositModel;
import com.q2.vertifi.views.OrderedListSpan;
import com.q2.vertifi.views.RearCheckView;
import com.q2.vertifi.views.UISchema;
import com.q2.vertifi.views.VIPViewUtils;
import com.vertifi.vertifi.R;

public class CameraInstructionBackFragment
        extends Fragment {

    /**
     * Host activity captured in onCreate. It serves as the context for colors, drawables and the
     * text views created for the flipper pages.
     */
    private AppCompatActivity mContext;
    private UISchema mSchema;
    private int primaryTextColor;
    private int emphasisTextColor;
    private ViewFlipper instructionsFlipper;
    /**
     * Minimum flip interval in ms. The interval actually used is the larger of this value and the
     * animated check's own animation time.
     */
    private final static int BACK_INSTRUCTION_FLIP_INTERVAL = 2400;
    /**
     * Wait in ms before the one-time check animations begin.
     */
    private final static int BACK_CHECK_ANIMATION_START_DELAY = 1000;
    /**
     * Length in ms of each part of the one-time check animation.
     */
    private final static int ROTATE_ANIMATION_DURATION = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = (AppCompatActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ConstraintLayout constraintLayout = (ConstraintLayout) inflater.inflate(R.layout.rdc_fragment_camera_instruction_back, container, false);
        mSchema = UISchema.sharedInstance();
        primaryTextColor = mSchema.getColorTextPrimary(mContext);
        // Passed to every list span together with the primary color; the span receives its active
        // flag alongside both.
        emphasisTextColor = Color.RED;
        instructionsFlipper = constraintLayout.findViewById(R.id.instructionsFlipper);

        TextView instructionsTextView = (AppCompatTextView) constraintLayout.findViewById(R.id.instructions);

        // Converts the text size from pixels to sp, rounding up, to use as the auto-size maximum.
        // For example, 48 px at a scaled density of 3 gives 16 sp, so the text shrinks between 8
        // and 16 sp in 1 sp steps.
        int scaledPixels = (int) (Math.ceil(instructionsTextView.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionsTextView, 8, scaledPixels, 1, TypedValue.COMPLEX_UNIT_SP);

        // Both calls use instructionsFlipper, so they must come after it is looked up above. The
        // fades last 500 ms in and 500 ms out.
        initViewFlippers(constraintLayout);
        setBackAnimationDetails(500, 500, constraintLayout);

        ImageView instructionInfo = constraintLayout.findViewById(R.id.info);
        Drawable infoIcon = VIPViewUtils.getTintedDrawable(mContext, R.drawable.rdc_endorse, mSchema.getColorTextPrimary(mContext) );
        instructionInfo.setImageDrawable( infoIcon);

        final RearCheckView animatedCheckView = constraintLayout.findViewById(R.id.animatedCheckView);
        final RearCheckView staticCheckView = constraintLayout.findViewById(R.id.staticCheckView);

        // Wait until the views are fully laid out and have non-zero size, then apply animations.
        animatedCheckView.post(new Runnable() {
            @Override
            public void run() {
                rearCheckInitialAnimations(animatedCheckView, staticCheckView, ROTATE_ANIMATION_DURATION);
            }
        });

        return constraintLayout;
    }

    /* Returns a spannableStringBuilder that is formatted based on whether instructions are active or not */
    /* passing the string array and the instruction state to mark as active */
    public SpannableStringBuilder getInstructions(String [] instructionsArray, CameraInstructionStates instructionSetToDisplay) {
        SpannableStringBuilder instructionStringBuilder = new SpannableStringBuilder();
        // Shared model that supplies the saved endorsements for the placeholder.
        DepositModel model = DepositModel.sharedInstance();

        // Density used to convert the 22 dp list margin to pixels.
        float displayDensity = mSchema.getScreenDensity(mContext);

        /* creates an ordered list, marking the instruction that matches the requested state as active */
        for (int i = 0; i < instructionsArray.length; i++) {
            // Item i stands for state i+1, so an item is active only when that state equals the
            // requested one.
            CameraInstructionStates currentStateToDisplay = CameraInstructionStates.valueOf(i+1);
            boolean isActive = currentStateToDisplay == instructionSetToDisplay;

            // Substitute preferred endorsement into the instruction text if present
            if (instructionsArray[i].contains("{ENDORSEMENT}")) {
                // The placeholder becomes the first saved endorsement, in bold and quotes, or the
                // default endorsement string when the list is empty.
                String substitution = String.format("<b>\"%s\"</b>", model.endorsements.size() > 0 ? model.endorsements.get(0) :   mContext.getResources().getString(R.string.rdc_endorsement_instruction_default));
                // The result is written back into the caller's array. Later calls with the same
                // array, such as one per flipper page, therefore find the text already filled in.
                instructionsArray[i] = instructionsArray[i].replace("{ENDORSEMENT}", substitution );
            }


            // The start is taken before appending so the span begins exactly at this item.
            int start = instructionStringBuilder.length();

            // Each item is parsed as HTML, so the bold tags around the endorsement render as
            // styling.
            instructionStringBuilder.append(Html.fromHtml(instructionsArray[i]));

            // The first newline falls inside the span and the second outside it, leaving a blank
            // line between items. For items A and B the text is A, two newlines, B; the first span
            // covers A plus one newline, and the second covers only B.
            if (i < instructionsArray.length - 1) {
                instructionStringBuilder.append("\n");
            }

            // The span receives a margin of 22 dp in pixels (44 at density 2), the zero-based item
            // index, the "." separator, the active flag and both colors.
            OrderedListSpan orderedListSpan = new OrderedListSpan( (int)(22f * displayDensity), i, ".", isActive, primaryTextColor, emphasisTextColor);
            instructionStringBuilder.setSpan(orderedListSpan, start, instructionStringBuilder.length(), 0);

            if (i < instructionsArray.length - 1) {
                instructionStringBuilder.append("\n");
            }
        }

        return instructionStringBuilder;
    }

    /**
     * Builds a 90-degree counter-clockwise rotation about the point where the perpendicular
     * bisectors of two segments meet. The mirror runs from its given top-left point to the
     * window's horizontal center, dropping by 2% of mirrorLength. The reflector runs from its own
     * top-left point to two mirror lengths right of the mirror's end, at the same height.
     */
    public RotateAnimation getRotateAnimation(final float mirrorLength, final float mirrorTopLeftX, final float mirrorTopLeftY,
                                        final float reflectorTopLeftX, final float reflectorTopLeftY,
                                        final float offsetX, final float offsetY) {

        /* End points of the mirror and reflector; the mirror ends at the horizontal center of the window */
        float mirrorBottomRightX = VIPViewUtils.getWindowWidth(getActivity()) * 0.5f;
        float mirrorBottomRightY = mirrorTopLeftY + 0.02f * mirrorLength;
        float reflectorBottomRightX = mirrorBottomRightX + mirrorLength * 2;
        float reflectorBottomRightY = mirrorBottomRightY;

        /* find y=mx+b equation for the perpendicular bisector of the mirror */
        float mirrorM = (mirrorBottomRightY - mirrorTopLeftY) / (mirrorBottomRightX - mirrorTopLeftX);
        float mirrorX =  (mirrorTopLeftX + mirrorBottomRightX) / 2;
        float mirrorY =  (mirrorTopLeftY + mirrorBottomRightY) / 2;

        boolean horizontalMirror = false;
        // A zero slope happens only when mirrorLength is zero. Its bisector is then vertical and
        // has no finite slope, so it is flagged instead of inverted.
        if (mirrorM == 0){
            horizontalMirror = true;
        }
        else {
            // The negative reciprocal turns the segment's slope into the slope of its
            // perpendicular bisector.
            mirrorM = -1 / mirrorM;
        }

        // The intercept is taken from the midpoint, since the bisector passes through it.
        float mirrorB = mirrorY - mirrorM * mirrorX;

        /* find y=mx+b equation for the perpendicular bisector of the reflector */
        float reflectorM = (reflectorBottomRightY - reflectorTopLeftY) / (reflectorBottomRightX - reflectorTopLeftX);
        float reflectorX = (reflectorTopLeftX + reflectorBottomRightX) / 2;
        float reflectorY = (reflectorTopLeftY + reflectorBottomRightY) / 2;

        reflectorM = -1 / reflectorM;

        float reflectorB = reflectorY - reflectorM * reflectorX;


        /* find intersection of the two lines; a horizontal mirror keeps its midpoint x */
        float intersectionX = mirrorX;
        if (!horizontalMirror) {
            // Solves mirrorM·x + mirrorB = reflectorM·x + reflectorB for x. Example: a view at
            // (100, 200), 200 wide and 100 high, in a window 1000 wide gives mirror
            // (300,200)-(500,202) and reflector (300,400)-(700,202). The bisector slopes are −100
            // and about 2.02, and they meet near (401, 101).
            intersectionX = (reflectorB - mirrorB) / (mirrorM - reflectorM);
        }
        // y is read from the reflector's line, which stays finite even when the mirror's bisector
        // is vertical.
        float intersectionY = reflectorM * intersectionX + reflectorB;

        // pivot relative to the view's position
        float offsetIntersectionX = intersectionX - offsetX;
        float offsetIntersectionY = intersectionY - offsetY;

        // ABSOLUTE pivot values are pixels from the view's own left and top edges, hence the
        // subtraction above; in the example the pivot is (301, −99). Going from 0 to −90 degrees
        // turns counter-clockwise.
        return new RotateAnimation(0, -90, Animation.ABSOLUTE, offsetIntersectionX , RotateAnimation.ABSOLUTE, offsetIntersectionY);
    }


    /* Sets the instruction text and adds one flipper page per instruction step, */
    /* each page marking that step as active. */
    public void initViewFlippers(ConstraintLayout constraintLayout){

        // Every step string comes from this resource array, and its length sets the number of
        // flipper pages.
        String [] instructionsArray = getResources().getStringArray(R.array.rdcCheckBackInstructions);

        AppCompatTextView instructionsTextView = constraintLayout.findViewById(R.id.instructions);

        // The static text view and both check views start in the normal state, before any
        // flipping.
        CameraInstructionStates currentStateToDisplay = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;
        SpannableStringBuilder instructionStringBuilder = getInstructions(instructionsArray, currentStateToDisplay);

        instructionsTextView.setText(instructionStringBuilder);

        // This same LayoutParams object is given to every flipper page below.
        ViewGroup.LayoutParams instructionsLayoutParams = instructionsTextView.getLayoutParams();

        float textViewPixelSize = instructionsTextView.getTextSize();
        float scaleDensity = getResources().getDisplayMetrics().scaledDensity;
        // The size is converted to sp as in onCreateView. Each page may auto-size from this size
        // down to 1 sp.
        double textViewSize = Math.ceil(textViewPixelSize / scaleDensity);    // size in SP

        ColorStateList textColor = instructionsTextView.getTextColors();

        RearCheckView staticCheckView = constraintLayout.findViewById(R.id.staticCheckView);
        staticCheckView.setAnimationState(currentStateToDisplay);

        RearCheckView animatedCheckView = constraintLayout.findViewById(R.id.animatedCheckView);
        // Only the animated check changes state afterwards, through the flipper's out-animation
        // listener.
        animatedCheckView.setAnimationState(currentStateToDisplay);

        // One page per instruction, where page i highlights the item for state i+1.
        for (int i = 0; i < instructionsArray.length; i++) {
            AppCompatTextView instructionFlipperTextView = new AppCompatTextView(mContext);
            currentStateToDisplay = CameraInstructionStates.valueOf(i+1);
            instructionStringBuilder = getInstructions(instructionsArray, currentStateToDisplay);

            instructionFlipperTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            instructionFlipperTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int)textViewSize);
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionFlipperTextView, 1, (int)textViewSize, 1, TypedValue.COMPLEX_UNIT_SP);
            instructionFlipperTextView.setText(instructionStringBuilder);
            instructionFlipperTextView.setTextColor(textColor);
            instructionFlipperTextView.setLayoutParams(instructionsLayoutParams);
            instructionFlipperTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            instructionsFlipper.addView(instructionFlipperTextView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start flipping after a short delay.
        instructionsFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                instructionsFlipper.startFlipping();
            }
        }, 50);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops automatic flipping while paused; onResume posts a new start.
        instructionsFlipper.stopFlipping();
    }

    /**
     * Sets the flipper's fades to the given durations in ms and its interval from the animated
     * check. The animated check's state then advances through the out-animation listener.
     */
    public void setBackAnimationDetails(int inDuration, int outDuration, ConstraintLayout constraintLayout) {

        Animation inFade = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        Animation outFade = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);

        inFade.setDuration(inDuration);
        outFade.setDuration(outDuration);

        instructionsFlipper.setInAnimation(inFade);
        instructionsFlipper.setOutAnimation(outFade);

        final RearCheckView animatedCheck = constraintLayout.findViewById(R.id.animatedCheckView);

        // For example, a check animation time of 3000 ms gives a 3000 ms interval, while 1000 ms
        // keeps 2400.
        final int checkFlipInterval = Math.max(animatedCheck.getAnimationTime(), BACK_INSTRUCTION_FLIP_INTERVAL);
        instructionsFlipper.setFlipInterval(checkFlipInterval);

        // getOutAnimation returns the outFade just set. Each time a page finishes fading out, the
        // animated check moves to its next state, so its drawing advances once per flip.
        instructionsFlipper.getOutAnimation().setAnimationListener( new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedCheck.incrementAnimationState();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Runs once after layout. The static check fades to half opacity while an animated copy fades
     * in, turns a quarter turn about the computed pivot and doubles in size. Each part runs for
     * animationDuration ms after a BACK_CHECK_ANIMATION_START_DELAY ms wait, and
     * fill-after keeps the end state.
     */
    public void rearCheckInitialAnimations(RearCheckView animatedCheckView, RearCheckView  staticCheckView,
                                           final int animationDuration){
        // The static check only dims to half opacity, with the same start delay as the animated
        // set.
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.50f);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(animationDuration);
        fadeOutAnimation.setStartOffset(BACK_CHECK_ANIMATION_START_DELAY);

        int checkWidth = animatedCheckView.getWidth();
        float mirrorLength = animatedCheckView.getHeight();
        // The mirror starts at the check view's top-right corner and is as long as the view is
        // tall. The reflector starts two view heights below that corner.
        float mirrorTopLeftX = animatedCheckView.getX() + checkWidth;
        float mirrorTopLeftY = animatedCheckView.getY();
        float reflectorTopLeftX = mirrorTopLeftX;
        float reflectorTopLeftY = mirrorTopLeftY + mirrorLength * 2;
        // The view's own position, used to make the pivot relative to the view.
        float offsetX = animatedCheckView.getX();
        float offsetY = animatedCheckView.getY();

        // Passing true makes the children share the set's interpolator, so the decelerate curve
        // below applies to the fade, rotation and scale alike.
        AnimationSet set = new AnimationSet(true);
        set.setStartOffset(BACK_CHECK_ANIMATION_START_DELAY);
        set.setFillAfter(true);

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(animationDuration);
        fadeInAnimation.setFillAfter(true);

        RotateAnimation rotateAnimation = getRotateAnimation(mirrorLength, mirrorTopLeftX, mirrorTopLeftY,
                reflectorTopLeftX, reflectorTopLeftY, offsetX, offsetY);
        rotateAnimation.setDuration(animationDuration);
        rotateAnimation.setFillAfter(true);

        // With no pivot given, the scale is about the view's top-left corner.
        ScaleAnimation zoomAnimation = new ScaleAnimation(
                1f, 2f, // Start and end values for the X axis scaling
                1f, 2f); // Start and end values for the Y axis scaling
        zoomAnimation.setDuration(animationDuration);
        zoomAnimation.setFillAfter(true);

        // A factor of 4 makes the motion slow down much more sharply than the default factor of 1.
        DecelerateInterpolator interpolator = new DecelerateInterpolator(4);
        set.setInterpolator(interpolator);

        set.addAnimation(fadeInAnimation);
        set.addAnimation(rotateAnimation);
        set.addAnimation(zoomAnimation);

        // Both animations start together, and their equal start offsets delay each by the same
        // 1000 ms.
        animatedCheckView.startAnimation(set);
        staticCheckView.startAnimation(fadeOutAnimation);
    }
}
