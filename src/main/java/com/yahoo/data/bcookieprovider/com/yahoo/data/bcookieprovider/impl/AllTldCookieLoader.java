/*
 * Fetches A cookies for every top-level domain from the cache store's A cookie provider. When they
 * arrive, it copies their A1, A3 and A1S cookies into that store's cookie store, running on the
 * fallback store's actor. After all entries are added, it resumes the cache store's deferred queue
 * and sets useLocalStore to true.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.evnolin.mobile.acookieprovider.ACookieData;
import com.evnolin.mobile.acookieprovider.ACookiesForAllTLDsCallback;

import java.net.HttpCookie;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the A cookies for all top-level domains into the cache store's cookie store and then resumes its queue.
 */
public final class AllTldCookieLoader implements Runnable {
  public final BCookieCacheStore cacheStore;
  /**
   * Used only to run the update through runAsync; the cookies go into cacheStore.
   */
  public final BCookieCacheStore fallbackStore;

  public AllTldCookieLoader(BCookieCacheStore cacheStore, BCookieCacheStore fallbackStore) {
    this.cacheStore = cacheStore;
    this.fallbackStore = fallbackStore;
  }

  @Override
  public final void run() {
    // Wait for the A cookies and then refresh the cached cookie store.
    cacheStore.mACookieProvider.getACookieForAllTLDs(new ACookiesForAllTLDsCallback() {
      @Override
      public final void onACookiesForAllTLDsReady(@NotNull final Set<ACookieData> cookies) {
        // Update the store on the actor.
        fallbackStore.runAsync(new Runnable() {
          @Override
          public final void run() {
            // Copying into a HashSet drops entries that are equal by ACookieData.equals, so each
            // distinct entry is added once.
            Set<ACookieData> uniqueCookies = new HashSet<>();
            uniqueCookies.addAll(cookies);
            for (ACookieData acookie : uniqueCookies) {
              HttpCookie a1Cookie = acookie.getA1CookieHttpCookie();
              HttpCookie a3Cookie = acookie.getA3CookieHttpCookie();
              if (a1Cookie != null) {
                // A null URI adds the cookie without tying it to any host URI.
                cacheStore.mCookieStore.add(null, a1Cookie);
              }
              if (a3Cookie != null) {
                cacheStore.mCookieStore.add(null, a3Cookie);
              }

              String a1sCookieStr = acookie.getA1sCookieString();
              // HttpCookie.parse rejects a malformed string with IllegalArgumentException. That
              // exception and NullPointerException are both caught, so only this entry's A1S
              // cookie is skipped and the loop goes on.
              try {
                List<HttpCookie> a1s_cookie_list = HttpCookie.parse(a1sCookieStr);
                if (!a1s_cookie_list.isEmpty()) {
                  HttpCookie a1sCookie = a1s_cookie_list.get(0);
                  cacheStore.mCookieStore.add(null, a1sCookie);
                }

              } catch (IllegalArgumentException e) {

              } catch (NullPointerException e) {

              }
            }
            // Placed after the loop, so queued work resumes only once every cookie is in the
            // store.
            cacheStore.mDeferredQueue.resume();
            cacheStore.useLocalStore = true;
          }
        });
      }
    });
  }
}
