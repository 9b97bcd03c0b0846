/*
 * Wraps a deferred GAM ad load as a no-argument function whose call passes the loader's ad unit,
 * AdLoader, request and listener to adLoaderLoadAd.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

import kotlin.jvm.internal.Ref

class GAMAdLoadAction(val adsLoader: GAMAdsLoader, val adLoader: AdLoader, val adRequest: AdManagerAdRequest, val loadListener: Ref.ObjectRef<*>) : () -> Unit {
    override fun invoke() {
        // The listener is read from the Ref holder only at call time, so an element assigned after
        // construction is the one used.
        adsLoader.adLoaderLoadAd(
            adsLoader.adUnitString, adLoader, adRequest, loadListener.element as (AdManagerAdView) -> Unit
        )
    }
}
