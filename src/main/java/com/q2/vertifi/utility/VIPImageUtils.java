/*
 * Rasterises a drawable resource into a bitmap of a given size, decodes image bytes into a
 * downsampled thumbnail, and hashes image bytes to a Base64 MD5 string.
 */
package com.q2.vertifi.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.appcompat.content.res.AppCompatResources;

import java.security.MessageDigest;

public class VIPImageUtils {

    // region Private
    private static int calculateSampleSize(BitmapFactory.Options options, int maxThumbnailSize) {

        int inSampleSize = 1;
        if (options.outWidth > maxThumbnailSize) {

            final int halfWidth = options.outWidth / 2;
            // Doubles a power-of-two sample size based only on width. For width 4000 and max 1000,
            // half is 2000, so the size goes 1, 2, then 4 (500 < 1000) and decodes 1000 wide.
            // Width 1500 stays at 1, so a thumbnail can be up to twice the limit.
            while ((halfWidth / inSampleSize) >= maxThumbnailSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
    // endregion

    // region Public
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId, int width, int height) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the whole bitmap, so the drawable is scaled to fill width by height.
        drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static Bitmap getBitmapThumbFromBytes(byte[] array, int maxThumbnailSize) {

        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight, without allocating pixels.
        BitmapFactory.decodeByteArray(array, 0, array.length, options);

        // Calculate inSampleSize;
        options.inSampleSize = calculateSampleSize(options, maxThumbnailSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(array, 0, array.length, options);
    }

    public static String getHashMD5(byte[] imageData) {
        String base64 = "";
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] digest = md.digest(imageData);

            // Encode as Base64
            base64 = Base64.encodeToString(digest, Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return base64;
    }
    // endregion
}
