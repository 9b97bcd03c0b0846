/*
 * Abstract base for feed cards built from one JSON object: its constructor pulls the shared header
 * fields out of the "meta" object, while "data" is kept raw in result for subclasses to parse in
 * their own init blocks, which run after this one. Missing required keys make construction throw
 * JSONException.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import com.yahoo.mobile.client.android.home.everydayplus.JSONUtil
import org.json.JSONObject

abstract class EverydayCard(rawId: String, jsonObject: JSONObject) {

    companion object {

        const val TAG = "EverydayCard"
        const val KEY_DATA = "data"
        const val KEY_TS_UPDATE = "tsUpdate"

        private const val KEY_META = "meta"
        private const val KEY_USER_PREFERENCE_ID = "userPreferenceId"
        private const val KEY_UI = "ui"
        private const val KEY_MAIN = "main"
        private const val KEY_TITLE = "title"
        private const val KEY_SHARE_URL = "shareUrl"
        private const val KEY_ANCHOR_URL = "anchor"
        private const val KEY_MORE = "more"
        private const val KEY_URL = "url"
        private const val KEY_LABEL = "label"
    }

    var id: String = rawId

    /**
     * Set before the init block because it is declared above it, so a payload without "data" fails
     * here first.
     */
    var result: JSONObject = jsonObject.getJSONObject(KEY_DATA)

    var userPreferenceId: String

    var displayName: String? = null

    var moreWording: String? = null

    var moreUrl: String? = null

    var label: String? = null

    lateinit var shareUrl: String

    var anchorUrl: String? = null

    init {
        val meta = jsonObject.getJSONObject(KEY_META)
        userPreferenceId = meta.getString(KEY_USER_PREFERENCE_ID)

        val ui = meta.getJSONObject(KEY_UI)
        val main = ui.getJSONObject(KEY_MAIN)
        displayName = main.getString(KEY_TITLE)
        shareUrl = main.getString(KEY_SHARE_URL)
        anchorUrl = JSONUtil.getString(main, KEY_ANCHOR_URL)

        // The "more" block is optional, but when it is present its "title" is required and
        // getString throws without it.
        val more = ui.optJSONObject(KEY_MORE)
        if (more != null) {
            moreWording = more.getString(KEY_TITLE)
            moreUrl = JSONUtil.getString(more, KEY_URL)
        }

        label = JSONUtil.getString(ui, KEY_LABEL)
    }

    abstract fun isValidData(): Boolean
}
