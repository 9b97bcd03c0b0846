/*
 * Reads a subscription's text, url and image out of a CMS JSON string. Each of the three root grid
 * keys holds a JSON-encoded string, which is parsed a second time and then read along g1 and then
 * fields. Text comes from the first grid, url from the second and img from the third.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.gql.CmsForBcSubscription
import com.yahoo.mobile.client.android.tripledots.utils.getString

class GqlBcSubscriptionConverter {

    enum class RootKeys(val value: String) {
        S1_GRID("s1_grids"),
        S2_GRID("s2_grids"),
        S3_GRID("s3_grids")
    }

    enum class GridKeys(val value: String) {
        G1("g1")
    }

    enum class FieldKeys(val value: String) {
        Field("fields")
    }

    enum class DataKeys(val value: String) {
        TEXT("text"),
        URL("url"),
        IMAGE("img")
    }

    /**
     * No errors are caught here. A missing key, or a value of the wrong JSON kind, throws from the
     * Gson accessors, so either all three values are read or the call throws.
     */
    fun toBcSubscription(cmsForBcSubscription: CmsForBcSubscription): BcSubscription {
        val gqlJsonString = cmsForBcSubscription.jsonString
        val rootObject = JsonParser().parse(gqlJsonString).asJsonObject

        // The grid value is itself a JSON document stored as a string, which is why its asString
        // is parsed again.
        val s1Grids =
            JsonParser().parse(rootObject.get(RootKeys.S1_GRID.value).asString).asJsonObject
        val g1 = s1Grids.get(GridKeys.G1.value).asJsonObject
        val fields1 = g1.get(FieldKeys.Field.value).asJsonObject
        val text = fields1.getString(key = DataKeys.TEXT.value)

        val s2Grids =
            JsonParser().parse(rootObject.get(RootKeys.S2_GRID.value).asString).asJsonObject
        // The second and third grids are read with the same g1 and fields path as the first, just
        // chained in one expression.
        val fields2 = s2Grids.get(GridKeys.G1.value).asJsonObject
            .get(FieldKeys.Field.value).asJsonObject
        val url = fields2.getString(key = DataKeys.URL.value)

        val s3Grids = JsonParser().parse(rootObject.get(RootKeys.S3_GRID.value).asString).asJsonObject
        val fields3 = s3Grids.get(GridKeys.G1.value).asJsonObject
            .get(FieldKeys.Field.value).asJsonObject
        val image = fields3.getString(key = DataKeys.IMAGE.value)

        return BcSubscription(
            text = text,
            url = url,
            img = image
        )
    }

}
