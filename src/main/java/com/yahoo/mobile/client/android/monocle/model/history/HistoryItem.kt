/*
 * Holds one search-history entry whose optional payload is kept as a JSON string plus the class
 * name needed to rebuild it. The Builder's setActionData serializes an object with Gson and
 * records its class name. getActionData later loads that class by name and deserializes the string
 * back into an instance.
 */
package com.yahoo.mobile.client.android.monocle.model.history

import android.util.Log

import androidx.annotation.Keep

import com.google.gson.Gson
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType

@Keep
data class HistoryItem(
    val type: MNCSuggestionType? = null,
    val keyword: String? = null,
    //fully qualified class name used to restore the object stored in actionData
    val classOf: String? = null,
    val actionData : String? = null,
    val searchPropertyIndex: Int? = null
) {

    /**
     * Returns null when either the JSON or the class name is missing, or when the named class
     * cannot be loaded, which is logged rather than thrown.
     */
    fun getActionData() : Any? {
        if (this.actionData != null && this.classOf != null) {
            try {
                return Gson().fromJson(this.actionData, Class.forName(this.classOf))
            } catch (e: ClassNotFoundException) {
                Log.e("HistoryItem", "getActionData: $e")
            }
        }
        return null
    }

    class Builder {
        private var type: MNCSuggestionType? = null
        private var keyword: String? = null
        private var classOf: String? = null
        private var actionData: String? = null
        private var searchPropertyIndex: Int? = null

        fun setType(type: MNCSuggestionType) = apply { this.type = type }
        fun setKeyword(keyword: String) = apply { this.keyword = keyword }
        fun setSearchPropertyIndex(index: Int) = apply { this.searchPropertyIndex = index }

        //setter for any possible object to restore, stored as JSON together with its class name
        fun setActionData(actionData:Any?, classOf: Class<*>?) = apply {
            // Both values must be non-null or nothing is stored, so classOf and actionData stay
            // paired for getActionData.
            if (actionData != null && classOf != null) {
                this.classOf = classOf.name
                this.actionData = Gson().toJson(actionData)
            }
        }
        fun build() = HistoryItem(type, keyword, classOf, actionData, searchPropertyIndex)
    }
}
