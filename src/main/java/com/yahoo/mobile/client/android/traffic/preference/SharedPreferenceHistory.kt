/*
 * Maintains a most-recent-first history list stored as one JSON string, with subclasses supplying
 * storage, the element type and the matching rule. Every read parses the whole string again, so
 * list and search always see the latest stored value. select rewrites the whole list, and clear
 * stores an empty JSON array.
 */
package com.yahoo.mobile.client.android.traffic.preference

import com.google.gson.Gson

import java.lang.reflect.Type

abstract class SharedPreferenceHistory<T> {
    private val gson = Gson()

    /**
     * Any parse exception, or a null result such as for an empty string, becomes an empty mutable
     * list.
     */
    private fun getHistories(): MutableList<T> {
        return try {
            gson.fromJson<List<T>>(this.readPreference(), this.getTypeToken())
        } catch (e: Exception) {
            null
        }.orEmpty().toMutableList()
    }

    abstract val maxCount: Int
    abstract fun readPreference(): String
    abstract fun updatePreference(newPreference: String)
    abstract fun getTypeToken(): Type
    abstract fun isMatch(thisItem: T, query: String): Boolean

    fun list(): List<T> {
        return this.getHistories()
    }

    fun search(query: String): List<T> {
        return this.getHistories().filter {
            this@SharedPreferenceHistory.isMatch(
                it,
                query
            )
        }
    }

    /**
     * Removes one equal earlier entry, puts newItem first, then trims to maxCount; with maxCount
     * 3, selecting D on [A,B,C] gives [D,A,B], and selecting B on [A,B,C] gives [B,A,C].
     */
    fun select(newItem: T) {
        val list = getHistories()
        list.remove(newItem)
        list.add(0, newItem)
        updatePreference(gson.toJson(list.subListIfOver(maxCount)))
    }

    fun clear() {
        this.updatePreference(gson.toJson(emptyList<T>()))
    }
}
