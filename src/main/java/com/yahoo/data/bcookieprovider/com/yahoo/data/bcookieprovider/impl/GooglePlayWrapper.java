/*
 * Gathers advertising identifiers on its own actor and reports them to a callback in one call. It
 * asks Google Play services for the advertising id and limit-ad-tracking flag; on devices whose
 * manufacturer string matches the checked name, it also reads a second id and takes the tracking
 * flag from secure settings instead. Lookup failures are caught and turned into an empty id or a
 * null flag.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.internal.YAdInfo;
import com.yahoo.data.bcookieprovider.util.Utils;

public class GooglePlayWrapper extends Actor {
    public final Context mContext;

    protected static final String NA = "NA";

    public GooglePlayWrapper(final QueueBase queueBase, final Context context) {
        super("GooglePlayWrapper actor", queueBase);
        // Keeps the application context, so a passed Activity is not held by this actor.
        mContext = context.getApplicationContext();
    }

    /**
     * Asynchronously retrieves the advertising identifier, the Amazon advertising identifier
     * and the limit ad tracking setting, and reports them to the callback.
     *
     * @param callback receives the result; nothing is done when it is null
     */
    public void forceRefresh(final InternalCallback.GPForceRefreshCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // A null callback makes the task do nothing, so no identifiers are fetched.
                if (callback != null) {
                    final Context context = mContext;
                    final YAdInfo adInfo = new YAdInfo("", "", null);
                    String adId = "";
                    String amazonAdId = "";
                    Boolean limitAdTracking = null;
                    // Starts false and becomes null only when a lookup or flag read fails; it
                    // stays false when Play services is unavailable.
                    Boolean isLimitAdTracking = false;
                    try {
                        int status = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(
                                context);
                        if (status == ConnectionResult.SUCCESS) {
                            AdvertisingIdClient.Info info = null;
                            try {
                                Logger.d("BCookieProvider",
                                        "Try to refresh google play advertiser id");
                                // getAdvertisingIdInfo blocks and must not run on the main thread,
                                // so it is called from the actor's queue.
                                info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                            } catch (Exception e) {
                                Logger.e("BCookieProvider", "GP refresh encountered exception : " + e.toString());
                            }
                            // A failed lookup leaves info null; adId then stays empty and the flag
                            // becomes null.
                            if (info != null) {
                                try {
                                    adId = info.getId();
                                } catch (Throwable e) {
                                    Logger.e("BCookieProvider", "Advertiser id retrieval encountered exception : " + e.toString());
                                    adId = "";
                                }
                                try {
                                    isLimitAdTracking = info.isLimitAdTrackingEnabled();
                                } catch (Throwable e) {
                                    Logger.e("BCookieProvider", "Limit ad tracking retrieval encountered exception : " + e.toString());
                                    isLimitAdTracking = null;
                                }
                            } else {
                                isLimitAdTracking = null;
                            }
                        }
                    } catch (Throwable e) {
                        adId = "";
                        isLimitAdTracking = null;
                    }
                    adId = Utils.isEmpty(adId) ? "" : adId;
                    // On a matching manufacturer the Play services flag is discarded and
                    // limitAdTracking comes only from the settings value, nonzero meaning true; if
                    // that read throws, it stays null.
                    if ("Amazon".equalsIgnoreCase(Build.MANUFACTURER) && context.getContentResolver() != null) {
                        try {
                            amazonAdId = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
                        } catch (Throwable e) {
                            //Ignore
                        }
                        try {
                            limitAdTracking = (Settings.Secure.getInt(context.getContentResolver(), "limit_ad_tracking") != 0);
                        } catch (Throwable e) {
                            //Ignore
                        }
                    } else {
                        // Elsewhere the Play services flag passes through, which may be false,
                        // true or null.
                        limitAdTracking = isLimitAdTracking;
                    }
                    amazonAdId = Utils.isEmpty(amazonAdId) ? "" : amazonAdId;
                    adInfo.mAdvertiserId = adId;
                    adInfo.mAmazonAdvertiserId = amazonAdId;
                    adInfo.mLimitAdTracking = limitAdTracking;
                    // Reports response code 0 in every case.
                    callback.onCompleted(0, adId, amazonAdId, limitAdTracking);
                }
            }
        });
    }
}
