package com.vertifi.viplibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the outside check-image library (com.vertifi.viplibrary): crops a captured picture
 * to the viewport, makes its black-and-white image by a threshold that the contrast moves, encodes
 * both, and reports the quality codes it can tell from the pixels (TooDark, TooLight).
 */
public class VIPLibrary {
    private static final int DARK_LUMA = 60;
    private static final int LIGHT_LUMA = 245;

    /**
     * @param frontRect for the back, the front image's size, which the back is scaled to; null
     *                  for the front
     * @param viewport  the part of the picture to keep, as fractions of its width and height
     * @param contrast  0 to 1; higher gives a lighter black-and-white image, 0.5 is the default
     * @return imageColor and imageBW (Bitmap), imageColorData (JPEG) and imageBWData (PNG) bytes,
     *         and errors (codes) when the picture cannot be used
     */
    public JSONObject processImage(Bitmap input, Rect frontRect, RectF viewport, float contrast) throws JSONException {
        int w = input.getWidth(), h = input.getHeight();
        Rect crop = new Rect((int) (viewport.left * w), (int) (viewport.top * h),
                (int) (viewport.right * w), (int) (viewport.bottom * h));
        Bitmap color = Bitmap.createBitmap(input, crop.left, crop.top, crop.width(), crop.height());
        if (frontRect != null && frontRect.width() > 0 && frontRect.height() > 0) {
            color = Bitmap.createScaledBitmap(color, frontRect.width(), frontRect.height(), true);
        }
        int[] pixels = new int[color.getWidth() * color.getHeight()];
        color.getPixels(pixels, 0, color.getWidth(), 0, 0, color.getWidth(), color.getHeight());
        long sum = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
            sum += pixels[i];
        }
        int mean = (int) (sum / pixels.length);
        float threshold = mean * (1.1f - 0.6f * contrast);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] < threshold ? Color.BLACK : Color.WHITE;
        }
        Bitmap bw = Bitmap.createBitmap(pixels, color.getWidth(), color.getHeight(), Bitmap.Config.ARGB_8888);

        JSONObject results = new JSONObject();
        results.put("imageColor", color);
        results.put("imageBW", bw);
        results.put("imageColorData", encode(color, Bitmap.CompressFormat.JPEG, 80));
        results.put("imageBWData", encode(bw, Bitmap.CompressFormat.PNG, 100));
        JSONArray errors = new JSONArray();
        if (mean < DARK_LUMA) errors.put("TooDark");
        if (mean > LIGHT_LUMA) errors.put("TooLight");
        if (errors.length() > 0) results.put("errors", errors);
        return results;
    }

    private static byte[] encode(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }

    /**
     * Reading the endorsement needs the remote vision service, which this stand-in does not call:
     * the endorsement is reported as not tested.
     */
    public static RearEndorsementTest.EndorsementResult testRearEndorsement(Bitmap backColor, ArrayList<String> endorsements,
            short threshold, String visionApiUrl, String visionApiKey) {
        return RearEndorsementTest.EndorsementResult.VIP_ENDORSEMENT_TEST_NOT_TESTED;
    }
}
