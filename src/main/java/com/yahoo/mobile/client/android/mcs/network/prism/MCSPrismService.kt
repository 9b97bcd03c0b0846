package com.yahoo.mobile.client.android.mcs.network.prism

import com.yahoo.mobile.client.android.mcs.model.MCSPersonalInformation
import com.yahoo.mobile.client.android.mcs.model.YouMayLikePrismItems

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

@Suppress("unused")
interface MCSPrismService {

    companion object {
        const val L1_LIMIT = 2

        const val MODEL_IMAGE = "img"
        const val MODEL_VIEW_ALSO_VIEW = "vv"
        const val CATEGORY_PROFILE = "categoryProfile"

        const val FILED_BASIC = "basic"

        const val PROPERTY_SHOPPING = "shopping"

        const val MODULE_DISCOVERY = "discovery"

        // stream type
        const val STREAM_TYPE_DEFAULT = "default"
        const val STREAM_TYPE_EC_ITEM = "ecItem"
        const val STREAM_GA = "ga"

        // Flag values, e.g. for shpIncludeComboPack
        const val FLAG_DISABLE = 0
        /**
         * These are sent as the integers 0 and 1. shpIncludeSas, by contrast, takes a Boolean and
         * is sent as "true" or "false".
         */
        const val FLAG_ENABLE = 1
    }

    /**
     * Use prism service to get personal information
     *
     * @param cookie cookie that is used to do API calls
     * @param property property to query
     * @param fields The fields is using "," to combine. e.g., segment, rollout, emailAddress
     *
     * @return returns MCSPersonalInformation
     *
     */
    @GET("/api/prism/v2/personalInformation")
    suspend fun getPersonalInformation(
        @Header("Cookie") cookie: String,
        @Query("property") property: String? = null,
        @Query("fields") fields: String? = null
    ): MCSPersonalInformation?

    /**
     * get you may like items. this api have ads.
     *
     * @param cookie cookie that is used to do API calls
     *
     */
    @GET("/api/prism/v2/streamWithAds")
    @Headers(
        "Content-Type:application/json;charset=UTF-8"
    )
    /**
     * Kotlin fills in the default arguments before the call reaches the Retrofit proxy. So an
     * omitted offset sends 0, and an omitted shpIncludeComboPack sends FLAG_DISABLE. property
     * sends "shopping" unless null is passed explicitly, which leaves it out of the query. A null
     * stream or module is also left out.
     */
    suspend fun getYouMayLikeItems(
        @Header("Cookie") cookie: String?,
        @Query("property") property: String? = PROPERTY_SHOPPING,
        @Query("stream") stream: String?,
        @Query("offset") offset: Int = 0, // default value is 0
        @Query("limit") limit: Int,
        @Query("module") module: String?,
        @Query("shpIncludeComboPack") shpIncludeComboPack: Int = FLAG_DISABLE,
        @Query("shpIncludeSas") shpIncludeSas: Boolean = false
    ): YouMayLikePrismItems?
}
