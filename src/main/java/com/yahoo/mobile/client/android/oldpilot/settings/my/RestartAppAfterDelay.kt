package com.yahoo.mobile.client.android.oldpilot.settings.my

import android.content.Context
import android.content.Intent
import android.os.Process
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import kotlinx.coroutines.delay
import kotlin.system.exitProcess

/**
 * The app will be restarted after [delayInMillis].
 * If there is no delay needed, pass in null.
 */
internal suspend fun restartAppAfterDelay(
    delayInMillis: Long?,
    context: Context,
    fragment: MySettingFragment
) {
    delayInMillis?.let {
        delay(it)
    }
    val intent = Intent(context, MainActivity::class.java)
    // NEW_TASK plus CLEAR_TASK start MainActivity as the root of a fresh task, so no old screen
    // can be resumed.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    fragment.startActivity(intent)
    // The activity is started before the process is killed; the new process comes up to show it.
    Process.killProcess(Process.myPid())
    exitProcess(0)
}
