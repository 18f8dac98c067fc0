package com.zalmelin.library.zelle.mobile.sdk.zenum;

/** The page the payments SDK screen opens on. */
public enum ScreenType {
    LANDING_SCREEN(0),
    SEND_MONEY(1),
    REQUEST_MONEY(2),
    VIEW_ACTIVITY(3),
    MANAGE_RECIPIENT(4),
    SETTINGS(5);

    private final int value;

    ScreenType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
