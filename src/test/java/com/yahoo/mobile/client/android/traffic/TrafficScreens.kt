package com.yahoo.mobile.client.android.traffic

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.windows
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The user denies the location permission that [screen] asks for on the system's dialog (the traffic screens ask on start). */
fun denyLocation(screen: Activity) {
    val asking = startedBy(screen)!!
    val request = shadowOf(asking).lastRequestedPermission!!
    asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts (and descriptions) that the Compose screens of the shown windows show, the top window last. */
fun composeTexts(): List<String> = windows().flatMap { composeRoots(it) }.flatMap { labels(it.semanticsOwner.unmergedRootSemanticsNode) }

/** Taps the Compose node that shows [text], in the top window that has one, as a finger does: in the middle of it. */
fun composeTap(text: String) {
    for (root in windows().reversed().flatMap { composeRoots(it) }) {
        val node = showing(root.semanticsOwner.unmergedRootSemanticsNode, text) ?: continue
        val bounds = node.boundsInRoot
        val view = root.view
        val time = android.os.SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, android.os.SystemClock.uptimeMillis(), action, bounds.center.x, bounds.center.y, 0)
            event.source = android.view.InputDevice.SOURCE_TOUCHSCREEN
            view.dispatchTouchEvent(event)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        shadowOf(Looper.getMainLooper()).idle()
        return
    }
    throw AssertionError("no Compose node shows $text: ${composeTexts()}")
}

/** The Compose roots under [view], measured and laid out as a frame does (Robolectric draws no frames by itself). */
private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
    is ViewRootForTest -> listOf(view.apply { measureAndLayoutForTest() })
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

private fun labels(node: SemanticsNode): List<String> =
    (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).map { it.trim() } +
        node.children.flatMap { labels(it) }

private fun showing(node: SemanticsNode, text: String): SemanticsNode? =
    node.children.firstNotNullOfOrNull { showing(it, text) }
        ?: node.takeIf { n -> (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any { it.trim() == text } }
