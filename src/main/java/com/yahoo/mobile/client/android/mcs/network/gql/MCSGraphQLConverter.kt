/*
 * Unwraps a GraphQL envelope: if errors is non-empty it returns the first error's extensions
 * response, otherwise data; a null delegate or decoded body yields null.
 */
package com.yahoo.mobile.client.android.mcs.network.gql

import com.yahoo.mobile.client.android.mcs.model.GraphQLDataModel
import okhttp3.ResponseBody
import retrofit2.Converter

internal class MCSGraphQLConverter<T>(private val delegate: Converter<ResponseBody, GraphQLDataModel<T>>?) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? {
        return delegate?.convert(value)?.let { response ->
            if (response.errors?.isNotEmpty() == true) {
                response.errors?.firstOrNull()?.extensions?.response
            } else response.data
        }
    }
}
