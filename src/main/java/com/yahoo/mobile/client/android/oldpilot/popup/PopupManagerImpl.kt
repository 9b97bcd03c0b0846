package com.yahoo.mobile.client.android.oldpilot.popup

import android.app.Activity
import com.yahoo.mobile.client.android.abu.common.taskqueue.PopupManager
import com.yahoo.mobile.client.android.abu.common.taskqueue.UiRequest

/**
 * Shows client-defined popups by priority.
 *
 * A popup with a set "version" is shown only once per version; the shown version is stored in [PopupPrefs].
 */
class PopupManagerImpl : PopupManager() {

    init {
        activityTaskQueue.add(createRequest(Popup.MEMBER_PASSES) { currentActivity, popup, _ ->
            currentActivity.startActivity(PopupActivity.getIntent(currentActivity, popup))
            true
        })
    }

    /**
     * Only a request whose id matches a Popup is wrapped with event filtering and version
     * tracking. Any other request passes through unchanged.
     */
    private fun convertRequest(request: UiRequest): UiRequest? {
        return when (request.id) {
            Popup.MEMBERSHIP_DAILY_CHECK_IN.id -> {
                createRequest(Popup.MEMBERSHIP_DAILY_CHECK_IN) { activity, _, event ->
                    request.execute(activity, event)
                }
            }
            else -> {
                null
            }
        }
    }

    private fun createRequest(
        popup: Popup,
        showPopup: (activity: Activity, popup: Popup, event: String) -> Boolean,
    ): UiRequest {
        // Returns true when the request is handled, either shown now or shown before. It returns
        // false when the event is not allowed or the activity refuses, so the request can be tried
        // again.
        return popup.createUiRequest(
            execute = execute@{ currentActivity: Activity, event: String ->
                if (popup.isEventAllowed(event)) {
                    val popupPrefs = PopupPrefs(currentActivity)
                    // An already shown version counts as handled
                    if (popupPrefs.hasShown(popup)) {
                        return@execute true
                    }
                    if (popup.canShow(currentActivity) && showPopup(currentActivity, popup, event)) {
                        // Recorded only after showPopup returns true, so a refusal or an exception
                        // thrown while showing leaves the version unrecorded.
                        popupPrefs.notifyShown(popup)
                        return@execute true
                    }
                }
                false
            }
        )
    }

    private fun Popup.createUiRequest(
        execute: (activity: Activity, event: String) -> Boolean,
    ) = UiRequest(
        id = id,
        priority = priority,
        execute = execute,
    )

    override fun add(request: UiRequest) {
        super.add(convertRequest(request) ?: request)
    }
}
