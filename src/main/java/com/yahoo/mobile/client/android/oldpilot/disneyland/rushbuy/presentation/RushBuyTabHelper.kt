/*
 * Fills an existing TabLayout with rush-buy activity tabs, each getting a custom view with a date
 * title and a status subtitle. It restyles those two text views whenever the selected tab changes.
 * initTabs only decorates tabs already present, so the tabs must exist first, for example from
 * setupWithViewPager. Activities are matched to tabs by index. onViewCreated and onDestroyView add
 * and remove the one shared selection listener, following the host's view lifecycle. Fonts are
 * loaded lazily from the tab layout's context the first time a tab is styled.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain.ListActivitiesUseCase
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain.ListActivitiesUseCase.ActivityStatus
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.domain.ListActivitiesUseCase.RushBuyActivity

import java.text.SimpleDateFormat

class RushBuyTabHelper(
    private val tabLayout: TabLayout,
    private val onTabClicked: ((position: Int) -> Unit)?
) {
    /**
     * Pass-through to the TabLayout's own visibility; this helper stores no copy.
     */
    var visibility
        get() = tabLayout.visibility
        set(value) {
            tabLayout.visibility = value
        }

    /**
     * Resolved on first use, so no font lookup happens until a tab is styled.
     */
    private val boldTypeface: Typeface? by lazy {
        ResourcesCompat.getFont(tabLayout.context, R.font.yahoo_sans_bold)
    }

    private val regularTypeface: Typeface? by lazy {
        ResourcesCompat.getFont(tabLayout.context, R.font.yahoo_sans_regular)
    }

    /**
     * Selection swaps between the selected and unselected styles; reselection leaves the current
     * style unchanged.
     */
    private val tabSelectedListener = object : OnTabSelectedListener {
        override fun onTabReselected(tab: Tab?) { /*no op*/
        }

        override fun onTabSelected(tab: Tab?) {
            tab?.let { applySelectedStyle(it) }
        }

        override fun onTabUnselected(tab: Tab?) {
            tab?.let { applyUnSelectedStyle(it) }
        }
    }

    /**
     * Activities are read by tab index, so a list shorter than tabCount throws
     * IndexOutOfBoundsException, and extra entries are ignored. Tab 0 is styled as selected
     * whatever the layout's current selection is.
     */
    @SuppressLint("InflateParams")
    fun initTabs(
        layoutInflater: LayoutInflater,
        activities: List<ListActivitiesUseCase.RushBuyActivity>,
        context: Context,
        rushBuyDateFormat: SimpleDateFormat
    ) {
        (0 until tabLayout.tabCount)
            .forEach { i ->
                val activity = activities[i]

                // EmptyActivity gets a blank title; a RegularActivity shows its start time
                // formatted with rushBuyDateFormat.
                val title = when (activity) {
                    is RushBuyActivity.RegularActivity -> rushBuyDateFormat.format(activity.startTimeMillis)
                    is RushBuyActivity.EmptyActivity -> ""
                }

                val subTitle = when (activity) {
                    is RushBuyActivity.RegularActivity -> {
                        // OutOfStock shares the Available label, so only BeforeAct gets its own
                        // subtitle.
                        when (activity.status) {
                            ActivityStatus.BeforeAct -> {
                                context.getString(R.string.disneyland_rush_buy_activity_before_act)
                            }

                            ActivityStatus.OutOfStock,
                            ActivityStatus.Available -> {
                                context.getString(R.string.disneyland_rush_buy_activity_available)
                            }
                        }
                    }

                    is RushBuyActivity.EmptyActivity -> {
                        context.getString(R.string.disneyland_rush_buy_activity_not_available)
                    }
                }

                val tab = tabLayout.getTabAt(i)
                // Inflated with a null parent (hence the lint suppression); the tab adopts it as
                // its customView below.
                val tabView = layoutInflater.inflate(R.layout.view_disneyland_rushbuy_tab, null, false)

                // Clicks on the custom view are forwarded to the tab itself
                tabView.setOnClickListener {
                    tab?.let {
                        // A tab that is not attached reports INVALID_POSITION, so the callback is
                        // skipped for it. The callback runs before performClick hands the click on
                        // to the tab.
                        if (it.position != TabLayout.Tab.INVALID_POSITION) {
                            onTabClicked?.invoke(it.position)
                        }
                        it.view.performClick()
                    }
                }
                // Must be set before the find helpers run, because they search inside the custom
                // view.
                tab?.customView = tabView
                tab?.let { findTitleTextView(it)?.text = title }
                tab?.let { findSubTitleTextView(it)?.text = subTitle }
                // The first tab is styled as selected here, because the listener only reacts to
                // later selection changes.
                if (i == 0) {
                    applySelectedStyle(tab)
                } else {
                    applyUnSelectedStyle(tab)
                }
            }
    }

    /**
     * Counterpart of onViewCreated; the host should call both so the listener is not left attached
     * to a destroyed view.
     */
    fun onDestroyView() {
        tabLayout.removeOnTabSelectedListener(tabSelectedListener)
    }

    fun onViewCreated() {
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * The tabs then come from the pager's adapter, so initTabs should run after this call.
     */
    fun setupWithViewPager(viewPager: ViewPager) {
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun applyUnSelectedStyle(tab: Tab?) {
        findTitleTextView(tab)?.let { applyUnSelectedStyle(it) }
        findSubTitleTextView(tab)?.let { applyUnSelectedStyle(it) }
    }

    /**
     * Unselected text uses the regular font and the off-state colour.
     */
    private fun applyUnSelectedStyle(textView: TextView) {
        textView.setTypeface(regularTypeface, Typeface.NORMAL)
        textView.setTextColor(ContextCompat.getColor(tabLayout.context, R.color.common_tab_underline_text_off_state_color))
    }

    /**
     * Only the title turns bold; the subtitle stays regular and takes the on-state colour.
     */
    private fun applySelectedStyle(tab: Tab?) {
        findTitleTextView(tab)?.apply {
            setTypeface(boldTypeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(tabLayout.context, R.color.common_tab_underline_text_on_state_color))
        }
        findSubTitleTextView(tab)?.apply {
            setTypeface(regularTypeface, Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(tabLayout.context, R.color.common_tab_underline_text_on_state_color))
        }
    }

    /**
     * Returns null when the tab or its custom view is missing, so styling calls on such a tab do
     * nothing.
     */
    private fun findTitleTextView(tab: Tab?): TextView? {
        return tab?.customView?.findViewById<TextView>(R.id.disneyland_rush_buy_tab_title)
    }

    private fun findSubTitleTextView(tab: Tab?): TextView? {
        return tab?.customView?.findViewById<TextView>(R.id.disneyland_rush_buy_tab_subtitle)
    }
}
