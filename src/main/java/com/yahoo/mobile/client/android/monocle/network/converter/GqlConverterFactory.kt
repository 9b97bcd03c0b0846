package com.yahoo.mobile.client.android.monocle.network.converter

import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDataModel
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads every response as a GQL envelope ([GqlDataModel] of the declared type) through the next
 * converter and hands back its data with [GqlConverter]. Returns null when no next converter can
 * read the envelope, so Retrofit tries the later factories.
 */
class GqlConverterFactory : Converter.Factory() {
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
