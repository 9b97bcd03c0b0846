package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * <p>
 * This class is used to track the initialization completion listener.
 * It keeps track of the start time, the utils object and the analytics to log to.
 * When the initialization is complete, it calculates the time taken for
 * initialization and logs the event.
 * </p>
 */
public final class GAMInitCompleteListener implements OnInitializationCompleteListener {

    /**
     * The start time must come from the same time provider used in the callback, or the measured
     * duration is meaningless.
     */
    public final long startTime;
    public final GAMUtils utils;
    public final Analytics analytics;

    public GAMInitCompleteListener(long startTime, GAMUtils utils, Analytics analytics) {
        this.startTime = startTime;
        this.utils = utils;
        this.analytics = analytics;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // Elapsed milliseconds since the start time. For example, a start of 1000 and a current
        // time of 1250 gives 250.
        long responseTime = (Global.Companion.getShared().getTimeProvider().currentTimeMillis() - startTime);

        // This always reports success, whatever the initialization status holds.
        analytics.logTelemetryEvent(Analytics.EventNames.GAM_SDK_INIT_STATUS, MapsKt.hashMapOf(TuplesKt.to("status", "success"), TuplesKt.to("statusCode", "0 GAM Initialization success"), TuplesKt.to("responseTime", String.valueOf(responseTime))));
    }
}
