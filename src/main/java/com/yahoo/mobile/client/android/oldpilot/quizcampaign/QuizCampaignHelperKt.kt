/*
 * SharedPreferences extensions that store the campaign's last fetch time and its Entry as a JSON
 * string. When nothing is stored, reads return 0 or an entry with empty fields. Writes use apply,
 * which commits them asynchronously.
 */
@file:JvmName("QuizCampaignHelperKt")

package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.content.SharedPreferences
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignHelper.Companion.KEY_QUIZ_CAMPAIGN_ENTRY_DATA
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignHelper.Companion.KEY_QUIZ_CAMPAIGN_UPDATE_TIME
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Entry
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.toEntry
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.toJSONObject
import org.json.JSONObject

/* QuizCampaign information */

internal fun SharedPreferences.getQuizCampaignTimeStamp(): Long =
    getLong(KEY_QUIZ_CAMPAIGN_UPDATE_TIME, 0L)

internal fun SharedPreferences.updateQuizCampaignTimeStamp() {
    val editor = edit()
    // Wall-clock milliseconds, which checkQuizCampaignStarts compares against the current time.
    editor.putLong(KEY_QUIZ_CAMPAIGN_UPDATE_TIME, System.currentTimeMillis())
    editor.apply()
}


internal fun SharedPreferences.getQuizCampaignEntryData(): Entry {
    val string = getString(KEY_QUIZ_CAMPAIGN_ENTRY_DATA, "") ?: ""
    // An absent or empty string skips parsing and returns empty fields. Any other string goes to
    // JSONObject, which throws on text that is not valid JSON.
    return if (string.isNotEmpty()) {
        val json = JSONObject(string)
        json.toEntry()
    } else {
        Entry("", "")
    }
}

internal fun SharedPreferences.setQuizCampaignEntryData(entry: Entry) {
    val editor = edit()
    editor.putString(KEY_QUIZ_CAMPAIGN_ENTRY_DATA, entry.toJSONObject().toString())
    editor.apply()
}
