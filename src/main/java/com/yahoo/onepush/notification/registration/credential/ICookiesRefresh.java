package com.yahoo.onepush.notification.registration.credential;

/**
 * interface for refreshing cookies
 * @hide
 */
public interface ICookiesRefresh {
  /**
   * Set cookie to refresh
   * @param cookie the refreshed credential
   * @param error the error that occurred while refreshing
   */
  public void onCookieUpdate(YahooGUIDCredential cookie, Throwable error);
}
