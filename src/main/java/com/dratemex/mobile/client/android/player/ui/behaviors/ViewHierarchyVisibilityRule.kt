/*
 * Pauses the player whenever a view later in the hierarchy overlaps it, and resumes it when none
 * does. While the player view is attached, each global layout pass recomputes the covered flag. It
 * compares the player's global rectangle against the following siblings at each level up to the
 * content root. It then calls play or pause and keeps the flag for videoCanPlay.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.widget.WindowUtils
import java.lang.ref.WeakReference

open class ViewHierarchyVisibilityRule(private val autoPlayControls: AutoManagedPlayerViewBehavior.AutoPlayControls) :
    AutoManagedPlayerViewBehavior.Rule,
    ViewTreeObserver.OnGlobalLayoutListener {

    private var playerView: PlayerView? = null
    private var covered = false
    private val childRect = Rect()
    private val playerRect = Rect()

    override fun bind(player: VDMSPlayer?) {
        // unused
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // unused
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        this.playerView = playerView
        playerView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        // Runs one check right away so that covered is correct before the first layout callback.
        onGlobalLayout()
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        // Clearing the reference makes any later layout callback a no-op.
        this.playerView = null
        playerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }

    override fun videoCanPlay(): Boolean {
        return !covered
    }

    override fun onGlobalLayout() {
        playerView?.let {
            val parent = it.parent
            // A player without a ViewGroup parent counts as uncovered.
            val isCovered = parent is ViewGroup && isOverlapped(parent, it)
            covered = isCovered
            if (!isCovered) {
                autoPlayControls.play()
            } else {
                autoPlayControls.pause()
            }
        }
    }

    // Checks whether any sibling drawn above the view (walking up to the content root) overlaps the player.
    private fun isOverlapped(group: ViewGroup, view: View): Boolean {
        // Filled from the attached player view rather than from view, because on recursion view is
        // an ancestor group.
        WindowUtils.getAbsoluteGlobalRect(playerView!!, playerRect)
        // Only children after view in index order are tested; for example, at index 1 of 4
        // children, indices 2 and 3 are checked and index 0 is ignored.
        for (i in group.indexOfChild(view) + 1 until group.childCount) {
            val next = group.getChildAt(i)

            WindowUtils.getAbsoluteGlobalRect(next, childRect)
            // Rect.intersect returns true only for a non-empty overlap; it also overwrites
            // childRect, which is refilled for the next child anyway.
            if (childRect.intersect(playerRect)) {
                return true
            }
        }

        // Below the content root, the search climbs one level and tests the siblings that follow
        // this group in its parent; it stops at the content root itself.
        if (group.id != android.R.id.content && group.parent is ViewGroup) {
            return isOverlapped(group.parent as ViewGroup, group)
        }

        return false
    }

    override fun fragmentResumed() {
        // intentionally blank
    }

    override fun fragmentPaused() {
        // intentionally blank
    }
}
