/*
 * Plugs into Google Mobile Ads as a real-time-bidding mediation adapter whose bid signal is taken
 * straight from the request's network extras. Initialization reports success at once, so
 * collectSignals depends on no earlier setup. Signal collection forwards the "_lr_env" extra or
 * fails. Both version getters return the same value, built from one hard-coded version string.
 */
package com.selmemex.ats

import android.content.Context
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.rtb.RtbAdapter
import com.google.android.gms.ads.mediation.rtb.RtbSignalData
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt

class LRAtsMediationAdapter : RtbAdapter() {
    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: MutableList<MediationConfiguration>
    ) {
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun collectSignals(signalData: RtbSignalData, signalCallbacks: SignalCallbacks) {
        // Bundle.getString gives null when the key is missing or holds a non-string value.
        val lrEnvelope = signalData.networkExtras.getString("_lr_env")
        // When the "_lr_env" extra is absent, onFailure is called.
        lrEnvelope?.let { envelope ->
            signalCallbacks.onSuccess(envelope)
        } ?: signalCallbacks.onFailure("Missing _lr_env network extra")
    }

    /**
     * The adapter version and the SDK version are reported identically.
     */
    override fun getVersionInfo(): VersionInfo = createVersionInfo()

    override fun getSDKVersionInfo(): VersionInfo = createVersionInfo()

    companion object {
        fun createVersionInfo(): VersionInfo {
            val versionString = "12.22.0"
            val versionArray = MiscUtilsKt.parseSdkVersion(versionString)
            // Elements 0 to 2 of the parsed result become major, minor and micro, so a result with
            // fewer than three elements throws an index exception, and a non-numeric element makes
            // toInt throw NumberFormatException.
            val major = versionArray[0].toInt()
            val minor = versionArray[1].toInt()
            val micro = versionArray[2].toInt()
            return VersionInfo(major, minor, micro)
        }
    }
}
