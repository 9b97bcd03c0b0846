package com.yahoo.mobile.client.android.oldpilot.woodfish

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WoodfishActivityTest {
    @get:Rule
    val device = OnDevice()

    /** The wooden fish: its onboarding gives way on a tap, and each tap on the screen adds one to the day's count. */
    @Test
    fun aTapAddsOneToTheDaysCount() {
        // Frames come as the clock goes, as on a device: the onboarding's endless ripple then holds no idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val fish = Robolectric.buildActivity(WoodfishActivity::class.java).setup().get()
        val screen = { composeRoot(fish.window.decorView)!! }
        settleUntil(5) { composeRoot(fish.window.decorView)?.let { "Tap to gain merit" in texts(it) } == true }
        clickOn(screen(), "Tap to gain merit")
        settleUntil(5) { "Tap to gain merit" !in texts(screen()) }
        assertEquals("0", countOf(screen()))

        clickOn(screen(), "Taps today")
        settleUntil(5) { countOf(screen()) == "1" }
        assertEquals("1", countOf(screen()))
    }

    private fun composeRoot(view: View): SemanticsNode? = (view as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /** The day's count: the text just above its label. */
    private fun countOf(screen: SemanticsNode): String = texts(screen).let { it[it.indexOf("Taps today") - 1] }

    /** Clicks the nearest clickable node over the one that shows [text], as a finger on that text does. */
    private fun clickOn(root: SemanticsNode, text: String) {
        fun find(node: SemanticsNode, clickable: SemanticsNode?): SemanticsNode? {
            val here = if (SemanticsActions.OnClick in node.config) node else clickable
            if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) return here
            return node.children.firstNotNullOfOrNull { find(it, here) }
        }
        find(root, null)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
