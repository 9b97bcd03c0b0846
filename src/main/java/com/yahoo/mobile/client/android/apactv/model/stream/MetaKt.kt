/*
 * Copies every element of a JSON array, in order, into a String array using getString.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import org.json.JSONArray

fun JSONArray.getStringArray(): Array<String> {
    val list = mutableListOf<String>()
    for (i in 0 until length()) {
        list.add(this.getString(i))
    }
    return list.toTypedArray()
}
