/*
 * Holds a parcelable, possibly null list of errors, with helpers that read the first entry without
 * failing on a null or empty list.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.yahoo.mobile.client.android.tripledots.model.typeadapter.PapiErrorsDeserializer
import kotlinx.parcelize.Parcelize

/**
 * Gson builds this class through PapiErrorsDeserializer instead of its default field mapping.
 */
@JsonAdapter(PapiErrorsDeserializer::class)
@Parcelize
data class TDSErrors(
        val errors: List<TDSError>? = emptyList()
) : Parcelable {
    fun getFirstError() = errors?.getOrNull(0)
    /**
     * Yields an empty string when the list is null or empty, or when the first error's message is
     * null.
     */
    internal fun getFirstErrorMessage() = errors?.getOrNull(0)?.errorMessage.orEmpty()
}
