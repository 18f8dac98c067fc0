/*
 * Tracks whether the device has been held steadily in one orientation for long enough.
 * startTrackingMotion registers this object for accelerometer readings. onSensorChanged extends a
 * run of readings while the raw z reading exceeds 8.83 m/s² and resets the run otherwise.
 * isDeviceStable reports stable once a run has lasted over one second. The run state is guarded by
 * a lock on this object.
 */
package com.q2.vertifi.utility;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CameraMotionManager implements SensorEventListener {
    private final static float GRAVITY_THRESHOLD_Z_DOWN = 8.83f;
    private final static float MAX_MOTION_AXIS = 0.75f;
    private final static long MIN_STABLE_TIME_MS = 1000;
    private final SensorManager sensorManager;
    private final Sensor sensorAccelerometer;
    private boolean trackingMotion = false;
    private int stableCount = 0;
    /**
     * Sensor timestamp, in nanoseconds, of the first reading in the current qualifying run.
     */
    private long stableStartTime;
    /**
     * Nanoseconds from stableStartTime to the latest qualifying reading. It is not reset when the
     * run is cleared, so readers must also check stableCount.
     */
    private long elapsedTime;
    private final float[] gravityReading = new float[3];

    // region Constructors
    public CameraMotionManager(final Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    // endregion

    // region Private
    private void clearStableCount() {
        synchronized (this) {
            stableCount = 0;
        }
    }

    private void incrementStableCount(final SensorEvent event) {
        synchronized (this) {
            // Get start time
            if (stableCount == 0) {
                // Only the first reading of a run sets the start, so later readings measure
                // elapsed time from it.
                stableStartTime = event.timestamp;
            }

            // Update elapsed time
            elapsedTime = event.timestamp - stableStartTime;

            // Update count
            stableCount++;
        }
    }
    // endregion

    // region Properties
    public boolean isDeviceMotionAvailable() {
        return sensorAccelerometer != null;
    }

    public boolean isDeviceStable() {
        synchronized (this) {
            // elapsedTime is converted from nanoseconds to milliseconds; readings at 0 and
            // 1,200,000,000 ns give 1200 ms, which is above 1000, so the device counts as stable.
            // The stableCount check hides a stale elapsedTime left from a cleared run.
            return stableCount != 0
                    && (elapsedTime / 1000000) > MIN_STABLE_TIME_MS;
        }
    }

    public boolean isTrackingMotion() {
        return trackingMotion;
    }
    // endregion

    // region Methods
    public void startTrackingMotion() {
        // Without an accelerometer nothing is registered and trackingMotion stays false.
        if (sensorAccelerometer != null) {
            sensorManager.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_UI);
            trackingMotion = true;
        }
    }

    public void stopTrackingMotion() {
        trackingMotion = false;
        sensorManager.unregisterListener(this);
    }
    // endregion

    // region Callbacks
    @Override
    public void onSensorChanged(SensorEvent event) {
        // The values are in SI units (m/s^2)
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Isolate gravity reading (low-pass filter)
            final float alpha = 0.8f;
            gravityReading[0] = alpha * gravityReading[0] + (1 - alpha) * event.values[0];
            gravityReading[1] = alpha * gravityReading[1] + (1 - alpha) * event.values[1];
            gravityReading[2] = alpha * gravityReading[2] + (1 - alpha) * event.values[2];

            // Determine device stability (don't really care about x and y axes)
            if (event.values[2] > GRAVITY_THRESHOLD_Z_DOWN) {
                incrementStableCount(event);
            } else {
                clearStableCount();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // NOP
    }
    // endregion
}
