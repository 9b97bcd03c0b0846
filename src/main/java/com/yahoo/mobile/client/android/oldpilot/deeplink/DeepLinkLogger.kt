/*
 * Turns deep-link events into debug text. The Intent overload lists the intent's launch flags and
 * formats one line that names either the target class or the action, and then passes it to the
 * string overload. That overload only checks whether the build is a debug build. error accepts a
 * message and does nothing with it.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Intent

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppBuildType

object DeepLinkLogger {

    private const val TAG = "DeepLinkLogger"

    fun log(s: String) {
        // The build type is checked, but no output is produced for any build type
        if (CommonModule.app.buildType == AppBuildType.DEBUG) {
        }
    }

    fun log(intent: Intent) {
        // Each flag that is set appends its label, so NEW_TASK together with CLEAR_TOP gives
        // "NewTask/ClearTop/", and an intent with none of these flags gives an empty string.
        var flag = ""
        if (intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) {
            flag += "NewTask/"
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            flag += "ClearTask/"
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            flag += "ClearTop/"
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
            flag += "SingleTop/"
        }
        if (intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT != 0) {
            flag += "NewDoc/"
        }

        // An intent with a component is logged as explicit by class name. Otherwise the action is
        // logged, and that may be null.
        intent.component?.let {
            log("Intent(explicit):${it.className}, Flags:$flag, Data:${intent.dataString}")
        } ?: log("Intent(implicit):${intent.action}, Flags:$flag, Data:${intent.dataString}")
    }

    fun error(s: String) {
    }
}
