/*
 * Bundles a primary ad id, a secondary ad id and a limit-ad-tracking flag. The constructor stores
 * all three arguments unchanged in public fields.
 */
package com.yahoo.data.bcookieprovider.internal;

public class YAdInfo {

    public String mAdvertiserId;
    public String mAmazonAdvertiserId;
    public Boolean mLimitAdTracking;

    public YAdInfo(String adid, String secondayAdid, Boolean limitAdTracking) {
        mAdvertiserId = adid;
        mAmazonAdvertiserId = secondayAdid;
        mLimitAdTracking = limitAdTracking;
    }
}
