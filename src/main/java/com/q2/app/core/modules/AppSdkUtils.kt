package com.q2.app.core.modules

import android.os.Parcel
import android.os.Parcelable
import com.q2.sdk_interfaces.SdkUtils

/** The app's [SdkUtils]. It holds no state, so a parcel carries nothing. */
class AppSdkUtils : SdkUtils {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppSdkUtils> {
            override fun createFromParcel(source: Parcel) = AppSdkUtils()

            override fun newArray(size: Int) = arrayOfNulls<AppSdkUtils>(size)
        }
    }
}
