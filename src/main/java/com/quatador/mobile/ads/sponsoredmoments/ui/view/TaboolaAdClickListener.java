/*
 * Opens a native ad's landing URL when its view is clicked, then fires the ad's click beacons. A
 * VIEW intent built from the asset URL is started from the view's context. If no activity can
 * handle it, a telemetry event with the error message and the asset's name and URL is logged
 * instead, and no beacons fire.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quatador.mobile.ads.sponsoredmoments.Global;
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset;
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics;
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd;
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd;

import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;

public final class TaboolaAdClickListener implements View.OnClickListener {

    public final TaboolaApiAdAsset adAsset;
    public final SMTaboolaNativeAdView nativeAdView;
    public final SMAd ad;

    public TaboolaAdClickListener(TaboolaApiAdAsset adAsset, SMTaboolaNativeAdView nativeAdView, SMAd ad) {
        this.adAsset = adAsset;
        this.nativeAdView = nativeAdView;
        this.ad = ad;
    }

    @Override
    public final void onClick(View v) {
        TaboolaApiAdAsset adAsset = this.adAsset;
        SMTaboolaNativeAdView nativeAdView = this.nativeAdView;
        SMAd ad = this.ad;
        SMTaboolaNativeAdView.Companion companion = SMTaboolaNativeAdView.Companion;

        // The ad is cast to SMTaboolaNativeAd for the beacons, so another SMAd type throws
        // ClassCastException, which this handler does not catch.
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    adAsset.getUrl() != null ? Uri.parse(adAsset.getUrl()) : null);
            // FLAG_ACTIVITY_NEW_TASK is required when the context used may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = nativeAdView.getContext();
            // Without a context the launch is skipped, yet the beacons still fire.
            if (context != null) {
                context.startActivity(intent);
            }

            ((SMTaboolaNativeAd) ad).fireClickBeacons();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Unit unit = Unit.INSTANCE;
            adAsset.getUrl();
            Objects.toString(unit);
            // A null message becomes the text "null" through String.valueOf, and a null asset name
            // or URL becomes an empty string.
            Global.Companion.getShared().getAnalytics()
                    .logTelemetryEvent(Analytics.EventNames.TABOOLA_NATIVE_AD_ON_CLICK_ERROR,
                            MapsKt.hashMapOf(new Pair[]{TuplesKt.to("error", String.valueOf(e.getMessage())),
                                    TuplesKt.to("ad_asset_name",
                                            adAsset.getName() != null ? adAsset.getName() : ""),
                                    TuplesKt.to("ad_asset_url", adAsset.getUrl() != null ? adAsset.getUrl() : "")}));
        }

    }

}
