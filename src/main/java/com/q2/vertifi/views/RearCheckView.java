/*
 * Draws a mock-up of the back of a check: endorsement lines, printed captions, and
 * handwritten-style signature and endorsement text, which it can animate letter by letter.
 * onMeasure fixes the height at width/2.3. onDraw then rotates the canvas 90 degrees so text and
 * lines run along the view's height, and drawSignature and drawEndorsementStmt draw in that
 * rotated frame. incrementAnimationState cycles NORMAL, STEP1 and STEP2: STEP1 animates the
 * signature and STEP2 the endorsement. A Handler runnable advances mHandwritingIndex and
 * invalidates the view, while drawing reads that index and records which text is animating so the
 * runnable knows when to stop.
 */
package com.q2.vertifi.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.q2.vertifi.model.CameraInstructionStates;
import com.q2.vertifi.model.DepositModel;
import com.vertifi.vertifi.R;

public class RearCheckView extends View {

    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private TextPaint mTextPaint;
    private float mLineWidth;
    /**
     * Characters of the animated text drawn so far; reset to 0 on each state change and advanced
     * by incrementIndex, which can leave it one past the text length.
     */
    private int mHandwritingIndex;
    private int mColorBackground;
    private int mColorStroke;
    private int mColorText;
    private int mColorHandwriting;
    /**
     * Its length ends the incrementIndex loop; drawing sets it to the signature in STEP1 or the
     * endorsement in STEP2.
     */
    private String textToHandwrite = "";
    private Typeface mTypeFaceHelvetica;
    private Typeface mTypeFaceCursive;
    private Typeface mTypeFaceCasual;
    private @NonNull CameraInstructionStates animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;

    private Rect mViewRect;

    public RearCheckView(Context context) {
        super(context);
        init(context);
    }

    public RearCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RearCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; the endorsement is read from the model only here.
     */
    private void init(final Context context) {
        final UISchema ui = UISchema.sharedInstance();
        final DepositModel model = DepositModel.sharedInstance();

        mColorText = Color.LTGRAY;
        mColorBackground = ContextCompat.getColor(context, R.color.rdcRearCheckBackground);
        mColorStroke = Color.LTGRAY;
        mColorHandwriting = ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting);
        mTypeFaceHelvetica = Typeface.create("Helvetica", Typeface.NORMAL);
        mTypeFaceCursive = Typeface.create("cursive", Typeface.NORMAL);
        mTypeFaceCasual = Typeface.create("casual", Typeface.NORMAL);
        signature = "John Hancock";
        // Takes the model's first endorsement, or the default instruction string when the list is
        // empty.
        endorsement = "" + String.format("%s",
                model.endorsements.size() > 0 ? model.endorsements.get(0): getContext().getResources().getString(R.string.rdc_endorsement_instruction_default));
        // One dp in device pixels, e.g. 2.0 px at density 2.0.
        mLineWidth = 1.0f * ui.getScreenDensity(context);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(final Canvas canvas) {
        // Paints, the view rectangle and text sizes are built once from the size known at the
        // first draw; with mWidth 1150 and mHeight 500 the fonts are 17.5, 30 and 60 px and the
        // line spacing is 57.5 px.
        if (mPaint == null) {
            mPaint = new Paint();
            mTextPaint = new TextPaint();
            mViewRect = new Rect(0, 0, mWidth, mHeight);
            //Now figure out a font size for all the text.
            mFontSize3Pt5 = mHeight * 0.035f;
            mFontSize6 = mHeight * 0.06f;
            mFontSize12 = mHeight * 0.12f;
            mLineSpacing = mWidth * 0.05f;
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColorBackground);
        canvas.drawRect(mViewRect, mPaint);

        //Draw a box around the perimeter.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setStrokeWidth(mLineWidth);
        canvas.drawRect(mViewRect, mPaint);

        //Draw the lines
        canvas.rotate(90);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColorStroke);
        mPaint.setStrokeWidth(mLineWidth);
        // After rotate(90) a point (x, y) lands on device (-y, x), so negative y falls inside the
        // view and x runs down its height, which is why y scales with mWidth and x with mHeight;
        // with mWidth 1150 the lines sit at device x 1058, 1000.5, 943 and 885.5.
        float y = -0.92f * mWidth;
        float x1 = 0.02f * mHeight;
        int x2 = (int) (0.98 * mHeight);
        canvas.drawLine(x1, y, x2, y, mPaint);
        y += mLineSpacing;
        canvas.drawLine(x1, y, x2, y, mPaint);
        y += mLineSpacing;
        canvas.drawLine(x1, y, x2, y, mPaint);
        y += mLineSpacing;
        canvas.drawLine(x1, y, x2, y, mPaint);

        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mColorText);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(mTypeFaceHelvetica);
        mTextPaint.setTextSize(mFontSize3Pt5);
        float x = 0.02f * mHeight;
        y = -0.98f*mWidth;
        canvas.drawText("ENDORSE CHECK HERE", x, y, mTextPaint);
        String cantWriteString = "DO NOT WRITE, SIGN, OR STAMP BELOW THIS LINE";
        // Centres the caption along the height: half of mHeight minus half its measured width.
        x = mHeight/2.0f - mTextPaint.measureText(cantWriteString)/2;
        y = -0.75f*mWidth;
        canvas.drawText(cantWriteString, x, y, mTextPaint);

        x = 0.5f*mFontSize12 + mHeight*0.02f;
        y = -0.92f*mWidth;
        // The assignment stores 15% of the 60 px font (9 px) in padding and lifts the signature
        // off the first line by that much; x is half a font size plus the 2% margin, 30 + 10 = 40.
        drawSignature(canvas, x, y - (padding = mFontSize12 * 0.15f));
        x = 0.5f*mFontSize6 + mHeight*0.02f;
        // Second line lifted by 15% of the smaller font: -1058 + 57.5 - 4.5 = -1005.
        y = y + mLineSpacing - (padding = mFontSize6 * 0.15f);
        drawEndorsementStmt(canvas, x, y);

        super.onDraw(canvas);
    }

    private float mFontSize3Pt5;
    private float mFontSize6;
    private float mFontSize12;
    String signature;
    String endorsement;
    float padding;
    float mLineSpacing;

    public void drawSignature(final Canvas canvas, final float x, final float y) {
        mTextPaint.setColor(mColorHandwriting);
        mTextPaint.setTypeface(mTypeFaceCursive);
        mTextPaint.setTextSize(mFontSize12);
        if (animationState != CameraInstructionStates.INSTRUCTION_STATE_STEP1) {
            canvas.drawText(signature, x, y, mTextPaint);
        } else {
            textToHandwrite = signature;
            // incrementIndex bumps the index after its last post, so it can reach length + 1;
            // clamping keeps substring in range.
            if (mHandwritingIndex > textToHandwrite.length()) mHandwritingIndex = textToHandwrite.length();
            canvas.drawText(textToHandwrite.substring(0, mHandwritingIndex), x, y, mTextPaint);
        }
    }

    public void drawEndorsementStmt(final Canvas canvas, final float x, final float y) {
        mTextPaint.setColor(mColorHandwriting);
        mTextPaint.setTypeface(mTypeFaceCasual);
        mTextPaint.setTextSize(mFontSize6);
        // Translating makes writeTextWrap's (0, 0) the endorsement's start; save and restore keep
        // that offset out of later drawing.
        canvas.save();
            canvas.translate(x, y);
            writeTextWrap(animationState == CameraInstructionStates.INSTRUCTION_STATE_STEP2, mTextPaint, endorsement, canvas);
        canvas.restore();

    }

    /**
     * Draws the text word by word and starts a new line when a word would pass 90% of the view
     * height, which is the rotated line length. When animating, only characters up to
     * mHandwritingIndex are drawn, while spaces are always drawn. An animated text is stored so the
     * runnable stops at its length.
     */
    public void writeTextWrap(
            final Boolean animate,
            final TextPaint paint,
            final String textToHandwrite,
            final Canvas canvas)
    {
        if (animate) this.textToHandwrite = textToHandwrite;
        // y is an int, so each wrap truncates: 0 + 57.5 gives 57, then 57 + 57.5 gives 114.
        int y = 0;
        float x = 0;
        int pos = 0;
        final String[] words = textToHandwrite.split(" ");
        for (String s : words) {
            // This also fires at x = 0, so a word wider than the limit moves down a line and is
            // drawn unsplit.
            if (x + paint.measureText(s) > mHeight * 0.9f) {
                x = 0;
                y += mLineSpacing;
            }
            for (char c : s.toCharArray()) {
                if (mHandwritingIndex >= pos || !animate) {
                    canvas.drawText("" + c, x, y, paint);
                    x += paint.measureText(""+c);
                    pos++;
                }
            }
            canvas.drawText(" ", x, y, paint);
            x += paint.measureText(" ");
            pos++;
        }
    }

    /**
     * The no-argument constructor binds it to the Looper of the thread that builds the view.
     */
    private final Handler mHandler = new Handler();
    private final int letterInterval = 50;
    /**
     * Redraws, reschedules itself while the index is below the text length, then advances; for a
     * 12-character signature it runs 13 times and leaves the index at 13.
     */
    private final Runnable incrementIndex = new Runnable(){
        @Override
        public void run() {
            invalidate();
            if (mHandwritingIndex < textToHandwrite.length()) {
                mHandler.postDelayed(incrementIndex, letterInterval);
            }
            mHandwritingIndex++;
        }
    };

    public int getAnimationTime() {
        // Longer text length plus one, times 50 ms: a 30-character endorsement with the
        // 12-character signature gives 31 * 50 = 1550 ms.
        int handwritingDuration = endorsement.length() > signature.length() ? endorsement.length() : signature.length();
        handwritingDuration += 1;
        return handwritingDuration * letterInterval;
    }

    public void incrementAnimationState() {
        if (animationState == CameraInstructionStates.INSTRUCTION_STATE_NORMAL) {
            animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP1;
        } else if (animationState == CameraInstructionStates.INSTRUCTION_STATE_STEP1) {
            animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP2;
        } else if (animationState == CameraInstructionStates.INSTRUCTION_STATE_STEP2) {
            animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;
        }
        // Restarting from the first letter and removing any pending step before posting keeps at
        // most one incrementIndex chain alive.
        mHandwritingIndex = 0;
        mHandler.removeCallbacks(incrementIndex);
        if (animationState == CameraInstructionStates.INSTRUCTION_STATE_NORMAL) return;
        mHandler.postDelayed(incrementIndex, 0L);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; width 1150 gives height 500.
        mHeight = (int) (mWidth/2.3f);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Unlike incrementAnimationState, this does not reset the index, schedule incrementIndex or
     * invalidate.
     */
    public void setAnimationState(@NonNull CameraInstructionStates animationState) {
        this.animationState = animationState;
    }
}
