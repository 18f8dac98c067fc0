package errors;

/** Why the payments SDK screen closed without a result from the page. */
public enum ErrorCode {
    SDK_ERROR(100),
    SDK_ACCESS_DENIED(101),
    SDK_ENVIRONMENT_ERROR(102),
    SDK_EXCEPTION(103),
    ON_RECEIVED_ERROR(104);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
