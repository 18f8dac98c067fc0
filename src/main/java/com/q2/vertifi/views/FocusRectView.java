/*
 * Draws a fixed-size camera focus marker: a translucent white outer ring, a smaller opaque inner
 * circle, and a horizontal bar across it, all with a drop shadow. init turns the dp constants into
 * pixels once. onMeasure always reports that 72 dp square, and onDraw paints around its centre.
 */
package com.q2.vertifi.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class FocusRectView extends View {
    /**
     * Size in dp, scaled by screen density in init.
     */
    public final static int VIP_FOCUS_RECT_WIDTH = 72;
    public final static int VIP_FOCUS_RECT_HEIGHT = 72;

    private final static int VIP_FOCUS_RECT_ALPHA = 242;
    private final static int VIP_FOCUS_RECT_ALPHA_INNER = 255;
    private final static float VIP_FOCUS_RECT_STROKE_WIDTH = 2f;
    private final static float VIP_FOCUS_RECT_STROKE_WIDTH_INNER = 3f;

    private Paint mPaint;
    private Path mPathLine;
    private int mWidth;
    private int mHeight;
    private float mStrokeWidth;
    private float mStrokeWidthInner;
    private float mRadius;
    private float mRadiusInner;

    // region Constructors
    public FocusRectView(Context context) {
        super(context);
        init(context);
    }

    public FocusRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    // endregion

    // region Private
    private void init(Context context) {
        final UISchema uiSchema = UISchema.sharedInstance();
        final float screenDensity = uiSchema.getScreenDensity(context);

        // Compute dimensions
        mWidth = (int)(FocusRectView.VIP_FOCUS_RECT_WIDTH * screenDensity);
        mHeight = (int)(FocusRectView.VIP_FOCUS_RECT_HEIGHT * screenDensity);
        mStrokeWidth = FocusRectView.VIP_FOCUS_RECT_STROKE_WIDTH * screenDensity;
        mStrokeWidthInner = FocusRectView.VIP_FOCUS_RECT_STROKE_WIDTH_INNER * screenDensity;
        // Subtracting the stroke keeps the ring inside the view. At density 2, width 144 and
        // stroke 4 give radius 70, whose outer edge lands at 72, the distance from centre to edge.
        mRadius = ((float)mWidth - mStrokeWidth) / 2f;
        // In the same example, inner stroke 6 gives radius (144 - 6) / 5 = 27.6.
        mRadiusInner = ((float)mWidth - mStrokeWidthInner) / 5f;
    }
    // endregion

    // region Overrides
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Paint and path are created on first draw and reused afterwards.
        if (mPaint == null) {
            mPaint = new Paint();
            mPathLine = new Path();
        }

        // Draw ring
        mPaint.setShadowLayer(1,1,-1, Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        // setAlpha must follow setColor, since setting opaque white resets alpha to 255.
        mPaint.setAlpha(VIP_FOCUS_RECT_ALPHA);

        canvas.drawCircle(
                ((float)mWidth / 2f),
                ((float)mHeight / 2f),
                mRadius,
                mPaint);

        // Draw inner circle
        mPaint.setStrokeWidth(mStrokeWidthInner);
        mPaint.setAlpha(VIP_FOCUS_RECT_ALPHA_INNER);
        canvas.drawCircle(
                ((float)mWidth / 2f),
                ((float)mHeight / 2f),
                mRadiusInner,
                mPaint);

        // Draw inner line
        mPathLine.reset();
        // The bar spans the inner circle, inset by one inner stroke width at each end. At density
        // 2 it runs from x 50.4 to 93.6 and reuses the inner circle's paint.
        mPathLine.moveTo(((float)mWidth / 2f) - mRadiusInner + mStrokeWidthInner, ((float)mHeight / 2f));
        mPathLine.lineTo(((float)mWidth / 2f) + mRadiusInner - mStrokeWidthInner, ((float)mHeight / 2f));
        canvas.drawPath(mPathLine, mPaint);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs.
        setMeasuredDimension(mWidth, mHeight);
    }
    // endregion
}
