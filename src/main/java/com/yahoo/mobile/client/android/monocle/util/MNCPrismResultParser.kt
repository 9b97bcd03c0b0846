/*
 * Turns Prism JSON, given as a string or as a UTF-8 stream, into MNCPrismResult or
 * MNCSearchResult. Gson first binds the text to the V1 PrismResult or V2 PrismResultV2 model, and
 * PrismResultConverter then maps that model. One Gson and one converter are reused for every call
 * on an instance.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResult
import com.yahoo.mobile.client.android.monocle.model.prism.PrismResultV2
import com.yahoo.mobile.client.android.monocle.network.converter.PrismResultConverter

import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

class MNCPrismResultParser {

    private val gson = Gson()
    private val converter = PrismResultConverter()

    // Region: Json string parsing
    fun parseV1(
        jsonString: String,
    ): MNCPrismResult {
        // There is no try here, so malformed JSON or a converter failure propagates to the caller.
        return converter.toPrismResult(gson.fromJson(jsonString, PrismResult::class.java))
    }

    fun parseV2(
        jsonString: String,
    ): MNCPrismResult {
        // Any Throwable from parsing or conversion yields a default-constructed MNCPrismResult
        // instead of an exception.
        return try {
            converter.toPrismResult(gson.fromJson(jsonString, PrismResultV2::class.java))
        } catch (_: Throwable) {
            MNCPrismResult()
        }
    }

    // Region: Json stream parsing
    fun parseV1(
        inputStream: InputStream,
    ): MNCPrismResult {
        return try {
            // The reader wraps the caller's stream and is not closed here, so closing the stream
            // stays the caller's job.
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

            // Read input in stream mode
            converter.toPrismResult(gson.fromJson<PrismResult>(reader, PrismResult::class.java))
        } catch (e: Throwable) {
            MNCPrismResult()
        }
    }

    fun parseV2(
        inputStream: InputStream,
    ): MNCPrismResult {
        return try {
            val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

            // Read input in stream mode
            converter.toPrismResult(gson.fromJson<PrismResultV2>(reader, PrismResultV2::class.java))
        } catch (e: Throwable) {
            MNCPrismResult()
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun parseV2AsSearchResult(
        inputStream: InputStream,
    ): MNCSearchResult {
        // Unlike the other stream parsers there is no catch, so parse and conversion failures
        // reach the caller.
        val reader = JsonReader(InputStreamReader(inputStream, "UTF-8"))

        // Read input in stream mode
        return converter.toSearchResult(gson.fromJson(reader, PrismResultV2::class.java))
    }
}
