/*
 * History entry that keeps an arbitrary action payload as Gson JSON together with its class name,
 * so the payload can be rebuilt later. The Builder collects the fields, and setActionData
 * serializes the payload. getActionData reverses this by loading the class reflectively and
 * parsing the JSON into it.
 */
package com.yahoo.mobile.client.android.monocle.manager

import android.util.Log
import androidx.annotation.Keep
import com.google.gson.Gson
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType

@Keep
data class HistoryItem (
    val type: MNCSuggestionType? = null,
    val keyword: String? = null,
    val classOf: String? = null,
    val actionData: String? = null,
    val searchPropertyIndex: Int? = null
) {
    class Builder() {
        private var type: MNCSuggestionType? = null
        private var keyword: String? = null
        private var classOf: String? = null
        private var actionData: String? = null
        private var searchPropertyIndex: Int? = null

        fun setType(type: MNCSuggestionType): Builder {
            this.type = type
            return this
        }

        fun setKeyword(keyword: String): Builder {
            this.keyword = keyword
            return this
        }

        fun setSearchPropertyIndex(index: Int): Builder {
            this.searchPropertyIndex = index
            return this
        }

        fun setActionData(actionData: Any?, classOf: Class<*>?): Builder {
            // A call with either argument null leaves the earlier payload and class name
            // unchanged.
            if (actionData != null && classOf != null) {
                // Class.getName gives the binary name, such as Outer$Inner for a nested class,
                // which is the form Class.forName accepts.
                this.classOf = classOf.name

                val gson = Gson()
                this.actionData = gson.toJson(actionData)
            }
            return this
        }

        fun build() = HistoryItem(type, keyword, classOf, actionData, searchPropertyIndex)
    }

    fun getActionData(): Any? {
        if (actionData != null && classOf != null) {
            try {
                // A class name that no longer resolves throws ClassNotFoundException.
                val classObj = Class.forName(classOf)
                return Gson().fromJson(actionData, classObj)
            } catch (e: ClassNotFoundException) {
                Log.e("HistoryItem", "getActionData: $e")
            }
        }
        // Null also covers entries that never had both a payload and a class name.
        return null
    }
}
