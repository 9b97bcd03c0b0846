/*
 * Retrofit converter factory that asks the next registered converter to decode the requested type
 * wrapped in GraphQLDataModel, then unwraps it with MCSGraphQLConverter. Any exception while
 * looking up the delegate makes it return null, so Retrofit moves on to later factories.
 */
package com.yahoo.mobile.client.android.mcs.network.gql

import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.mcs.model.GraphQLDataModel
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class MCSGraphQLConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return runCatching {
            val delegate: Converter<ResponseBody, GraphQLDataModel<Any>>? =
                retrofit.nextResponseBodyConverter(
                    this,
                    TypeToken.getParameterized(GraphQLDataModel::class.java, type).type,
                    annotations
                )
            MCSGraphQLConverter(delegate)
        }.getOrNull()
    }
}
