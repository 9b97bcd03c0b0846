/*
 * Maps an MCSPromise into the three display strings of a promise wording model.
 */
package com.yahoo.mobile.client.android.mcs.uimodel

import com.yahoo.mobile.client.android.mcs.model.MCSPromise
import com.yahoo.mobile.client.android.mcs.util.decode

data class MCSPromiseWordingUiModel(
    val iconUrl: String,
    val title: String,
    val description: String,
) {
    companion object {
        /**
         * Null fields become empty strings, so the model never holds null; only title and
         * description pass through decode.
         */
        fun fromDataModel(promise: MCSPromise) = MCSPromiseWordingUiModel(
            iconUrl = promise.img ?: "",
            // server strings are decoded before display
            title = (promise.shortTitle ?: "").decode(),
            description = (promise.shortDescription ?: "").decode(),
        )
    }
}
