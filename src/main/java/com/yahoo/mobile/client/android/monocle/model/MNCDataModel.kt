package com.yahoo.mobile.client.android.monocle.model

import com.google.gson.Gson

/**
 * The base model for all MNC data models.
 */
open class MNCDataModel {
    /**
     * One Gson instance is shared by every model, so toString creates no new serializer per call.
     */
    companion object {
        private val sGson = Gson()
    }

    override fun toString(): String {
        return sGson.toJson(this)
    }
}
