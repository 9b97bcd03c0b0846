/*
 * Holds Long time values for each stage of loading and showing an ad, plus prefetch and refresh
 * flags. Fields are public and mutable, so they can be filled stage by stage after the empty
 * constructor or all at once; toString prints them as offsets rather than raw values.
 */
package com.quatador.mobile.ads.sponsoredmoments.analytics

class AdLatencyMetric {
    var ad_placement_start: Long = 0
    var ad_call: Long = 0
    var ad_prebid_fetch: Long = 0
    var ad_gam_load: Long = 0
    var ad_ready: Long = 0
    var ad_render_start: Long = 0
    var ad_impression: Long = 0
    var is_pre_fetch = false
    var is_refresh = false

    constructor()

    constructor(
        ad_placement_start: Long,
        ad_call: Long,
        ad_prebid_fetch: Long,
        ad_gam_load: Long,
        ad_ready: Long,
        ad_render_start: Long,
        ad_impression: Long,
        is_pre_fetch: Boolean,
        is_refresh: Boolean
    ) {
        this.ad_placement_start = ad_placement_start
        this.ad_call = ad_call
        this.ad_prebid_fetch = ad_prebid_fetch
        this.ad_gam_load = ad_gam_load
        this.ad_ready = ad_ready
        this.ad_render_start = ad_render_start
        this.ad_impression = ad_impression
        this.is_pre_fetch = is_pre_fetch
        this.is_refresh = is_refresh
    }

    override fun toString(): String {
        // Offsets are computed without checks, so a stage still at 0 with ad_placement_start=1000
        // prints -1000.
        val adCallDiff = ad_call - ad_placement_start
        // Prebid fetch is reported as 0 when it never happened
        val prebidCallDiff = if (ad_prebid_fetch > 0) ad_prebid_fetch - ad_placement_start else 0
        val gamLoadCallDiff = ad_gam_load - ad_placement_start
        val readyCallDiff = ad_ready - ad_placement_start
        val renderCallDiff = ad_render_start - ad_placement_start
        // Impression is measured from the ad call, not from placement start: ad_call=1500 and
        // ad_impression=2300 print 800.
        val impressionCallDiff = ad_impression - ad_call
        return "{ad_placement_start=0, ad_call=$adCallDiff, ad_prebid_fetch=$prebidCallDiff, ad_gam_load=$gamLoadCallDiff, ad_ready=$readyCallDiff, ad_render_start=$renderCallDiff, ad_impression=$impressionCallDiff, is_pre_fetch=$is_pre_fetch, is_refresh=$is_refresh}"
    }
}
