/*
 * Builds a native ad response from an ad object's controller: it copies the controller's error and
 * diagnostics text, then wraps each section's ad unit data in unit objects grouped by section,
 * keeping only sections that have data. onDestroy walks the same nested lists to release each
 * unit. Without a controller, all three fields stay null.
 */
package com.flurry.android.impl.ads.internal;

import com.flurry.android.impl.ads.adobject.IAdObject;
import com.flurry.android.impl.ads.controller.AdController;
import com.flurry.android.impl.ads.controller.AdUnitData;
import com.flurry.android.impl.ads.core.log.Flog;
import com.flurry.android.internal.YahooNativeAdResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YahooNativeAdResponseImpl implements YahooNativeAdResponse {
   public String internalError;
   public String diagnostics;
   public ArrayList adsList;

   public YahooNativeAdResponseImpl(IAdObject adObject) {
      AdController adController = adObject.getAdController();
      if (adController == null) {
         Flog.p(3,
                YahooNativeAdResponseImpl.class.getCanonicalName(),
                "AdController is null. Cannot create response.");
      } else {
         this.internalError = adController.getInternalError();
         this.diagnostics = adController.getDiagnostics();
         this.adsList = new ArrayList();
         this.adsList.clear();
         String[] sections = adController.getAllAdUnitSections().toArray(new String[0]);
         int sectionCount = sections.length;

         for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
            String section = sections[sectionIndex];
            List adUnitDataForSection = adController.getAdUnitDataForSection(section);
            // Sections with a null or empty data list are skipped, so every section in the
            // response holds at least one unit.
            if (adUnitDataForSection != null && adUnitDataForSection.size() > 0) {
               NativeAdSection adSection = new NativeAdSection();
               adSection.section = section;
               adSection.adUnits = new ArrayList();
               adSection.adUnits.clear();
               List<AdUnitData> dataList = adUnitDataForSection;
               int dataCount = adUnitDataForSection.size();

               for (int dataIndex = 0; dataIndex < dataCount; dataIndex++) {
                  AdUnitData data = dataList.get(dataIndex);
                  // Each unit gets the shared ad object and its section name; for example, two
                  // data entries under one section yield two units in one NativeAdSection.
                  YahooNativeAdUnitImpl adUnit = new YahooNativeAdUnitImpl(data, adObject, adSection.section);
                  adSection.adUnits.add(adUnit);
               }

               this.adsList.add(adSection);
            }
         }
      }

   }

   @Override
   public List<NativeAdSection> getAdsList() {
      return this.adsList;
   }

   @Override
   public String getInternalError() {
      return this.internalError;
   }

   @Override
   public String getDiagnostics() {
      return this.diagnostics;
   }

   @Override
   public int getStatus() {
      // Status is always reported as zero, whatever the controller's error holds.
      return 0;
   }

   public void onDestroy() {
      ArrayList sections = this.adsList;
      // The list is null when construction found no controller, so there is nothing to release.
      if (sections == null) {
         return;
      }
      Iterator sectionIterator = sections.iterator();

      while (sectionIterator.hasNext()) {
         NativeAdSection adSection = (NativeAdSection) sectionIterator.next();
         ArrayList adUnits = adSection.adUnits;
         Iterator adUnitIterator = adUnits.iterator();

         while (adUnitIterator.hasNext()) {
            YahooNativeAdUnitImpl adUnit = (YahooNativeAdUnitImpl) adUnitIterator.next();
            adUnit.onDestroy();
         }

         // Each unit is destroyed before the lists are cleared, so no destroyed unit stays
         // reachable through this response.
         adUnits.clear();
      }

      sections.clear();
   }
}
