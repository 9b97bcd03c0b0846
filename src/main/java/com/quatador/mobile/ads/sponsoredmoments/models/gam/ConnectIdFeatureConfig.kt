/*
 * Holds a Gson-parsed feature config read from the snake_case keys in its annotations.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.google.gson.annotations.SerializedName

/**
 * The key retry_backoff fills retryBackoffTimes.
 */
data class ConnectIdFeatureConfig(
    @SerializedName("enabled") val enabled: Boolean,
    @SerializedName("connect_id_control_bucket_size_percent") val connectIdControlBucketSizePercent: Double,
    @SerializedName("retry_backoff") val retryBackoffTimes: List<Double>
)
