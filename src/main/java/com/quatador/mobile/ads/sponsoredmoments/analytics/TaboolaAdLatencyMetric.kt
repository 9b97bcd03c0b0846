/*
 * Holds Long time values for each stage of a Taboola ad, from placement start to being in view in
 * its container, with the ad unit string, refresh and prefetch flags and the ad format. Fields are
 * public and mutable, set one by one after the empty constructor or all at once. toString reports
 * each stage as an offset from the placement start and also echoes the raw start value.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

class TaboolaAdLatencyMetric {

    /**
     * toString prints these string values for ad_type; UNKNOWN stays in place until a caller sets
     * another.
     */
    enum class TaboolaAdType(val type: String) {
        CLASSIC_SINGLE("classic_single"),
        NATIVE_SINGLE("native_single"),
        CLASSIC_STREAM("classic_stream"),
        NATIVE_STREAM("native_stream"),
        UNKNOWN("unknown")
    }

    var ad_unit_string: String = ""
    var ad_placement_start: Long = 0
    var ad_call: Long = 0
    var ad_fetch: Long = 0
    var ad_taboola_load: Long = 0
    var ad_ready: Long = 0
    var ad_render_start: Long = 0
    var ad_in_view_container: Long = 0
    var is_refresh = false
    var is_pre_fetch = false
    var ad_type = TaboolaAdType.UNKNOWN

    constructor(
        ad_unit_string: String = "",
        ad_placement_start: Long,
        ad_call: Long,
        ad_fetch: Long,
        ad_taboola_load: Long,
        ad_ready: Long,
        ad_render_start: Long,
        ad_in_view_container: Long,
        is_refresh: Boolean,
        is_pre_fetch: Boolean,
        ad_type: TaboolaAdType
    ) {
        this.ad_unit_string = ad_unit_string
        this.ad_placement_start = ad_placement_start
        this.ad_call = ad_call
        this.ad_fetch = ad_fetch
        this.ad_taboola_load = ad_taboola_load
        this.ad_ready = ad_ready
        this.ad_render_start = ad_render_start
        this.ad_in_view_container = ad_in_view_container
        this.is_pre_fetch = is_pre_fetch
        this.is_refresh = is_refresh
        this.ad_type = ad_type
    }

    constructor()

    override fun toString(): String {
        val adCallDiff = ad_call - ad_placement_start
        // Unlike AdLatencyMetric's prebid value, an unset fetch is not guarded, so fetch 0 with
        // start 1000 prints -1000.
        val adFetchDiff = (ad_fetch - ad_placement_start)
        val adTaboolaLoadDiff = (ad_taboola_load - ad_placement_start)
        val readyCallDiff = ad_ready - ad_placement_start
        val renderCallDiff = ad_render_start - ad_placement_start
        val adInViewDiff = ad_in_view_container - ad_placement_start
        return "{ad_placement_start=0, ad_start_timestamp=$ad_placement_start, ad_call=$adCallDiff, ad_fetch=$adFetchDiff, ad_taboola_load=$adTaboolaLoadDiff, ad_ready=$readyCallDiff, ad_render_start=$renderCallDiff, ad_in_view_container=$adInViewDiff, is_refresh=$is_refresh ,is_pre_fetch=$is_pre_fetch ,ad_type=${ad_type.type}"
    }
}
