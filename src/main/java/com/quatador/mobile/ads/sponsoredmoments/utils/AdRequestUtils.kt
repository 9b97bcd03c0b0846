/*
 * Provides a static entry point that forwards GAM request setup and the initialization flag to the
 * adRequestUtils held by Global.shared, so Java callers can reach them without an instance.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import kotlin.jvm.JvmStatic

public object AdRequestUtils {
    @JvmStatic
    @JvmName("initGamAdRequestUtils")
    public fun initGamAdRequestUtils(
        callback: AdRequestUtilsCallback? = null,
        smAdFetcherOptions: SMAdFetcherOptions? = null
    ) {
        // Both arguments default to null and are passed through unchanged.
        Global.shared.adRequestUtils.initGamAdRequestUtils(callback, smAdFetcherOptions)
    }

    /**
     * This is read from the shared instance on every access rather than cached, so it reflects the
     * current initialization state.
     */
    @JvmStatic
    public val gamInitialized: Boolean
        get() = Global.shared.adRequestUtils.gamInitialized

    /** The call back class. */
    public interface AdRequestUtilsCallback {
        /** The call back when the ad attributes are finished being set. */
        public fun onGetAdAttributesFinished()
    }
}
