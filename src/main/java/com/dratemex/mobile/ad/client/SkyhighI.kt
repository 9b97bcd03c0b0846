/*
 * Contract for registering ad-break listeners and starting a preparation that returns a
 * CancellationSignal. In Skyhigh, results go to listeners registered when the resolver reports.
 */
package com.dratemex.mobile.ad.client

import android.os.CancellationSignal
import com.dratemex.mobile.ad.client.resolver.AdResolver
import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.NonceString

interface SkyhighI {
    fun addAdResolverListener(adResolverListener: AdResolver.Listener)
    fun prepareAndMayResolveAdBreaks(refId: String, adConfig: String, resolve: AdPosition, nonceString: NonceString, experienceName: String, height: Int, width: Int): CancellationSignal
}
