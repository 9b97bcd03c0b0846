package com.yahoo.mobile.client.android.curation.bookmark.model

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType
import com.yahoo.mobile.client.android.curation.bookmark.toQueryParam
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Class containing bookmark related data, which can be changed at insert time.
 */
class InsertBookmarkData {

    /**
     * Holds only keys set through the setters; reading uuid throws JSONException until setUuid has
     * run.
     */
    private val jData = JSONObject()

    /**
     * Gets uuid set currently.
     */
    val uuid: String
        get() = jData.getString(UUID_TAG)

    /**
     * Sets tags array.
     * @param tags tags array
     */
    fun setTags(tags: Array<String?>?): InsertBookmarkData {
        // A JSONException is printed and swallowed, so the setter still returns this and chaining
        // continues. Passing null tags removes any earlier tags.
        try {
            jData.put(TAGS_TAG, tags?.let { JSONArray(it.toList()) })
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this
    }

    /**
     * Sets bookmark type
     * @param type BookmarkType
     */
    fun setType(type: BookmarkType?): InsertBookmarkData {
        // A null type leaves any type set earlier unchanged.
        if (type != null) {
            try {
                jData.put(TYPE_TAG, type.toQueryParam())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return this
    }

    /**
     * Sets uuid to be bookmarked.
     * @param uuid uuid to set
     */
    fun setUuid(uuid: String): InsertBookmarkData {
        try {
            jData.put(UUID_TAG, uuid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this
    }

    /**
     * Marks the bookmark as saved by the app itself (internal) rather than by the user.
     */
    fun setInternal(internal: Boolean): InsertBookmarkData {
        try {
            jData.put(INTERNAL_TAG, internal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this
    }

    /**
     * Set some custom data for a video bookmark before inserting. Custom data
     * contains the video duration and the remaining length.
     * @param duration total duration of video
     * @param remain remaining length of video
     */
    fun setVideoWatchTime(duration: Long, remain: Long): InsertBookmarkData {
        // Values are nested as strings of JSON, not objects. For example, duration 120 and remain
        // 30 give custom =
        // "{\"app\":\"{\\\"duration\\\":\\\"120\\\",\\\"remain\\\":\\\"30\\\"}\"}".
        try {
            val data = JSONObject()
            data.put(CUSTOM_KEY_DURATION, duration.toString())
            data.put(CUSTOM_KEY_REMAIN, remain.toString())

            val appObj = JSONObject()
            appObj.put(CUSTOM_KEY_APP, data.toString())

            jData.put(CUSTOM_TAG, appObj.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this
    }

    /**
     * Gets current JSONObject data containing the template variables
     * @return JSONObject
     */
    fun toJSONObject(): JSONObject {
        // Produces {"templateVariableValues":{"data":{...}}}.
        val jRoot = JSONObject()
        val jData = JSONObject()
        try {
            jData.put("data", this.jData)
            jRoot.put("templateVariableValues", jData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jRoot
    }

    companion object {
        const val CUSTOM_KEY_APP = "app"

        private const val UUID_TAG = "uuid"
        private const val TYPE_TAG = "type"
        private const val TAGS_TAG = "tags"
        private const val INTERNAL_TAG = "internal"
        private const val CUSTOM_TAG = "custom"
        private const val CUSTOM_KEY_DURATION = "duration"
        private const val CUSTOM_KEY_REMAIN = "remain"
    }
}
