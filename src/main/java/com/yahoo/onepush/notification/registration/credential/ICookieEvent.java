package com.yahoo.onepush.notification.registration.credential;

/**
 * Listener for cookie event
 * @hide
 */
public interface ICookieEvent {
  /**
   * Callback with no arguments, so an implementation cannot tell which credential or user went
   * invalid.
   */
  void onCookieInvalid();
}
