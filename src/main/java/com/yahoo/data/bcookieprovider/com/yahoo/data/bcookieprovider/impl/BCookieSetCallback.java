/*
 * Handles the result of an internal B cookie set request. On success it records the B cookie in
 * the shared ResultWrapper; on most failures it refreshes the provider and retries the set once.
 * Each path ends by counting the completion and scheduling the continuation on the actor, and the
 * counter lets only the first completion do so.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.internal.Constants;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.HttpCookie;

public final class BCookieSetCallback implements InternalCallback.InternalBCookieSetCallback {
  public final BCookieProviderImpl provider;
  public final ResultWrapper resultHolder;
  public final BCookieProviderImpl actor;
  public final HttpCookie cookie;
  /**
   * Single-element array used as a mutable count; every update to it happens while synchronized on
   * the array.
   */
  public final int[] counter;
  public final CookieUpdateTask continuation;

  public BCookieSetCallback(BCookieProviderImpl provider,
      ResultWrapper resultHolder,
      BCookieProviderImpl actor,
      HttpCookie cookie,
      int[] counter,
      CookieUpdateTask continuation) {
    this.provider = provider;
    this.resultHolder = resultHolder;
    this.actor = actor;
    this.cookie = cookie;
    this.counter = counter;
    this.continuation = continuation;
  }

  @Override
  public final void onCompleted(int code, String value) {
    if (code == 0) {
      resultHolder.mIsBCookieSet = true;
      // The cookie's lifetime is Constants.COOKIE_EXPIRED_SECONDS when provider.C is true and
      // Constants.ONE_YR_SECONDS otherwise.
      resultHolder.mBCookie =
          Utils.generateHTTPCookieObject("B", value,
              provider.C ? Constants.COOKIE_EXPIRED_SECONDS : Constants.ONE_YR_SECONDS);
    } else {
      // Code 4 skips the refresh and retry and only logs; any other non-zero code refreshes first.
      if (code != 4) {
        // Refresh cookie store once.
        provider.refresh(new BCookieProvider.CompletionCallback() {
          @Override
          public void onCompleted(int code, BCookieProvider cookieProvider) {
            // Once the refresh is done, retry the bcookie call again.
            provider.i.setCookieWithCallback(cookie, new InternalCallback.InternalBCookieSetCallback() {
              @Override
              public void onCompleted(int code, String value) {
                if (code == 0) {
                  resultHolder.mIsBCookieSet = true;
                  resultHolder.mBCookie =
                      Utils.generateHTTPCookieObject("B", value,
                          provider.C ? Constants.COOKIE_EXPIRED_SECONDS : Constants.ONE_YR_SECONDS);
                  Logger.d("BCookieProvider", "Successfully set bcookie after 2nd attempt");
                }
                Logger.d("BCookieProvider", "BCookie set callback triggered");
                synchronized (counter) {
                  // Only the completion that takes the count from 0 to 1 schedules the
                  // continuation; a later call sees 2 and does nothing.
                  if (++counter[0] == 1) {
                    actor.runAsync(continuation);
                  }
                }
              }
            }, provider.r.advertiserId);
          }
        });
        // Returning here means the counter is incremented once, inside the retry callback, and not
        // again below.
        return;
      }
      Logger.d("BCookieProvider", "Incoming bcookie is not valid. Will not try to refresh the google play ad id");
    }
    Logger.d("BCookieProvider", "BCookie set callback triggered");
    synchronized (counter) {
      if (++counter[0] == 1) {
        actor.runAsync(continuation);
      }
    }
  }

}
