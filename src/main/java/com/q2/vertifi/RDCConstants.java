/*
 * Constants shared by the deposit module. They cover keys naming server endpoint settings,
 * activity and permission request codes, menu item ids, intent extra and action names, preference
 * keys, the settings file name, the log title and deposit status texts. Everything is a
 * compile-time constant and nothing holds state.
 */
package com.q2.vertifi;

public class RDCConstants {

    /**
     * The values are setting keys, not URLs. A constant's name and value can differ, so
     * RDC_SETTING_DEPOSIT_HISTORY_QUERY_PATH holds RDC_SETTING_URL_HISTORY_QUERY.
     */
    public static final String RDC_SETTING_REGISTRATION_QUERY_PATH = "RDC_SETTING_URL_REGISTRATION_QUERY";
    public static final String RDC_SETTING_REGISTRATION_GET_EUA_PATH = "RDC_SETTING_URL_GET_EUA";
    public static final String RDC_SETTING_REGISTRATION_ACCEPT_PATH = "RDC_SETTING_URL_REGISTRATION_ACCEPT";
    public static final String RDC_SETTING_DEPOSIT_INIT_PATH = "RDC_SETTING_URL_DEPOSIT_INIT";
    public static final String RDC_SETTING_DEPOSIT_DELETE_PATH = "RDC_SETTING_URL_DEPOSIT_DELETE";
    public static final String RDC_SETTING_DEPOSIT_ITEM_DELETE_PATH = "RDC_SETTING_URL_DEPOSIT_ITEM_DELETE";
    public static final String RDC_SETTING_DEPOSIT_ITEM_UPDATE_PATH = "RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE";
    public static final String RDC_SETTING_DEPOSIT_COMMIT_PATH = "RDC_SETTING_URL_DEPOSIT_COMMIT";
    public static final String RDC_SETTING_DEPOSIT_HISTORY_QUERY_PATH = "RDC_SETTING_URL_HISTORY_QUERY";
    public static final String RDC_SETTING_HISTORY_REPORT_PATH = "RDC_SETTING_URL_HISTORY_REPORT";
    public static final String RDC_SETTING_REVIEW_DELETE_PATH = "RDC_SETTING_URL_REVIEW_DELETE";
    public static final String RDC_SETTING_REVIEW_REPORT_PATH = "RDC_SETTING_URL_REVIEW_REPORT";

    /**
     * Request codes must stay distinct so a result or permission callback can tell which request
     * it answers. The camera and instruction screens use the 1200 range, and the two permission
     * requests use 100 and 101.
     */
    public static final int ACTIVITY_CAMERA = 1200;
    public static final int ACTIVITY_PERMISSION_REQUEST_CAMERA_FRONT = 100;
    public static final int ACTIVITY_PERMISSION_REQUEST_CAMERA_BACK = 101;
    public static final int ACTIVITY_CAMERA_INSTRUCTION_FRONT = 1202;
    public static final int ACTIVITY_CAMERA_INSTRUCTION_BACK = 1203;
    public static final int ACTIVITY_DEPOSIT_SUBMIT = 1204;
    public static final int ACTIVITY_HELD_REVIEW_REPORT = 1205;

    /**
     * Menu item ids, kept apart from the 1200-range request codes.
     */
    public static final int RDC_MENU_REPORT = 1101;
    public static final int RDC_MENU_INFO = 1102;
    public static final int RDC_MENU_CLOSE = 1103;

    /**
     * Intent extra keys, prefixed with a package-style namespace so they do not collide with other
     * extras in the same Intent.
     */
    public static final String RDC_INTENT_EXTRA_DEPOSIT_SELECTED_ITEM = "com.vertifi.deposit.selectedItemIndex";
    public static final String RDC_INTENT_EXTRA_DEPOSIT_ISFRONT = "com.vertifi.deposit.isFront";
    public static final String RDC_INTENT_EXTRA_DEPOSIT_CAPTURE_AUTO_MODE = "com.vertifi.deposit.autoMode";
    public static final String RDC_INTENT_DEPOSIT_IMAGE = "com.vertifi.deposit.image";
    public static final String RDC_INTENT_EXTRA_INSTRUCTION_KIND = "com.vertifi.deposit.instructionKind";

    /**
     * Intent action names, in the same namespace as the extras.
     */
    public static final String RDC_INTENT_ACTION_USER_EVENT_NOTIFICATION = "com.vertifi.deposit.UserEventNotification";
    public static final String RDC_INTENT_ACTION_DEPOSIT_REGQUERY = "com.vertifi.deposit.RegQueryComplete";
    public static final String RDC_INTENT_ACTION_DEPOSIT_COMMIT_COMPLETE = "com.vertifi.deposit.CommitComplete";

    /**
     * Preference keys share the settings.deposit prefix. They are separate from RDC_SETTINGS_FILE,
     * which is a file name, not a key.
     */
    public static final String RDC_PREFERENCE_LAST_ACCOUNT = "settings.deposit.lastAccount";
    public static final String RDC_PREFERENCE_CAMERA_MODE = "settings.deposit.cameraMode";
    public static final String RDC_PREFERENCE_SHOW_FRONT_INSTRUCTIONS_TOOLTIP = "settings.deposit.showFrontTooltip";
    public static final String RDC_PREFERENCE_SHOW_BACK_INSTRUCTIONS_TOOLTIP = "settings.deposit.showBackTooltip";
    public static final String RDC_PREFERENCE_DEPOSIT_SHOW_FRONT_INSTRUCTION = "settings.deposit.showFrontInstruction";
    public static final String RDC_PREFERENCE_DEPOSIT_SHOW_BACK_INSTRUCTION = "settings.deposit.showBackInstruction";
    public static final String RDC_PREFERENCE_SHOW_ADD_ITEM_TOOLTIP = "settings.deposit.showAddItemTooltip";
    public static final String RDC_PREFERENCE_SHOW_ERROR_DETAILS_TOOLTIP = "settings.deposit.showErrorDetailsTooltip";

    public static final String RDC_SETTINGS_FILE = "RDCSettings";
    public static final String RDC_LOG_TITLE = "RDCFramework";

    /**
     * Deposit status texts include capitals and spaces, so a match against them has to use the
     * exact same text.
     */
    public static final String RDC_RDC_DEPOSIT_STATUS_HELD_FOR_REVIEW = "Held for Review";
    public static final String RDC_RDC_DEPOSIT_STATUS_ACCEPTED = "Accepted";
    public static final String RDC_RDC_DEPOSIT_STATUS_DELETED = "Deleted";
}
