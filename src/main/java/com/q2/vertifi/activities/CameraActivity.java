/*
 * Runs a check-capture screen: a camera preview and overlay guide the user, setPhoto decodes a
 * captured picture into bitmapInput, and processPhoto hands it to the VIPLibrary instance on the
 * image-processing executor, which returns color and black-and-white images shown in a preview
 * with a contrast slider. Accepting stores that side's images in the shared DepositModel, may
 * switch from front to back capture, and otherwise runs a submission use case whose outcome
 * becomes the activity result. The static getIntent, setRDCSettings and setAccounts fill the
 * DepositModel and UISchema singletons before launch. bitmapInput and the image fields are used
 * from the main thread and executor threads, and adjustContrast and acceptPhoto lock on the
 * activity.
 */
package com.q2.vertifi.activities;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.transition.Fade;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.slider.Slider;
import com.q2.vertifi.AppExecutors;
import com.q2.vertifi.RDCConstants;
import com.q2.vertifi.dialogs.Tooltip;
import com.q2.vertifi.dialogs.WorkingDialog;
import com.q2.vertifi.model.DepositAccount;
import com.q2.vertifi.model.DepositItem;
import com.q2.vertifi.model.DepositModel;
import com.q2.vertifi.model.Q2ImageHolder;
import com.q2.vertifi.model.ResultsConverters;
import com.q2.vertifi.usecases.VertifiSubmissionDataUseCase;
import com.q2.vertifi.utility.EventManager;
import com.q2.vertifi.views.CameraOverlay;
import com.q2.vertifi.views.CameraPreview;
import com.q2.vertifi.views.FocusRectView;
import com.q2.vertifi.views.FrontCheckView;
import com.q2.vertifi.views.RearCheckView;
import com.q2.vertifi.views.UISchema;
import com.q2.vertifi.views.VIPViewUtils;
import com.vertifi.vertifi.R;
import com.vertifi.viplibrary.RearEndorsementTest;
import com.vertifi.viplibrary.VIPLibrary;

import usecase.UseCase;
import usecase.UseCaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ingroup Camera
 * @brief Camera Activity class for camera view.
 *
 * Captures camera frames and guides user to take photo.
 */

public class CameraActivity extends AppCompatActivity implements CameraCallbacks {

    /**
     * Decoded camera picture that every processing pass reads; written by setPhoto, read on the
     * image-processing executor, and recycled and cleared by acceptPhoto, after which a contrast
     * pass finds null and does nothing.
     */
    private Bitmap bitmapInput;
    /**
     * Guide overlay over the preview; startCamera creates it lazily, so it is null until the first
     * start, and several callbacks check for that.
     */
    public CameraOverlay mOverlay;
    /**
     * Tooltip built by showTooltip; dismissTooltip and onDestroy close it.
     */
    private Tooltip tooltip;
    /**
     * Result code set in acceptPhoto before the submission use case callback replaces it with
     * RESULT_OK or RESULT_CANCELED.
     */
    public static final int CAMERA_RESULT_SUCCESS = 1;
    /**
     * Camera-mode values given to the overlay; automatic and manual are also stored under the
     * cameraMode preference, where a checked mode toggle means automatic, and off is used while a
     * picture is processed or the alignment graphic plays.
     */
    public static final int VIP_CAMERA_MODE_AUTOMATIC = 0;
    public static final int VIP_CAMERA_MODE_MANUAL = 1;
    public static final int VIP_CAMERA_MODE_OFF = 2;
    /**
     * Item whose front or back results are cleared before new images are set on it; created empty
     * in onCreate.
     */
    private DepositItem mDepositItem;
    private DepositModel mDepositModel;
    /**
     * True when the front capture should roll straight into a back capture; acceptPhoto clears it
     * once the switch is made, so the back acceptance finishes the activity.
     */
    private boolean mAutoMode = false;
    /**
     * Side being captured; picks instructions, labels, error tables, tooltip keys and which image
     * fields acceptPhoto fills.
     */
    private DepositModel.RDCImageSide mImageSide;
    /**
     * Current flash mode coded as 0 for off, 1 for auto and 2 for on, as written back by
     * setNextFlashMode.
     */
    private int mFlashMode = 0;
    /**
     * Picture size recorded through setPhotoSize and returned by getPhotoSize.
     */
    private Rect sizeBitmapInput;
    private FocusRectView mFocusRectView;
    private ToggleButton mCameraMode;
    private CameraPreview mCameraPreview;
    private ImageView mPhotoPreviewView;
    private ImageButton mButtonFlash;
    private RelativeLayout mLayoutView;
    private RelativeLayout mToolbarCameraBottom;
    private RelativeLayout mToolbarCameraTop;
    private RelativeLayout mToolbarPreview;
    private ImageButton mButtonReject;
    private ImageButton mButtonInfo;
    private ImageButton mButtonInfoPreview;
    private Button mButtonAccept;
    /**
     * Contrast slider; only user changes start a contrast pass, so the reset to 0.5 in showPreview
     * does not.
     */
    private Slider mSliderBrightness;
    /**
     * The RDCSettings preferences holding the camera mode and the show-instruction and
     * show-tooltip flags for each side.
     */
    private SharedPreferences sharedPrefs;
    private TextView mTitle;
    private TextView mTextLabel;
    private VIPLibrary mVIP;
    private UISchema mSchema;
    /**
     * Byte data of the latest error-free processing pass; savePhotosToModel copies it into the
     * front or back fields and then clears it.
     */
    private byte[] bwImageData;
    private byte[] colorImageData;
    /**
     * Per-side image data kept for the submission use case; a side not captured in this activity
     * stays null.
     */
    private byte[] bwFrontImageData;
    private byte[] colorFrontImageData;
    private byte[] bwBackImageData;
    private byte[] colorBackImageData;
    /**
     * Bitmaps from the latest error-free pass; the black-and-white one is what the preview shows
     * when present.
     */
    private Bitmap bwBitmap;
    private Bitmap colorBitmap;
    /**
     * Preview size in pixels; showAlignmentImage multiplies the fractional viewport edges by its
     * width and height.
     */
    public Rect sizePreview;
    /**
     * Viewport edges as fractions, read against sizePreview for the alignment animation.
     */
    public RectF rectViewportPreview;
    /**
     * Viewport passed with each picture to mVIP.processImage.
     */
    public RectF rectViewportPhoto;

    /**
     * @brief On end animation of an preview capture.  Accept or Decline
     *
     */
    private void acceptPhoto() {
        // Runs under the lock that a contrast pass holds, so a pass still running finishes
        // before the input bitmap is recycled and the images are saved.
        synchronized (this) {
            try {

                // Detaches the bitmap from the view first, so the preview never draws a bitmap
                // that is about to be recycled.
                mPhotoPreviewView.setImageBitmap(null);

                // Frees the decoded capture now that the processed images hold the result;
                // System.gc only asks the collector to run.
                if (bitmapInput != null) {
                    bitmapInput.recycle();
                    bitmapInput = null;
                    System.gc();
                }

                // Taken before savePhotosToModel, whose clearPhotosLocal call sets colorBitmap to
                // null; only the back side keeps a bitmap for the endorsement test.
                Bitmap backColorBitmap = mImageSide == DepositModel.RDCImageSide.BACK ? colorBitmap : null;
                // Copies this side's data into the per-side fields and the model, then drops the
                // local images.
                savePhotosToModel();

                if (mImageSide == DepositModel.RDCImageSide.FRONT) {
                    //Check auto mode, if enabled switch to back capture
                    if (mAutoMode) {
                        // Front accepted in auto mode: switch to the back, clear the flag so the
                        // back acceptance reaches the submission step, and restart the camera
                        // without force; startCamera goes straight to the alignment graphic for
                        // the back side, so no instruction screen appears.
                        mImageSide = DepositModel.RDCImageSide.BACK;
                        mAutoMode = false;
                        resetCamera(false);
                        // Returns before any result is set, so the activity stays open for the
                        // back picture.
                        return;
                    }
                } else {
                    //Check Automatic endorsement test results
                    final Runnable testEndorsement = new Runnable() {
                        @Override
                        public void run() {

                            // Without a color bitmap or a non-empty vision API key the result is
                            // recorded as passed without testing; an empty key string counts the
                            // same as null.
                            if (backColorBitmap != null && mDepositModel.visionApiKey != null && mDepositModel.visionApiKey.length() > 0) {
                                mDepositModel.iuRearEndorsement = testRearEndorsement(backColorBitmap);
                            } else {
                                mDepositModel.iuRearEndorsement = RearEndorsementTest.EndorsementResult.VIP_ENDORSEMENT_TEST_PASSED;
                            }
                        }
                    };
                    // Runs on the disk-IO executor, alongside the submission use case below;
                    // nothing in this method waits for iuRearEndorsement to be written.
                    AppExecutors.getInstance().diskIO().execute(testEndorsement);
                }

                //Inform parent activity that the image is ready.
                setResult(CAMERA_RESULT_SUCCESS, new Intent("com.vertifi.deposit.image"));

                // A front-only capture passes null back data and a back-only capture null front
                // data, since only savePhotosToModel sets these fields.
                VertifiSubmissionDataUseCase.RequestValues requestValues = new VertifiSubmissionDataUseCase.RequestValues(
                        colorFrontImageData,
                        bwFrontImageData,
                        colorBackImageData,
                        bwBackImageData,
                        getOutputMediaDir());

                VertifiSubmissionDataUseCase vertifiSubmissionDataUseCase = new VertifiSubmissionDataUseCase();
                // The callback sets the final result and finishes, replacing the
                // CAMERA_RESULT_SUCCESS set just above.
                UseCaseHandler.getInstance().execute(vertifiSubmissionDataUseCase, requestValues, new UseCase.UseCaseCallback<VertifiSubmissionDataUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(VertifiSubmissionDataUseCase.ResponseValues response) {
                        Intent intentReturn = new Intent();
                        // Thumbnails and submission data from the use case go back to the caller
                        // under fixed result keys.
                        intentReturn.putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_front", response.getFrontThumbnail());
                        intentReturn.putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_back", response.getBackThumbnail());
                        intentReturn.putExtra("com.q2.module_interfaces.rdccamera.intentresultkeys.image_result_front_submission_data", response.getFrontSubmissionData());
                        intentReturn.putExtra("com.q2.module_interfaces.rdccamera.intentresultkeys.image_result_back_submission_data", response.getBackSubmissionData());
                        setResult(RESULT_OK, intentReturn);
                        finish();
                    }

                    @Override
                    public void onError() {
                        Log.e("Vertifi", "VertifiSubmissionDataUseCase onError");
                        // The caller gets the failure through the result's error extras.
                        Intent intentReturn = new Intent();
                        intentReturn.putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_title", getResources().getString(R.string.rdc_error));
                        intentReturn.putExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_message", getResources().getString(R.string.SystemError));
                        setResult(RESULT_CANCELED, intentReturn);
                        finish();
                    }
                });

            } catch (Exception e) {
                // Any exception is printed and swallowed; the activity is not finished here.
                e.printStackTrace();
            }
        }
    }


    /**
     * @brief Threaded routine that adjusts image brightness based on destination slider value.
     *        Underlying lib creates descriptive metadata for filters and filters images.
     *
     * @param sliderValue - contrast slider value.
     */
    private void adjustContrast(float sliderValue) {
        // Filled on the worker thread and read only there, so each pass gets its own list.
        final ArrayList<String> errorList = new ArrayList<>();
        // Each slider move queues a pass; the lock on the activity makes passes run one at a time
        // and keeps acceptPhoto from recycling bitmapInput in the middle of a pass.
        AppExecutors.getInstance().imageProcessing().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (CameraActivity.this) {
                    try {
                        // After acceptPhoto has recycled and cleared the input, a queued pass does
                        // nothing.
                        if (bitmapInput != null) {

                            errorList.clear();

                            // Reprocesses the original capture at the slider value; the back side
                            // also passes the front rectangle.
                            final JSONObject jsonResults = mVIP.processImage(bitmapInput, mImageSide == DepositModel.RDCImageSide.FRONT ? null : getFrontRect(), rectViewportPhoto, sliderValue);

                            JSONArray errors = null;
                            if (jsonResults.has("errors")) {
                                errors = jsonResults.getJSONArray("errors");
                            }

                            if (errors != null) {
                                for (int i = 0; i < errors.length(); i++) {
                                    errorList.add(errors.getString(i));
                                }
                            }

                            // Only an error-free result replaces the local images; with errors the
                            // earlier images stay and are the ones redisplayed below.
                            if (errorList.size() == 0) {
                                savePhotosLocal(jsonResults);
                            }

                            // View updates are posted to the main thread; only the black-and-white
                            // image is redisplayed after a contrast change.
                            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                                @Override
                                public void run() {

                                    if (bwBitmap != null) {
                                        try {
                                            mPhotoPreviewView.setImageBitmap(bwBitmap);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    /**
     * @brief Create a rectangle for viewfinder tap and Take Picture spot.
     */
    private Rect calculateFocusArea(int x, int y) {

        // Maps the tap from view pixels onto a -1000 to 1000 range on each axis: x = 540 on a
        // 1080-wide preview gives 0.5 × 2000 − 1000 = 0.
        int left = (int) ((x / (float) mCameraPreview.getWidth()) * 2000 - 1000);
        int top = (int) ((y / (float) mCameraPreview.getHeight()) * 2000 - 1000);
        int focusAreaSize = 200;
        // Clamps so the 200-unit square fits inside the range: x = 1080 maps to 1000, is cut to
        // 800, and yields left 800 and right 1000.
        left = Math.min(Math.max(left, -1000), 1000 - focusAreaSize);
        top = Math.min(Math.max(top, -1000), 1000 - focusAreaSize);
        return new Rect(left, top, left + focusAreaSize, top + focusAreaSize);

    }

    /**
     * @brief Delete photos
     */
    private void clearPhotosLocal() {
        // Only drops references; the per-side fields assigned in savePhotosToModel keep the same
        // byte arrays.
        bwBitmap = null;
        colorBitmap = null;
        bwImageData = null;
        colorImageData = null;
    }

    /**
     * @brief Dismiss camera tooltip
     */
    private void dismissTooltip() {
        // Nulling the field makes repeated calls and onDestroy skip the dismissal.
        if (tooltip != null) {
            if(tooltip.isShowing()) tooltip.dismiss();
            tooltip = null;
        }
    }

    /**
     * @brief A helper function that gets the rectangle size of the the front check photo.
     * @details This is used by the VIP library that is measuring the back check photo.
     */
    private Rect getFrontRect() {

        // An item rectangle with zero or negative width or height counts as missing, and the front
        // rectangle kept by the shared image holder is used instead.
        Rect rectFront = mDepositItem.getRectFront();

        if (rectFront.height() <= 0 || rectFront.width() <= 0) {
            rectFront = Q2ImageHolder.getInstance().getFrontImageRect();
        }

        return rectFront;
    }



    /*
     * Parent Activity entry point.
     */
    public static Intent getIntent(Context context, String callerActivity, JSONObject jsonInfo) {
        // Sets the model's context before sharedInstance is used, as setAccounts and
        // setRDCSettings also do; everything below goes into the singletons that onCreate reads.
        DepositModel.setApplicationContext(context);
        DepositModel model = DepositModel.sharedInstance();
        UISchema schema = UISchema.sharedInstance();

        // Stays null when any step below throws; settings applied before the failure remain in the
        // singletons.
        Intent intent = null;

        try {
            //Set RDC settings in framework, if configured.
            if (jsonInfo.has("rdcSettings")) {
                // Optional; setRDCSettings catches its own errors, so a bad settings block does
                // not stop the launch.
                setRDCSettings(context, jsonInfo.getJSONObject("rdcSettings"));
            }

            // uiSchema is required: getJSONObject throws when it is missing, and the method then
            // returns null.
            JSONObject jsonSchema = jsonInfo.getJSONObject("uiSchema");
            if (jsonSchema.has("showAnimations")) {
                schema.showAnimations = jsonSchema.getBoolean("showAnimations");
            }
            if (jsonSchema.has("showColorThumbs")) {
                schema.showColorThumbs = jsonSchema.getBoolean("showColorThumbs");
            }
            if (jsonSchema.has("showEdgeInstructions")) {
                schema.showEdgeInstructions = jsonSchema.getBoolean("showEdgeInstructions");
            }
            if (jsonSchema.has("imageLogo")) {
                // The JSON object is expected to hold a Bitmap object, not text; any other value
                // throws ClassCastException and the method returns null.
                schema.bitmapLogo = (Bitmap) jsonSchema.get("imageLogo");
            }
            if (jsonSchema.has("theme")) {
                // Theme resource that onCreate applies when it is greater than zero.
                schema.themeResourceId = jsonSchema.getInt("theme");
            }

            // Color resource IDs are read first, so the raw color keys further down can override
            // them.
            if (jsonSchema.has("colorPrimaryResourceId")) {
                schema.colorPrimaryResourceId = jsonSchema.getInt("colorPrimaryResourceId");
            }
            if (jsonSchema.has("colorPrimaryDarkResourceId")) {
                schema.colorPrimaryDarkResourceId = jsonSchema.getInt("colorPrimaryDarkResourceId");
            }
            if (jsonSchema.has("colorAccentResourceId")) {
                schema.colorAccentResourceId = jsonSchema.getInt("colorAccentResourceId");
            }
            if (jsonSchema.has("colorOnPrimaryResourceId")) {
                schema.colorOnPrimaryResourceId = jsonSchema.getInt("colorOnPrimaryResourceId");
            }
            if (jsonSchema.has("colorBackgroundSecondaryResourceId")) {
                schema.colorBackgroundSecondaryResourceId = jsonSchema.getInt("colorBackgroundSecondaryResourceId");
            }
            if (jsonSchema.has("colorTextPrimaryResourceId")) {
                schema.colorTextPrimaryResourceId = jsonSchema.getInt("colorTextPrimaryResourceId");
            }
            if (jsonSchema.has("colorTextSecondaryResourceId")) {
                schema.colorTextSecondaryResourceId = jsonSchema.getInt("colorTextSecondaryResourceId");
            }
            if (jsonSchema.has("colorTextLinkResourceId")) {
                schema.colorTextLinkResourceId = jsonSchema.getInt("colorTextLinkResourceId");
            }
            if (jsonSchema.has("colorBarLabelResourceId")) {
                schema.colorBarLabelResourceId = jsonSchema.getInt("colorBarLabelResourceId");
            }
            if (jsonSchema.has("colorBarButtonResourceId")) {
                schema.colorBarButtonResourceId = jsonSchema.getInt("colorBarButtonResourceId");
            }
            if (jsonSchema.has("colorSectionHeaderLabelResourceId")) {
                schema.colorSectionHeaderLabelResourceId = jsonSchema.getInt("colorSectionHeaderLabelResourceId");
            }
            if (jsonSchema.has("colorSectionHeaderBackgroundResourceId")) {
                schema.colorSectionHeaderBackgroundResourceId = jsonSchema.getInt("colorSectionHeaderBackgroundResourceId");
            }
            if (jsonSchema.has("colorValueResourceId")) {
                schema.colorValueResourceId = jsonSchema.getInt("colorValueResourceId");
            }
            if (jsonSchema.has("colorErrorResourceId")) {
                schema.colorErrorResourceId = jsonSchema.getInt("colorErrorResourceId");
            }
            if (jsonSchema.has("colorWarningResourceId")) {
                schema.colorWarningResourceId = jsonSchema.getInt("colorWarningResourceId");
            }
            if (jsonSchema.has("colorSuccessResourceId")) {
                schema.colorSuccessResourceId = jsonSchema.getInt("colorSuccessResourceId");
            }
            if (jsonSchema.has("colorBadgeBackgroundResourceId")) {
                schema.colorBadgeBackgroundResourceId = jsonSchema.getInt("colorBadgeBackgroundResourceId");
            }
            if (jsonSchema.has("colorBadgeTextResourceId")) {
                schema.colorBadgeTextResourceId = jsonSchema.getInt("colorBadgeTextResourceId");
            }
            if (jsonSchema.has("colorPopoverTintResourceId")) {
                schema.colorPopoverTintResourceId = jsonSchema.getInt("colorPopoverTintResourceId");
            }
            if (jsonSchema.has("colorPopoverButtonTintResourceId")) {
                schema.colorPopoverButtonTintResourceId = jsonSchema.getInt("colorPopoverButtonTintResourceId");
            }
            if (jsonSchema.has("colorPopoverLabelTintResourceId")) {
                schema.colorPopoverLabelTintResourceId = jsonSchema.getInt("colorPopoverLabelTintResourceId");
            }

            // A raw color zeroes the resource ID for the same color, so with both colorPrimary and
            // colorPrimaryResourceId given, the call ends with the raw value and an ID of 0; the
            // same holds for every color below.
            if (jsonSchema.has("colorPrimary")) {
                schema.colorPrimary = jsonSchema.getInt("colorPrimary");
                schema.colorPrimaryResourceId = 0;
            }
            if (jsonSchema.has("colorPrimaryDark")) {
                schema.colorPrimaryDark = jsonSchema.getInt("colorPrimaryDark");
                schema.colorPrimaryDarkResourceId = 0;
            }
            if (jsonSchema.has("colorAccent")) {
                schema.colorAccent = jsonSchema.getInt("colorAccent");
                schema.colorAccentResourceId = 0;
            }
            if (jsonSchema.has("colorOnPrimary")) {
                schema.colorOnPrimary = jsonSchema.getInt("colorOnPrimary");
                schema.colorOnPrimaryResourceId = 0;
            }
            if (jsonSchema.has("colorBackgroundSecondary")) {
                schema.colorBackgroundSecondary = jsonSchema.getInt("colorBackgroundSecondary");
                schema.colorBackgroundSecondaryResourceId = 0;
            }
            if (jsonSchema.has("colorTextPrimary")) {
                schema.colorTextPrimary = jsonSchema.getInt("colorTextPrimary");
                schema.colorTextPrimaryResourceId = 0;
            }
            if (jsonSchema.has("colorTextSecondary")) {
                schema.colorTextSecondary = jsonSchema.getInt("colorTextSecondary");
                schema.colorTextSecondaryResourceId = 0;
            }
            if (jsonSchema.has("colorTextLink")) {
                schema.colorTextLink = jsonSchema.getInt("colorTextLink");
                schema.colorTextLinkResourceId = 0;
            }
            if (jsonSchema.has("colorBarLabel")) {
                schema.colorBarLabel = jsonSchema.getInt("colorBarLabel");
                schema.colorBarLabelResourceId = 0;
            }
            if (jsonSchema.has("colorBarButton")) {
                schema.colorBarButton = jsonSchema.getInt("colorBarButton");
                schema.colorBarButtonResourceId = 0;
            }
            if (jsonSchema.has("colorSectionHeaderLabel")) {
                schema.colorSectionHeaderLabel = jsonSchema.getInt("colorSectionHeaderLabel");
                schema.colorSectionHeaderLabelResourceId = 0;
            }
            if (jsonSchema.has("colorSectionHeaderBackground")) {
                schema.colorSectionHeaderBackground = jsonSchema.getInt("colorSectionHeaderBackground");
                schema.colorSectionHeaderBackgroundResourceId = 0;
            }
            if (jsonSchema.has("colorValue")) {
                schema.colorValue = jsonSchema.getInt("colorValue");
                schema.colorValueResourceId = 0;
            }
            if (jsonSchema.has("colorError")) {
                schema.colorError = jsonSchema.getInt("colorError");
                schema.colorErrorResourceId = 0;
            }
            if (jsonSchema.has("colorWarning")) {
                schema.colorWarning = jsonSchema.getInt("colorWarning");
                schema.colorWarningResourceId = 0;
            }
            if (jsonSchema.has("colorSuccess")) {
                schema.colorSuccess = jsonSchema.getInt("colorSuccess");
                schema.colorSuccessResourceId = 0;
            }
            if (jsonSchema.has("colorBadgeBackground")) {
                schema.colorBadgeBackground = jsonSchema.getInt("colorBadgeBackground");
                schema.colorBadgeBackgroundResourceId = 0;
            }
            if (jsonSchema.has("colorBadgeText")) {
                schema.colorBadgeText = jsonSchema.getInt("colorBadgeText");
                schema.colorBadgeTextResourceId = 0;
            }
            if (jsonSchema.has("colorPopoverTint")) {
                schema.colorPopoverTint = jsonSchema.getInt("colorPopoverTint");
                schema.colorPopoverTintResourceId = 0;
            }
            if (jsonSchema.has("colorPopoverButtonTint")) {
                schema.colorPopoverButtonTint = jsonSchema.getInt("colorPopoverButtonTint");
                schema.colorPopoverButtonTintResourceId = 0;
            }
            if (jsonSchema.has("colorPopoverLabelTint")) {
                schema.colorPopoverLabelTint = jsonSchema.getInt("colorPopoverLabelTint");
                schema.colorPopoverLabelTintResourceId = 0;
            }

            //Set deposit accounts, if configured.
            if (jsonInfo.has("accountSettings")) {
                // Accounts are replaced only when this key is present; otherwise the model is left
                // as it was.
                setAccounts(context, jsonInfo.getJSONObject("accountSettings"));
            }

            // debugMode comes from the rdcSettings just applied, or from an earlier call.
            if (model.debugMode) {
                //Account settings carry session data, so they are left out of the log.
                JSONObject jsonLog = new JSONObject();
                Iterator<String> keys = jsonInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!"accountSettings".equals(key)) {
                        jsonLog.put(key, jsonInfo.get(key));
                    }
                }
                // toString(4) indents the logged JSON by four spaces per level.
                Log.d("RDCFramework", String.format("RDCFramework getRDCFragment %s", jsonLog.toString(4)));
            }

            intent = new Intent(context, CameraActivity.class);

            boolean isFront = true;
            boolean autoFlag = true;

            // A null caller string throws here and, through the catch, yields a null intent; an
            // unknown string falls to front-only capture.
            switch (callerActivity) {
                case "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture":
                    isFront = true;
                    autoFlag = false;
                    break;
                // Front and back in one session: acceptPhoto switches to the back after the front
                // when autoMode is set.
                case "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture":
                    isFront = true;
                    autoFlag = true;
                    break;
                case "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture":
                    isFront = false;
                    autoFlag = false;
                    break;
                default:
                    isFront = true;
                    autoFlag = false;
                    break;
            }

            // Read back in onCreate as the starting side and the auto-mode flag.
            intent.putExtra("com.vertifi.deposit.isFront", isFront);
            intent.putExtra("com.vertifi.deposit.autoMode", autoFlag);

        } catch (Exception ex) {
            ex.printStackTrace();
            intent = null;
        }
        return intent;

    }


    /**
     * @brief Returns the cache directory for RDC media, creating it if needed.
     */
    private File getOutputMediaDir() {
        // Directory rdc under the app cache; a null return when it cannot be created is passed
        // straight to the submission use case.
        File outputMediaDir = new File(getCacheDir(), "rdc");
        if (!outputMediaDir.exists()) {
            if (!outputMediaDir.mkdirs()) {
                Log.e("Vertifi", "Required media storage does not exist");
                return null;
            }
        }
        return outputMediaDir;
    }

    /**
     * @brief Threaded routine that processes the captured image.
     *        Underlying lib creates descriptive metadata for filters and filters the image.
     */
    private void processPhoto() {
        // Shown until the pass ends; dismissed on the main thread on success, on reported errors
        // and on an exception.
        final WorkingDialog workingDialog = new WorkingDialog(this, null, getResources().getString(R.string.rdc_processing), ProgressDialog.STYLE_SPINNER);
        workingDialog.show();

        // Built on the worker and read later by the main-thread runnable, which runs after this
        // pass has finished adding to it.
        final ArrayList<String> errorList = new ArrayList<>();
        AppExecutors.getInstance().imageProcessing().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null input means setPhoto could not decode the data; the throw below
                    // routes to the catch, which restarts the camera.
                    if (bitmapInput != null) {

                        errorList.clear();


                        // The first pass uses the mid contrast value 0.5, matching the slider
                        // position that showPreview sets.
                        final JSONObject jsonResults = mVIP.processImage(bitmapInput, mImageSide == DepositModel.RDCImageSide.FRONT ? null : getFrontRect(), rectViewportPhoto, 0.5f);
                        
                        JSONArray errors = null;
                        if (jsonResults.has("errors")) {
                            errors = jsonResults.getJSONArray("errors");
                        }

                        if (errors != null) {
                            for (int i = 0; i < errors.length(); i++) {
                                errorList.add(errors.getString(i));
                            }
                        }

                        // Errors suppress saving, so the preview then shows whatever local images
                        // an earlier pass left, or the raw capture.
                        if (errorList.size() == 0) {
                            savePhotosLocal(jsonResults);
                        }

                        // Picked on the worker before the hop to the main thread: the processed
                        // color image when one exists, otherwise the raw capture.
                        final Bitmap finalBmpColor = colorBitmap != null ? colorBitmap : bitmapInput;
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {

                                workingDialog.dismiss();
                                try {
                                    if (bwBitmap != null) {
                                        //Display black and white
                                        showPreview(bwBitmap);
                                    } else {
                                        //Display color
                                        float scale = mSchema.getScreenDensity(CameraActivity.this);
                                        float autoScale = 1.0f;

                                        // Scale factor is window width times screen density over
                                        // bitmap width, capped at 1 so the image is never
                                        // enlarged: 400 × 2.5 / 2000 = 0.5 halves both sides,
                                        // while a 600-wide bitmap gives 1.67, cut to 1.
                                        autoScale = (VIPViewUtils.getWindowWidth(CameraActivity.this) * scale) / finalBmpColor.getWidth();
                                        if (autoScale > 1.0f) {
                                            autoScale = 1.0f;
                                        }

                                        Bitmap scaledImage = Bitmap.createScaledBitmap(finalBmpColor, (int) (finalBmpColor.getWidth() * autoScale), (int) (finalBmpColor.getHeight() * autoScale), false);
                                        showPreview(scaledImage);
                                    }
                                } catch(Exception e) {
                                }

                                // Reported errors still show the preview first, then a
                                // non-cancelable alert whose only button restarts the camera.
                                if (errorList.size() > 0) {
                                    Spanned message = null;

                                    String packageName = getPackageName();
                                    StringBuilder messageBuilder = new StringBuilder();

                                    // Each code is looked up in the front or back table for the
                                    // current side; an unknown code falls back to the SystemError
                                    // string name.
                                    for (String errorCode : errorList) {
                                        String errorFront = ResultsConverters.dictErrorsFront.get(errorCode);
                                        String errorBack = ResultsConverters.dictErrorsBack.get(errorCode);

                                        int resId = -1;
                                        if (mImageSide == DepositModel.RDCImageSide.FRONT) {
                                            // getIdentifier resolves a string resource by name at
                                            // run time and returns 0 when none exists, which the
                                            // check below skips.
                                            resId = getResources().getIdentifier(errorFront != null ? errorFront : "SystemError", "string", packageName);
                                        } else {
                                            resId = getResources().getIdentifier(errorBack != null ? errorBack : "SystemError", "string", packageName);
                                        }

                                        if (resId > 0) {
                                            // Each message ends with a line break: two codes give
                                            // two lines, then a blank line and the take-new-photo
                                            // text.
                                            messageBuilder.append(String.format("%s<br />", getResources().getString(resId)));
                                        }
                                    }
                                    messageBuilder.append("<br />");
                                    messageBuilder.append(getResources().getString(R.string.rdc_take_new_photo));

                                    // Legacy mode turns each <br /> into a line break in the
                                    // dialog text.
                                    message = Html.fromHtml(messageBuilder.toString(), Html.FROM_HTML_MODE_LEGACY);

                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(CameraActivity.this);

                                    alertBuilder.setTitle(getResources().getString(R.string.rdc_error)).setMessage(message)
                                            .setIcon(VIPViewUtils.getTintedDrawable(CameraActivity.this, R.drawable.rdc_caution, mSchema.getColorWarning(CameraActivity.this)))
                                            .setCancelable(false).setPositiveButton(getResources().getString(R.string.rdc_ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.cancel();
                                                    // force true skips the front instructions on
                                                    // restart.
                                                    resetCamera(true);
                                                }
                                            });

                                    final AlertDialog alertDialog = alertBuilder.create();
                                    alertDialog.show();

                                }

                            }
                        });

                    } else {
                        throw new IllegalStateException("The captured picture could not be decoded");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A pass that fails closes the working dialog and restarts the camera.
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            workingDialog.dismiss();
                            resetCamera(true);
                        }
                    });
                }

            }
        });
    }

    /**
     * @brief Reset camera after image is declined
     */
    private void resetCamera(boolean force) {

        // Fades the preview image out over 400 ms and hides it at the end; skipped when the view
        // is already invisible.
        if (mPhotoPreviewView.getVisibility() != View.INVISIBLE) {
            Animation inAnimation = new AlphaAnimation(1.0f, 0.0f);
            inAnimation.setDuration(400);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mPhotoPreviewView.setImageBitmap(null);
                    mPhotoPreviewView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mPhotoPreviewView.startAnimation(inAnimation);
        }

        // Restarts the camera preview that pictureTaken stopped.
        mCameraPreview.onStartPreview(true);

        // One 600 ms fade-in instance drives both the top toolbar and the preview.
        Animation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setDuration(600);
        mToolbarCameraTop.startAnimation(inAnimation);

        mCameraPreview.startAnimation(inAnimation);

        // The overlay's 800 ms fade-in restores the camera controls when it starts and calls
        // startCamera when it ends, so alignment or instructions follow the fade.
        inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setDuration(800);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                mOverlay.setVisibility(View.VISIBLE);
                mToolbarCameraTop.setVisibility(View.VISIBLE);
                mOverlay.setEnableTouch();
                mToolbarCameraBottom.setVisibility(View.VISIBLE);

                mToolbarPreview.setVisibility(View.INVISIBLE);
                // Refreshes the info button, accessibility text and label for the side, which may
                // have just changed to the back.
                setCheckSideUIElements();

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startCamera(force);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mOverlay.startAnimation(inAnimation);
    }

    /**
     * @brief Save photos locally.
     *        Underlying lib creates descriptive metadata for filters and filters image.
     *
     * @param jsonResults - Image processing results with the photos in several formats.
     */
    private void savePhotosLocal(JSONObject jsonResults) {

        try {

            // All four are cleared first, so a key absent from the results leaves its field null
            // rather than stale.
            bwBitmap = null;
            colorBitmap = null;
            bwImageData = null;
            colorImageData = null;

                // The results object carries Bitmap and byte[] values directly, so get() plus a
                // cast is used; a wrong type throws and leaves only the fields set so far.
                if (jsonResults.has("imageColor")) {
                    colorBitmap = (Bitmap)jsonResults.get("imageColor");
                }

                if (jsonResults.has("imageBW")) {
                    bwBitmap = (Bitmap)jsonResults.get("imageBW");
                }

                if (jsonResults.has("imageColorData")) {
                    colorImageData = (byte[])jsonResults.get("imageColorData");
                }

                if (jsonResults.has("imageBWData")) {
                    bwImageData = (byte[])jsonResults.get("imageBWData");
                }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @brief Save photos to the deposit item.
     *        This is later transfered to the backend.
     */
    private void savePhotosToModel() {
        try {
            //Save color and black and white to the model.
            if (mImageSide == DepositModel.RDCImageSide.FRONT) {
                // Front data is kept for the submission use case and also set on the model, after
                // the item's front results are cleared.
                colorFrontImageData = colorImageData;
                bwFrontImageData = bwImageData;
                mDepositItem.clearResultsFront();
                mDepositModel.setFrontImages(mDepositItem, bwImageData, colorImageData);


            } else {
                colorBackImageData = colorImageData;
                bwBackImageData = bwImageData;
                mDepositItem.clearResultsBack();
                mDepositModel.setBackImages(mDepositItem, bwImageData, colorImageData);
            }
            // Skipped when the model call throws, leaving the local images in place.
            clearPhotosLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context context for app
     * @param jsonInfo JSON metadata for DeopsitModel - required do not set to null.
     */
    public static void setAccounts(Context context, JSONObject jsonInfo) {
        DepositModel.setApplicationContext(context);
        DepositModel model = DepositModel.sharedInstance();
        try {

            // depositAccounts is required; without it the method throws before touching the
            // existing accounts.
            JSONArray arrayAccounts = jsonInfo.getJSONArray("depositAccounts");

            // Existing accounts are deleted before parsing, so a later failure leaves the model
            // without the accounts this call was given.
            model.deleteDepositAccounts();

            ArrayList<DepositAccount> accounts = new ArrayList<>();
            for (int i = 0; i < arrayAccounts.length(); i++) {

                // Optional fields become null, or 0 for timestamp, when absent.
                DepositAccount account = new DepositAccount();
                JSONObject jsonAccount = arrayAccounts.getJSONObject(i);

                account.userName = jsonAccount.has("userName") ? jsonAccount.getString("userName") : null;
                account.userEmail = jsonAccount.has("userEmail") ? jsonAccount.getString("userEmail") : null;

                account.requestor = jsonAccount.has("requestor") ? jsonAccount.getString("requestor") : null;
                account.routing = jsonAccount.has("routing") ? jsonAccount.getString("routing") : null;

                // member, account and accountType are required; a missing one throws and abandons
                // the whole list.
                account.member = jsonAccount.getString("member");
                account.account = jsonAccount.getString("account");
                account.accountType = jsonAccount.getInt("accountType");

                account.accountTitle = jsonAccount.has("accountTitle") ? jsonAccount.getString("accountTitle") : null;

                account.timestamp = jsonAccount.has("timestamp") ? jsonAccount.getLong("timestamp") : 0L;
                account.session = jsonAccount.has("session") ? jsonAccount.getString("session") : null;
                account.MAC = jsonAccount.has("MAC") ? jsonAccount.getString("MAC") : null;
                account.profile = jsonAccount.has("profile") ? jsonAccount.getString("profile") : null;

                accounts.add(account);
            }

            model.setDepositAccounts(accounts);

            if (jsonInfo.has("selectedAccount")) {

                int selectedAccount = jsonInfo.getInt("selectedAccount");
                //If the request is to select the last account used, support it.
                if (selectedAccount == -1) {
                    // -1 resolves to the index of the account whose account number matches the
                    // stored last-account preference: with accounts A and B and B stored, the
                    // index becomes 1; with no match it stays -1.
                    String selectedAccountId = model.getKeyStore().getPreference("settings.deposit.lastAccount");
                    if (selectedAccountId != null) {
                        List<DepositAccount> accountList = model.getDepositAccounts().getValue();
                        int i = 0;
                        for (DepositAccount account : accountList) {
                            if (selectedAccountId.equals(account.account)) {
                                selectedAccount = i;
                                break;
                            }
                            ++i;
                        }
                    }
                }
                // The index is set as given, even when it is still -1.
                model.setSelectedAccountIndex(selectedAccount);
            }

            //Support no account selected if no accounts, and default to first account if not.
            if (model.getSelectedAccountIndex().getValue() < 0 && model.getDepositAccounts().getValue().size() > 0) {
                // An unmatched -1 with two accounts becomes 0 here.
                model.setSelectedAccountIndex(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief Display front or back UI elemets.
     */
    private void setCheckSideUIElements() {

        // The back side hides the info button; each side gets its own accessibility text for the
        // preview.
        if (mImageSide == DepositModel.RDCImageSide.BACK) {
            mButtonInfo.setVisibility(View.GONE);
            mCameraPreview.setContentDescription(getString(R.string._t_mob_rdc_camera_tap_back));
        } else {
            mButtonInfo.setVisibility(View.VISIBLE);
            mCameraPreview.setContentDescription(getString(R.string._t_mob_rdc_camera_tap_front));
        }

        String instruction = getString(R.string._t_mob_rdc_camera_back_endorsement_message);

        // An empty endorsement string resource means no back-specific message, so the general
        // camera info text is shown.
        if (mImageSide == DepositModel.RDCImageSide.BACK && !instruction.isEmpty()) {
            mTextLabel.setText(instruction);
        } else {
            mTextLabel.setText(R.string.rdc_deposit_camera_info);
        }
    }

    /**
     * @brief Cycle camera through flash modes
     */
    private void setNextFlashMode() {

        // Placeholders; every case that does not return replaces all four arrays.
        EventManager.RDCUserEvents[] events = {};
        String[] flashModes = {"off", "auto", "on"};
        int[] icons = {R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on};
        String[] descriptions = {
                getResources().getString(R.string.rdc_flash_mode_off),
                getResources().getString(R.string.rdc_flash_mode_auto),
                getResources().getString(R.string.rdc_flash_mode_on)
        };

        // Each case lists the modes to try in order, starting after the current one: from off (0)
        // it tries auto, then on, then off.
        switch (mFlashMode) {
            case 0: {
                events = new EventManager.RDCUserEvents[]{
                    EventManager.RDCUserEvents.setCameraFlashAuto,
                    EventManager.RDCUserEvents.setCameraFlashOn,
                    EventManager.RDCUserEvents.setCameraFlashOff
                };
                flashModes = new String[]{"auto", "on", "off"};
                icons = new int[]{R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on, R.drawable.rdc_flash_off};
                descriptions = new String[]{
                        getResources().getString(R.string.rdc_flash_mode_auto),
                        getResources().getString(R.string.rdc_flash_mode_on),
                        getResources().getString(R.string.rdc_flash_mode_off)
                };
                break;
            }
            case 1: {
                events = new EventManager.RDCUserEvents[]{
                    EventManager.RDCUserEvents.setCameraFlashOn,
                    EventManager.RDCUserEvents.setCameraFlashOff,
                    EventManager.RDCUserEvents.setCameraFlashAuto
                };
                flashModes = new String[]{"on", "off", "auto"};
                icons = new int[]{R.drawable.rdc_flash_on, R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto};
                descriptions = new String[]{
                        getResources().getString(R.string.rdc_flash_mode_on),
                        getResources().getString(R.string.rdc_flash_mode_off),
                        getResources().getString(R.string.rdc_flash_mode_auto)
                };
                break;
            }
            case 2: {

                events = new EventManager.RDCUserEvents[]{
                        EventManager.RDCUserEvents.setCameraFlashOff,
                        EventManager.RDCUserEvents.setCameraFlashAuto,
                        EventManager.RDCUserEvents.setCameraFlashOn
                };
                //Cycle Flash Modes - Off, Auto, On
                flashModes = new String[]{"off", "auto", "on"};
                icons = new int[]{R.drawable.rdc_flash_off, R.drawable.rdc_flash_auto, R.drawable.rdc_flash_on};
                descriptions = new String[]{
                        getResources().getString(R.string.rdc_flash_mode_off),
                        getResources().getString(R.string.rdc_flash_mode_auto),
                        getResources().getString(R.string.rdc_flash_mode_on)
                };
                break;
            }
            default: {
                //Invalid
                return;
            }
        }

        // The first mode the preview accepts wins, setting the icon and description and updating
        // mFlashMode: from off on a camera that refuses auto, on is chosen, giving 2. If none is
        // accepted nothing changes.
        for (int i = 0; i < flashModes.length; i++) {
            if (mCameraPreview.onSetFlashMode(flashModes[i])) {
                EventManager.sendUserEventNotification(events[i]);
                mButtonFlash.setImageDrawable(VIPViewUtils.getTintedDrawable(this, icons[i], mSchema.getColorAccent(this)));
                mButtonFlash.setContentDescription(descriptions[i]);
                mFlashMode = flashModes[i].equals("off") ? 0 : flashModes[i].equals("auto") ? 1 : 2;
                break;
            }
        }
    }

    /**
     * @param context context for app
     * @param jsonInfo JSON metadata for DeopsitModel - required do not set to null.
     */
    public static void setRDCSettings(Context context, JSONObject jsonInfo) {

        DepositModel.setApplicationContext(context);
        DepositModel model = DepositModel.sharedInstance();

        try {

            // Each key is optional and overwrites its model field only when present.
            if (jsonInfo.has("title")) {
                model.title = jsonInfo.getString("title");
            }

            if (jsonInfo.has("testMode")) {
                model.testMode = jsonInfo.getBoolean("testMode");
            }

            if (jsonInfo.has("serverURL")) {
                model.serverURL = jsonInfo.getString("serverURL");
            }

            if (jsonInfo.has("debugMode")) {
                model.debugMode = jsonInfo.getBoolean("debugMode");
            }

            if (jsonInfo.has("enableEndorsementUsabilityWarnings")) {
                model.enableEndorsementUsabilityWarnings = jsonInfo.getBoolean("enableEndorsementUsabilityWarnings");
            }

            if (jsonInfo.has("certificatePins")) {

                JSONArray arrayPins = jsonInfo.getJSONArray("certificatePins");
                for (int i = 0; i < arrayPins.length(); i++) {
                    // Pins are appended, so calling this twice with the same list stores each pin
                    // twice.
                    model.certificatePins.add(arrayPins.getString(i));
                }
            }

            if (jsonInfo.has("certificatePinExpiry")) {
                // Expects a Date object in the JSON; any other type throws and is caught below
                // after all earlier keys are applied.
                model.certificatePinExpiry = (Date)jsonInfo.get("certificatePinExpiry");
            }



        } catch (Exception e) {
            // A failure part-way leaves the fields set before it in place.
            e.printStackTrace();
        }
    }

    /**
     * @brief Loads instandgraphic for a second, touch animations, and enables alignment
     *
     */
    private void showAlignmentImage() {
        if (mOverlay == null) {
            return;
        }
        // Overlay detection is off while the graphic plays and is restored when the fade-out ends.
        mOverlay.setCameraMode(VIP_CAMERA_MODE_OFF);

        if (!mCameraMode.isChecked()) {
            mOverlay.setEnableTouch();
        }

        // Viewport edges in preview pixels: a 1000 × 800 preview with edges 0.1, 0.9, 0.2 and 0.8
        // gives an area of 800 × 480.
        int viewportLeft = (int)(sizePreview.width() * rectViewportPreview.left);
        int viewportRight = (int)(sizePreview.width() * rectViewportPreview.right);
        int viewportTop = (int)(sizePreview.height() * rectViewportPreview.top);
        int viewportBottom = (int)(sizePreview.height() * rectViewportPreview.bottom);

        int width = viewportRight - viewportLeft;
        int height = viewportBottom - viewportTop;

        final ConstraintLayout layoutAlignment = mLayoutView.findViewById(R.id.layoutAlignment);
        TextView textStatus = mLayoutView.findViewById(R.id.textAlign);

        if (mImageSide == DepositModel.RDCImageSide.FRONT) {
            textStatus.setText(R.string.rdc_align_fit);
            FrameLayout frameLayout = mLayoutView.findViewById(R.id.checkOverlay);
            View checkView = new FrontCheckView(CameraActivity.this, false);
            checkView.setAlpha(0.5f);
            // The previous side's outline is removed before the new one is added, so the frame
            // holds one view.
            frameLayout.removeAllViews();
            frameLayout.addView(checkView);
        } else {
            textStatus.setText(R.string.rdc_sign_align);
            FrameLayout frameLayout = mLayoutView.findViewById(R.id.checkOverlay);
            View checkView = new RearCheckView(CameraActivity.this);
            checkView.setAlpha(0.5f);
            frameLayout.removeAllViews();
            frameLayout.addView(checkView);
        }

        float scale1 = 0.6f;
        float scale2 = 1.0f;
        AnimationSet animationSetAlign = new AnimationSet(true);
        // Grows from 60% to full size around the point at half the viewport width and height,
        // while fading in, over 400 ms.
        Animation inAnimation = new ScaleAnimation(scale1, scale2, scale1, scale2, width/2.0f, height/2.0f);
        Animation inAnimation2 = new AlphaAnimation(0.0f, 1.0f);
        animationSetAlign.addAnimation(inAnimation);
        animationSetAlign.addAnimation(inAnimation2);
        animationSetAlign.setDuration(400);
        animationSetAlign.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                layoutAlignment.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Holds for 1200 ms, then fades out over 1400 ms.
                Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
                outAnimation.setDuration(1400);
                outAnimation.setStartOffset(1200);
                outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // 1600 ms after the fade-out begins, manual mode shows a focus rectangle
                        // at the preview centre.
                        new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable() {
                                    public void run() {
                        if (!mCameraMode.isChecked()) {
                            //Show focus animation.
                            Point p = new Point();
                            p.x = mCameraPreview.getWidth() / 2;
                            p.y = mCameraPreview.getHeight() / 2;
                            showFocusRect(p, false);
                        }
                                    }
                                }, 1600);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        layoutAlignment.setVisibility(View.INVISIBLE);
                        //Reset camera mode. If toggle is on, set camera mode to automatic. Otherwise set the mode to manual.
                        mOverlay.setCameraMode(!mCameraMode.isChecked() ? VIP_CAMERA_MODE_MANUAL : VIP_CAMERA_MODE_AUTOMATIC);

                        // The tooltip appears only in manual mode, for a side whose instructions
                        // the user has turned off and whose tooltip flag is still on; both flags
                        // default to true.
                        if (!mCameraMode.isChecked()) {
                            if ((mImageSide == DepositModel.RDCImageSide.FRONT && !sharedPrefs.getBoolean("settings.deposit.showFrontInstruction", true) && sharedPrefs.getBoolean("settings.deposit.showFrontTooltip", true)) ||
                                    (mImageSide == DepositModel.RDCImageSide.BACK && !sharedPrefs.getBoolean("settings.deposit.showBackInstruction", true) && sharedPrefs.getBoolean("settings.deposit.showBackTooltip", true))) {
                                showTooltip();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                layoutAlignment.startAnimation(outAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layoutAlignment.startAnimation(animationSetAlign);

    }

    /**
     * @brief Show the check capture camera instructions
     */
    private void showCameraInstruction(RDCInstructionKind instructionKind) {
        Intent intent = new Intent(this, CameraInstructionActivity.class);
        // Kind name passed as a string extra to the instruction screen.
        intent.putExtra("com.vertifi.deposit.instructionKind", instructionKind.toString());

        switch (instructionKind) {
            case FRONT:
                // FRONT sends its event and falls through into BACK, sharing the start-for-result
                // call; the request code still tells them apart.
                EventManager.sendUserEventNotification(EventManager.RDCUserEvents.viewCameraInstructionFront);
            case BACK: {
                // Results for both codes come back to onActivityResult, which starts the alignment
                // graphic.
                startActivityForResult(intent, instructionKind == RDCInstructionKind.FRONT ? RDCConstants.ACTIVITY_CAMERA_INSTRUCTION_FRONT : RDCConstants.ACTIVITY_CAMERA_INSTRUCTION_BACK, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                break;
            }
            case PREVIEW: {
                // PREVIEW opens without a result, so closing it returns to the preview screen with
                // nothing restarted.
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
                break;
            }
        }
    }

    /**
     * @param focusPoint point of focus
     * @brief Shows focus rectangle
     */
    private void showFocusRect(Point focusPoint, final boolean takingPicture) {

        try {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFocusRectView.getLayoutParams();
            // Centres the rectangle on the point in layout coordinates: a point (300, 400) on a
            // preview at (0, 100) with a 100 × 100 rectangle gives margins 250 and 450.
            layoutParams.leftMargin = mCameraPreview.getLeft() + focusPoint.x - mFocusRectView.getWidth() / 2;
            layoutParams.topMargin = mCameraPreview.getTop() + focusPoint.y - mFocusRectView.getHeight() / 2;
            mFocusRectView.setLayoutParams(layoutParams);

            mFocusRectView.bringToFront();

            Animation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeAnimation.setDuration(1000);
            fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // While taking a picture the overlay's touch is left as it is; otherwise
                    // manual mode re-enables it.
                    if (!takingPicture) {
                        if (!mCameraMode.isChecked()) {
                            mOverlay.setEnableTouch();
                        }
                    }

                    mFocusRectView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // After the 1000 ms fade-in, a 400 ms fade-out hides the rectangle.
                    Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
                    outAnimation.setDuration(400);
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mFocusRectView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mFocusRectView.startAnimation(outAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mFocusRectView.startAnimation(fadeAnimation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief Start the camera.
     *
     * Enables animation and camera view.
     *
     * @param force skip the front side instructions
     */
    private void startCamera(boolean force) {

        // Created once with the preview's layout params and added on top of the layout; later
        // calls reuse it.
        if (mOverlay == null) {
            mOverlay = new CameraOverlay(this);
            ViewGroup.LayoutParams layoutParams = mCameraPreview.getLayoutParams();
            mOverlay.setLayoutParams(layoutParams);
            mLayoutView.addView(mOverlay);
        }

        // Both instruction flags default to true.
        boolean showInstructions = sharedPrefs.getBoolean(mImageSide == DepositModel.RDCImageSide.FRONT ? "settings.deposit.showFrontInstruction" : "settings.deposit.showBackInstruction", true);

        // Instructions open only for the front side when not forced and its flag is on; the back
        // side and forced restarts go straight to the alignment graphic, which the instruction
        // screen's result starts otherwise.
        if (force || !showInstructions || mImageSide != DepositModel.RDCImageSide.FRONT) {
            showAlignmentImage();
        } else {
            showCameraInstruction(RDCInstructionKind.FRONT);
        }

        mTitle.setText(mImageSide == DepositModel.RDCImageSide.FRONT ? getResources().getString(R.string.rdc_front_label): getResources().getString(R.string.rdc_back_label));
        // Brought to front after the overlay may have been added, so these controls stay above it.
        mTitle.bringToFront();
        mButtonFlash.bringToFront();
        mCameraMode.bringToFront();
    }

    /**
     * @param bitmap color image of the back of the check
     * @return endorsement readability result
     * @brief Returns endorsement readable results
     */
    private RearEndorsementTest.EndorsementResult testRearEndorsement(Bitmap bitmap) {

        // Runs on the disk-IO executor; a thrown error gives NOT_TESTED rather than the PASSED
        // default.
        RearEndorsementTest.EndorsementResult result = RearEndorsementTest.EndorsementResult.VIP_ENDORSEMENT_TEST_PASSED;

        try {
            result = VIPLibrary.testRearEndorsement(bitmap, mDepositModel.endorsements, mDepositModel.endorsementThreshold, mDepositModel.visionApiUrl, mDepositModel.visionApiKey);
            if (mDepositModel.debugMode) {
                Log.d("RDCFramework", String.format("CameraActivity: testRearEndorsement %s", result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = RearEndorsementTest.EndorsementResult.VIP_ENDORSEMENT_TEST_NOT_TESTED;
        }

        return result;
    }

    public Rect getPhotoSize() {
        return sizeBitmapInput;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code from either instruction screen, including a back press there, leads to
        // the alignment graphic.
        if (requestCode == RDCConstants.ACTIVITY_CAMERA_INSTRUCTION_FRONT || requestCode == RDCConstants.ACTIVITY_CAMERA_INSTRUCTION_BACK) {
            //Show the camera with edge instructions!
           showAlignmentImage();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the cancel before the default back handling finishes the activity.
        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.takePhotosCancel);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * @brief Called when the activity is first created. This is where you should do all of your normal static set up: create views, bind data to lists, and so on.
     * @details The Bundle contains the activity's previous state, if the state was captured.
     *          Always followed by onStart().
     * @param savedInstanceState
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            // Window features must be requested before super.onCreate and setContentView; the exit
            // fade applies when another activity opens from here with scene transitions.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Window transitions; Android L and up!
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Fade());
            getWindow().setAllowEnterTransitionOverlap(true);

            super.onCreate(savedInstanceState);

            mDepositModel = DepositModel.sharedInstance();
            mSchema = UISchema.sharedInstance();

            // Set before setContentView so the inflated views use the caller's theme.
            if (mSchema.themeResourceId > 0) {
                setTheme(mSchema.themeResourceId);
            }

            setContentView(R.layout.rdc_activity_camera);

            // Fresh empty item for this capture session.
            mDepositItem = new DepositItem("", 0L, 0.0d, 0.0d);

            mAutoMode = getIntent().getBooleanExtra("com.vertifi.deposit.autoMode", false);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // getExtras is null when the intent carries no extras, which throws and lands in the
            // toast below; a non-null intent from getIntent carries both extras.
            mImageSide = getIntent().getExtras().getBoolean("com.vertifi.deposit.isFront", true) ? DepositModel.RDCImageSide.FRONT : DepositModel.RDCImageSide.BACK;

            mVIP = new VIPLibrary();

            sharedPrefs = getSharedPreferences("RDCSettings", MODE_PRIVATE);

            this.mLayoutView = findViewById(R.id.layoutView);
            this.mToolbarCameraTop = findViewById(R.id.layoutToolbarTop);
            this.mToolbarCameraBottom = findViewById(R.id.layoutToolbarCamera);
            this.mToolbarPreview = findViewById(R.id.layoutToolbarPreview);

            this.mTitle = findViewById(R.id.textLabel);
            this.mTextLabel = findViewById(R.id.textLabelInfo);
            this.mButtonFlash = findViewById(R.id.buttonFlash);
            this.mCameraMode = findViewById(R.id.switchCameraMode);
            this.mButtonInfo = findViewById(R.id.buttonInfo);
            this.mCameraPreview = findViewById(R.id.cameraPreview);
            this.mPhotoPreviewView = findViewById(R.id.imageZoom);
            this.mButtonAccept = findViewById(R.id.buttonAcceptPreview);
            this.mButtonReject = findViewById(R.id.buttonDeletePreview);
            this.mButtonInfoPreview = findViewById(R.id.buttonInfoPreview);
            this.mSliderBrightness = findViewById(R.id.contrastSlider);

            ImageView leftImage = findViewById(R.id.sliderLeftImage);
            ImageView rightImage = findViewById(R.id.sliderRightImage);

            // Sets the info button, accessibility text and label for the starting side as soon as
            // the views are found.
            setCheckSideUIElements();

            mToolbarCameraTop.setBackgroundColor(mSchema.getColorPrimary(this));
            mToolbarCameraBottom.setBackgroundColor(mSchema.getColorPrimary(this));
            mToolbarPreview.setBackgroundColor(mSchema.getColorPrimary(this));

            mCameraMode.setTextColor(mSchema.getColorOnPrimary(this));
            mTitle.setTextColor(mSchema.getColorBarLabel(this));
            mTextLabel.setTextColor(mSchema.getColorBarLabel(this));
            mButtonFlash.setImageDrawable(VIPViewUtils.getTintedDrawable(this, R.drawable.rdc_flash_off, mSchema.getColorOnPrimary(this)));
            mButtonInfo.setImageDrawable(VIPViewUtils.getTintedDrawable(this, R.drawable.rdc_info, mSchema.getColorOnPrimary(this)));
            mButtonInfoPreview.setImageDrawable(VIPViewUtils.getTintedDrawable(this, R.drawable.rdc_info, mSchema.getColorOnPrimary(this)));
            mButtonReject.setImageDrawable(VIPViewUtils.getTintedDrawable(this, R.drawable.rdc_delete, mSchema.getColorOnPrimary(this)));
            mButtonAccept.setTextColor(mSchema.getColorOnPrimary(this));
            leftImage.setImageDrawable(VIPViewUtils.getTintedDrawable(this, R.drawable.rdc_darkness, mSchema.getColorBarLabel(this)));
            rightImage.setImageDrawable(VIPViewUtils.getTintedDrawable(this, R.drawable.rdc_brightness, mSchema.getColorBarLabel(this)));

            // Single-state color lists, whose empty state set matches every state, tint the slider
            // thumb and tracks.
            ColorStateList colorStateListThumb = new ColorStateList(
                    new int[][] {
                            new int[0]
                    },
                    new int[] {
                            mSchema.getColorOnPrimary(this)
                    }
            );

            ColorStateList colorStateListValue = new ColorStateList(
                    new int[][] {
                            new int[0]
                    },
                    new int[] {
                            mSchema.getColorValue(this)
                    }
            );

            ColorStateList colorStateListTrack = new ColorStateList(
                    new int[][] {
                            new int[0]
                    },
                    new int[] {
                            ContextCompat.getColor(this, R.color.rdcSliderTrackInactive)
                    }
            );

            mSliderBrightness.setThumbTintList(colorStateListThumb);
            mSliderBrightness.setTrackActiveTintList(colorStateListValue);
            mSliderBrightness.setTrackInactiveTintList(colorStateListTrack);
            mSliderBrightness.addOnChangeListener(new Slider.OnChangeListener() {
                @Override
                public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                    if (fromUser) {
                        adjustContrast(value);
                    }
                }
            });

            mButtonFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNextFlashMode();
                }
            });

            // Stored mode defaults to manual; the toggle is checked for automatic.
            int cameraMode = sharedPrefs.getInt("settings.deposit.cameraMode", VIP_CAMERA_MODE_MANUAL);
            mCameraMode.setChecked(cameraMode == VIP_CAMERA_MODE_AUTOMATIC);

            // Each change is saved and, once the overlay exists, applied to it right away.
            mCameraMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    SharedPreferences.Editor sharedPrefsEdit = CameraActivity.this.sharedPrefs.edit();

                    if (isChecked) {
                        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.setCameraModeAutomatic);
                        sharedPrefsEdit.putInt("settings.deposit.cameraMode", VIP_CAMERA_MODE_AUTOMATIC);
                        if (CameraActivity.this.mOverlay != null) {
                            CameraActivity.this.mOverlay.setCameraMode(VIP_CAMERA_MODE_AUTOMATIC);
                        }
                    } else {
                        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.setCameraModeManual);
                        sharedPrefsEdit.putInt("settings.deposit.cameraMode", VIP_CAMERA_MODE_MANUAL);
                        if (CameraActivity.this.mOverlay != null) {
                            CameraActivity.this.mOverlay.setCameraMode(VIP_CAMERA_MODE_MANUAL);
                        }
                    }
                    sharedPrefsEdit.apply();
                }
            });

            // The focus rectangle is added to the root layout hidden and is positioned by margins
            // in showFocusRect.
            this.mFocusRectView = new FocusRectView(this);
            RelativeLayout.LayoutParams focusRectParams = new RelativeLayout.LayoutParams(FocusRectView.VIP_FOCUS_RECT_WIDTH, FocusRectView.VIP_FOCUS_RECT_HEIGHT);
            focusRectParams.leftMargin = 0;
            focusRectParams.topMargin = 0;

            mFocusRectView.setLayoutParams(focusRectParams);
            mFocusRectView.setVisibility(View.INVISIBLE);
            this.mLayoutView.addView(mFocusRectView);

            mButtonInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns this side's tooltip off, since the user has found the instructions.
                    Tooltip.clearTooltipPreference(CameraActivity.this, mImageSide == DepositModel.RDCImageSide.FRONT ? "settings.deposit.showFrontTooltip" : "settings.deposit.showBackTooltip");
                    showCameraInstruction(mImageSide == DepositModel.RDCImageSide.FRONT ? RDCInstructionKind.FRONT : RDCInstructionKind.BACK);
                }
            });

            // startCamera is posted 300 ms later on the main looper rather than called here, so it
            // runs after onCreate has returned.
            new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    public void run() {
                        startCamera(false);
                    }
            }, 300);

        } catch (Exception ex) {
            // Any setup failure only shows a toast; the activity stays open.
            Toast.makeText(this, "Error Loading Camera Window: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @brief The final call you receive before your activity is destroyed.
     */
    @Override
    public void onDestroy() {

        if (tooltip != null) {
            tooltip.dismiss();
        }
        // Drops the library reference once the screen is gone.
        mVIP = null;

        super.onDestroy();
    }

    /**
     * @brief Always followed by onResume() if the activity comes back to the foreground, or onStop() if it becomes hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCameraPreview != null) {
            // Stops the preview and pauses the overlay; onResume resumes only the overlay, and in
            // this class the preview is started again by resetCamera.
            mCameraPreview.onStopPreview();
        }
        if (mOverlay != null) {
            mOverlay.onPause();
        }
    }

    /**
     * @brief Called after onRestoreInstanceState(Bundle), onRestart(), or onPause(), for your activity to start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mOverlay != null) {
            mOverlay.onResume();
        }
    }

    /**
     * @brief Camera callback, if picture failed
     */
    @Override
    public void pictureFailed() {

        Toast.makeText(this, getResources().getString(R.string.rdc_focus_failed), Toast.LENGTH_SHORT).show();

        // After 2 s, overlay touch and the toggle's camera mode are restored so the user can try
        // again.
        new Handler(Looper.getMainLooper()).postDelayed(
            new Runnable() {
                public void run() {
            mOverlay.setEnableTouch();
            mOverlay.setCameraMode(!mCameraMode.isChecked() ? VIP_CAMERA_MODE_MANUAL : VIP_CAMERA_MODE_AUTOMATIC);
                }
            }, 2000);
    }

    /**
     * @brief  Camera callback, picture was taken.
     */
    @Override
    public void pictureTaken() {

        try {
            // Detection goes off and the preview stops while the picture is processed; resetCamera
            // turns both back on.
            mOverlay.setCameraMode(VIP_CAMERA_MODE_OFF);
            mCameraPreview.onStopPreview();
            processPhoto();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bytes - image photo data
     * @brief Helper function that converts RAW image data to a bitmap.
     */
    public void setPhoto(byte[] bytes) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        // decodeByteArray returns null for data it cannot decode; processPhoto then restarts the
        // camera and a contrast pass does nothing.
        bitmapInput = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public void setPhotoSize(Rect size) {
        sizeBitmapInput = size;
    }

    /**
     * @param bitmap bitmap to display
     * @brief Shows the final photo view with accept/reject buttons.
     */
    public void showPreview(Bitmap bitmap) {

        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.viewCameraPreview);

        // Listeners are reassigned on every preview, replacing the previous ones.
        this.mButtonInfoPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCameraInstruction(RDCInstructionKind.PREVIEW);
            }
        });

        this.mButtonReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.sendUserEventNotification(EventManager.RDCUserEvents.takePhotosDelete);
                resetCamera(true);
            }
        });

        this.mButtonAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventManager.sendUserEventNotification(EventManager.RDCUserEvents.takePhotosAccept);
                        acceptPhoto();
                    }
                });


        try {

            // Reset to the midpoint that processPhoto uses; as a programmatic change it starts no
            // contrast pass.
            this.mSliderBrightness.setValue(0.5f);

            Animation animationIn = new AlphaAnimation(0.0f, 1.0f);
            animationIn.setDuration(400);

            Animation animationOut = new AlphaAnimation(1.0f, 0.0f);
            animationOut.setDuration(400);

            // One 400 ms fade-out instance drives both toolbars and, below, the overlay; its end
            // hides them and shows the preview toolbar.
            mToolbarCameraTop.startAnimation(animationOut);
            mToolbarCameraBottom.startAnimation(animationOut);

            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mOverlay.setVisibility(View.INVISIBLE);
                    mToolbarCameraTop.setVisibility(View.INVISIBLE);
                    mToolbarCameraBottom.setVisibility(View.INVISIBLE);
                    mToolbarPreview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            mPhotoPreviewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mPhotoPreviewView.setImageBitmap(bitmap);
            mPhotoPreviewView.startAnimation(animationIn);
            mPhotoPreviewView.setVisibility(View.VISIBLE);
            mPhotoPreviewView.bringToFront();

            mOverlay.startAnimation(animationOut);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief   Shows tooltip on image upload.
     */
    public void showTooltip() {

        try {

            Tooltip.TooltipBuilder tooltipBuilder = new Tooltip.TooltipBuilder(this);
            // The associated preference is the same per-side key that the info button clears and
            // that showAlignmentImage reads to decide on showing the tooltip.
            tooltip = tooltipBuilder.setAssociatedPreference(mImageSide == DepositModel.RDCImageSide.FRONT ? "settings.deposit.showFrontTooltip" : "settings.deposit.showBackTooltip")
                    .setLeftDrawable(R.drawable.rdc_info)
                    .addMessageText(getString(mImageSide == DepositModel.RDCImageSide.FRONT ?
                            R.string.rdc_front_instructions_tooltip_message :
                            R.string.rdc_back_instructions_tooltip_message))
                    .setPointerPosition(mImageSide == DepositModel.RDCImageSide.FRONT ? 0.9f : 0.92f)
                    .setAnchor(mButtonInfo)
                    .build();

        } catch (Exception e) {
        }
    }

    /**
     * @param tapEvent Touch event on photo
     * @param captureMode Take picture mode
     * @brief Starts picture taking sequence.
     */
    public void takePicture(MotionEvent tapEvent, int captureMode) {

        Point point;

        if (tapEvent != null) {
            point = new Point((int) tapEvent.getX(), (int) tapEvent.getY());
        } else {
            // Without a tap, the focus point is 80% across and halfway down: on a 1000 × 600
            // preview, (800, 300).
            point = new Point((int) (mCameraPreview.getWidth() * 0.8), (mCameraPreview.getHeight() / 2));
        }

        dismissTooltip();

        final Rect touchRect = calculateFocusArea(point.x, point.y);
        // Passing true keeps showFocusRect from re-enabling overlay touch during the capture.
        showFocusRect(point, true);

        // The preview gets the focus area in the -1000 to 1000 range computed above.
        mCameraPreview.onTakePicture(touchRect, captureMode);
    }


    /**
     * @brief Updates the alignment frame and the check align/fit frame
     */
    public void updateFrame(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight,
                            float averageLuminance, float focusScore) {

        try {
            // Corner points, luminance and focus score go to the overlay, and invalidate schedules
            // its redraw.
            mOverlay.updateFrame(topLeft, topRight, bottomLeft, bottomRight, averageLuminance, focusScore);
            mOverlay.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
