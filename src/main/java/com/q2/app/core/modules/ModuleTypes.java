package com.q2.app.core.modules;

/** The kinds of module the app can have installed, one module each. */
public enum ModuleTypes {
    PUSH,
    AUTH_INBOUND_SSO,
    MRDC_CAMERA
}
