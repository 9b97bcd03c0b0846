/*
 * Holds a Gson-parsed feature config with an enabled flag, two rates and retry backoff values.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.google.gson.annotations.SerializedName

/**
 * The key control_bucket fills controlBucketSizePercentage.
 */
data class LiveIntentFeatureConfig(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("control_bucket") val controlBucketSizePercentage: Double,
    @SerializedName("early_refresh") val earlyRefreshRate: Double,
    @SerializedName("retry_backoff") val retryBackoffTimes: List<Double>
)
