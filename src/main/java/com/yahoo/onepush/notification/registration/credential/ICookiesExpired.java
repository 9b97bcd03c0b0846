package com.yahoo.onepush.notification.registration.credential;

/**
 * Delegate to be called when cookie is expired. Client could refresh the cookie and call onCookieUpdate in ICookiesRefresh.
 * @hide
 */
public interface ICookiesExpired {
  /**
   * The refresh handle is passed in so the client can reply asynchronously through onCookieUpdate
   * once a new cookie is ready.
   */
  void onCookieExpired(String userId, ICookiesRefresh refresh);
}
