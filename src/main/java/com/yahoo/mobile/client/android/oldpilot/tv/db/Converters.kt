/*
 * Turns images, stream lists and string lists into text columns and back for Room. Images and
 * streams are stored as JSON, and string lists as semicolon-joined text. Parse errors are logged,
 * never thrown.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db

import android.text.TextUtils

import androidx.room.TypeConverter

import com.yahoo.mobile.client.android.oldpilot.tv.model.Image
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.model.toImage
import com.yahoo.mobile.client.android.oldpilot.tv.model.toJsonString
import com.yahoo.mobile.client.android.oldpilot.tv.model.toVideoStream
import com.yahoo.mobile.client.android.oldpilot.tv.model.streamToJsonString
import com.yahoo.mobile.client.share.logging.Log

import org.apache.commons.lang3.StringUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Converters {
    private const val TAG = "Converters"

    @TypeConverter
    fun fromImageString(imageString: String?): Image? {
        // Null and empty input both give null without any parsing.
        if (TextUtils.isEmpty(imageString)) {
            return null
        }
        return try {
            imageString?.let {
                JSONObject(imageString).toImage()
            }
        } catch (e: Exception) {
            Log.e(TAG, e)
            null
        }
    }

    @TypeConverter
    fun fromStreamsString(streamsString: String?): List<Video.Stream> {
        val streams = mutableListOf<Video.Stream>()
        // Null or empty input gives an empty list, so a null list stored by streamsToString reads
        // back as empty, not null.
        if (!TextUtils.isEmpty(streamsString)) {
            try {
                val jsonArray = JSONArray(streamsString)
                val size = jsonArray.length()

                for (i in 0 until size) {
                    // Streams are added one at a time, so if the third of three elements fails,
                    // the two read before it are returned.
                    streams.add(jsonArray.getJSONObject(i).toVideoStream())
                }
            } catch (e: Exception) {
                Log.e(TAG, e)
            }
        }

        return streams
    }

    @TypeConverter
    fun fromStringListToString(strings: List<String>?): String? {
        // Null stays null and an empty list becomes an empty string. Items containing ';' split
        // apart when read back.
        return strings?.let { StringUtils.join(it.toTypedArray(), ";") }
    }

    @TypeConverter
    fun fromStringToStringList(string: String?): List<String> {
        val result: MutableList<String> = java.util.ArrayList()
        string?.let {
            // split drops empty tokens, so "a;;b" reads as [a, b] and "" reads as an empty list.
            val strings = StringUtils.split(it, ";")
            result.addAll(listOf(*strings))
        }
        return result
    }

    @TypeConverter
    fun imageToString(image: Image?): String? {
        return if (image != null) {
            image.toJsonString()
        } else {
            null
        }
    }

    @TypeConverter
    fun streamsToString(streams: List<Video.Stream>?): String? {
        streams?.let {
            val streamsJsonArray = JSONArray()
            for (stream in streams) {
                try {
                    // A stream whose JSON text fails to parse is logged and left out; the other
                    // streams are kept.
                    streamsJsonArray.put(JSONObject(stream.streamToJsonString()))
                } catch (e: JSONException) {
                    Log.e(TAG, e)
                }
            }
            return streamsJsonArray.toString()
        }
        return null
    }

}
