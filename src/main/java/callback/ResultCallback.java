package callback;

/**
 * The host's listener for the payments SDK screen: the page's results (through the contacts
 * bridge, which takes it as a {@link listener.ResultCallback}) and the screen's lifecycle.
 */
public interface ResultCallback extends listener.ResultCallback {
    void onSDKVisible();

    void onSDKInvisible();

    void onSDKLostFocus();
}
