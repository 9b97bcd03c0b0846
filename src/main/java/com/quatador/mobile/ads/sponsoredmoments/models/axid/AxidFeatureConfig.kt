/*
 * Holds a parsed feature config with two storage flags and a cache expiration.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.axid

import com.google.gson.annotations.SerializedName

/**
 * Gson binds each field by the snake_case key in its annotation.
 */
data class AxidFeatureConfig(
    @SerializedName("axid_use_local_storage") val axidUseLocalStorage: Boolean,
    @SerializedName("axid_use_instance_storage") val axidUseInstanceStorage: Boolean,
    @SerializedName("axid_cache_expiration") val axidCacheExpiration: Long
)
