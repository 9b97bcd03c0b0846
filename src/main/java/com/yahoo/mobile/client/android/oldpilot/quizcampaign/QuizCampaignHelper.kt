/*
 * Caches a quiz campaign entry in private shared preferences, fetches it again only when the
 * stored copy is older than FETCH_INTERVAL, and decides whether a banner config should be offered.
 * checkQuizCampaignStarts reads the saved timestamp and entry, fetches on the IO dispatcher when
 * stale, stores both results, and then calls the handler back in the lifecycle scope if the round
 * changed. getConfig builds a config from the saved entry until notifyShown sets the shown flag. A
 * new round does not reset that flag here; clearShown must be called to reset it.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleCoroutineScope
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.api.QuizCampaignClient
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Entry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuizCampaignHelper(val context: Context) {
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)
    }

    @MainThread
    fun checkQuizCampaignStarts(
        lifecycleScope: LifecycleCoroutineScope,
        contentChangeHandler: (Entry) -> Unit
    ) {
        lifecycleScope.launch(defaultCoroutineExceptionHandler()) {
            val lastUpdate = preferences.getQuizCampaignTimeStamp()
            val savedEntry = preferences.getQuizCampaignEntryData()
            // A missing timestamp reads as 0, so the first call always fetches. For example, a
            // fetch 13 hours ago gives 46,800,000 ms, which is more than 43,200,000 ms, so it
            // fetches again.
            if (System.currentTimeMillis() - lastUpdate > FETCH_INTERVAL) {
                // Fetch data
                val latestEntry = withContext(Dispatchers.IO) {
                    QuizCampaignClient.getQuizCampaignData().entry
                }

                // These writes run only after the fetch returns. If the fetch throws, the
                // coroutine ends in the exception handler, nothing is saved, and the next call
                // tries again.
                preferences.updateQuizCampaignTimeStamp()
                preferences.setQuizCampaignEntryData(latestEntry)

                // Check changed
                if (latestEntry.round != savedEntry.round) {
                    // With nothing saved, the old round is empty, so any fetched round that is not
                    // empty triggers the handler.
                    contentChangeHandler(latestEntry)
                }
            }
        }
    }

    private fun hasShown() = preferences.getBoolean(KEY_QUIZ_CAMPAIGN_ENTRY_HAS_SHOWN, false)

    fun clearShown() {
        preferences.edit().putBoolean(KEY_QUIZ_CAMPAIGN_ENTRY_HAS_SHOWN, false).apply()
    }

    fun getConfig(): QuizCampaignConfig? {
        // Get saved entry
        val entry = preferences.getQuizCampaignEntryData()
        // Both fields must be non-empty. The empty default entry, used when nothing is saved,
        // therefore yields null.
        if (!hasShown() && entry.round.isNotEmpty() && entry.bannerUrl.isNotEmpty()) {
            return QuizCampaignConfig(entry.round, entry.bannerUrl)
        }
        return null
    }

    fun notifyShown() {
        preferences.edit().putBoolean(KEY_QUIZ_CAMPAIGN_ENTRY_HAS_SHOWN, true).apply()
    }

    companion object {
        // Preference
        private const val PREFER_NAME = "preference_quizcampaign"
        const val KEY_QUIZ_CAMPAIGN_UPDATE_TIME = "key_quiz_campaign_update_time"
        const val KEY_QUIZ_CAMPAIGN_ENTRY_DATA = "key_quiz_campaign_entry_data"
        const val KEY_QUIZ_CAMPAIGN_ENTRY_HAS_SHOWN = "key_quiz_campaign_entry_has_shown"

        // Config
        const val FETCH_INTERVAL = 12 * 60 * 60 * 1000L // 12 hours
    }
}
