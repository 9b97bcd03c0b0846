/*
 * Shows one tab per configured search engine, built after inflation from the shared search config,
 * with each tab's tag holding its SearchItemModel. Choosing a tab by touch calls that model's
 * onClicked, while select changes the tab without that call by detaching the tab listener around
 * the change. The bar is handed to every model as its click listener and forwards those clicks to
 * a weakly held outside listener. On its first measure with tabs, it picks fixed or scrollable
 * mode from the total tab width.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.abuwebbrowser.search.model.SearchItemModel
import com.yahoo.mobile.client.android.abuwebbrowser.search.utils.SearchEngineUtils
import java.lang.ref.WeakReference

class SearchEngineBar : TabLayout, TabLayout.OnTabSelectedListener, SearchItemModel.OnClickedListener {

    var searchItems: List<SearchItemModel> = ArrayList()
    private var modeChanged = false
    /**
     * Held weakly, so the caller must keep its own reference to the listener; once it is
     * collected, clicks are dropped silently.
     */
    private var onSearchItemClickListener: WeakReference<SearchItemModel.OnClickedListener>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int) : super(context, attrs, defaultStyle)

    override fun onClick(model: SearchItemModel) {
        onSearchItemClickListener?.apply {
            get()?.onClick(model)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // initialize tab according to search engine
        searchItems = SearchEngineUtils.getSearchEngineItem(this)
        for (searchItem in searchItems) {
            val tab = newTab()
            tab.text = searchItem.getDisplayName()
            tab.tag = searchItem
            addTab(tab)
        }
        addOnTabSelectedListener(this)
    }

    /**
     * Decides the mode once: if the tab widths sum to no more than the bar, e.g. 100+120+90=310 in
     * a 360 bar, the tabs are fixed and fill the bar; otherwise they scroll. An exception leaves
     * modeChanged false, so the next measure tries again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (tabCount == 0)
            return
        if (!modeChanged) {
            try {
                var widthCount = 0
                val vg = this.getChildAt(0) as ViewGroup
                for (i in 0 until vg.childCount) {
                    widthCount += vg.getChildAt(i).measuredWidth
                }
                if (widthCount <= this.measuredWidth) {
                    tabMode = MODE_FIXED
                    tabGravity = GRAVITY_FILL
                } else {
                    tabMode = MODE_SCROLLABLE
                    tabGravity = GRAVITY_CENTER
                }
                // Re-layout once the tab mode has been switched
                postOnAnimation { requestLayout() }
                modeChanged = true
            } catch (e: Exception) {
                // safeguard, to avoid crashing
            }
        }
    }

    override fun onTabSelected(tab: Tab) {
        (tab.tag as? SearchItemModel)?.onClicked(context)
    }

    override fun onTabUnselected(tab: Tab?) {
    }

    override fun onTabReselected(tab: Tab?) {
    }

    /**
     * TabLayout select will trigger listener onTabSelected
     * In order to prevent the trigger listener, use
     * removeOnSelectListener together
     */
    fun select(index: Int) {
        // Without this, the programmatic select would run onTabSelected and so the item's
        // onClicked.
        removeOnTabSelectedListener(this)
        getTabAt(index)?.select()
        addOnTabSelectedListener(this)
    }

    fun setOnSearchItemClickListener(listener: SearchItemModel.OnClickedListener) {
        this.onSearchItemClickListener = WeakReference(listener)
    }
}
