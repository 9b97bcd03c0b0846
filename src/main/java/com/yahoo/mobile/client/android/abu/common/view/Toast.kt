package com.yahoo.mobile.client.android.abu.common.view

import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType

/**
 *  Shows a toast for the result of an action, depending on the type of the latest state:
 *  1. Positive message . Eg. You are right
 *  2. Negative message . Eg. You are in the wrong
 *  3. Error message. Eg. Failed to update
 */
fun showActionHandledToast(
    latestState: ToastType,
    isUpdatedSuccess: Boolean,
    successPositiveMessage: String,
    successNegativeMessage: String,
    clickText: String? = null,
    clickAction: (() -> Unit)? = null,
    enableActionButton: Boolean = true,
    darkMode: DarkModeStyle = DarkModeStyle.FOLLOW_SYSTEM
) {
    // Any failed update shows the generic error toast, whatever latestState is.
    if(isUpdatedSuccess) {
         when(latestState) {
             ToastType.SUCCESS_POSITIVE -> {
                 // With the action button disabled, clickText and clickAction are ignored.
                 if (enableActionButton) {
                     FujiToastUtils.showMessage(
                         message = successPositiveMessage,
                         type = latestState,
                         darkMode = darkMode,
                         buttonText = clickText,
                         action = { clickAction?.invoke() }
                     )
                 } else {
                    FujiToastUtils.showMessage(
                        message = successPositiveMessage,
                        type = latestState,
                        darkMode = darkMode,
                    )
                 }
             }
             // Negative results never get an action button, even when enableActionButton is true.
             ToastType.SUCCESS_NEGATIVE -> {
                 FujiToastUtils.showMessage(
                     message = successNegativeMessage,
                     type = latestState,
                     darkMode = darkMode
                 )
             }
             else -> {
                 FujiToastUtils.showErrorMessage(darkMode = darkMode)
             }
         }
    }
    else {
        FujiToastUtils.showErrorMessage(darkMode = darkMode)
    }
}
