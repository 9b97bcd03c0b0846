/*
 * A full-screen drop target that inflates a trash-can icon and tests dragged bounds against the
 * icon's on-screen rectangle. During a drag, onIntersect toggles the icon between its hover and
 * normal image and size. On release, onDrop fires onDropTrashListener when the bounds overlap.
 * Both route through isIntersect, which reuses one bounds Rect.
 */
package com.valsatec.android.podcast.floating_player

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

class TrashView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val trashCanContainer: ViewGroup
    private val trashCan: ImageView
    private val bounds = Rect()

    var onDropTrashListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.pct_floating_player_view_trash, this)
        layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        trashCanContainer = findViewById(R.id.pct_floating_player_trash_view_trash_can_container)
        trashCan = findViewById(R.id.pct_floating_player_trash_view_trash_can)
    }

    fun isIntersect(rect: Rect): Boolean {
        trashCan.getGlobalVisibleRect(bounds)
        // When true, Rect.intersect overwrites bounds with the overlap, which is harmless since
        // bounds is refreshed on every call; the passed rect is left unchanged.
        return bounds.intersect(rect)
    }

    fun onDrop(rect: Rect): Boolean {
        if (isIntersect(rect)) {
            onDropTrashListener?.invoke()
            // Returns true so the caller knows the drop landed on the can, even when no listener
            // is set.
            return true
        }
        return false
    }

    fun onIntersect(rect: Rect): Boolean {
        return if (isIntersect(rect)) {
            setTrashCanHover()
            true
        } else {
            setTrashCanNormal()
            false
        }
    }

    fun setTrashCanHover() {
        trashCan.setImageResource(R.drawable.pct_floating_player_trash_can_hover)
        trashCan.layoutParams.also {
            // Using one pixel size for both height and width keeps the icon square.
            val size = resources.getDimensionPixelSize(R.dimen.pct_floating_player_trash_can_hover_size)
            it.height = size
            it.width = size
        }
    }

    fun setTrashCanNormal() {
        trashCan.setImageResource(R.drawable.pct_floating_player_trash_can_normal)
        trashCan.layoutParams.also {
            val size = resources.getDimensionPixelSize(R.dimen.pct_floating_player_trash_can_normal_size)
            it.height = size
            it.width = size
        }
    }


}
