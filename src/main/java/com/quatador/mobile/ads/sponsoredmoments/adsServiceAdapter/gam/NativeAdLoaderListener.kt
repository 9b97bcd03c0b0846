/*
 * Reports the outcome of a native AdLoader request back to GAMAdsLoader. Failures go to
 * doAdErrorCallback with the same code-to-error mapping as the banner listener, and a load goes to
 * doAdLoadedCallback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError

internal class NativeAdLoaderListener(val fetcher: GAMAdsLoader) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) { // method is called when an ad request failed.
        super.onAdFailedToLoad(adError)
        GAMAdsLoader.TAG
        // Codes outside the enum's range map to GAM_OTHER_ERROR.
        val reason =
            if (adError.code >= 0 && adError.code < GAMAdsServiceError.GAMErrorType.values().size) GAMAdsServiceError.GAMErrorType.values()[adError.code] else GAMAdsServiceError.GAMErrorType.GAM_OTHER_ERROR
        fetcher.doAdErrorCallback(reason, adError.message)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        GAMAdsLoader.TAG
        fetcher.doAdLoadedCallback()
    }
}
