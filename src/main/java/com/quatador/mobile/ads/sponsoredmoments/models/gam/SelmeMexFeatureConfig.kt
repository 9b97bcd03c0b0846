package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.google.gson.annotations.SerializedName

/**
 * Holds selmemex feature flag configuration.
 */
data class SelmeMexFeatureConfig(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("envelopes_unavailable_expiration") val envelopesUnavailableExpiration: Long,
    @SerializedName("consent_refresh_drop_envelopes") val consentRefreshDropEnvelopes: Boolean,
    @SerializedName("ramp_id_control_bucket_size_percent") val rampIdControlBucketSizePercent: Double,
    @SerializedName("envelopes_unavailable_codes") val envelopesUnavailableCodes: List<Int>,
    @SerializedName("expiration") val expiration: Long,
    @SerializedName("retry_backoff") val retryBackoffTimes: List<Double>,
    @SerializedName("no_consent_expiration") val noConsentExpiration: Long,
    @SerializedName("pair_id_control_bucket_size_percent") val pairIdControlBucketSizePercent: Double
)
