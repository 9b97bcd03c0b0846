/*
 * A TabLayout that acts as its own tab-selection listener and builds each tab from an inflated
 * TextView, colouring the text to show which tab is selected. updateTab clears the tabs and adds
 * one per item text from a MetroDisplay, marking the tab at currentSelectionIndex as selected.
 * Selection recolours the tab and passes it to onTabSelectedListener, and unselection restores the
 * plain colour.
 */
package com.yahoo.mobile.client.android.traffic.metro.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.BaseOnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.metro.MetroDisplay

class MetroTab : TabLayout, BaseOnTabSelectedListener<Tab> {

    /**
     * Both colours are resolved once, when the view is built, and are reused for every tab.
     */
    private val selectedTextColor = ContextCompat.getColor(
        context, R.color.common_tab_regular_text_on_state_color
    )
    private val unSelectedTextColor = ContextCompat.getColor(context, R.color.common_text_primary_color)

    /**
     * Each constructor registers the listener and clears the ripple, so every inflation path gets
     * the same setup.
     */
    constructor(context: Context) : super(context) {
        addOnTabSelectedListener(this)
        tabRippleColor = null
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addOnTabSelectedListener(this)
        tabRippleColor = null
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        addOnTabSelectedListener(this)
        tabRippleColor = null
    }

    @SuppressLint("InflateParams")
    private fun addTab(text: String?, isSelected: Boolean) {
        val container = LayoutInflater.from(context).inflate(
            R.layout.traffic_layout_metro_tab, null
        )
        val view = container.findViewById<TextView>(R.id.traffic_tv_layout_metro_tab)
        view.text = text
        val tab = newTab()
        tab.customView = view
        // The colour is set before the tab is added, so its first state is already correct.
        if (isSelected) {
            view.setTextColor(selectedTextColor)
        } else {
            view.setTextColor(unSelectedTextColor)
        }
        addTab(tab, isSelected)
    }

    override fun onTabReselected(tab: Tab) {
        // Nothing to do on reselection
    }

    override fun onTabUnselected(tab: Tab) {
        // The TextView itself is the custom view, and findViewById matches the view itself when
        // its id fits.
        tab.customView?.findViewById<TextView>(R.id.traffic_tv_layout_metro_tab)?.setTextColor(unSelectedTextColor)
    }

    override fun onTabSelected(tab: Tab) {
        // If no listener is set, only the colour changes.
        onTabSelectedListener?.onTabSelected(tab)
        tab.customView?.findViewById<TextView>(R.id.traffic_tv_layout_metro_tab)?.setTextColor(selectedTextColor)
    }

    interface OnTabChangedListener {
        fun onTabSelected(tab: Tab)
    }

    var onTabSelectedListener: OnTabChangedListener? = null

    fun updateTab(metroDisplay: MetroDisplay?) {
        removeAllTabs()
        // A null display or null text list leaves the bar empty. For texts A, B, C with index 1,
        // only B starts selected.
        metroDisplay?.itemTexts(context)?.let { itemTexts ->
            for (i in itemTexts.indices) {
                addTab(itemTexts[i], i == metroDisplay.currentSelectionIndex())
            }
        }
    }
}
