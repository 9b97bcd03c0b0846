package com.quatador.mobile.ads.sponsoredmoments.fetcher;

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdPlaceholderListener;
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hands a GAM loader's error (its error type's ordinal and the ad unit) to the placement that
 * asked for the ad, the one the fetcher options name as their GAM placeholder callback.
 */
public final class GamAdErrorCallback implements Function2<Integer, String, Unit> {
    public final SMAdFetcherOptions adFetcherOptions;

    public GamAdErrorCallback(SMAdFetcherOptions adFetcherOptions) {
        this.adFetcherOptions = adFetcherOptions;
    }

    @Override
    public Unit invoke(Integer error, String adUnitString) {
        GamAdPlaceholderListener listener = adFetcherOptions != null ? adFetcherOptions.getGamPlaceholderCallback() : null;
        if (listener instanceof SMAdPlacement) {
            ((SMAdPlacement) listener).onGAMAdErrorCallback(error, adUnitString);
        }
        return Unit.INSTANCE;
    }
}
