package colors;

import android.graphics.Color;

/** Contrast between two colours. */
public class ColorContrast {

    /** The contrast ratio (lighter + 0.05) / (darker + 0.05) of two colours' relative luminance, from 1 to 21. */
    public static double calculate(int colorA, int colorB) {
        double a = luminance(colorA);
        double b = luminance(colorB);
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int color) {
        return 0.2126 * channel(Color.red(color)) + 0.7152 * channel(Color.green(color)) + 0.0722 * channel(Color.blue(color));
    }

    private static double channel(int value) {
        double c = value / 255.0;
        return c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
    }
}
