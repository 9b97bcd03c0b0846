package com.yahoo.mobile.client.android.oldpilot

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The texts that [view] and the views under it show. */
fun texts(view: View?): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The web view that [view] is or holds, if any. */
fun webView(view: View): WebView? = view as? WebView
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

/** The windows that are shown, the top one last. */
fun windows(): List<View> = WindowManagerGlobal.getInstance().viewRootNames.mapNotNull { WindowManagerGlobal.getInstance().getRootView(it) }
    .filter { it.isShown }

/** Taps the view that shows [text] in the top window that has one (or in [within]), as a finger does: its nearest clickable view takes it. */
fun tap(text: String, within: View? = null) {
    fun showing(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { showing(group.getChildAt(it)) } }
    tap((if (within != null) showing(within) else windows().reversed().firstNotNullOfOrNull { showing(it) }) ?: throw AssertionError("nothing shows $text: ${windows().map { texts(it) }}"))
}

/** Taps [view] as a finger does: its nearest clickable view (a list's item, say) takes the click. */
fun tap(view: View) {
    var target = view
    while (!target.isClickable && target.parent is View) target = target.parent as View
    target.performClick()
}

/** Runs the main looper, its clock going as the program's background work (its network calls) goes on, until [done] or [seconds]. */
fun settleUntil(seconds: Int = 15, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + seconds * 1000L
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** The activity that [from] started, created and shown as Android does, if it started one. */
@Suppress("UNCHECKED_CAST")
fun startedBy(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let {
    Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
}
