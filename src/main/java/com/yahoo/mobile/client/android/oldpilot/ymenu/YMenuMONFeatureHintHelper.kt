/*
 * Decides whether a menu feature hint can be shown, and refreshes that hint's text from the
 * network when the cached copy is old. The text and its fetch timestamp live in menu preferences.
 * Showing the hint needs both the feature-cue flag and non-empty cached text. A refresh runs in
 * the caller's lifecycle scope and checks the timestamp first. If the copy is stale, it fetches
 * through the popup repository, stores the result, and calls the handler only when the text
 * changed.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleCoroutineScope
import com.yahoo.mobile.client.android.oldpilot.preferences.AppFeatureCuePreferences
import com.yahoo.mobile.client.android.oldpilot.ymenu.preferences.YmenuPreferences
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class YMenuMONFeatureHintHelper {

    private val ymenuRepository = YMenuPopupRepository()

    val yMenuMONHintText: String
        get() = YmenuPreferences.yMenuMONFeatureHintText
    fun canShowYMenu3MONFeatureHint(): Boolean {
        return AppFeatureCuePreferences.canShowYMenu3MONFeatureHint() && yMenuMONHintText.isNotEmpty()
    }

    @MainThread
    fun checkYMenuMONHintTextUpdated(
        lifecycleScope: LifecycleCoroutineScope,
        contentChangeHandler: (String) -> Unit
    ) {
        lifecycleScope.launch {
            val currentMonFeatureHintTimeStamp = YmenuPreferences.yMenuMONFeatureHintTimeStamp
            val currentMonFeatureHintText = YmenuPreferences.yMenuMONFeatureHintText
            // Skip when the last stored fetch is at most the interval old. For example, a fetch 3
            // hours ago gives 10,800,000 ms, which is within 14,400,000 ms, so no request is made.
            if (System.currentTimeMillis() - currentMonFeatureHintTimeStamp <= YMENU_CONTENT_UPDATE_HINT_FETCH_INTERVAL_MILLIS) {
                return@launch
            }

            val latestMonHintText = lifecycleScope.async {
                ymenuRepository.getMONFeatureHint()
            }.await()

            // A null result leaves both text and timestamp untouched, so the next call tries
            // again.
            latestMonHintText?.let { latestText ->
                YmenuPreferences.updateYMenuMONFeatureHintTimeStamp()
                YmenuPreferences.yMenuMONFeatureHintText = latestText

                // Compared with the text read before the fetch, not with whatever preferences held
                // afterwards.
                if (latestText != currentMonFeatureHintText) {
                    // Fetched hint text is different. Trigger content change handler.
                    contentChangeHandler.invoke(latestText)
                }
            }
        }
    }

    companion object {
        /**
         * 1000 × 60 × 60 × 4 = 14,400,000 ms.
         */
        const val YMENU_CONTENT_UPDATE_HINT_FETCH_INTERVAL_MILLIS = 1000L * 60 * 60 * 4 // 4 hours
        const val TAG = "YMenuMONFeatureHintHelper"
    }
}
