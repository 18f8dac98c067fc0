package com.q2.app.core.mrdc

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.q2.app.core.modules.MobModuleStore
import com.q2.app.core.modules.ModuleTypes
import com.q2.module_interfaces.RdcCameraModule
import com.q2.sdk_interfaces.rdc.CheckSide
import com.q2.sdk_interfaces.rdc.RDCImageResult
import com.q2.sdk_interfaces.rdc.RDCRequest
import java.io.File

/**
 * An ActivityResultContract for launching the RDC camera flow.
 */
class RDCContract : ActivityResultContract<RDCRequest, RDCImageResult>() {

    /**
     * Creates the Intent to launch the correct module activity based on the request type.
     */
    override fun createIntent(context: Context, rdcRequest: RDCRequest): Intent {
        // Determine which module action string to use based on the request type
        val moduleAction = if (rdcRequest.second != null){

            // Request for Front and Back check image capture
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture"

        } else if (rdcRequest.first == CheckSide.FRONT){

            // Request for Front check image capture
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture"

        } else {

            // Request for Back check image capture
            "com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture"
        }

        // Get the mobile module store and retrieve the required module by type
        val mobModuleStore = MobModuleStore.getInstance()
        // The module is fetched from the store on every launch, and it builds the intent from the
        // action chosen above, so each action string has to be one the module recognises.
        val rdcModule = mobModuleStore.getModuleByType(RdcCameraModule::class.java, ModuleTypes.MRDC_CAMERA)

        // Create and return an Intent using the selected module action
        return rdcModule.getIntent(context, moduleAction)
    }

    /**
     * Parses the activity result (resultCode and Intent) to construct the appropriate RDCImageResult.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): RDCImageResult {

        // Retrieve the captured front and back images from the result Intent
        val frontResultImage = intent?.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_front") as File?
        val backResultImage = intent?.getSerializableExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_back") as File?

        // Retrieve the error messages and title from the result
        val errorTitle = intent?.getStringExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_title")
        // Failure is judged only by these two extras. resultCode is never read, so a cancelled
        // capture with no error extras is still treated as a success.
        val errorMessage = intent?.getStringExtra("com.q2.module_interface.rdccamera.intentresultkeys.image_result_error_message")

        // Construct and return a new RDCImageResult with the retrieved data
        return if (errorTitle.isNullOrEmpty() && errorMessage.isNullOrEmpty()) {
            // Either image may be null here. A null intent gives Success(null, null).
            RDCImageResult.Success(frontResultImage, backResultImage)
        }else{
            // A missing part prints as "null" inside the message. For example, the title "Blurry"
            // with no message gives "Blurry: null".
            RDCImageResult.Error(Exception("$errorTitle: $errorMessage"))
        }
    }
}
