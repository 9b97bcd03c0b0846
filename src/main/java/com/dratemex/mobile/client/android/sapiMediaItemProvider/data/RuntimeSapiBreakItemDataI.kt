package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

/**
 * Mutable per-item state filled in while an ad break resolves and plays. Latency fields stay null
 * until measured, and taken and rCode hold the Int values of AdTakenValue and AdReturnCode rather
 * than the enums.
 */
interface RuntimeSapiBreakItemDataI {

    /**
     * Flag to keep track of whether the Ad View beacon has been fired.
     */
    var isAdViewBeaconFired: Boolean

    /**
     * Reference ID returned by the ad server for this item.
     */
    var refId: String?

    /**
     * How long it took the client to initialize the ad, in milliseconds.
     */
    var adInitializationLatencyMs: Long?

    /**
     * How long it took the ad server to resolve the ad, in milliseconds.
     */
    var adResolutionLatencyMs: Long?

    /**
     * Network latency of the ad request, in milliseconds.
     */
    var networkLatencyMs: Long?

    /**
     * How long it took the client to parse the SAPI response, in milliseconds.
     */
    var responseParseTimeMs: Long?

    /**
     * #see [OMInitInfo]
     */
    var omInitInfo: OMInitInfo

    /**
     *  Indicator the ad is taken or not.
     *  #see [AdTakenValue]
     */
    var taken: Int

    /**
     *  Ad return code.
     *  #see [AdReturnCode]
     */
    var rCode: Int
}
