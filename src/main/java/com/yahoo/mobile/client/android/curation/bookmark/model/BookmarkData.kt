package com.yahoo.mobile.client.android.curation.bookmark.model

import org.json.JSONObject

/**
 * One saved bookmark entry of the bookmark list response, kept as the entry object; uuid is the
 * saved content's id.
 */
class BookmarkData(val json: JSONObject) {
    val uuid: String
        get() = json.optString("uuid")
}
