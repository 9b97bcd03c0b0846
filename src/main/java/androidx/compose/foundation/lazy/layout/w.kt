/*
 * Bundles fourteen small no-argument functions into one class: a picks the body and b is the
 * captured value it works on. Every branch casts b to the type it expects, so a b of the wrong
 * type throws ClassCastException when called. Branch 1 does real geometry: it finds the rectangle
 * of the current text selection or cursor in root coordinates and clips it to the visible part of
 * the scrollable container, returning null when any precondition fails. Branches 6 to 12 only
 * forward b to functions defined elsewhere, and any a above 12 returns an iterator over b as a
 * CharArray.
 */
package androidx.compose.foundation.lazy.layout

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.visibleBounds
import androidx.compose.material3.DrawerState
import androidx.compose.material3.SnackbarData
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDatabase_Impl
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignCoverFragment
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.vh.VideoChallengeVH
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity
import kotlin.math.max
import kotlin.math.min

/** Shared no-argument function; [a] selects the body to run and [b] is the captured value. */
class w(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (a) {
        // Reads maxScrollOffset from p on the node.
        0 -> (b as LazyLayoutSemanticsModifierNode).p.maxScrollOffset
        1 -> (b as TextFieldSelectionState).let { state ->
            val isCollapsed = state.a.visualText.selection.collapsed
            // The toolbar kind has to match the current selection shape
            val isTextToolbarVisible = (isCollapsed && state.v.value == TextToolbarState.Cursor) || (!isCollapsed && state.v.value == TextToolbarState.Selection)
            // All three conditions must hold: the toolbar kind matches the selection shape, no
            // handle is being dragged, and input is in touch mode. Otherwise the result is null.
            if (isTextToolbarVisible && state.draggingHandle == null && state.isInTouchMode) {
                // When d() returns null the safe call skips the block, so the branch yields null.
                state.d()?.let { scrollableContainerCoordinates ->
                    val visibleBounds = scrollableContainerCoordinates.visibleBounds()
                    // Only the top-left corner of the visible bounds is mapped to root; the size
                    // is reused unchanged.
                    val scrollViewportRectInRoot = Rect(
                        scrollableContainerCoordinates.localToRoot(visibleBounds.topLeft),
                        visibleBounds.size,
                    )
                    // Throws IllegalStateException with this message if d() returns null at this
                    // point.
                    val textLayoutCoordinates = checkNotNull(state.d()) { "textLayoutCoordinates should not be null." }
                    val visualText = state.a.visualText
                    val selectionRect =
                        if (visualText.selection.collapsed) {
                            // A collapsed selection has no span, so the cursor rectangle is used,
                            // with its top-left mapped to root and its size kept.
                            val rect = state.cursorRect
                            Rect(
                                textLayoutCoordinates.localToRoot(rect.topLeft),
                                rect.size,
                            )
                        } else {
                            // The points returned by c(true) and c(false) are mapped to root and
                            // supply the horizontal extent and the bottom edge of the selection
                            // rectangle.
                            val startHandlePos = textLayoutCoordinates.localToRoot(state.c(true))
                            val endHandlePos = textLayoutCoordinates.localToRoot(state.c(false))
                            val layoutResult = state.b.layoutResult
                            // Without a layout result there are no cursor tops to measure, so an
                            // empty Rect.Zero is used.
                            if (layoutResult == null) {
                                Rect.Zero
                            } else {
                                val start = layoutResult.getCursorRect(visualText.selection.start).top
                                val startCursorPos = textLayoutCoordinates.localToRoot(Offset(0f, start))
                                val end = layoutResult.getCursorRect(visualText.selection.end).top
                                val endCursorPos = textLayoutCoordinates.localToRoot(Offset(0f, end))
                                // Left and right come from the smaller and larger handle x, top
                                // from the higher of the two cursor tops, and bottom from the
                                // lower handle y. Example: handles at (10, 50) and (80, 90) with
                                // cursor tops 40 and 70 give Rect(10, 40, 80, 90).
                                Rect(left = min(startHandlePos.x, endHandlePos.x), top = min(startCursorPos.y, endCursorPos.y), right = max(startHandlePos.x, endHandlePos.x), bottom = max(startHandlePos.y, endHandlePos.y))
                            }
                        }
                    // Only the part of the selection inside the viewport is returned; a selection
                    // lying wholly outside yields null.
                    if (selectionRect.overlaps(scrollViewportRectInRoot)) {
                        selectionRect.intersect(scrollViewportRectInRoot)
                    } else {
                        null
                    }
                }
            } else {
                null
            }
        }
        2 -> (b as SelectionManager).onRelease()
        3 -> (b as TextFieldSelectionManager).autofill()
        // requireNotNull throws IllegalArgumentException with this message when the state's
        // density was never set; otherwise the value is converted to pixels using that density.
        4 -> (b as DrawerState).let { state -> requireNotNull(state.density) { "The density on DrawerState ($state) was not set. Did you use DrawerState with the ModalNavigationDrawer or DismissibleNavigationDrawer composables?" }.run { androidx.compose.material3.a.toPx() } }
        // Dismisses the snackbar and always returns true.
        5 -> (b as SnackbarData).let { it.dismiss(); true }
        // This branch through 12 only cast b and forward it; the result is whatever the target
        // returns.
        6 -> MGMInputPanelActivity.createTosManager(b as MGMInputPanelActivity)
        7 -> BookmarkDatabase_Impl.createDao(b as BookmarkDatabase_Impl)
        8 -> SuperApplication.runInitYmenuPreferences(b as SuperApplication)
        9 -> CozylandFragment.applyOffsetsOnPreDraw(b as CozylandFragment)
        10 -> QuizCampaignCoverFragment.shareCover(b as QuizCampaignCoverFragment)
        11 -> VideoChallengeVH.forwardProgressHidden(b as VideoChallengeVH)
        12 -> BikeComposeActivity.initBikeCompose(b as BikeComposeActivity)
        else -> (b as CharArray).iterator()
    }
}
