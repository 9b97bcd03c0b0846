/*
 * Turns gyroscope readings into horizontal scrolling of a HorizontalScrollView. register gets the
 * sensor service and subscribes to the gyroscope at the fastest rate. Each event's rotation value
 * is scaled, smoothed against the previous velocity, limited so the scroll position stops at plus
 * or minus maxScrollValue, applied with scrollBy, and passed to an optional listener. The scroll
 * view must be set before events arrive; setPaused stops processing without unregistering.
 */
package com.quatador.mobile.ads.sponsoredmoments.panorama;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.HorizontalScrollView;

/**
 * Listens to the gyroscope and scrolls a horizontal scroll view accordingly.
 */
public class SimpleGyroListener implements SensorEventListener {
  /**
   * Multiplier from the raw gyroscope reading to a scroll velocity in pixels per event.
   */
  public static final int SCALE_FACTOR = 8;

  public HorizontalScrollView scrollView;
  public float scrollVelocity;
  public SensorManager sensorManager;
  public boolean paused;
  public int maxScrollValue;
  public interface ISensorChangedListener {
    void onSensorChanged(float deltaX);
  }
  public ISensorChangedListener sensorChangedListener;

  public SimpleGyroListener() {}

  public void setHorizontalScrollView(HorizontalScrollView scrollView) {
    this.scrollView = scrollView;
  }

  public void setMaxScrollValue(int maxScrollValue) {
    this.maxScrollValue = maxScrollValue;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (!paused) {
      // values[1] is the rotation rate about the device's y axis in radians per second, as Android
      // reports for gyroscope events.
      float eventVelocity = (event.values[1] * SCALE_FACTOR);

      float dampingFactor = 1.5f;
      // Moves two thirds of the way from the old velocity toward the new reading, then truncates
      // to a whole number: old 4, reading 10 gives (10-4)/1.5+4 = 8; old 0, reading 1.2 gives 0.8,
      // truncated to 0.
      eventVelocity = (int) ((eventVelocity - scrollVelocity) / dampingFactor + scrollVelocity);
      scrollVelocity = eventVelocity;

      // A zero velocity skips both the scroll and the listener call.
      if (eventVelocity != 0) {
        int currentScrollX = scrollView.getScrollX();

        // clamp the scroll delta to the allowed range without changing the stored velocity
        float newScrollX = currentScrollX - eventVelocity;
        // With maxScrollValue 500, scrollX 480 and velocity -40, the target 520 is too far, so
        // velocity becomes -20 and scrollBy(20) lands exactly on 500.
        if (newScrollX >= maxScrollValue) {
          eventVelocity = currentScrollX - maxScrollValue;
        } else if (newScrollX <= -maxScrollValue) {
          eventVelocity = currentScrollX + maxScrollValue;
        }

        // Negated because the velocity is subtracted from the position to get the target.
        scrollView.scrollBy((int) (-1 * eventVelocity), 0);
        if (sensorChangedListener != null) {
          // The listener receives the limited delta, not the stored smoothed velocity.
          sensorChangedListener.onSensorChanged(eventVelocity);
        }
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  public void setPaused(boolean value) {
    paused = value;
  }

  public void setSensorChangeListener(ISensorChangedListener sensorChangedListener) {
    this.sensorChangedListener = sensorChangedListener;
  }

  /**
   * Fetches the service only when the field is null, which holds on first use and after
   * unregister.
   */
  public void register(Context context) {
    if (sensorManager == null) {
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    Sensor gyro = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    sensorManager.registerListener(this, gyro, SensorManager.SENSOR_DELAY_FASTEST);
  }

  /**
   * Removes this listener from every sensor and clears the manager; when not registered it does
   * nothing.
   */
  public void unregister() {
    if (sensorManager != null) {
      sensorManager.unregisterListener(this);
      sensorManager = null;
    }
  }
}
