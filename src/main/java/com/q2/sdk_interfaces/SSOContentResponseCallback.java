package com.q2.sdk_interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** The answer to {@link SdkUtils#getSSOContent}: the vendor's single sign-on page, an error page, or a failure. */
public interface SSOContentResponseCallback {
    void onFailure(@NonNull Throwable throwable);

    void onReceivingSSOContent(@Nullable String htmlContent);

    void onReceivingErrorContent(@Nullable String errorContent);
}
