/*
 * Unwraps a GraphQL response envelope for Retrofit: the delegate parses the body into a
 * GqlDataModel, and the wrapper returns its data when the errors list is null or empty, otherwise
 * the response held in the first error's extensions.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter.gql

import com.yahoo.mobile.client.android.tripledots.model.gql.GqlDataModel
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlExtensionError
import com.yahoo.mobile.client.android.tripledots.model.gql.GqlExtensions
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Converter for gql request
 */
internal class GqlConverter<T>(private val delegate: Converter<ResponseBody, GqlDataModel<T>>?) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
        // With a null delegate the response is null, so convert returns null.
        val response = delegate?.convert(value)
        return if (response?.errors.isNullOrEmpty()) {
            // success
            response?.data
        } else {
            // error
            response?.errors?.firstOrNull()?.extensions?.response
        }
    }
}
