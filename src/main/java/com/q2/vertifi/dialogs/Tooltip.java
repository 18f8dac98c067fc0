/*
 * Builds and shows a popup bubble with a pointer, a message, an optional left icon and a dismiss
 * button. TooltipBuilder gathers text and colours, with schema defaults, then inflates the layout.
 * If an anchor was set, it shows the tooltip at once; otherwise the caller shows it later.
 * showAboveAnchor moves the pointer so the bubble stays on screen, places the popup above the
 * anchor and sets a static visible flag. The builder's dismiss listener clears that flag. Pressing
 * dismiss stores false under the tooltip's preference key in "RDCSettings", and the static helpers
 * read that key (default true) or clear it.
 */
package com.q2.vertifi.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.q2.vertifi.views.UISchema;
import com.q2.vertifi.views.VIPViewUtils;
import com.vertifi.vertifi.R;

public class Tooltip extends PopupWindow {

    private final View contentView;
    /**
     * Fraction of the tooltip width where the pointer's start guideline sits; showAboveAnchor may
     * change it to keep the bubble on screen.
     */
    private float pointerPosition;
    private final String tooltipPref;
    final Guideline guide;
    private final Button dismissBtn;
    private final Context context;
    /**
     * Static, so one flag is shared by every Tooltip instance.
     */
    private static boolean tooltipVisible;

    /**
     * Offsets from the anchor passed to showAsDropDown; computed in showAboveAnchor.
     */
    int xOffset;
    int yOffset;

    public static class TooltipBuilder {
        private final Context context;
        private View anchor;
        private String messageText = "";
        private String dismissalText;
        private int messageColor;
        private int dismissalColor;
        private int tooltipColor;
        /**
         * 0 means no left drawable is set on the message.
         */
        private int drawableId = 0;
        /**
         * 0.5 puts the pointer at the middle of the tooltip.
         */
        private float pointerPosition = 0.5f;
        /**
         * Preference key written on dismiss; an empty key means nothing is stored.
         */
        private String preference = "";

        public TooltipBuilder(Context context) {
            this.context = context;

            // Default colors
            UISchema schema = UISchema.sharedInstance();
            messageColor = schema.getColorPopoverLabelTint(context);
            dismissalColor = schema.getColorPopoverButtonTint(context);
            tooltipColor = schema.getColorPopoverTint(context);
            dismissalText = context.getString(R.string.rdc_tooltip_dismissal_message);
        }

        public TooltipBuilder addDismissalText(String message) {
            dismissalText = message;
            return this;
        }

        public TooltipBuilder addMessageText(String message) {
            messageText = message;
            return this;
        }

        public Tooltip build() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.rdc_tooltip, null);
            Tooltip tooltip = new Tooltip(contentView, context, messageText, dismissalText, messageColor, dismissalColor, tooltipColor, drawableId, pointerPosition, preference);
            // Showing at build time requires the Context to be an Activity, because
            // showAboveAnchor casts it.
            if (anchor != null) //If we have an anchor point, show the tooltip when built
                tooltip.showAboveAnchor(anchor);
            // Clears the shared visible flag on every dismissal, whether by the button or
            // otherwise.
            tooltip.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    setTooltipVisible(false);
                }
            });
            //If we don't have an anchor point, we'll handle showing the tooltip externally
            return tooltip;
        }

        public TooltipBuilder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public TooltipBuilder setAssociatedPreference(String pref) {
            preference = pref;
            return this;
        }

        public TooltipBuilder setDismissalColor(int newDismissalColor) {
            dismissalColor = newDismissalColor;
            return this;
        }

        public TooltipBuilder setLeftDrawable(int id) {
            drawableId = id;
            return this;
        }

        public TooltipBuilder setMessageColor(int newMessageColor) {
            messageColor = newMessageColor;
            return this;
        }

        public TooltipBuilder setPointerPosition(float percent) {
            pointerPosition = percent;
            return this;
        }

        public TooltipBuilder setTooltipColor(int newTooltipColor) {
            tooltipColor = newTooltipColor;
            return this;
        }
    }

    public Tooltip(View contentView, final Context context, String messageText, String dismissalText, int messageColor, int dismissalColor, int tooltipColor, int drawableId, float pointerPosition, String tooltipPref) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.tooltipPref = tooltipPref;
        this.pointerPosition = pointerPosition;

        this.contentView = contentView;

        TextView tooltipTxt = contentView.findViewById(R.id.message_view);
        tooltipTxt.setText(messageText);
        tooltipTxt.setTextColor(messageColor);

        // setCompoundDrawablesWithIntrinsicBounds puts the icon in the left slot, index 0, which
        // is then tinted to match the text colour.
        if (drawableId != 0) {
            tooltipTxt.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            tooltipTxt.getCompoundDrawables()[0].setTint(messageColor);
        }

        ImageView bubble = contentView.findViewById(R.id.bubble);
        bubble.setColorFilter(tooltipColor);

        ImageView pointer = contentView.findViewById(R.id.pointer);
        pointer.setColorFilter(tooltipColor);

        guide = contentView.findViewById(R.id.pointer_start_guideline);
        guide.setGuidelinePercent(pointerPosition);
        this.pointerPosition = pointerPosition;

        dismissBtn = contentView.findViewById(R.id.dismiss_btn);
        dismissBtn.setTextColor(dismissalColor);
        dismissBtn.setText(dismissalText);

        // Measuring with UNSPECIFIED gives the content its natural size. That width becomes the
        // popup width, and showAboveAnchor reads both measured dimensions.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int tooltipWidth = contentView.getMeasuredWidth();
        setWidth(tooltipWidth);
    }

    public static void setTooltipVisible(boolean visible) {
        tooltipVisible = visible;
    }

    /**
     * Stores false under the key; getTooltipPreference defaults to true, so a key never written
     * means the tooltip should still show.
     */
    public static void clearTooltipPreference(Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(pref, false);
        editor.apply();
    }

    public static boolean getTooltipPreference(Context context, String pref) {
        SharedPreferences prefs = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
        return prefs.getBoolean(pref, true);
    }

    public static boolean isTooltipVisible() {
        return tooltipVisible;
    }

    public void showAboveAnchor(View anchor) {
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty key skips the write, and the popup is still dismissed.
                if (tooltipPref != null && !tooltipPref.isEmpty()) {
                    SharedPreferences prefs = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(tooltipPref, false);
                    editor.apply();
                }

                dismiss();
            }
        });

        // The Context must be an Activity, or this cast throws ClassCastException.
        float devWidth = VIPViewUtils.getWindowWidth((Activity) context);
        setBackgroundDrawable(new ColorDrawable());

        // Example: screen 1080, anchor x 900 and width 100 give an anchor centre of 950, 130 from
        // the right edge. With a 600 px tooltip and pointer 0.5, the right side needs 300, so the
        // right-edge branch applies.
        float distanceFromAnchorPointToRightScreenEdge = devWidth - ( anchor.getX() + (anchor.getWidth() / 2f) );
        double dismissButtonSide = contentView.getMeasuredWidth() * (1 - pointerPosition);

        float distanceFromAnchorPointToLeftScreenEdge = anchor.getX() + (anchor.getWidth() / 2f);
        double textLeftSide = contentView.getMeasuredWidth() * pointerPosition;

        //Handles small screens
        if (distanceFromAnchorPointToRightScreenEdge < dismissButtonSide) { //If we're near the right edge of the screen
            // Continuing the example, pointer becomes 1 - 130/600 ≈ 0.783, so the right part of
            // the bubble is exactly 130 wide and ends at the screen edge.
            pointerPosition = 1 - (distanceFromAnchorPointToRightScreenEdge / contentView.getMeasuredWidth());
        } else if (distanceFromAnchorPointToLeftScreenEdge < textLeftSide) { //If we're near the left edge of the screen
            // Example: an anchor centre 100 from the left with a 600 px tooltip gives pointer
            // 100/600 ≈ 0.167, so the left part exactly fits.
            pointerPosition = distanceFromAnchorPointToLeftScreenEdge / contentView.getMeasuredWidth();
        }

        guide.setGuidelinePercent(pointerPosition);
        // Shifts the popup left so the pointer lines up with the anchor centre. In the right-edge
        // example, -600 × 0.783 + 50 ≈ -420, putting the left edge at 480. anchor.getWidth() / 2
        // is integer division.
        xOffset = (int) (-1f * contentView.getMeasuredWidth() * pointerPosition + anchor.getWidth() / 2);
        // showAsDropDown places the popup below the anchor, so moving it up by the anchor's height
        // plus its own puts it just above the anchor.
        yOffset = -1 * (anchor.getHeight() + contentView.getMeasuredHeight());

        showAsDropDown(anchor, xOffset, yOffset);

        setTooltipVisible(true);
    }
}
