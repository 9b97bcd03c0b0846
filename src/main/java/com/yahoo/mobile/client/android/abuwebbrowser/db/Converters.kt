/*
 * Room type converters registered on BrowserDatabase. Writing wraps each list element in its own
 * JSON object, so [a, b] becomes [{"string":"a"},{"string":"b"}], and reading unwraps the same
 * shape.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.db

import android.text.TextUtils

import androidx.room.TypeConverter

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Converts string lists to and from JSON array text for the database.
 */
object Converters {
    @TypeConverter
    fun arrayListToString(list: ArrayList<String>?): String? {
        // A null list maps to a null column, while an empty list becomes the text [].
        if (list == null) return null
        val jsonArray = JSONArray()
        for (str in list) {
            try {
                jsonArray.put(JSONObject().put("string", str))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return jsonArray.toString()
    }

    @TypeConverter
    fun stringToArrayList(string: String?): ArrayList<String> {
        val arrayList = ArrayList<String>()
        // Null or empty text yields an empty list, never null. On malformed JSON the catch returns
        // whatever elements were added before the error.
        if (!TextUtils.isEmpty(string)) {
            try {
                val jsonArray = JSONArray(string)
                for (i in 0 until jsonArray.length()) {
                    arrayList.add(jsonArray.getJSONObject(i).getString("string"))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return arrayList
    }
}
