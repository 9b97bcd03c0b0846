/*
 * Retrofit interface for item-based recommendations: pid is URL-encoded into the path, the query
 * map is appended, and the returned Call runs only when executed.
 */
package com.yahoo.mobile.client.android.monocle.network.retrofit2

import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PrismService {

    @GET("recommendedItemsByItem/{pid}")
    fun getRecommendedItemsByItem(
            @Path("pid") pid: String,
            @QueryMap query: Map<String, String>
    ): Call<PrismResult>

}
