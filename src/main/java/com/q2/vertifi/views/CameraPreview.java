package com.q2.vertifi.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.q2.vertifi.activities.CameraActivity;

import camera.CameraDevice;

/**
 * The capture screen's camera view. It shows the camera's preview frames, measures each frame's
 * brightness, sharpness and the check's corners for the overlay (CameraActivity.updateFrame), and
 * takes the picture. Once laid out it gives the activity the preview size and the viewport, the
 * part of the preview and of the photo where the check goes, as fractions.
 */
public class CameraPreview extends View {
    private static final long FRAME_INTERVAL_MS = 100;
    /** Width to height of a check, as the check drawings have it. */
    private static final float CHECK_ASPECT = 2.3f;
    /** Share of the preview's width or height that the viewport takes. */
    private static final float VIEWPORT_SHARE = 0.9f;

    private final CameraActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = this::showFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private CameraDevice camera;
    private Bitmap frame;
    private boolean previewing;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (CameraActivity) context;
        setViewport(0, 0);
    }

    private void setViewport(int width, int height) {
        activity.sizePreview = new Rect(0, 0, width, height);
        float w = VIEWPORT_SHARE, h = VIEWPORT_SHARE;
        if (width > 0 && height > 0) {
            h = VIEWPORT_SHARE * width / CHECK_ASPECT / height;
            if (h > VIEWPORT_SHARE) {
                w = VIEWPORT_SHARE * height * CHECK_ASPECT / width;
                h = VIEWPORT_SHARE;
            }
        }
        activity.rectViewportPreview = new RectF((1 - w) / 2, (1 - h) / 2, (1 + w) / 2, (1 + h) / 2);
        // The photo shows what the preview shows, so the check sits at the same fractions.
        activity.rectViewportPhoto = activity.rectViewportPreview;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setViewport(w, h);
    }

    /** Like a camera surface, the preview runs while the window shows, so it comes back after a pause. */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) onStartPreview(false);
        else onStopPreview();
    }

    private CameraDevice camera() {
        if (camera == null) camera = CameraDevice.open();
        return camera;
    }

    public void onStartPreview(boolean restart) {
        if (restart) onStopPreview();
        if (previewing) return;
        previewing = true;
        camera();
        showFrame();
    }

    public void onStopPreview() {
        previewing = false;
        handler.removeCallbacks(nextFrame);
    }

    public boolean onSetFlashMode(String mode) {
        return camera().setFlashMode(mode);
    }

    public void onTakePicture(Rect focusArea, int captureMode) {
        camera().takePicture(focusArea, jpeg -> {
            if (jpeg == null) {
                activity.pictureFailed();
                return;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
            activity.setPhotoSize(new Rect(0, 0, bounds.outWidth, bounds.outHeight));
            activity.setPhoto(jpeg);
            activity.pictureTaken();
        });
    }

    private void showFrame() {
        if (!previewing) return;
        frame = camera.getPreviewFrame();
        invalidate();
        // The overlay that takes the measures comes with the camera's start.
        if (frame != null && activity.mOverlay != null && getWidth() > 0) measureFrame(frame);
        handler.postDelayed(nextFrame, FRAME_INTERVAL_MS);
    }

    /** Gives the overlay the frame's mean brightness, its sharpness (0..100) and the check's corners. */
    private void measureFrame(Bitmap frame) {
        int fw = frame.getWidth(), fh = frame.getHeight();
        int[] luma = new int[fw * fh];
        frame.getPixels(luma, 0, fw, 0, 0, fw, fh);
        long sum = 0;
        int min = 255, max = 0;
        for (int i = 0; i < luma.length; i++) {
            int p = luma[i];
            luma[i] = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
            sum += luma[i];
            min = Math.min(min, luma[i]);
            max = Math.max(max, luma[i]);
        }
        // Sharpness: the mean of the steepest 1% of the steps between neighbouring pixels.
        int[] steps = new int[256];
        for (int y = 1; y < fh; y++) {
            for (int x = 1; x < fw; x++) {
                steps[Math.abs(luma[y * fw + x] - luma[y * fw + x - 1])]++;
                steps[Math.abs(luma[y * fw + x] - luma[(y - 1) * fw + x])]++;
            }
        }
        int wanted = Math.max(1, 2 * (fh - 1) * (fw - 1) / 100), counted = 0;
        long stepSum = 0;
        for (int s = 255; s >= 0 && counted < wanted; s--) {
            int n = Math.min(steps[s], wanted - counted);
            counted += n;
            stepSum += (long) n * s;
        }
        // The check: the bright part of the frame, the rows and columns it fills a tenth of.
        int[] rows = new int[fh], columns = new int[fw];
        for (int y = 0; y < fh; y++) {
            for (int x = 0; x < fw; x++) {
                if (luma[y * fw + x] > (min + max) / 2) {
                    rows[y]++;
                    columns[x]++;
                }
            }
        }
        int top = first(rows, fw / 10), bottom = last(rows, fw / 10);
        int left = first(columns, fh / 10), right = last(columns, fh / 10);
        float sx = getWidth() / (float) fw, sy = getHeight() / (float) fh;
        activity.updateFrame(new Point((int) (left * sx), (int) (top * sy)), new Point((int) (right * sx), (int) (top * sy)),
                new Point((int) (left * sx), (int) (bottom * sy)), new Point((int) (right * sx), (int) (bottom * sy)),
                sum / (float) luma.length, stepSum * 100f / (counted * 255f));
    }

    private static int first(int[] counts, int least) {
        for (int i = 0; i < counts.length; i++) if (counts[i] > least) return i;
        return 0;
    }

    private static int last(int[] counts, int least) {
        for (int i = counts.length - 1; i >= 0; i--) if (counts[i] > least) return i;
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        if (previewing && frame != null) canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), paint);
    }
}
