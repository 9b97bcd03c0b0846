/*
 * Unwraps a GraphQL envelope for Retrofit. The delegate parses the body, the first reported error
 * is thrown as GqlException, and otherwise the data part is returned.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.exception.GqlException
import com.yahoo.mobile.client.android.monocle.model.gql.GqlDataModel
import okhttp3.ResponseBody
import retrofit2.Converter

class GqlConverter<T>(private val delegate: Converter<ResponseBody, GqlDataModel<T>>?) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? {
        val model = delegate?.convert(value)
        val error = model?.errors?.firstOrNull()

        if (error != null) {
            // Only the first error is raised; any later errors are ignored.
            throw GqlException(error)
        }

        return model?.data
    }
}
