/*
 * Draws a sample check front whose highlights and ink colours follow a CameraInstructionStates
 * value set from outside. The constructors set colours, typefaces and today's date. onMeasure
 * fixes the height at width / 2.30. The first onDraw then derives every font size, guideline,
 * rectangle and scaled bitmap from mWidth and mHeight and caches them in fields. Each draw paints
 * the background and border, then the printed lines and labels, then the handwritten values
 * through setPaintColor, the highlight boxes through setHighlights, and last the MICR strip and
 * logo.
 */
package com.q2.vertifi.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.q2.vertifi.model.CameraInstructionStates;
import com.vertifi.vertifi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FrontCheckView extends View {

    /**
     * Names the handwritten field about to be drawn, so setPaintColor can pick its ink for the
     * current state.
     */
    public enum FrontInstructionField {
        PAYEE,
        AMT,
        SIGNATURE,
        DATE,
    }

    private Context mContext;
    private Paint mPaint;
    private UISchema mSchema;
    private float mFontSize4;
    private float mFontSize5;
    private float mFontSize6;
    private float mFontSize8;
    private float mFontSize10;
    private float mFontSize12;
    private int mWidth;
    private int mHeight;
    private float mLineWidth;
    private int mColorBackground;
    private int mColorText;
    private int mColorStroke;
    private Rect mAmountRect, mViewRect;
    private Typeface mTypeFaceHelvetica, mTypeFaceCasual, mTypeFaceCursive;
    /**
     * Drives the highlights, ink colours and border; it stays at the normal state until
     * setAnimationState is called.
     */
    private CameraInstructionStates animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL;

    /**
     * Guideline coordinates in pixels, set on the first draw as fractions of the measured size; H
     * values are y positions of writing lines, V values are x positions.
     */
    private float topHGuideline;
    private float leftVGuideline;
    private float middleHGuideline;
    private float middleVGuideline;
    private float bottomHGuideline;
    private float endVGuideline;

    /**
     * Boxes filled by setHighlights; they are built on the first draw, before setHighlights is
     * first reached from onDraw.
     */
    private Rect mHighlightRectPayee;
    private Rect mHighlightRectAmtNum;
    private Rect mHighlightRectAmtWords;
    private Rect mHighlightRectSignature;
    private Rect mHighlightRectDate;
    private Rect mHighlightRectMicr;

    /**
     * Scratch value reused with different meanings during layout and drawing; each use assigns it
     * first.
     */
    private float padding;

    private Bitmap mBitmapMICR, mBitmapLogo;

    /**
     * Formatted once at construction, so the drawn date stays fixed for the life of the view.
     */
    private String mToday;
    private boolean isPreview;

    public FrontCheckView(Context context, boolean isPreview) {
        super(context);
        // isPreview is set before init because init picks the colours from it.
        this.isPreview = isPreview;
        init(context);
    }

    @SuppressLint("ResourceType")
    public FrontCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the boolean at index 0 of the FrontCheckView styleable, defaulting to false, and
        // recycles the array before init so colours use the final flag.
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FrontCheckView);
        isPreview = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();

        init(context);
    }

    public FrontCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FrontCheckView);
        isPreview = styledAttributes.getBoolean(0, false);
        styledAttributes.recycle();

        init(context);
    }

    private void init(Context context) {

        mContext = context;
        mSchema = UISchema.sharedInstance();

        // Preview mode uses pure black and white; otherwise text is dark grey on the check
        // background colour, with light grey strokes.
        mColorText = isPreview ? Color.BLACK : Color.DKGRAY;
        mColorBackground = isPreview ? Color.WHITE : ContextCompat.getColor(context, R.color.rdcColorCheckBackground);
        mColorStroke = isPreview ? Color.BLACK : Color.LTGRAY;

        // One line width is one unit scaled by the schema's screen density, e.g. 3 px if that
        // density is 3.
        mLineWidth = 1.0f * mSchema.getScreenDensity(context);
        mTypeFaceHelvetica = Typeface.create("Helvetica", Typeface.NORMAL);
        mTypeFaceCasual = Typeface.create("casual", Typeface.NORMAL);
        mTypeFaceCursive = Typeface.create("cursive", Typeface.NORMAL);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // Locale.US fixes the digit form; M and d print without leading zeros.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy", Locale.US);
        mToday = sdf.format(calendar.getTime());
    }

    /**
     * Fills the boxes for the current step over the fields already drawn, then sets the paint back
     * to the handwriting colour; states not listed fill nothing.
     */
    private void setHighlights(Canvas canvas) {

        switch (animationState) {
            case INSTRUCTION_STATE_STEP1:
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight));
                canvas.drawRect(mHighlightRectPayee, mPaint);
                break;
            case INSTRUCTION_STATE_BW_PREVIEW_2:
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight));
                canvas.drawRect(mHighlightRectSignature, mPaint);
                canvas.drawRect(mHighlightRectAmtWords, mPaint);
                canvas.drawRect(mHighlightRectAmtNum, mPaint);
                canvas.drawRect(mHighlightRectPayee, mPaint);
                canvas.drawRect(mHighlightRectMicr, mPaint);
                break;
            case INSTRUCTION_STATE_STEP3:
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight));
                canvas.drawRect(mHighlightRectSignature, mPaint);
                canvas.drawRect(mHighlightRectDate, mPaint);
                break;
            case INSTRUCTION_STATE_STEP2:
                mPaint.setColor(ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight));
                canvas.drawRect(mHighlightRectAmtWords, mPaint);
                canvas.drawRect(mHighlightRectAmtNum, mPaint);
                break;
            default:
                break;
        }
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.rdcColorCheckHandwriting));
    }


    /**
     * Every field starts in the handwriting colour and is then overridden. Red marks the field the
     * current step points at. Both black-and-white normal states draw all four fields black.
     * BW_PREVIEW_2 draws amount, payee and signature red and the date black. E.g. in STEP2 the AMT
     * calls draw red while PAYEE keeps the handwriting colour.
     */
    private void setPaintColor(FrontInstructionField field) {

        mPaint.setColor(ContextCompat.getColor(mContext, R.color.rdcColorCheckHandwriting));

        switch (animationState) {
            case INSTRUCTION_STATE_STEP1:
                if (field == FrontInstructionField.PAYEE) {
                    mPaint.setColor(Color.RED);
                }
                break;

            case INSTRUCTION_STATE_STEP2:
                if (field == FrontInstructionField.AMT) {
                    mPaint.setColor(Color.RED);
                }
                break;

            case INSTRUCTION_STATE_STEP3:
                if (field == FrontInstructionField.SIGNATURE
                        || field == FrontInstructionField.DATE) {
                    mPaint.setColor(Color.RED);
                }
                break;

            case INSTRUCTION_STATE_BW_PREVIEW_1:
            case INSTRUCTION_STATE_BW_NORMAL:
                if (field == FrontInstructionField.AMT
                        || field == FrontInstructionField.DATE
                        || field == FrontInstructionField.PAYEE
                        || field == FrontInstructionField.SIGNATURE) {
                    mPaint.setColor(Color.BLACK);
                }

                break;

            case INSTRUCTION_STATE_BW_PREVIEW_2:

                if (field == FrontInstructionField.AMT
                        || field == FrontInstructionField.PAYEE
                        || field == FrontInstructionField.SIGNATURE) {
                    mPaint.setColor(Color.RED);
                } else if (field == FrontInstructionField.DATE) {
                    mPaint.setColor(Color.BLACK);
                }
                break;
            default:
                break;

        }
    }


    public CameraInstructionStates getAnimationState() {
        return animationState;
    }

    public boolean getIsPreview() {
        return isPreview;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {

        // mPaint doubles as a first-draw flag: layout is computed here once from the onMeasure
        // size and is not redone if the size later changes.
        if (mPaint == null) {

            mPaint = new Paint();
            mViewRect = new Rect(0, 0, mWidth, mHeight);
            // Font sizes are fractions of the height; e.g. at 1150x500 px, mFontSize10 is 50 and
            // mFontSize6 is 30.
            mFontSize4 = mHeight * 0.04f;
            mFontSize5 = mHeight * 0.05f;
            mFontSize6 = mHeight * 0.06f;
            mFontSize8 = mHeight * 0.08f;
            mFontSize10 = mHeight * 0.10f;
            mFontSize12 = mHeight * 0.12f;

            // At 1150x500 the payee line is at y 225, the amount-in-words line at 300 and the
            // signature line at 425; left is x 34.5, right 1127, and middleVGuideline = 1127 - 200
            // = 927.
            topHGuideline = mHeight * 0.45f;
            middleHGuideline = mHeight * 0.6f;
            bottomHGuideline = mHeight * 0.85f;
            leftVGuideline = mWidth * 0.03f;
            endVGuideline = mWidth * 0.98f;
            middleVGuideline = endVGuideline - mFontSize10 * 4.0f;

            padding = mFontSize10 * 0.15f;

            // The box spans middleVGuideline to endVGuideline and ends padding below the payee
            // line, mFontSize10 + padding tall; at 1150x500 this gives Rect(927, 174, 1127, 232).
            mAmountRect = new Rect((int) middleVGuideline, (int) ((int) (topHGuideline + padding) - mFontSize10 - padding), (int) endVGuideline, (int) (topHGuideline + padding));

            // From here padding is the space left for the "Pay to the" label, 30 * 5 = 150 px at
            // that size, so the payee box starts after the label.
            padding = mFontSize6 * 5.0f;

            // Each box is one text height (mFontSize8, or mFontSize10 for the signature) tall and
            // sits on the line its field is written on.
            mHighlightRectPayee = new Rect((int) (leftVGuideline + padding), (int) (topHGuideline - mFontSize8), (int) (mWidth * 0.7f), (int) topHGuideline);
            mHighlightRectAmtNum = new Rect((int) middleVGuideline, (int) (topHGuideline - mFontSize8), (int) endVGuideline, (int) topHGuideline);
            mHighlightRectAmtWords = new Rect((int) leftVGuideline, (int) (middleHGuideline - mFontSize8), (int) middleVGuideline, (int) middleHGuideline);
            mHighlightRectSignature = new Rect((int) (mWidth * 0.5f), (int) (bottomHGuideline - mFontSize10), (int) endVGuideline, (int) bottomHGuideline);
            mHighlightRectDate = new Rect((int) (mWidth * 0.62f), (int) ((int) (mHeight * 0.22f) - mFontSize8), (int) middleVGuideline, (int) (mHeight * 0.22f));
            mHighlightRectMicr = new Rect((int) (mWidth * 0.09f), (int) (mHeight * 0.88f), (int) (mWidth * 0.71f), (int) (mHeight * 0.97f));

            try {

                // The first decode reads only the bounds, to get the aspect ratio; the strip is
                // then scaled to 60% of the width, with height width / ratio, e.g. 690 x 69 at a
                // ratio of 10.
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rdc_micr, options);
                final float ratio = (float) options.outWidth / options.outHeight;

                float micrWidth = mWidth * 0.6f;
                final Bitmap micr = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.rdc_micr);
                mBitmapMICR = Bitmap.createScaledBitmap(micr, (int) micrWidth, (int) ((micrWidth) / ratio), false);

                // The logo is scaled to 15% of the width with its own aspect ratio, and only
                // outside preview mode.
                if (mSchema.bitmapLogo != null && !isPreview) {
                    final float logoRatio = (float) mSchema.bitmapLogo.getWidth() / mSchema.bitmapLogo.getHeight();
                    float logoWidth = mWidth * 0.15f;
                    mBitmapLogo = Bitmap.createScaledBitmap(mSchema.bitmapLogo, (int) logoWidth, (int) ((logoWidth) / logoRatio), false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isPreview ? Color.WHITE : mColorBackground);
        canvas.drawRect(mViewRect, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);

        // STEP4 draws a green border three line widths thick; every other state draws a one-line
        // dark grey border.
        switch (animationState) {
            case INSTRUCTION_STATE_STEP4:
                mPaint.setColor(Color.GREEN);
                mPaint.setStrokeWidth(mLineWidth * 3.0f);
                canvas.drawRect(mViewRect, mPaint);
                break;
            default:
                mPaint.setColor(Color.DKGRAY);
                mPaint.setStrokeWidth(mLineWidth);
                canvas.drawRect(mViewRect, mPaint);
                break;
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColorStroke);
        mPaint.setStrokeWidth(mLineWidth);
        // The payee line starts 5 * mFontSize6 in to clear its label; the memo line starts 1.5 *
        // mFontSize6 in to clear "For".
        padding = mFontSize6 * 5.0f;
        canvas.drawLine(leftVGuideline + padding, topHGuideline, (int) (mWidth * 0.7), topHGuideline, mPaint);
        canvas.drawLine(leftVGuideline, middleHGuideline, (int) (endVGuideline - mFontSize10 * 4.0f), middleHGuideline, mPaint);
        padding = mFontSize6 * 1.5f;
        canvas.drawLine(leftVGuideline + padding, bottomHGuideline, (int) (mWidth * 0.4), bottomHGuideline, mPaint);
        canvas.drawLine(mWidth * 0.5f, bottomHGuideline, (int) endVGuideline, bottomHGuideline, mPaint);
        canvas.drawRect(mAmountRect, mPaint);
        canvas.drawLine(mWidth * 0.62f, mHeight * 0.22f, middleVGuideline, mHeight * 0.22f, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isPreview ? Color.BLACK : mColorText);
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(mTypeFaceHelvetica);

        mPaint.setTextAlign(Paint.Align.RIGHT);
        mPaint.setTextSize(mFontSize8);

        // Right alignment makes the number end on the right guideline.
        canvas.drawText("1234", endVGuideline, mHeight * 0.10f, mPaint);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(mFontSize6);

        float height = mFontSize6 * 1.2f;
        padding = mFontSize6 * 5.0f;
        canvas.drawText("Pay to the", leftVGuideline, topHGuideline - height, mPaint);
        // The subtraction and addition cancel, so "Order of" sits on the payee line and "Pay to
        // the" sits 1.2 text heights above it.
        float orderOfBaseline = topHGuideline - height + height;
        canvas.drawText("Order of", leftVGuideline, orderOfBaseline, mPaint);
        mPaint.setTextSize(mFontSize8);

        canvas.drawText("$", middleVGuideline - mFontSize8, orderOfBaseline, mPaint);

        mPaint.setTextSize(mFontSize6);

        canvas.drawText(" Dollars", middleVGuideline, middleHGuideline, mPaint);
        canvas.drawText("For", leftVGuideline, bottomHGuideline, mPaint);

        mPaint.setTextSize(mFontSize5);

        // The name and address lines step down by 1.2 * mFontSize4; the first two use mFontSize5
        // text but keep that spacing.
        float lineHeight = mFontSize4 * 1.2f;
        canvas.drawText("JOHN Q. SAMPLE", mWidth * 0.03f, mHeight * 0.10f, mPaint);
        canvas.drawText("JANE Q. SAMPLE", mWidth * 0.03f, mHeight * 0.10f + lineHeight, mPaint);
        mPaint.setTypeface(mTypeFaceHelvetica);
        mPaint.setTextSize(mFontSize4);

        canvas.drawText("101 PARK PLACE", mWidth * 0.03f, mHeight * 0.10f + lineHeight + lineHeight, mPaint);
        canvas.drawText("YOURTOWN, USA 12345", mWidth * 0.03f, mHeight * 0.10f + lineHeight + lineHeight + lineHeight, mPaint);


        // Placed under the right end of the date line, e.g. x 885, y 128 at 1150x500.
        canvas.drawText("Date", middleVGuideline - mFontSize6 * 1.4f, mHeight * 0.22f + mFontSize6 * 0.6f, mPaint);
        mPaint.setTypeface(mTypeFaceCasual);
        mPaint.setTextSize(mFontSize8);

        // Handwritten values sit padding (0.2 * mFontSize8) above and inside their lines; the
        // setPaintColor call before each value picks its ink for the current state.
        padding = mFontSize8 * 0.2f;

        setPaintColor(FrontInstructionField.AMT);
        canvas.drawText("10.00", middleVGuideline + padding, topHGuideline, mPaint);

        setPaintColor(FrontInstructionField.PAYEE);
        canvas.drawText("Your Name Here ---", leftVGuideline + mFontSize6 * 5.0f + padding * 2.0f, topHGuideline - padding, mPaint);

        setPaintColor(FrontInstructionField.AMT);
        canvas.drawText("Ten and XX/100 ---", leftVGuideline + padding * 2.0f, middleHGuideline - padding, mPaint);

        setPaintColor(FrontInstructionField.DATE);
        canvas.drawText(mToday, mWidth * 0.62f + padding, mHeight * 0.22f - padding, mPaint);

        setPaintColor(FrontInstructionField.SIGNATURE);
        // Size and typeface change last because only the signature uses them.
        mPaint.setTextSize(mFontSize12);
        mPaint.setTypeface(mTypeFaceCursive);
        canvas.drawText("John Sample", mWidth * 0.52f, bottomHGuideline - padding, mPaint);

        // Highlights are drawn after the handwriting, so they cover it; how much still shows
        // depends on the alpha of the highlight colour.
        setHighlights(canvas);

        // The 0.10 width, 0.90 height origin puts the strip inside the MICR highlight box, which
        // spans 0.09-0.71 wide; the strip is drawn after the box, so it lies on top.
        float micrLeftMargin = mWidth * 0.1f;
        float micrTopMargin = mHeight * 0.9f;
        if (mBitmapMICR != null) {
            canvas.drawBitmap(mBitmapMICR, micrLeftMargin, micrTopMargin, mPaint);
        }
        if (mBitmapLogo != null && !isPreview) {
            // Centred horizontally, 5% of the height from the top.
            canvas.drawBitmap(mBitmapLogo, mWidth / 2f - mBitmapLogo.getWidth() / 2f, mHeight * 0.05f, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the spec's size is used, whatever its mode, and the height spec is ignored; e.g.
        // 1150 wide gives 500 tall.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = (int) ((float) mWidth / 2.30f);
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setAnimationState(CameraInstructionStates animationState) {
        // Only stores the state; nothing redraws until the view is invalidated.
        this.animationState = animationState;
    }

    public void setIsPreview(boolean isPreview) {
        // onDraw rereads this flag for the background, text colour and logo, but stroke colours
        // from init and the bitmaps scaled on the first draw keep their first values.
        this.isPreview = isPreview;
    }
}
