/*
 * A follow toggle button built on its own selected state. The internal click handler flips that
 * state, disables the button, and forwards the click to every registered listener. The label and a
 * 2dp stroke are recomputed from the state on each change.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

class MNCTrackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {

    private val onClickListeners = HashSet<OnClickListener>()

    init {
        updateAppearance()
        super.setOnClickListener {
            setIsLiked(!isLiked())
            // The button stays disabled until setIsLiked is called, which always re-enables it.
            // Listeners already see the flipped isLiked value.
            isEnabled = false
            dispatchClickEvent()
        }
    }

    private fun dispatchClickEvent() {
        onClickListeners.forEach { it.onClick(this) }
    }

    private fun updateAppearance() {
        if (isLiked()) {
            text = string(R.string.ymnc_button_followed)
            strokeWidth = getDpInt(2)
        } else {
            text = string(R.string.ymnc_button_follow)
            strokeWidth = 0
        }
    }

    fun isLiked() : Boolean {
        return isSelected
    }

    fun setIsLiked(isLiked: Boolean) {
        isEnabled = true
        isSelected = isLiked
        updateAppearance()
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener == null) {
            return
        }
        // Listeners are added, not replaced. The set skips duplicates, none can be removed, and
        // null is ignored.
        onClickListeners.add(listener)
    }
}
