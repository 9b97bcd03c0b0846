/*
 * Holds the ad log for one ad guid, looked up from the ad module's singleton at construction and
 * replaceable through setAdLog.
 */
package com.flurry.android.impl.ads.controller;

import com.flurry.android.impl.ads.FlurryAdModuleInternal;

public class AdGuidData {
    public AdUnityAdLog adLog;

    public AdGuidData(String adGuid) {
        adLog = FlurryAdModuleInternal.getInstance().getAdLog(adGuid);
    }

    public AdUnityAdLog getAdLog() {
        return adLog;
    }

    public void setAdLog(AdUnityAdLog adLog) {
        this.adLog = adLog;
    }
}
