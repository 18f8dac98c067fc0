/*
 * Draws the overlay on top of the camera preview: status icons for light, focus and steadiness,
 * the detected document outline, instruction text, and a countdown. It also starts the capture.
 * updateFrame stores the smoothed corner points, luminance and focus score. onDraw reads them, and
 * in automatic mode it starts or cancels a countdown whose completion handler calls takePicture.
 * In manual mode a tap inside the viewport calls takePicture directly. The timer and motion
 * manager are created and cleared inside blocks synchronized on this view. setCameraMode switches
 * modes and cancels any running countdown, and onPause and onResume stop and restart motion
 * tracking.
 */
package com.q2.vertifi.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.q2.vertifi.AppExecutors;
import com.q2.vertifi.activities.CameraActivity;
import com.q2.vertifi.model.DepositModel;
import com.q2.vertifi.utility.CameraMotionManager;
import com.q2.vertifi.utility.CountdownTimer;
import com.q2.vertifi.utility.VIPImageUtils;
import com.vertifi.vertifi.R;
import com.vertifi.viplibrary.Quadrilateral;

import java.util.Locale;

/**
 * Rendering of UI elements that compose the information for the overlay (camera mask, instructions, etc.) on the
 * Camera UI.
 */
public class CameraOverlay extends View implements View.OnTouchListener {


	// ---------------------------------------------------------------------------------------------------- attributes
	private Quadrilateral quadPoints = new Quadrilateral();


	// Just a safety cap to check for bad frames ;)
	private static final int VIP_BAD_FRAME_ALLOWANCE = 5;

	/**
	 * The luminance and focus thresholds are inclusive: a value equal to the minimum counts as
	 * good, both for the icon and for starting the countdown.
	 */
	private static final float VIP_MIN_LUMINOSITY     = 64.0f;
	private static final float VIP_MIN_FOCUS_SCORE   = 46.0f;
	/**
	 * Each of the four corner angles from Quadrilateral.angle must fall within this inclusive
	 * 85–95 range for the document to count as square.
	 */
	private static final float VIP_CORNER_ANGLE_MIN  = 85.0f;
	private static final float VIP_CORNER_ANGLE_MAX  = 95.0f;

	// padding needed for the manual mode cancel button / manual mode text messaging
	private int mActionTextPadding;
	// calculated y of the action text, it should be about half of the screen y size, + several padding,
	// + some text size, all taking into account that it is centered on that
	private int mActionButtonY;

	/**
	 * Holds one of the CameraActivity mode constants and starts as manual. setCameraMode assigns
	 * it only after its switch, so inside the switch it still holds the previous mode.
	 */
	private int mCameraMode;
	/**
	 * init casts the constructor context to this type, so inflating the view with any other
	 * Context throws ClassCastException.
	 */
	private CameraActivity mCameraActivity;
	/**
	 * Set by setTakingPicture and cleared by setCameraMode. It lets the action text and bitmap
	 * show even when edge instructions are off and no countdown runs.
	 */
	private boolean mIsTakingPicture;

	/**
	 * The viewport edges in pixels stay 0 until the first onDraw, so a tap made before then fails
	 * the strict bounds test in onTouch.
	 */
	private int mBottom;
	/**
	 * An inner rectangle inset 20% of the viewport width and 30% of its height. A document corner
	 * counts as framed only when it lies beyond this rectangle. Example: a viewport of 0..1000 by
	 * 0..500 gives left 200, right 800, top 150 and bottom 350.
	 */
	private Rect mCropBounds;
	/**
	 * One Paint is reused for every draw and reconfigured by the prepare methods. While it is
	 * null, onDraw treats the layout as not yet computed.
	 */
	private Paint mPaint;
	/**
	 * Rebuilt twice per framed draw: first as the fill clip, then as the outline stroke.
	 */
	private Path mPathGrid;

	private Path mPathViewport;
	/**
	 * Where the last ACTION_DOWN landed; ACTION_UP compares against it to decide whether the
	 * gesture was a tap.
	 */
	private Point mPointStartTouch;

	private int mRight;

	/**
	 * An empty string means no action text is drawn.
	 */
	private String mActionText;
	/**
	 * A 64dp icon chosen by setCameraMode or setTakingPicture.
	 */
	private Bitmap mBitmapAction;
	/**
	 * The status icons are rasterized at 18dp square, with one bitmap for the good state and one
	 * for the poor state of each condition.
	 */
	private Bitmap mBitmapLightNotOk;
	private Bitmap mBitmapLightOk;
	private Bitmap mBitmapFocusNotOk;
	private Bitmap mBitmapFocusOk;
	private Bitmap mBitmapGyroNotOk;
	private Bitmap mBitmapGyroOk;

	private int mColorCornerFill;
	private int mColorCornerStroke;
	private int mColorText;
	private int mColorShadow;
	private int mLeft;
	private float mStrokeWidthCorners;
	/**
	 * Drawn in automatic mode while a countdown runs but the document is out of frame or not
	 * square.
	 */
	private String cancelInstruction;
	/**
	 * Set to true for automatic and manual modes. Switching to off clears it only when the
	 * previous mode was not automatic.
	 */
	private boolean mShowCorners;
	/**
	 * When false, onTouch still consumes events but never captures. It is cleared after a tap
	 * capture and in automatic and off modes; setEnableTouch sets it again.
	 */
	private boolean mTouchEnabled;
	private int mTop;
	private UISchema mSchema;
	/**
	 * Converts dp values to pixels for icon sizes, padding, stroke width and the tap tolerance.
	 */
	private float screenDensity;

	private Typeface mTypeFaceHelvetica;
	private int mTextSizeAction;
	private int mTextSizeCancel;
	private int countdownTextSize;
	/**
	 * The preview size is read once in init. It serves as the measured size and as the scale for
	 * the viewport fractions.
	 */
	private int mWidth;
	private int mHeight;

	// frame plumbing
	private int           badFrames    = 0;
	/**
	 * Both values start at 0, so every indicator shows its poor state until updateFrame first
	 * supplies real values.
	 */
	private float            averageLuma = 0.0f;
	private float 					 focusScore = 0.0f;

	// Countdown timer task
	private CountdownTimer    photoTimer;
	/**
	 * Non-null only between startMotionTracking and stopMotionTracking. While it is null, onDraw
	 * treats the device as stable and neither starts nor stops a countdown.
	 */
	private CameraMotionManager motionManager;

	/**
	 * When the countdown ends, this clears photoTimer under the lock so onDraw stops drawing and
	 * cancelling it. It then shows the taking-picture text and drops motion tracking. takePicture
	 * is posted to the main thread with a null event, whichever thread fires the completion.
	 */
	private DepositModel.CompletionHandler countdownCompletion = new DepositModel.CompletionHandler() {
		@Override
		public void completion() {
			synchronized (CameraOverlay.this) {
				photoTimer = null;
			}

			setTakingPicture();
			stopMotionTracking();

			AppExecutors.getInstance().mainThread().execute(new Runnable() {
				@Override
				public void run() {
					mCameraActivity.takePicture(null, mCameraMode);
				}
			});
		}
	};


	// ------------------------------------------------------------------------------------------------------ methods



	public CameraOverlay(Context context) {
		// Every constructor ends in init, so the CameraActivity cast and preview-size reads apply
		// however the view is created.
		super(context);
		init(context);
	}

	public CameraOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CameraOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		mCameraActivity = (CameraActivity) context;

		mSchema = UISchema.sharedInstance();

		setOnTouchListener(this);

		mActionText    = "";
		mShowCorners   = false;
		// Motion tracking and the auto countdown stay inactive until setCameraMode selects
		// automatic mode.
		mCameraMode    = CameraActivity.VIP_CAMERA_MODE_MANUAL;
		mPointStartTouch = new Point(0, 0);

		mTouchEnabled = true;

		cancelInstruction = mCameraActivity.getResources().getString(R.string.rdc_auto_cancel);
		mTextSizeAction = (int) context.getResources().getDimension(R.dimen.rdcFontAction);
		mTextSizeCancel = (int) context.getResources().getDimension(R.dimen.rdcFontCancel);
		countdownTextSize = (int) context.getResources().getDimension(R.dimen.rdcFontCountdown);

		screenDensity       = mSchema.getScreenDensity(context);
		mStrokeWidthCorners = 2.0f * screenDensity;

		mBitmapLightOk = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_lightbulb,
																	(int) (18.0f * screenDensity),
																	(int) (18.0f * screenDensity));
		mBitmapLightNotOk = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_lightbulb_off,
																	(int) (18.0f * screenDensity),
																	(int) (18.0f * screenDensity));
		mBitmapFocusOk = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_focus,
																  (int) (18.0f * screenDensity),
																  (int) (18.0f * screenDensity));
		mBitmapFocusNotOk = VIPImageUtils.getBitmapFromVectorDrawable(
				mCameraActivity, R.drawable.rdc_focus_off, (int) (18.0f * screenDensity),
				(int) (18.0f * screenDensity));
		mBitmapGyroOk = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_gyroscope,
																   (int) (18.0f * screenDensity),
																   (int) (18.0f * screenDensity));
		mBitmapGyroNotOk = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_gyroscope_off,
																   (int) (18.0f * screenDensity),
																   (int) (18.0f * screenDensity));

		// The activity's sizePreview must already be set when the view is constructed, because the
		// view copies it here.
		mWidth  = mCameraActivity.sizePreview.width();
		mHeight = mCameraActivity.sizePreview.height();

		mColorText         = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayText);
		mColorCornerFill   = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayCornerFill);
		mColorCornerStroke = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayCornerStroke);
		mColorShadow       = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayShadow);
	}


	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		try {
			// The layout is computed lazily on the first draw. The rectViewportPreview edges are
			// multiplied by the preview size, so they are treated as fractions of it.
			if (mPaint == null) {
                mPaint = new Paint();

				mLeft   = (int) (mWidth * mCameraActivity.rectViewportPreview.left);
				mRight  = (int) (mWidth * mCameraActivity.rectViewportPreview.right);
				mTop    = (int) (mHeight * mCameraActivity.rectViewportPreview.top);
				mBottom = (int) (mHeight * mCameraActivity.rectViewportPreview.bottom);

				mCropBounds       = new Rect();
				mCropBounds.left  = mLeft + (int) ((double) (mRight - mLeft) * 0.2);
				mCropBounds.top   = mTop + (int) ((double) (mBottom - mTop) * 0.3);
				mCropBounds.bottom = mBottom - (int) ((double) (mBottom - mTop) * 0.3);
				mCropBounds.right   = mRight - (int) ((double) (mRight - mLeft) * 0.2);

				mPathGrid     = new Path();
				mPathViewport = new Path();
				mPathViewport.addRect(new RectF(mLeft, mTop, mRight, mBottom), Path.Direction.CW);

				mTypeFaceHelvetica = Typeface.create("Helvetica", Typeface.NORMAL);

				// Example: at density 2, a height of 1000 and an action text size of 48 give a
				// padding of 16 and mActionButtonY = 500 + 48 + 16 = 564.
				mActionTextPadding = (int)(8.0 * screenDensity);
				mActionButtonY = mHeight / 2 + mTextSizeAction + mActionTextPadding;
			}


			// Holding the lock keeps photoTimer and motionManager from being swapped by the
			// completion handler or a mode change partway through this draw.
			synchronized (CameraOverlay.this) {
				boolean isMotionStable = true;
				// In automatic mode with a motion manager, a timer is created with 3 and 750L once
				// the device is stable and light and focus meet their minimums. It is stopped and
				// dropped as soon as any of these fails. An existing timer is left running across
				// frames. Document framing plays no part in this check.
				if (mCameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC &&
					motionManager != null) {
					isMotionStable = motionManager.isDeviceStable();

					if (isMotionStable
						&& averageLuma >= VIP_MIN_LUMINOSITY
						&& focusScore >= VIP_MIN_FOCUS_SCORE) {
						if (photoTimer == null) {
							photoTimer = new CountdownTimer(3, 750L, countdownCompletion);
						}
					} else if (photoTimer != null) {
						photoTimer.stop();
						photoTimer = null;
					}
				}

				int x;
				int y;

				// Composite the current sensor/env conditions representation into the views.
				// This makes it easier (and more accurate) to see what a condition will have on the UI
				// as it will be on the view always.

				// Is luminance enough?
				x = mWidth - mBitmapLightOk.getWidth() - (int)(4.0f * screenDensity);
				// The icons run right to left starting 4dp in from the right edge, one icon height
				// below the viewport top. Example: width 1080 at density 2 gives 36px icons at x
				// 1036, 992 and 948.
				y = mTop + mBitmapLightOk.getHeight();
				if (averageLuma >= VIP_MIN_LUMINOSITY) {
					canvas.drawBitmap(mBitmapLightOk, x, y, mPaint);
				} else {
					canvas.drawBitmap(mBitmapLightNotOk, x, y, mPaint);
				}

				// Is focus sufficient?
				x -= mBitmapFocusOk.getWidth() + (int)(4.0f * screenDensity);
				if (focusScore >= VIP_MIN_FOCUS_SCORE) {
					canvas.drawBitmap(mBitmapFocusOk, x, y, mPaint);
				} else {
					canvas.drawBitmap(mBitmapFocusNotOk, x, y, mPaint);
				}

				// Is the device steady enough?
				x -= mBitmapFocusOk.getWidth() + (int)(4.0f * screenDensity);
				if (isMotionStable) {
					canvas.drawBitmap(mBitmapGyroOk, x, y, mPaint);
				} else {
					canvas.drawBitmap(mBitmapGyroNotOk, x, y, mPaint);
				}

				// On a stable device with luma or focus under minimum threshold - don't draw the corner capture helpers
				if (isMotionStable && (focusScore < VIP_MIN_FOCUS_SCORE || averageLuma < VIP_MIN_LUMINOSITY)) {
					// In manual mode isMotionStable is always true, so poor light or focus hides
					// the outline and text, and this return also skips super.onDraw. An unsteady
					// device in automatic mode still gets the outline.
					return;
				}

				// If currently supposed to show detected document corner framing and guide helpers...
				if (mShowCorners) {
					// Count the corners that lie outside the crop bounds
					int framedCorners = 0;

					// Each corner must be positive and at or beyond the matching crop corner on
					// both axes, so framedCorners == 4 only when all four corners pass.
					if (quadPoints.a.x > 0 && quadPoints.a.y > 0 && (quadPoints.a.x <= mCropBounds.left && quadPoints.a.y <= mCropBounds.top)) {
						framedCorners++;
					}

					// The corners map to updateFrame as a top-left, b top-right, c bottom-left and
					// d bottom-right. A corner left at 0 after a reset never counts. Example: with
					// crop left 200 and top 150, a corner a at (180,140) counts, but one at
					// (210,140) does not.
					if (quadPoints.c.x > 0 && quadPoints.c.y > 0 && (quadPoints.c.x <= mCropBounds.left && quadPoints.c.y >= mCropBounds.bottom)) {
						framedCorners++;
					}

					if (quadPoints.b.x > 0 && quadPoints.b.y > 0 && (quadPoints.b.x >= mCropBounds.right && quadPoints.b.y <= mCropBounds.top)) {
						framedCorners++;
					}

					if (quadPoints.d.x > 0 && quadPoints.d.y > 0 && (quadPoints.d.x >= mCropBounds.right && quadPoints.d.y >= mCropBounds.bottom)) {
						framedCorners++;
					}

					// Each corner's angle is measured against its two neighbours on the outline a,
					// b, d, c.
					double angleA = Quadrilateral.angle(quadPoints.a, quadPoints.b, quadPoints.c);
					double angleB = Quadrilateral.angle(quadPoints.b, quadPoints.a, quadPoints.d);
					double angleC = Quadrilateral.angle(quadPoints.c, quadPoints.a, quadPoints.d);
					double angleD = Quadrilateral.angle(quadPoints.d, quadPoints.b, quadPoints.c);

					// Document not framed within the crop bounds or corners not square enough
					if (framedCorners != 4 ||
						(angleA < CameraOverlay.VIP_CORNER_ANGLE_MIN || angleA > CameraOverlay.VIP_CORNER_ANGLE_MAX) ||
						(angleB < CameraOverlay.VIP_CORNER_ANGLE_MIN || angleB > CameraOverlay.VIP_CORNER_ANGLE_MAX) ||
						(angleD < CameraOverlay.VIP_CORNER_ANGLE_MIN || angleD > CameraOverlay.VIP_CORNER_ANGLE_MAX) ||
						(angleC < CameraOverlay.VIP_CORNER_ANGLE_MIN || angleC > CameraOverlay.VIP_CORNER_ANGLE_MAX)) {

						// Nothing more to draw in manual mode or in auto mode without a running timer
						if (mCameraMode == CameraActivity.VIP_CAMERA_MODE_MANUAL ||
							(mCameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC && photoTimer == null)) {
							// When framing fails, manual mode draws nothing further, and neither
							// does automatic mode unless a countdown is running.
							return;
						}

						// Show cancel button if in "Auto mode"
						if (mCameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC) {
							prepareCancelPaint();
							canvas.drawText(cancelInstruction,
									(float) mWidth / 2.0f,
									mActionButtonY,
									mPaint);
						}
					}

					// Show the countdown if in AUTO mode
					if (mCameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC && photoTimer != null) {
						// While a timer runs, the countdown number is drawn just above the centre,
						// in the place the action bitmap uses when there is no countdown.
						prepareCountdownPaint();
						canvas.drawText(String.format(Locale.US, "%d", photoTimer.getCount()),
								(float) mWidth / 2.0f,
								(float) mHeight / 2.0f - mActionTextPadding,
								mPaint);
					}

					// If all conditions are met and document boundary detected in the correct crop bounds
					if (framedCorners == 4 &&
						(angleA >= CameraOverlay.VIP_CORNER_ANGLE_MIN && angleA <= CameraOverlay.VIP_CORNER_ANGLE_MAX) &&
						(angleB >= CameraOverlay.VIP_CORNER_ANGLE_MIN && angleB <= CameraOverlay.VIP_CORNER_ANGLE_MAX) &&
						(angleD >= CameraOverlay.VIP_CORNER_ANGLE_MIN && angleD <= CameraOverlay.VIP_CORNER_ANGLE_MAX) &&
						(angleC >= CameraOverlay.VIP_CORNER_ANGLE_MIN && angleC <= CameraOverlay.VIP_CORNER_ANGLE_MAX)) {

						// Show the action text while counting down, taking a picture or when edge instructions are on
						if (mActionText.length() > 0 &&
							(photoTimer != null || mSchema.showEdgeInstructions || mIsTakingPicture)) {
							// The action text is drawn centred horizontally at mActionButtonY,
							// below the screen centre.
							prepareActionPaint();

							canvas.drawText(mActionText,
									(float) mWidth / 2.0f,
									mActionButtonY,
									mPaint);
						}

						// The action icon's bottom edge sits one padding above the centre. It is
						// hidden while counting down so it does not overlap the number.
						if (mBitmapAction != null && photoTimer == null && (mSchema.showEdgeInstructions || mIsTakingPicture)) {
								canvas.drawBitmap(mBitmapAction,
										mWidth / 2.0f - (float) mBitmapAction.getWidth() / 2.0f,
										mHeight / 2.0f - mBitmapAction.getHeight() - mActionTextPadding,
										mPaint);
						}

						// Fill the area outside the corners (region between border and crop area)
						mPaint.setColor(mColorCornerFill);
						mPaint.setStyle(Paint.Style.FILL);

						// The path walks a, b, d, c, which traces the quadrilateral's perimeter
						// rather than crossing its diagonals.
						mPathGrid.reset();
						mPathGrid.moveTo(quadPoints.a.x, quadPoints.a.y);
						mPathGrid.lineTo(quadPoints.b.x, quadPoints.b.y);
						mPathGrid.lineTo(quadPoints.d.x, quadPoints.d.y);
						mPathGrid.lineTo(quadPoints.c.x, quadPoints.c.y);
						mPathGrid.lineTo(quadPoints.a.x, quadPoints.a.y);
						mPathGrid.close();

						// The DIFFERENCE clip excludes the document, so filling the viewport
						// shades only the area around it. The clip stays in effect for the outline
						// stroke below.
						canvas.clipPath(mPathGrid, Region.Op.DIFFERENCE);
						canvas.drawPath(mPathViewport, mPaint);

						// Draw the corner frame-ish around document crop corners (border between inner and outer area)
						mPaint.setColor(mColorCornerStroke);
						mPaint.setStyle(Paint.Style.STROKE);
						mPaint.setStrokeWidth(mStrokeWidthCorners);

						// Each vertex is pushed outward by half the stroke width, so the clipped
						// stroke stays visible outside the document. Example: density 2 gives a
						// stroke of 4 and pw = 2.
						float pw = mStrokeWidthCorners / 2.0f;

						mPathGrid.reset();
						mPathGrid.moveTo(quadPoints.a.x - pw, quadPoints.a.y - pw);
						mPathGrid.lineTo(quadPoints.b.x + pw, quadPoints.b.y - pw);
						mPathGrid.lineTo(quadPoints.d.x + pw, quadPoints.d.y + pw);
						mPathGrid.lineTo(quadPoints.c.x - pw, quadPoints.c.y + pw);
						mPathGrid.lineTo(quadPoints.a.x - pw, quadPoints.a.y - pw);
						mPathGrid.close();

						canvas.drawPath(mPathGrid, mPaint);
					} else if (mCameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC && photoTimer != null) {
						this.mPaint.setColor(Color.YELLOW);
						mPaint.setTextSize(countdownTextSize);
						canvas.drawText(String.format(Locale.US, "%d", this.photoTimer.getCount()),
								(float) mWidth / 2.0f,
								(float) mHeight / 2.0f - mActionTextPadding,
								mPaint);
					}
				}
			}	// synchronized
		}
		catch (Exception e) {
			// Any exception is printed and swallowed, so a bad frame does not crash the view and
			// super.onDraw still runs.
			e.printStackTrace();
		}

		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view always sizes itself to the preview.
		setMeasuredDimension(mWidth, mHeight);
	}

	/**
	 * Configures the shared paint for centred action text with a shadow. Nothing clears the shadow
	 * layer afterwards, so later text drawn with this paint keeps it.
	 */
	private void prepareActionPaint() {
		mPaint.setAlpha(224);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColorText);

		mPaint.setAntiAlias(true);
		mPaint.setTypeface(mTypeFaceHelvetica);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mTextSizeAction);

		mPaint.setShadowLayer(4.0f * screenDensity, 1.0f, -1.0f, mColorShadow);
	}

	private void prepareCancelPaint() {
		mPaint.setAlpha(224);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(mColorText);

		mPaint.setAntiAlias(true);
		mPaint.setTypeface(mTypeFaceHelvetica);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mTextSizeCancel);

		mPaint.setShadowLayer(4.0f * screenDensity, 1.0f, -1.0f, mColorShadow);
	}

	/**
	 * Leaves alpha and the shadow layer as earlier calls set them.
	 */
	private void prepareCountdownPaint() {
		mPaint.setAntiAlias(true);
		mPaint.setTypeface(mTypeFaceHelvetica);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.YELLOW);
		mPaint.setTextSize(countdownTextSize);
	}

	/**
	 * Zeroes every corner so all framing checks fail. The next good frame then smooths from 0: a
	 * detected x of 200 becomes 100, then 150, then 175.
	 */
	private void resetQuadPoints() {
		badFrames    = 0;
		quadPoints.a.x = 0;
		quadPoints.a.y = 0;

		quadPoints.b.x = 0;
		quadPoints.b.y = 0;

		quadPoints.c.x = 0;
		quadPoints.c.y = 0;

		quadPoints.d.x = 0;
		quadPoints.d.y = 0;
	}

	/**
	 * Switches the text and icon to the taking-picture message before the capture begins.
	 */
	private void setTakingPicture() {
		mActionText    = mCameraActivity.getResources().getString(R.string.rdc_camera_taking_picture);
		mBitmapAction  = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_hold_steady,
																  (int) (64.0f * screenDensity),
																  (int) (64.0f * screenDensity));
		mIsTakingPicture = true;
	}

	/**
	 * Creates the manager at most once under the lock. Tracking begins 500 ms later through a
	 * Handler on the calling thread's looper, and is skipped if stopMotionTracking has dropped the
	 * manager by then.
	 */
	private void startMotionTracking() {
		synchronized (CameraOverlay.this) {
			if (motionManager == null) {
				motionManager = new CameraMotionManager(mCameraActivity);
			}
		}

		// Start tracking after a short delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(motionManager != null) {
					motionManager.startTrackingMotion();
				}
			}
		}, 500);
	}

	/**
	 * Stops tracking and drops the manager, after which onDraw treats the device as stable and
	 * leaves the countdown alone.
	 */
	private void stopMotionTracking() {
		synchronized (CameraOverlay.this) {
			if(motionManager != null) {
				motionManager.stopTrackingMotion();
				motionManager = null;
			}
		}
	}

	public boolean isLiveCornersEnabled() {
		return this.mShowCorners;
	}

	public void onPause() {
		stopMotionTracking();
	}

	public void onResume() {
		// onPause dropped the motion manager, so auto mode starts tracking again here.
		if(mCameraMode == CameraActivity.VIP_CAMERA_MODE_AUTOMATIC) {
			// Tracking restarts when there is no manager or the existing one is not tracking.
			if(motionManager == null || !motionManager.isTrackingMotion()) {
				startMotionTracking();
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touches are still reported as consumed while disabled, so they do not fall through to
		// other views.
		if (!mTouchEnabled) {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mPointStartTouch.x = (int) event.getX();
				mPointStartTouch.y = (int) event.getY();
				break;
			}

			case MotionEvent.ACTION_UP: {
				// Check if screen touch event is in bounds of preview and close enough to down touch event location
				if (mPointStartTouch.x > mLeft && mPointStartTouch.x < mRight &&
						mPointStartTouch.y > mTop && mPointStartTouch.y < mBottom &&
						Math.abs(mPointStartTouch.x - (int) event.getX()) <= (12.0f * screenDensity) &&
						Math.abs(mPointStartTouch.y - (int) event.getY()) <= (12.0f * screenDensity)) {

					// A gesture is a tap when it started strictly inside the viewport and lifted
					// within 12dp of the down point on each axis, which is 24px at density 2.
					// Touch is then disabled so a second tap cannot start another capture.
					mTouchEnabled = false;

					setTakingPicture();
					performClick();

					mCameraActivity.takePicture(event, mCameraMode);
				}

				break;
			}

			case MotionEvent.ACTION_CANCEL:
				// The reset point (0,0) fails the strict bounds test whenever the viewport's left
				// and top are not negative.
				mPointStartTouch.x = 0;
				mPointStartTouch.y = 0;
				break;
		}

		return true;
	}

	@Override
	public boolean performClick() {
		// Calls the super implementation, which generates an AccessibilityEvent
		// and calls the onClick() listener on the view, if any
		super.performClick();
		// Always reports the click as handled, whatever the super call returned.
		return true;
	}

	public void setCameraMode(int cameraMode) {
		switch (cameraMode) {
			case CameraActivity.VIP_CAMERA_MODE_AUTOMATIC:
				this.mShowCorners = true;
				this.mActionText = mCameraActivity.getResources().getString(R.string.rdc_camera_auto_message);
				this.mBitmapAction = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_hold_steady,
						(int) (64.0f * screenDensity),
						(int) (64.0f * screenDensity));

				this.mTouchEnabled = false;

				startMotionTracking();
				break;

			case CameraActivity.VIP_CAMERA_MODE_MANUAL:
				this.mShowCorners = true;
				this.mActionText = mCameraActivity.getResources().getString(R.string.rdc_camera_manual_message);
				this.mBitmapAction = VIPImageUtils.getBitmapFromVectorDrawable(mCameraActivity, R.drawable.rdc_touch_app,
						(int) (64.0f * screenDensity),
						(int) (64.0f * screenDensity));

				this.mTouchEnabled = true;

				stopMotionTracking();
				break;

			case CameraActivity.VIP_CAMERA_MODE_OFF:
				// Turning the camera off after automatic mode keeps the corners and auto text
				// visible. This relies on mCameraMode still holding the old mode at this point.
				if (mCameraMode != CameraActivity.VIP_CAMERA_MODE_AUTOMATIC) {
					this.mShowCorners = false;
					this.mActionText = "";
				}
				this.mTouchEnabled = false;

				stopMotionTracking();
				break;
		}

		this.mCameraMode = cameraMode;
		// Any mode change clears the taking-picture state and cancels a running countdown, so a
		// new mode never inherits a pending auto capture.
		this.mIsTakingPicture = false;

		synchronized (CameraOverlay.this) {
			if (this.photoTimer != null) {
				this.photoTimer.stop();
				this.photoTimer = null;
			}
		}

		invalidate();
	}

	/**
	 * Re-enables tap capture after onTouch disabled it.
	 */
	public void setEnableTouch() {
		this.mTouchEnabled = true;
	}

    /**
     * A frame is accepted only when all eight coordinates are positive. Each stored corner then
     * becomes the average of its old value and the new one, truncated to an int: an old 100 and a
     * new 120 give 110.
     */
    public void updateFrame(Point topLeft, Point topRight, Point botLeft, Point botRight, float averageLuminance, float fScore) {
        if (topLeft.x > 0 && botLeft.x > 0 && topRight.x > 0 && botRight.x > 0 && topLeft.y > 0 && botLeft.y > 0 && topRight.y > 0 && botRight.y > 0) {
            quadPoints.a.x = (int) (quadPoints.a.x * 0.5f + topLeft.x * 0.5f);
            quadPoints.a.y = (int) (quadPoints.a.y * 0.5f + topLeft.y * 0.5f);

            quadPoints.b.x = (int) (quadPoints.b.x * 0.5f + topRight.x * 0.5f);
            quadPoints.b.y = (int) (quadPoints.b.y * 0.5f + topRight.y * 0.5f);

            quadPoints.c.x = (int) (quadPoints.c.x * 0.5f + botLeft.x * 0.5f);
            quadPoints.c.y = (int) (quadPoints.c.y * 0.5f + botLeft.y * 0.5f);

            quadPoints.d.x = (int) (quadPoints.d.x * 0.5f + botRight.x * 0.5f);
            quadPoints.d.y = (int) (quadPoints.d.y * 0.5f + botRight.y * 0.5f);

            badFrames = 0;
        } else {
            badFrames++;
            // Rejected frames keep the last outline. The sixth consecutive rejection (one more
            // than the allowance of 5) clears it.
            if(badFrames > VIP_BAD_FRAME_ALLOWANCE) {
				// Reset
				resetQuadPoints();
            }
        }

        // Luminance and focus are updated on every call, including frames whose corners were
        // rejected. The view is not invalidated here.
        averageLuma = averageLuminance;
        focusScore = fScore;
    }

}
