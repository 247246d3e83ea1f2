/*
 * Turns accelerometer readings into a running shake count delivered to one OnShakeListener. All
 * the work happens in onSensorChanged, using the timestamp and count kept between events. It does
 * nothing until a listener is set, and registering it with a SensorManager is up to the caller.
 */
package me.dwnld.toc.views;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports shakes: a jolt above 2.7 g, at most one per 500 ms. Jolts
 * less than 3 s apart count as one series, and the listener gets the count within it.
 */
public class ShakeListener implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;

    public void setOnShakeListener(OnShakeListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null) {
            return;
        }
        // Each axis is divided by standard gravity, so a phone at rest reads about 1 g in total.
        // For example, (0, 0, 9.81) gives 1.0, well below the threshold.
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) > SHAKE_THRESHOLD_GRAVITY) {
            long now = System.currentTimeMillis();
            // A jolt within 500 ms of the last counted one is dropped without moving the
            // timestamp. For example, after a jolt counted at t, a jolt at t + 300 ms is ignored.
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            // The 3 s gap is measured from the last counted jolt. The first jolt ever also resets
            // the count, since the timestamp starts at 0. For example, jolts at t, t + 1 s and t +
            // 5 s report 1, 2, then 1.
            if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                mShakeCount = 0;
            }
            mShakeTimestamp = now;
            mShakeCount++;
            mListener.onShake(mShakeCount);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake(int count);
    }
}
