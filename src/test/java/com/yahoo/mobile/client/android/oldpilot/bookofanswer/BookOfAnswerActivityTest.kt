/*
 * Walks from the life tools list to the answer book and through its Compose screen. Choreographer
 * frames are paused and spaced by the clock, so settleUntil, advancing the looper 100 ms a step,
 * also advances frames. The card is found by view type, scrolled into a bound view holder and
 * tapped; startedBy builds the activity it started. Compose content is read through its semantics
 * tree: composeRoot finds the tree, texts flattens it, and clickOn fires the click a finger on a
 * text would reach.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.data.AnswerDataSource
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsActivity
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import com.yahoo.mobile.client.android.oldpilot.startedBy
import com.yahoo.mobile.client.android.oldpilot.tap
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import servers.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookOfAnswerActivityTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val gateway = StandInServer("servers.podcast.PodcastServer", "super-api.example")

    /** The life tools' answer book card opens the book; a tap on its cover draws one of the book's answers. */
    @Test
    fun theCardOpensTheBookAndItsCoverGivesAnAnswer() {
        // Frames come as the clock goes, as on a device: the cover's endless flame then holds no idle.
        ShadowChoreographer.setPaused(true)
        // 16 ms between frames gives about six frames per 100 ms step of settleUntil.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val tools = Robolectric.buildActivity(LifeToolsActivity::class.java).setup().get()
        val cards = tools.findViewById<RecyclerView>(R.id.life_tools_recyclerview)
        // Maps a position's view type back to its card class, so the answer book card is found
        // whatever its place in the list.
        val isBook = { i: Int -> BeltCard.getClazzFromViewType(cards.adapter!!.getItemViewType(i)) == BeltCard.AnswerBook::class.java }
        // itemCount is read as 0 until an adapter exists, so the loop waits rather than throwing.
        settleUntil(30) { (0 until (cards.adapter?.itemCount ?: 0)).any(isBook) }
        val position = (0 until cards.adapter!!.itemCount).first(isBook)
        // Scrolling first and then waiting for the holder is needed because a position off screen
        // has no bound view to tap.
        cards.scrollToPosition(position)
        settleUntil(5) { cards.findViewHolderForAdapterPosition(position) != null }
        tap(cards.findViewHolderForAdapterPosition(position)!!.itemView)
        // The cast fails if the tap started no activity or another kind.
        val book = startedBy(tools) as BookOfAnswerActivity

        // A lambda, so each read takes the current tree after recomposition rather than one
        // captured once.
        val screen = { composeRoot(book.window.decorView)!! }
        // composeRoot is null until the Compose view is attached; ?.let with == true turns that
        // into false and keeps waiting.
        settleUntil(10) { composeRoot(book.window.decorView)?.let { "Ask a question and let the book answer" in texts(it) } == true }
        clickOn(screen(), "Ask a question and let the book answer")
        // The answers are read from the same data source, so any one drawn matches whatever text
        // the book shows.
        val answers = AnswerDataSource().getAll()
        settleUntil(20) { texts(screen()).any { it in answers } }
        assertTrue(texts(screen()).toString(), texts(screen()).any { it in answers })
    }

    /**
     * Depth first, the first view that exposes a Compose root wins; views without one are searched
     * through their children.
     */
    private fun composeRoot(view: View): SemanticsNode? = (view as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    /**
     * Preorder: a node's own texts come before those of its children, for each level down.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /** Clicks the nearest clickable node over the one that shows [text], as a finger on that text does. */
    private fun clickOn(root: SemanticsNode, text: String) {
        // Carries the nearest node with a click action on the path from the root; a node with one
        // replaces it, so the innermost clickable ancestor is returned.
        fun find(node: SemanticsNode, clickable: SemanticsNode?): SemanticsNode? {
            val here = if (SemanticsActions.OnClick in node.config) node else clickable
            if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) return here
            return node.children.firstNotNullOfOrNull { find(it, here) }
        }
        // Throws if no node shows the text, or if none above it can be clicked.
        find(root, null)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
