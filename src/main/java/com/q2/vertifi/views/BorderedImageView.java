/*
 * An image view that paints a rectangular outline over its own bounds after the normal image
 * drawing. It uses a 2 dp stroke and a color that defaults to the schema's secondary text color
 * and can be changed with setBorderColor.
 */
package com.q2.vertifi.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BorderedImageView extends AppCompatImageView {
    private int mColor;
    private Paint mBorderPaint;

    // region Constructors
    public BorderedImageView(Context context) {
        super(context);
        init(context);
    }

    public BorderedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BorderedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    //endregion

    // region Private
    private void init(Context context) {
        // Get device metrics
        final UISchema uiSchema = UISchema.sharedInstance();
        final float screenDensity = uiSchema.getScreenDensity(context);
        mColor = uiSchema.getColorTextSecondary(context);

        // Create border
        mBorderPaint = new Paint();
        // Converts 2 dp to pixels and truncates; density 2.75 gives 5.5, drawn as 5 px.
        mBorderPaint.setStrokeWidth((int) (screenDensity * 2));
        mBorderPaint.setColor(mColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }
    // endregion

    // region Overrides
    @Override
    public void draw(Canvas canvas) {

        // Draw normally first
        super.draw(canvas);

        // Check for transparent color
        if (Color.alpha(mColor) == 0) {
            // A fully transparent border is skipped rather than drawn.
            return;
        }

        // Draw border
        mBorderPaint.setColor(mColor);
        // The color is reapplied here because setBorderColor only stores it in mColor.
        Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRect(rect, mBorderPaint);
    }
    // endregion

    // region Public
    public void setBorderColor(int color) {
        mColor = color;
        // Triggers a redraw so the new color appears.
        invalidate();
    }
    // endregion
}
