package com.q2.module_interfaces;

/**
 * The check-capture camera module (ModuleTypes.MRDC_CAMERA): getIntent takes the capture action,
 * one of "com.q2.module_interfaces.rdccamera.requiredcheckcapture." + "front_capture",
 * "back_capture" or "front_and_back_capture".
 */
public interface RdcCameraModule extends ModuleEntryPoint {
}
