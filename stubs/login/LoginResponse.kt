package login

/**
 * Stand-in for the sign-in SDK's result type (the SDK is not rebuilt): what a finished sign-in
 * hands the app, which passes it to its AuthenticationController.
 */
sealed class LoginResponse {
    /** Signed in with the host's token. */
    data class Q2TokenResponse(val q2Token: String) : LoginResponse()

    /** Signed in through an identity provider: its ID token and the host's token. */
    data class IdTokenResponse(val idToken: String, val q2Token: String) : LoginResponse()

    /** Sign-in failed. */
    data class ErrorResponse(val message: String) : LoginResponse()
}
