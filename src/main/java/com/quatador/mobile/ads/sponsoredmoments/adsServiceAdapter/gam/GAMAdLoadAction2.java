/*
 * Deferred ad load that wraps a GAM loader, ad view and request as a no-argument Kotlin function.
 * invoke hands the view and request to the loader's internal load method, so nothing loads until
 * invoke is called.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GAMAdLoadAction2 implements Function0 {
    public final GAMAdsLoader loader;
    public final AdManagerAdView adView;
    public final AdManagerAdRequest adRequest;

    public GAMAdLoadAction2(GAMAdsLoader loader, AdManagerAdView adView, AdManagerAdRequest adRequest) {
        this.loader = loader;
        this.adView = adView;
        this.adRequest = adRequest;
    }

    @Override
    public final Object invoke() {

        GAMAdsLoader.Companion companion = GAMAdsLoader.Companion;
        loader.adViewLoadAd$oldpilot(adView, adRequest);

        return Unit.INSTANCE;
    }
}
