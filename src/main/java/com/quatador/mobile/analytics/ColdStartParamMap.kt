package com.quatador.mobile.analytics

/**
 * Built only through withDefaults, so every map starts with networkType "unknown" and
 * ignoreSampling false. The setters return this for chaining.
 */
class ColdStartParamMap private constructor() : TypeSafeMap() {

    companion object {
        /**
         * The defaults are applied in the order networkType, then ignoreSampling; a later setter
         * call overwrites either one.
         */
        @JvmStatic
        fun withDefaults() = ColdStartParamMap().networkType("unknown").ignoreSampling(false)
    }

    /**
     * Custom sdk param key value pairs to be used during flush. They are of type String to String.
     *
     * @param customParams The param map needing to be flushed
     * @returns ColdStartParamMap instance
     */
    fun customParams(customParams: Map<String, String>?): ColdStartParamMap {
        // A null map is passed through to put unchanged.
        put(Config.TelemetryParam.CUSTOM_PARAMS, customParams)
        return this
    }

    /**
     * Whether this event should ignore sampling during flush. Default value is false.
     *
     * @param ignoreSampling True to ignore sampling. False will check the sample rate.
     * @returns ColdStartParamMap instance
     */
    fun ignoreSampling(ignoreSampling: Boolean): ColdStartParamMap {
        put(Config.TelemetryParam.IGNORE_SAMPLING, ignoreSampling)
        return this
    }

    /**
     * Network type of this event
     *
     * @param networkType the Network Type.
     * @returns ColdStartParamMap instance
     */
    fun networkType(networkType: String): ColdStartParamMap {
        put(Config.TelemetryParam.NETWORK_TYPE, networkType)
        return this
    }
}
