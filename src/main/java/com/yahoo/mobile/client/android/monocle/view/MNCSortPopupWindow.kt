/*
 * Shows sort options in a full-screen, transparent popup with an arrow over a vertical list.
 * setData rebuilds the list on each call; clicking an option reports its id and name and then
 * dismisses. showAsDropDown registers with BackEventDispatcher so back closes the popup, and
 * dismiss unregisters it. Tapping the backdrop also dismisses.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher

import java.lang.ref.WeakReference

/**
 * Popup window that shows sort options.
 */
@SuppressLint("InflateParams")
internal class MNCSortPopupWindow(
    private val context: Context
) : MNCPopupWindow(context) {

    /**
     * Clicking listener for each popup menu item.
     */
    interface OnSortClickListener {
        /**
         * Invokes when an item is clicked.
         */
        fun onSortClicked(view: View, optionId: Int, optionName: String)
    }

    private var onSortClickListener: OnSortClickListener? = null

    /**
     * Consumes every back press while registered and closes the popup.
     */
    private val onBackPressedListener = object : BackEventDispatcher.OnBackPressedListener {
        override fun onBackPressed(): Boolean {
            dismiss()
            return true
        }
    }

    /**
     * The strong reference in onBackPressedListener keeps this weak reference valid for as long as
     * the popup exists.
     */
    private val onBackPressedListenerRef = WeakReference<BackEventDispatcher.OnBackPressedListener?>(onBackPressedListener)

    private val optionContainer: FrameLayout

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.ymnc_filter_popupwindow_sort_section, null, false)

        // The outer frame covers the screen, so a tap outside the options dismisses the popup;
        // clipChildren is off so the arrow can draw above the list.
        rootView.findViewById<FrameLayout>(R.id.ymnc_filters_popup_window).apply {
            clipChildren = false
            setOnClickListener { dismiss() }
        }
        optionContainer = rootView.findViewById<FrameLayout>(R.id.ymnc_filters_container).apply {
            clipChildren = false
        }

        animationStyle = 0
        // Full-screen size with no animation, so the backdrop catches taps over the whole window.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setIsDismissByTouchOutside(true)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView = rootView
    }

    /**
     * Sets up sort items for the next [showAsDropDown].
     */
    fun setData(optionIds: List<Int>, optionNames: List<String>, selectedItem: Int, arrowLocationX: Int) {
        // Earlier options are removed so repeated calls do not stack lists.
        optionContainer.removeAllViews()

        val itemPaddingH = 12.getDpInt()
        val itemPaddingV = 8.getDpInt()

        val selectedColor = context.getStyledAttrs().getColor(R.attr.ymncLinkActive)
        val textColor = context.getStyledAttrs().getColor(R.attr.ymncTextPrimary)
        val backgroundColor = context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel2)

        val frameLayout = FrameLayout(context).apply {
            clipChildren = false
        }

        val linearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, itemPaddingV, 0, itemPaddingV)
        }

        // The arrow sits above the list, raised by the vertical padding, at the given x; it takes
        // the list's background colour.
        val arrowView = ArrowView(context).apply {
            setSize(itemPaddingH, itemPaddingV)
            x = arrowLocationX.toFloat()
            y = -itemPaddingV.toFloat()
            setArrowColor(backgroundColor)
        }

        // optionNames is read at the same indices as optionIds, so it needs at least as many
        // entries. selectedItem is an index, not an id; an out-of-range index highlights nothing.
        for (i in 0 until optionIds.size) {
            val optionId = optionIds[i]
            val optionName = optionNames[i]
            linearLayout.addView(
                TextView(context).apply {
                    setPadding(itemPaddingH, itemPaddingH, 0, itemPaddingH)
                    text = optionNames[i]
                    if (i == selectedItem) {
                        setTextColor(selectedColor)
                    } else {
                        setTextColor(textColor)
                    }
                    this.textSize = 16f
                    tag = optionIds[i]

                    setOnClickListener { v ->
                        onSortClickListener?.onSortClicked(v, optionId, optionName)
                        dismiss()
                    }
                }
            )
        }

        with(frameLayout) {
            addView(arrowView)
            addView(linearLayout)
        }
        optionContainer.addView(frameLayout)

        // Applies the new content to a popup that is already showing.
        update()
    }

    /**
     * Sets a listener for each menu item to response a click.
     */
    fun setSortClickListener(listener: OnSortClickListener) {
        onSortClickListener = listener
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)

        // Registered only after the popup is shown.
        BackEventDispatcher.registerListener(onBackPressedListenerRef)
    }

    override fun dismiss() {
        // Unregistered on every dismiss path: back, option click, backdrop tap or an outside call.
        BackEventDispatcher.unregisterListener(onBackPressedListenerRef)

        super.dismiss()
    }
}
