/*
 * Holds app-wide appearance settings: color resource ids, each paired with a fallback color int,
 * plus a logo bitmap, display flags, a US-dollar currency formatter, and display size and density
 * queries. One shared instance is reached through sharedInstance, backed by a lazily initialized
 * holder class. Each color getter resolves its resource id through ContextCompat when the id is
 * nonzero and otherwise returns the fallback int. A caller can therefore customize a color either
 * by assigning a resource id, or by setting the id to 0 and assigning the int.
 */
package com.q2.vertifi.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class UISchema {

    // Theme
    public int themeResourceId = -1;
    // Background colors
    public int colorBackgroundSecondaryResourceId = android.R.color.background_light;
    // Primary colors
    public int colorPrimaryResourceId = android.R.color.holo_blue_dark;
    public int colorPrimaryDarkResourceId = android.R.color.black;
    public int colorAccentResourceId = android.R.color.holo_blue_light;
    public int colorOnPrimaryResourceId = android.R.color.holo_blue_light;
    // Text colors
    public int colorTextPrimaryResourceId = android.R.color.black;
    public int colorTextSecondaryResourceId = android.R.color.darker_gray;
    public int colorTextLinkResourceId = android.R.color.holo_blue_dark;
    // Section Headers
    public int colorSectionHeaderLabelResourceId = android.R.color.black;
    public int colorSectionHeaderBackgroundResourceId = android.R.color.transparent;
    // General colors
    public int colorValueResourceId = android.R.color.darker_gray;
    public int colorErrorResourceId = android.R.color.holo_red_dark;
    public int colorWarningResourceId = android.R.color.holo_orange_dark;
    public int colorSuccessResourceId = android.R.color.holo_green_dark;
    // Bar colors
    public int colorBarLabelResourceId = android.R.color.white;
    /**
     * The only color id that defaults to 0, so by default getColorBarButton consults
     * hasBarButtonColor, which is false while colorBarButton is also 0.
     */
    public int colorBarButtonResourceId = 0;
    // Badge colors
    public int colorBadgeBackgroundResourceId = android.R.color.holo_red_dark;
    public int colorBadgeTextResourceId = android.R.color.white;
    // Popover colors
    public int colorPopoverTintResourceId = android.R.color.holo_blue_dark;
    public int colorPopoverButtonTintResourceId = android.R.color.holo_blue_light;
    public int colorPopoverLabelTintResourceId = android.R.color.white;

    // Fallback values used when the matching resource id is 0
    public @ColorInt int colorBackgroundSecondary = Color.LTGRAY, // android.R.color.background_light
            colorPrimary = Color.BLUE,                            // android.R.color.holo_blue_dark
            colorPrimaryDark = Color.BLACK,                       // android.R.color.black
            colorAccent = Color.CYAN,                             // android.R.color.holo_blue_light
            colorOnPrimary = Color.CYAN,                           // android.R.color.holo_blue_light
            colorTextPrimary = Color.BLACK,                       // android.R.color.black
            colorTextSecondary = Color.DKGRAY,                    // android.R.color.darker_gray
            colorTextLink = Color.BLUE,                           // android.R.color.holo_blue_dark
            colorSectionHeaderLabel = Color.BLACK,                // android.R.color.black
            colorSectionHeaderBackground = Color.TRANSPARENT,     // android.R.color.transparent
            colorValue = Color.DKGRAY,                            // android.R.color.darker_gray
            colorError = Color.RED,                               // android.R.color.holo_red_dark
            colorWarning = Color.rgb(255, 159, 10),               // android.R.color.holo_orange_dark
            colorSuccess = Color.GREEN,                           // android.R.color.holo_green_dark
            colorBarLabel = Color.WHITE,                          // android.R.color.white
            colorBarButton = Color.TRANSPARENT,                   // No resource set
            colorBadgeBackground = Color.RED,                     // android.R.color.holo_red_dark
            colorBadgeText = Color.WHITE,                         // android.R.color.white
            colorPopoverTint = Color.BLUE,                        // android.R.color.holo_blue_dark
            colorPopoverButtonTint = Color.CYAN,                  // android.R.color.holo_blue_light
            colorPopoverLabelTint = Color.WHITE;                  // android.R.color.white

    @Nullable public Bitmap bitmapLogo = null;

    public boolean showColorThumbs = true;
    public boolean showAnimations = true;
    public boolean showEdgeInstructions = false;

    /**
     * The cast gives access to setNegativePrefix and setNegativeSuffix, which NumberFormat lacks;
     * US conventions apply whatever the device locale.
     */
    public final DecimalFormat currencyFormatter =
            (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);

    /**
     * Holder idiom: schema is created when UISchemaHolder is first initialized, normally by the
     * first sharedInstance call, and JVM class initialization runs that once even with concurrent
     * callers.
     */
    public static class UISchemaHolder {
        public static final UISchema schema = new UISchema();

        private UISchemaHolder() {}
    }

    /**
     * The constructor is public, so separate instances can exist beside the shared one, each with
     * its own formatter.
     */
    public UISchema() {
        currencyFormatter.setNegativePrefix("-$"); // Leading negative sign: -$100.00 (instead of ($100.00))
        currencyFormatter.setNegativeSuffix("");
    }

    public static UISchema sharedInstance() {
        return UISchemaHolder.schema;
    }

    /**
     * On API 30 and later the window bounds are reduced by navigation-bar and cutout insets,
     * counted even while hidden; bounds of 1080 x 2400 with a 132 px bottom bar and an 80 px top
     * cutout give 1080 x 2188. Older releases use the default Display's reported size.
     */
    public Point getDisplaySize(Context context) {
        Point p = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = wm.getCurrentWindowMetrics();

            Rect rect = metrics.getBounds();
            WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            int insetsWidth = insets.right + insets.left;
            int insetsHeight = insets.top + insets.bottom;

            p.x = rect.width() - insetsWidth;
            p.y = rect.height() - insetsHeight;
        } else {
            Display display = wm.getDefaultDisplay();
            display.getSize(p);
        }

        return p;
    }

    /**
     * The dp-to-pixel factor, e.g. 2.0 means 1 dp draws as 2 px; RearCheckView uses it for its 1
     * dp stroke.
     */
    public float getScreenDensity(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.density;
    }

    /**
     * Since Color.TRANSPARENT is 0, a transparent fallback with id 0 counts as unset.
     */
    public boolean hasBarButtonColor() {
        return colorBarButtonResourceId != 0 || colorBarButton != 0;
    }

    /**
     * As in every color getter, an id of 0 selects the raw int; a nonzero id naming no color
     * resource makes ContextCompat.getColor throw.
     */
    public int getColorAccent(Context context) {
        return colorAccentResourceId == 0 ? colorAccent : ContextCompat.getColor(context, colorAccentResourceId);
    }

    public int getColorBackgroundSecondary(Context context) {
        return colorBackgroundSecondaryResourceId == 0 ? colorBackgroundSecondary : ContextCompat.getColor(context, colorBackgroundSecondaryResourceId);
    }

    public int getColorBadgeBackground(Context context) {
        return colorBadgeBackgroundResourceId == 0 ? colorBadgeBackground : ContextCompat.getColor(context, colorBadgeBackgroundResourceId);
    }

    public int getColorBadgeText(Context context) {
        return colorBadgeTextResourceId == 0 ? colorBadgeText : ContextCompat.getColor(context, colorBadgeTextResourceId);
    }

    public int getColorBarButton(Context context) {
        // Returns transparent when nothing is set; otherwise id 0 with colorBarButton set to
        // Color.RED yields red.
        if(!hasBarButtonColor()) return Color.TRANSPARENT;
        return colorBarButtonResourceId == 0 ? colorBarButton : ContextCompat.getColor(context, colorBarButtonResourceId);
    }

    public int getColorBarLabel(Context context){
        return colorBarLabelResourceId == 0 ? colorBarLabel : ContextCompat.getColor(context, colorBarLabelResourceId);
    }

    /**
     * With the default id this resolves holo_red_dark; Color.RED is returned only once
     * colorErrorResourceId is 0.
     */
    public int getColorError(Context context) {
        return colorErrorResourceId == 0 ? colorError : ContextCompat.getColor(context, colorErrorResourceId);
    }

    public int getColorOnPrimary(Context context) {
        return colorOnPrimaryResourceId == 0 ? colorOnPrimary : ContextCompat.getColor(context, colorOnPrimaryResourceId);
    }

    public int getColorPopoverButtonTint(Context context) {
        return colorPopoverButtonTintResourceId == 0 ? colorPopoverButtonTint : ContextCompat.getColor(context, colorPopoverButtonTintResourceId);
    }

    public int getColorPopoverLabelTint(Context context) {
        return colorPopoverLabelTintResourceId == 0 ? colorPopoverLabelTint : ContextCompat.getColor(context, colorPopoverLabelTintResourceId);
    }

    public int getColorPopoverTint(Context context) {
        return colorPopoverTintResourceId == 0 ? colorPopoverTint : ContextCompat.getColor(context, colorPopoverTintResourceId);
    }

    /**
     * Nothing is cached, so changing an id or fallback field takes effect on the next call.
     */
    public int getColorPrimary(Context context) {
        return colorPrimaryResourceId == 0 ? colorPrimary : ContextCompat.getColor(context, colorPrimaryResourceId);
    }

    public int getColorPrimaryDark(Context context) {
        return colorPrimaryDarkResourceId == 0 ? colorPrimaryDark : ContextCompat.getColor(context, colorPrimaryDarkResourceId);
    }

    public int getColorSectionHeaderBackground(Context context) {
        return colorSectionHeaderBackgroundResourceId == 0 ? colorSectionHeaderBackground : ContextCompat.getColor(context, colorSectionHeaderBackgroundResourceId);
    }

    public int getColorSectionHeaderLabel(Context context) {
        return colorSectionHeaderLabelResourceId == 0 ? colorSectionHeaderLabel : ContextCompat.getColor(context, colorSectionHeaderLabelResourceId);
    }

    public int getColorSuccess(Context context) {
        return colorSuccessResourceId == 0 ? colorSuccess : ContextCompat.getColor(context, colorSuccessResourceId);
    }

    public int getColorTextLink(Context context) {
        return colorTextLinkResourceId == 0 ? colorTextLink : ContextCompat.getColor(context, colorTextLinkResourceId);
    }

    public int getColorTextPrimary(Context context) {
        return colorTextPrimaryResourceId == 0 ? colorTextPrimary : ContextCompat.getColor(context, colorTextPrimaryResourceId);
    }

    public int getColorTextSecondary(Context context) {
        return colorTextSecondaryResourceId == 0 ? colorTextSecondary : ContextCompat.getColor(context, colorTextSecondaryResourceId);
    }

    /**
     * The resource is resolved through the passed Context, so colors with configuration-specific
     * values can differ between contexts.
     */
    public int getColorValue(Context context) {
        return colorValueResourceId == 0 ? colorValue : ContextCompat.getColor(context, colorValueResourceId);
    }

    /**
     * The rgb(255, 159, 10) fallback is an opaque ARGB int, used only when colorWarningResourceId
     * is 0.
     */
    public int getColorWarning(Context context) {
        return colorWarningResourceId == 0 ? colorWarning : ContextCompat.getColor(context, colorWarningResourceId);
    }
}
