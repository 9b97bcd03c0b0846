package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.daasuu.bl.BubbleLayout
import com.daasuu.bl.BubblePopupHelper

import kotlin.jvm.JvmOverloads

// ToolTipWindow is a popover that shows a tooltip/educational content
// It is backed by a standard popwindow. This class manages the context plumbing, click handling,
// and dismissal states.
// ToolWindow uses SharedPreference under the hood to store the dismissal state.
open class ToolTipWindow(context: Context) : View.OnClickListener, PopupWindow.OnDismissListener {
    @VisibleForTesting
    val bubbleLayout: BubbleLayout

    @VisibleForTesting
    val popupWindow: PopupWindow
    internal val tooltipText: TextView

    @VisibleForTesting
    val bubbleDismissButton: ImageButton

    @VisibleForTesting
    var viewLabel: String

    init {
        val inflater = LayoutInflater.from(context)
        bubbleLayout =
            inflater.inflate(R.layout.phoenix_tooltip_layout, null) as BubbleLayout
        popupWindow = BubblePopupHelper.create(context, bubbleLayout)
        tooltipText = bubbleLayout.findViewById<View>(R.id.tooltip_text) as TextView
        bubbleDismissButton = bubbleLayout.findViewById(R.id.tooltip_dismiss)
        viewLabel = ""
        val value = TypedValue()
        context.theme.resolveAttribute(R.attr.phoenixToolTipColor, value, true)
        bubbleLayout.setBubbleColor(value.data)
        bubbleDismissButton.setOnClickListener(this)
        popupWindow.isOutsideTouchable = true
        popupWindow.setOnDismissListener(this)
    }

    // anchorView is the view to attach to
    // viewLabel should be a name for the anchorView, used to track state
    @JvmOverloads
    fun showToolTip(
        anchorView: View,
        viewLabel: String,
        toolTipText: Spanned,
        offsetForArrowFromRight: Int = 0
    ) {
        val context = anchorView.context
        // Each label is shown at most once; after one dismissal the stored count is 1 and later
        // calls return here.
        if (getToolTipCount(context, viewLabel) >= 1) {
            return
        }

        // Stored so onDismiss records the count under this tooltip's label.
        this.viewLabel = viewLabel
        // Posting defers showing until the anchor view has been laid out.
        anchorView.post(
            ToolTipShowRunnable(
                anchorView,
                this,
                offsetForArrowFromRight,
                toolTipText
            )
        )
    }

    fun dismiss() {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    @VisibleForTesting
    fun getToolTipCount(context: Context, viewLabel: String): Int {
        // The preference key is per label, so tooltips with different labels are counted apart.
        val tag = "YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + viewLabel
        return Utils.SharedPreferenceUtils.getIntFromPhoenixSharedPreference(context, tag, 0)
    }

    @VisibleForTesting
    fun incrementCount(context: Context, viewLabel: String) {
        val tag = "YAHOO_ACCOUNT_SHARED_PREF_ToolTipWindow" + viewLabel
        val count = Utils.SharedPreferenceUtils.getIntFromPhoenixSharedPreference(context, tag, 0)
        // The count stops at 1, so repeated dismissals never push it past the limit checked in
        // showToolTip.
        if (count < 1) {
            Utils.SharedPreferenceUtils.putIntToPhoenixSharedPreference(context, tag, count + 1)
        }
    }

    internal fun isAnchorViewVisible(anchorView: View): Boolean {
        // Window Token is null if the view is not attached, and visibility is not View.Visible if hidden
        return anchorView.windowToken != null && anchorView.windowVisibility == View.VISIBLE
    }

    @Override
    override fun onClick(view: View) {
        if (view == bubbleDismissButton) {
            dismiss()
        }
    }

    @Override
    override fun onDismiss() {
        // Every dismissal, whether by button or outside touch, counts against the current
        // viewLabel.
        incrementCount(popupWindow.contentView.context, viewLabel)
    }

    companion object {
        const val EDIT = "Edit"
        const val REMOVE = "Remove"
    }
}
