/*
 * Checks how ExpandableFlowRow lays out items inside a box 100 dp wide by recording which items
 * get placed. Each item is a fixed-size box that adds its name to a shared set once it is
 * positioned. show puts the content on a fresh activity and idles the main looper, and then the
 * set is compared.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExpandableFlowRowTest {

    /**
     * Only items that are laid out and placed call onGloballyPositioned, so a name missing from
     * the set was not shown.
     */
    private val placed = mutableSetOf<String>()

    @Composable
    private fun Item(name: String, width: Dp) {
        Box(Modifier.width(width).height(10.dp).onGloballyPositioned { placed += name })
    }

    private fun show(content: @Composable () -> Unit) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { Box(Modifier.width(100.dp)) { content() } }
        // Idling the main looper lets composition and layout finish before the assertions read
        // placed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** An item wider than the row still gets a line, and the next item follows on its own line. */
    @Test
    fun anItemWiderThanTheRowIsShown() {
        show {
            ExpandableFlowRow(
                content = { Item("wide", 150.dp); Item("small", 20.dp) },
                collapsible = false,
                collapsedMaxLines = 3,
            )
        }
        assertEquals(setOf("wide", "small"), placed)
    }

    /** On the collapsed last line only as many items go as show-more needs room for. */
    @Test
    fun showMoreTakesOffOnlyTheItemsItNeedsRoomFor() {
        show {
            ExpandableFlowRow(
                content = { Item("a", 20.dp); Item("b", 70.dp); Item("c", 15.dp) },
                showMore = { Item("more", 30.dp) },
                collapsedMaxLines = 1,
            )
        }
        // a and b fill the one allowed line at 90 dp, and c would start a second line. more at 30
        // dp fits next to a (50 dp in all) but not next to a and b (120 dp), so only b is taken
        // off.
        assertEquals(setOf("a", "more"), placed)
    }
}
