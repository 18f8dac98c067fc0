/*
 * Leading-margin span that reserves a fixed indent and draws the list number with its divider in
 * it, coloured by the emphasis flag.
 */
package com.q2.vertifi.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import java.util.Locale;

public class OrderedListSpan implements LeadingMarginSpan {

    private final int indent;
    private final String divider;
    private final int index;
    private final boolean isEmphasized;
    private final int primaryColor;
    private final int emphasisColor;

    public OrderedListSpan(int indent, int index, String divider, boolean isEmphasized, int primaryColor, int emphasisColor) {
        this.indent = indent;
        this.index = index;
        this.divider = divider;
        this.isEmphasized = isEmphasized;
        this.primaryColor = primaryColor;
        this.emphasisColor = emphasisColor;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        paint.setColor(isEmphasized ? emphasisColor : primaryColor);
        // Only the paragraph's first line gets the marker. index is zero-based, so index 2 with
        // divider "." draws "3.". The colour is set on the shared paint on every line.
        if (first) {
            canvas.drawText(String.format(Locale.US, "%d%s", index + 1, divider), x, baseline, paint);
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The same indent for first and wrapped lines keeps continuation text aligned.
        return indent;
    }

}
