package listener;

/** What the payments page reports to the host through the contacts bridge. */
public interface ResultCallback {
    void onSuccess();

    void onFailure(int errorCode);

    void onCancel();
}
