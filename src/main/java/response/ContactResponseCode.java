package response;

/** The codes the contacts bridge gives the page with its replies. */
public enum ContactResponseCode {
    PERMISSION_ALLOWED(1),
    PERMISSION_TEMPORARY_DENIED(2),
    PERMISSION_PERMANENTLY_DENIED(3),
    PROCESSED_CONTACT_SUCCESS(4),
    PROCESSED_CONTACT_EXCEPTION(5),
    CONTACT_EMPTY(6),
    CONTACT_EXCEPTION(7),
    CONTACT_PHONE_EMAIL_HASH_EXCEPTION(8);

    private final int code;

    ContactResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
