/*
 * Merges the values gathered in a ResultWrapper into the provider's current CookieData, rebuilds a
 * fresh cookie store and replaces provider.r with a new CookieData. It then reports to the
 * optional completion callback. When any merged value differs from the old one, it schedules a
 * CookieChangeNotifier on the provider's actor to inform all registered observers.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.data.bcookieprovider.BCookieProvider;
import com.yahoo.data.bcookieprovider.CookieData;
import com.yahoo.data.bcookieprovider.internal.ResultWrapper;
import com.yahoo.data.bcookieprovider.util.Utils;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;

public final class CookieUpdateTask implements Runnable {
  public final BCookieProviderImpl provider;
  public final BCookieProviderImpl callbackProvider;
  public final ResultWrapper resultWrapper;
  public final BCookieProvider.CompletionCallback completionCallback;

  public CookieUpdateTask(BCookieProviderImpl provider, BCookieProviderImpl callbackProvider, ResultWrapper resultWrapper,
      BCookieProvider.CompletionCallback completionCallback) {
    this.provider = provider;
    this.callbackProvider = callbackProvider;
    this.resultWrapper = resultWrapper;
    this.completionCallback = completionCallback;
  }

  @Override
  public final void run() {
    // Start from the current values; any field the wrapper leaves null keeps its old value.
    HttpCookie aoCookie = provider.r.aoCookie;
    HttpCookie bCookie = provider.r.bCookie;
    Boolean optout = provider.r.isOptedOut;
    String adInterestManager = provider.r.adInterestManagerValue;
    Boolean limitAdTracking = provider.r.limitAdTracking;
    String advertiserId = provider.r.advertiserId;
    String hashedadvertiserId = provider.r.hashedAdvertiserId;
    String amazonAdvertiserId = provider.r.amazonAdvertiserId;
    String androidId = provider.r.androidId;
    String macAddr = provider.r.hashedMacAddress;
    String hashedAndroidID = provider.r.hashedAndroidId;
    String deviceId = provider.r.deviceId;
    String deviceIdSource = provider.r.deviceIdSource;
    int bCookieSource = provider.r.bCookieSource;
    Boolean optOutFromSDKConfig = provider.r.isConfigOptedOut;

    // Becomes true on the first differing value. Once it is set, later comparisons are skipped,
    // but their values are still merged.
    boolean cookieChanged = false;

    // Merge the values from the result wrapper.
    if (resultWrapper.mBCookie != null) {
      // A B cookie that matches the current one is not taken, so bCookie stays the old object; an
      // identical B cookie leaves cookieChanged false.
      if (!Utils.isCookieSame(resultWrapper.mBCookie, bCookie)) {
        cookieChanged = true;
        bCookie = resultWrapper.mBCookie;
      }
    }
    if (resultWrapper.mAOCookie != null) {
      if (!cookieChanged && !Utils.isCookieSame(resultWrapper.mAOCookie, aoCookie)) {
        cookieChanged = true;
      }
      // Unlike the B cookie, a non-null AO cookie always replaces the old one, even when it is
      // equal.
      aoCookie = resultWrapper.mAOCookie;
    }
    if (resultWrapper.mAIM != null) {
      if (!cookieChanged && !resultWrapper.mAIM.equals(adInterestManager)) {
        cookieChanged = true;
      }
      adInterestManager = resultWrapper.mAIM;
    }
    if (resultWrapper.mOptout != null) {
      if (!cookieChanged && !resultWrapper.mOptout.equals(optout)) {
        cookieChanged = true;
      }
      optout = resultWrapper.mOptout;
    }
    if (resultWrapper.mConfigOptout != null) {
      if (!cookieChanged && !resultWrapper.mConfigOptout.equals(optOutFromSDKConfig)) {
        cookieChanged = true;
      }
      optOutFromSDKConfig = resultWrapper.mConfigOptout;
    }
    // The A1 cookie only affects change detection; it is compared with the cookie that b derives
    // from the old store.
    if (resultWrapper.a1YahooCookie != null) {

      if (!cookieChanged && !Utils.isCookieSame(resultWrapper.a1YahooCookie,
          BCookieProviderImpl.b(provider, provider.r.cookieStore))) {
        cookieChanged = true;
      }
    }

    // A fresh store from a new CookieManager, filled with the AO and B cookies, every cookie in D
    // and every cookie currently in E's store.
    CookieStore cookieStore = new CookieManager().getCookieStore();
    if (aoCookie != null) {
      cookieStore.add(null, aoCookie);
    }
    if (bCookie != null) {
      cookieStore.add(null, bCookie);
    }

    if (provider.D != null) {
      for (HttpCookie cookie : provider.D) {
        cookieStore.add(null, cookie);
      }
    }

    for (HttpCookie cookie : provider.E.getCookies()) {
      cookieStore.add(null, cookie);
    }

    provider.e(cookieStore);

    // provider.r is replaced before the notifier is scheduled, so the CookieChangeNotifier reads
    // the merged data.
    provider.r =
        new CookieData(bCookie, aoCookie, optout, adInterestManager, limitAdTracking, advertiserId, hashedadvertiserId,
            amazonAdvertiserId, androidId, hashedAndroidID, deviceId, deviceIdSource, bCookieSource,
            optOutFromSDKConfig, macAddr, provider.x, provider.y, provider.z, provider.A, provider.B, cookieStore);

    // Trigger callback if there is one.
    if (completionCallback != null) {
      Logger.d("BCookieProvider", "External Cookie set callback triggered");
      // Result code 0 when a B cookie was set during this update, 1 otherwise.
      if (resultWrapper.mIsBCookieSet) {
        completionCallback.onCompleted(0, callbackProvider);
      } else {
        completionCallback.onCompleted(1, callbackProvider);
      }
    }

    if (cookieChanged) {
      // A null observer makes the notifier send to every registered observer.
      CookieChangeNotifier callback = new CookieChangeNotifier(provider, null, provider);
      provider.runAsync(callback);
    }
  }
}
