/*
 * Uses the same relative recommendedItemsByItem path as PrismService but parses the response into
 * PrismResultV2; each Retrofit instance's base URL decides the full address.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PrismServiceV2 {

    @GET("recommendedItemsByItem/{pid}")
    fun getRecommendedItems(
            @Path("pid") pid: String,
            @QueryMap query: Map<String, String>
    ): Call<PrismResultV2>

}
