package com.yahoo.mobile.client.android.oldpilot

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The texts that [view] and the views under it show. */
fun texts(view: View?): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Runs the main looper while the program's background work (its network calls) goes on, until [done] or [seconds]. */
fun settleUntil(seconds: Int = 15, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The activity that [from] started, created and shown as Android does, if it started one. */
@Suppress("UNCHECKED_CAST")
fun startedBy(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let {
    Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
}
