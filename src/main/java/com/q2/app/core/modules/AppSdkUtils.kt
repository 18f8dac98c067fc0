/*
 * Gives SDK modules a blocking spinner and the vendor sign-on page from the backend. The spinner
 * is kept in the companion, so any instance, including one rebuilt from a parcel, can hide a
 * dialog that another instance showed.
 */
package com.q2.app.core.modules

import android.app.ProgressDialog
import android.os.Parcel
import android.os.Parcelable
import com.q2.app.core.ui.MainActivity
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCallsV2
import com.q2.sdk_interfaces.SSOContentResponseCallback
import com.q2.sdk_interfaces.SdkUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** The app's [SdkUtils]. It holds no state, so a parcel carries nothing. */
class AppSdkUtils : SdkUtils {
    /** A spinner over the main screen, when there is one. */
    override fun showLoadingView() {
        val activity = MainActivity.getInstance() ?: return
        // A dialog that already exists is reused, so repeated calls do not stack spinners. Because
        // it is not cancelable, it goes away only through hideLoadingView.
        val dialog = loadingView ?: ProgressDialog(activity).apply { setCancelable(false) }
        loadingView = dialog
        dialog.show()
    }

    override fun hideLoadingView() {
        loadingView?.dismiss()
        // The reference is cleared so that the next show builds a dialog on whatever main screen
        // exists at that point.
        loadingView = null
    }

    /** The backend's answer: the page for a known vendor; an error status or no answer is a failure. */
    override fun getSSOContent(vendorId: Int, callback: SSOContentResponseCallback) {
        ServiceBuilder.getMainService().create(ServiceCallsV2::class.java).getSSOContent(vendorId)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // ServiceBuilder's callback executor delivers this on the main thread. A
                    // success with no body passes null, and an error status is passed on as an
                    // HttpException carrying the response.
                    if (response.isSuccessful) {
                        callback.onReceivingSSOContent(response.body()?.string())
                    } else {
                        callback.onFailure(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    callback.onFailure(t)
                }
            })
    }

    override fun describeContents() = 0

    /**
     * Nothing is written, and CREATOR builds a fresh instance, which is complete because the
     * spinner lives in the companion.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        private var loadingView: ProgressDialog? = null

        @JvmField
        val CREATOR = object : Parcelable.Creator<AppSdkUtils> {
            override fun createFromParcel(source: Parcel) = AppSdkUtils()

            override fun newArray(size: Int) = arrayOfNulls<AppSdkUtils>(size)
        }
    }
}
