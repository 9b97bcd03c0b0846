/*
 * Keeps one lazily created, shared set of blocked ad domains and checks native ad units against
 * it.
 */
package com.flurry.android.impl.ads.internal;

import com.flurry.android.internal.YahooNativeAdUnit;

import java.util.HashSet;

public class AdBlockManager {
   public static AdBlockManager instance;
   public final HashSet blockedDomains = new HashSet();

   public static AdBlockManager getInstance() {
      if (instance == null) {
         instance = new AdBlockManager();
      }

      return instance;
   }

   public boolean shouldBlock(YahooNativeAdUnit unit) {
      if (unit == null) {
         return false;
      } else {
         String adDomain = unit.getAdDomain();
         // A unit with no domain is never blocked; others need an exact match in the set.
         return adDomain != null && this.blockedDomains.contains(adDomain);
      }
   }

   public void clear() {
      this.blockedDomains.clear();
   }
}
