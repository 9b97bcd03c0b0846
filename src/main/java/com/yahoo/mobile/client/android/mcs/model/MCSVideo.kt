/*
 * Video reference with size and poster, valid only when url is non-blank.
 */
package com.yahoo.mobile.client.android.mcs.model

class MCSVideo(val width: Int?, val height: Int?, val poster: String?, val url: String?) {

    fun isValid(): Boolean = !url.isNullOrBlank()
}
