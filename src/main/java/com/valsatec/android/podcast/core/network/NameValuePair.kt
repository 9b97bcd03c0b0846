/*
 * Immutable name and value pair, with value-based equality from the data class.
 */
package com.valsatec.android.podcast.core.network

data class NameValuePair(val name: String, val value: String)
