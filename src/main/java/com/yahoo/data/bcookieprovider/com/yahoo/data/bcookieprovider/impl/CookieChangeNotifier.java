/*
 * Runs on the provider's actor when cookies change, and first decides whether the paused
 * cookies-available queue can be resumed. While that queue stays paused it sends no notification.
 * Otherwise it builds a CookieData snapshot and passes it to the given observer or, when none was
 * given, to every registered observer.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;

public final class CookieChangeNotifier implements Runnable {
  public final BCookieProviderImpl provider;
  public final BCookieProvider.OnCookieChangeObserver observer;
  public final BCookieProviderImpl notifier;

  public CookieChangeNotifier(
      BCookieProviderImpl provider, BCookieProvider.OnCookieChangeObserver observer, BCookieProviderImpl notifier) {
    this.provider = provider;
    this.observer = observer;
    this.notifier = notifier;
  }

  @Override
  public final void run() {
    Logger.d("BCookieProvider", "Cookie did change notification received");
    // s is set once provider.r reports ready and is not cleared here, so later runs skip this
    // check.
    if (!provider.s) {
      if (provider.r.isReady()) {
        provider.s = true;
      }
    }

    // f is resumed only once, because g is cleared in the same step and a later run skips this
    // block.
    if (provider.s && provider.g) {
      provider.f.resume();
      provider.g = false;
      Logger.d("BCookieProvider", "Cookies available queue resumed");
    }

    if (provider.g) {
      Logger.d("BCookieProvider", "Cookies available queue is still paused");
      return;
    }

    CookieData cookieData = BCookieProviderImpl.d(provider, provider.r);
    if (observer == null) {
      // The observer was not provided. Go through the existing observers and call them.
      for (BCookieProvider.OnCookieChangeObserver observer : provider.mObservers) {
        Logger.d("BCookieProvider", "Going through the external observers to send out notifications");
        observer.onCookieChanged(notifier, cookieData);
      }
    } else {
      observer.onCookieChanged(notifier, cookieData);
    }
  }
}
