package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.beacon

import com.dratemex.mobile.client.android.InternalApi

/**
 * Names of the ad beacons sent to BATS; each Bats*Event reports under one of them.
 */
@InternalApi
enum class AdBeaconName(val beaconName: String) {
    AD_OPPORTUNITY("ad_oppty"),
    AD_CALL("ad_call"),
    AD_CALL_FALLBACK("ad_call_fallback"),
    AD_DELIVERY("ad_dlv"),
    AD_VIEW("ad_view"),
    AD_PROGRESS("ad_prog"),
    AD_COMPLETE("ad_comp"),
    AD_PLAY("ad_play"),
    AD_CLICK("ad_click"),
    AD_SKIP_TAP("ad_skip_tap"),
    AD_ERROR("ad_error"),
    AD_INFO_TB("ad_info_tb"),
    AD_RESOLVER_ERROR_EVENT("ad_resolver_error"),
    INVALID_STATE_EVENT("invalid_state"),
    VIDEO_NOT_COMPLETE("video_not_complete");
}
