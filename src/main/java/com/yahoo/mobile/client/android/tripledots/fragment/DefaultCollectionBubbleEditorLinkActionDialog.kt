/*
 * Builds a bottom sheet listing one tappable text row for each link action, with every row created
 * in the constructor. Tapping a row passes its action to the registered listener, if there is one,
 * and then closes the sheet. The listener is read at click time, so it can be set any time after
 * construction, before the user taps.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R

internal class DefaultCollectionBubbleEditorLinkActionDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Each entry carries the string resource used as its row label.
     */
    enum class LinkAction(@StringRes val titleResId: Int) {
        Preview(R.string.tds_broadcast_custom_link_action_preview_text),
        Edit(R.string.tds_broadcast_custom_link_action_edit_text),
        Delete(R.string.tds_broadcast_custom_link_action_delete_text)
    }

    interface LinkActionSelectedListener {
        fun onLinkActionSelected(action: LinkAction)
    }

    /**
     * Rows are added in this list's order, so Preview appears at the top and Delete at the bottom.
     */
    private val defaultOrder = listOf(
        LinkAction.Preview,
        LinkAction.Edit,
        LinkAction.Delete
    )

    /**
     * Stays null until the setter is called; a tap while it is null only dismisses the sheet.
     */
    private var listener: LinkActionSelectedListener? = null

    init {
        with(LinearLayout(context)) {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(
                0,
                resources.getDimensionPixelOffset(R.dimen.tds_common_space_8),
                0,
                resources.getDimensionPixelOffset(R.dimen.tds_common_space_8)
            )
            defaultOrder.forEach { action ->
                with(TextView(context)) {
                    // The tag stores the row's action on the view itself.
                    tag = action
                    text = string(action.titleResId)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    setTextColor(ContextCompat.getColor(context, R.color.tds_text_main))
                    gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    // The row height is 48dp converted to pixels and truncated; for example, at a
                    // display density of 2.0 this gives 96 px.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            48.0f,
                            resources.displayMetrics
                        ).toInt()
                    )
                    setPadding(resources.getDimensionPixelOffset(R.dimen.common_space_24), 0, 0, 0)
                    // The listener runs before dismiss(), so the callback is made while the sheet
                    // is still showing.
                    throttle.setOnClickListener {
                        listener?.onLinkActionSelected(action)
                        dismiss()
                    }
                    addView(this)
                }
            }
            setContentView(this)
        }
    }

    fun setLinkActionSelectedListener(listener: LinkActionSelectedListener) {
        this.listener = listener
    }
}
