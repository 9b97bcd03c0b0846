/*
 * Puts PAL nonce loading behind PalLoaderWrapper. One NonceLoader, built from the application
 * context with storage not allowed, is shared by every manager wrapper. Each RealManagerWrapper
 * builds a NonceRequest from its params, loads a nonce manager asynchronously, keeps the latest
 * one and hands back its nonce. Impressions and clicks go to that stored manager.
 */
package com.yahoo.mobile.client.android.pal

import android.content.Context
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString
import com.dratemex.mobile.client.android.mediaitemprovider.data.WrapperType
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalLoaderWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalManagerWrapper
import com.dratemex.mobile.client.android.mediaitemprovider.pal.PalRequestBuilderParams
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceLoader
import com.google.ads.interactivemedia.pal.NonceManager
import com.google.ads.interactivemedia.pal.NonceRequest

/**
 * PAL loader: each manager wrapper asks PAL's NonceLoader for a nonce manager and reports the ad
 * events to the manager that produced the last nonce.
 */
@InternalApi
class RealLoaderWrapper(context: Context) : PalLoaderWrapper {

    /**
     * The application context keeps the loader from holding on to an activity.
     */
    private val nonceLoader = NonceLoader(context.applicationContext, ConsentSettings.builder().allowStorage(false).build())

    override fun createManagerWrapper(): PalManagerWrapper = RealManagerWrapper(nonceLoader)

    /**
     * Each wrapper keeps its own manager, so the events of one wrapper reach only the manager of
     * its own last nonce.
     */
    private class RealManagerWrapper(private val nonceLoader: NonceLoader) : PalManagerWrapper {
        private var nonceManager: NonceManager? = null

        override fun createNonceString(
            params: PalRequestBuilderParams,
            onSuccess: (NonceString) -> Unit,
            onFailure: (Exception) -> Unit
        ) {
            // Copies each field of params onto the request one to one.
            val request = NonceRequest.builder()
                .descriptionURL(params.descriptionURL)
                .omidVersion(params.omidVersion)
                .omidPartnerName(params.omidPartnerName)
                .omidPartnerVersion(params.omidPartnerVersion)
                .playerType(params.playerType)
                .playerVersion(params.playerVersion)
                .ppid(params.ppid)
                .videoPlayerHeight(params.videoPlayerHeight)
                .videoPlayerWidth(params.videoPlayerWidth)
                .willAdAutoPlay(params.willAdAutoPlay)
                .willAdPlayMuted(params.willAdPlayMuted)
                .build()
            nonceLoader.loadNonceManager(request)
                .addOnSuccessListener { manager ->
                    nonceManager = manager
                    // Marks the shared NonceString type as coming from this wrapper before
                    // onSuccess runs.
                    NonceString.palManagerWrapperType = WrapperType.REAL_OP
                    onSuccess(NonceString(manager.nonce))
                }
                .addOnFailureListener { e -> onFailure(e) }
        }

        override fun sendAdImpression() {
            // The manager is null until the first load succeeds, and until then the event is
            // dropped.
            nonceManager?.sendAdImpression()
        }

        override fun sendAdClick() {
            nonceManager?.sendAdClick()
        }
    }
}
