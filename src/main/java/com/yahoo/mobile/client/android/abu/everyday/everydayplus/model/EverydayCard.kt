/*
 * Parses a card's JSON payload into the fields every card shares: the raw "data" object, the user
 * preference id, and the display title and URLs under meta.ui. Everything is read eagerly in the
 * constructor, so a missing required key throws JSONException, while the anchor, label and "more"
 * block may be absent and leave nulls. Subclass init blocks run after this one, so they can parse
 * result, and each subclass decides through isValidData whether the card can be shown.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONException
import org.json.JSONObject

abstract class EverydayCard @Throws(JSONException::class) constructor(rawId: String, jsonObject: JSONObject) {

    var id: String
    var displayName: String?
    var shareUrl: String
    var anchorUrl: String?
    var moreWording: String? = null
    var moreUrl: String? = null
    var label: String?
    var result: JSONObject
    var userPreferenceId: String

    init {
        id = rawId
        // Required: getJSONObject throws JSONException when "data" is missing or not an object, so
        // no card is built without it.
        result = jsonObject.getJSONObject(KEY_DATA)
        userPreferenceId = jsonObject.getJSONObject(KEY_META).getString("userPreferenceId")

        val ui = jsonObject.getJSONObject(KEY_META).getJSONObject(KEY_UI)

        val main = ui.getJSONObject(KEY_MAIN)
        displayName = main.getString(KEY_TITLE)
        shareUrl = main.getString(KEY_SHARE_URL)
        anchorUrl = main.optStringNullable(KEY_ANCHOR_URL)

        // The "more" block is optional; when it is absent, moreWording and moreUrl keep their null
        // defaults, but when it is present its title is required.
        val more = ui.optJSONObject(KEY_MORE)
        if (more != null) {
            moreWording = more.getString(KEY_TITLE)
            moreUrl = more.optStringNullable(KEY_URL)
        }

        label = ui.optStringNullable(KEY_LABEL)
    }

    /*
         Subclass can override this method to check the data is valid
         to be shown to users or not.
     */
    abstract fun isValidData(): Boolean

    companion object {

        /**
         * Log tag shared with subclasses, for example the lottery card's parse error.
         */
        const val TAG = "EverydayCard"

        const val KEY_DATA = "data"
        private const val KEY_META = "meta"
        private const val KEY_UI = "ui"
        private const val KEY_MAIN = "main"
        private const val KEY_TITLE = "title"
        private const val KEY_SHARE_URL = "shareUrl"
        private const val KEY_ANCHOR_URL = "anchor"
        private const val KEY_URL = "url"
        private const val KEY_LABEL = "label"
        private const val KEY_MORE = "more"

        private const val KEY_USER_PREFERENCE_ID = "userPreferenceId"

        // update timestamp
        const val KEY_TS_UPDATE = "tsUpdate"
    }
}
