package com.yahoo.mobile.client.android.tripledots.network.converter.gql

import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlDataModel
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads every response as a GQL envelope ([GqlDataModel] of the declared type) through the next
 * converter and hands back its payload with [GqlConverter]. Returns null when no next converter
 * can read the envelope, so Retrofit tries the later factories.
 */
internal class GqlConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        return runCatching {
            val delegate: Converter<ResponseBody, GqlDataModel<Any>>? =
                retrofit.nextResponseBodyConverter(
                    this,
                    TypeToken.getParameterized(GqlDataModel::class.java, type).type,
                    annotations
                )
            GqlConverter(delegate)
        }.getOrNull()
    }
}
