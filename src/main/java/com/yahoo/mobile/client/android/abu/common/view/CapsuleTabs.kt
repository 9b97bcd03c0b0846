/*
 * Hosts a Material TabLayout in scrollable mode and fills it with inflated capsule-shaped tab
 * views, one per page of a linked ViewPager's adapter. setupWithViewPager stores a weak pager
 * reference and registers adapter, data-set, page-change, layout and scroll listeners; each of
 * these leads back to addTabs, which rebuilds every tab and then reapplies colors and edge fading.
 * Colors come in two sets, plain and Scrolled, chosen by curTabsState. Tab backgrounds are rebuilt
 * in a pre-draw pass because their corner radius depends on the measured TabLayout height. Partly
 * clipped tabs at the edges fade by their visible fraction, and the selected-tab indicator alpha
 * follows the selected tab's fade.
 */
package com.yahoo.mobile.client.android.abu.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.utils.VibrateUtils
import com.yahoo.mobile.client.android.abu.common.utils.getColor
import java.lang.ref.WeakReference
import kotlin.math.roundToInt
import kotlin.properties.Delegates

/**
 * Typical tabs based on TabLayout, but with 2 different states and squiky button feedback.
 */
class CapsuleTabs @SuppressLint("ResourceType") @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Picks which color set is used: Default reads the plain fields, Scrolled reads the *Scrolled
     * fields; switched only through updateTabScrolledState.
     */
    enum class TabState {
        Default, Scrolled
    }

    /**
     * Callbacks carry tab positions; onTabClicked comes from the custom tab view's click handler
     * before the selection is forwarded, the other three mirror TabLayout's selection callbacks.
     */
    interface TabSelectedListener {
        fun onTabSelected(position: Int)
        fun onTabUnselected(position: Int)
        fun onTabReselected(position: Int)
        fun onTabClicked(position: Int)
    }

    var onTabSelectedListener: TabSelectedListener? = null

    /**
     * True only while a selection is known to come from the user (a tap or a drag); onPageSelected
     * checks it to decide whether to vibrate and then clears it.
     */
    private var userSwitchTab: Boolean = false
    /**
     * Weak so this view does not keep the pager alive; every read falls back to no-op or -1 when
     * the pager has been collected.
     */
    private var viewPagerRef: WeakReference<ViewPager>? = null

    /**
     * Ripple drawables keyed by tab index. After the first color pass a tab's background is a
     * StateListDrawable, so the original ripple can only be found here; addTabs clears it because
     * indices are rebuilt.
     */
    private val defaultRippleDrawablesMap = mutableMapOf<Int, RippleDrawable>()

    /**
     * Reacts only to size changes: when the strip grows or shrinks, the visible part of each edge
     * tab changes, so alphas are reset to 1 and recomputed.
     */
    private val onLayoutChangeListener =
        View.OnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                resetItemAlpha()
                updateItemAlphaWhenScroll()
            }
        }

    /**
     * The view containing the tab layout actual items
     */
    internal val tabLayout: TabLayout

    /**
     * Any adapter data change or invalidation rebuilds all tabs from the current pager's adapter;
     * nothing happens if the pager reference is gone.
     */
    private val observer: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            addTabs(viewPagerRef?.get()?.adapter)
        }

        override fun onInvalidated() {
            addTabs(viewPagerRef?.get()?.adapter)
        }
    }
    /**
     * Moves the data-set observer from the old adapter to the new one and rebuilds the tabs for
     * the new adapter.
     */
    private val adapterChangeListener = ViewPager.OnAdapterChangeListener { _, oldAdapter, newAdapter ->
        try {
            oldAdapter?.unregisterDataSetObserver(observer)
        } catch (e: Exception) {
        }
        newAdapter?.let {
            addTabs(it)
            try {
                // Android's observable throws when an observer is registered twice or unregistered
                // when absent, so unregistering first, with the failure swallowed, keeps exactly
                // one registration.
                it.unregisterDataSetObserver(observer)
            } catch (e: Exception) {
            }
            it.registerDataSetObserver(observer)
        }
    }

    /**
     * notNull delegates throw if read before assignment; all of these are assigned in init before
     * anything reads them.
     */
    private var capsuleTabBgOnStateColor: Int by Delegates.notNull()
    private var capsuleTabBgOnStateScrolledColor: Int by Delegates.notNull()
    private var capsuleTabBorderOnStateColor: Int by Delegates.notNull()
    private var capsuleTabBorderOnStateScrolledColor: Int by Delegates.notNull()
    private var capsuleTabTextOnStateColor: Int by Delegates.notNull()
    private var capsuleTabTextOnStateScrolledColor: Int by Delegates.notNull()
    private var capsuleTabBgOffStateColor: Int by Delegates.notNull()
    private var capsuleTabBgOffStateScrolledColor: Int by Delegates.notNull()
    private var capsuleTabBorderOffStateColor: Int by Delegates.notNull()
    private var capsuleTabBorderOffStateScrolledColor: Int by Delegates.notNull()
    private var capsuleTabTextOffStateColor: Int by Delegates.notNull()
    private var capsuleTabTextOffStateScrolledColor: Int by Delegates.notNull()
    private var capsuleRippleColor: Int by Delegates.notNull()
    private var capsulePaddingStart: Float by Delegates.notNull()
    private var capsulePaddingEnd: Float by Delegates.notNull()

    /**
     * Starts at Default; changing it through updateTabScrolledState triggers a full color rebuild.
     */
    private var curTabsState = TabState.Default

    /**
     * Whether tabs clipped at the start or end edge fade; set from the fade attribute in init and
     * read by updateItemAlphaWhenScroll and setupWithViewPager.
     */
    private var fadingEffectStart = true
    private var fadingEffectEnd = true

    /**
     * Integer.MAX_VALUE leaves tab text width unlimited unless the attribute or setTabMaxWith sets
     * a value before tabs are inflated.
     */
    private var tabMaxWith = Integer.MAX_VALUE

    init {
        // Inflates the layout directly into this FrameLayout, so the TabLayout can be looked up as
        // a child right after.
        LayoutInflater.from(context).inflate(R.layout.common_view_capsule_tabs, this)
        tabLayout = findViewById(R.id.common_view_capsule_tabs_tablayout)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    onTabSelectedListener?.onTabSelected(it.position)
                    // A newly selected tab may already be partly faded at an edge, so the
                    // indicator takes that tab's alpha; for example view alpha 0.5 gives indicator
                    // alpha 128.
                    it.customView?.let { customView ->
                        updateIndicatorAlpha(customView.alpha.toArgbAlpha())
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    onTabSelectedListener?.onTabUnselected(it.position)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.position?.let {
                    onTabSelectedListener?.onTabReselected(it)
                }
            }
        })

        // 0 is fully transparent, so tabs get no visible ripple unless the ripple color attribute
        // is set.
        capsuleRippleColor = 0
        // Start and end padding share this dimension as the default; either can be overridden
        // below.
        capsulePaddingStart = context.resources.getDimensionPixelSize(
            R.dimen.common_tabs_tablayout_padding
        ).toFloat()
        capsulePaddingEnd = capsulePaddingStart

        // Each color falls back to the given resource color when the attribute is absent; the
        // Scrolled variants default to the same colors as the plain ones.
        context.obtainStyledAttributes(attrs, R.styleable.CapsuleTabs).also { a ->
            capsuleTabBgOnStateColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabBgOnStateColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_pure_starfish_color)
            )
            capsuleTabBgOnStateScrolledColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabBgOnStateScrolledColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_pure_starfish_color)
            )
            capsuleTabBorderOnStateColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabBorderOnStateColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.transparent_background)
            )
            capsuleTabBorderOnStateScrolledColor =
                a.getColor(
                    context,
                    R.styleable.CapsuleTabs_capsuleTabBorderOnStateScrolledColor,
                    emptyArray(),
                    ContextCompat.getColor(context, R.color.transparent_background)
                )
            capsuleTabTextOnStateColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabTextOnStateColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_text_primary_color_dark)
            )
            capsuleTabTextOnStateScrolledColor =
                a.getColor(
                    context,
                    R.styleable.CapsuleTabs_capsuleTabTextOnStateScrolledColor,
                    emptyArray(),
                    ContextCompat.getColor(context, R.color.common_text_primary_color_dark)
                )
            capsuleTabBgOffStateColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabBgOffStateColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_base_ghost_white_alpha10)
            )
            capsuleTabBgOffStateScrolledColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabBgOffStateScrolledColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_base_ghost_white_alpha10)
            )
            capsuleTabBorderOffStateColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabBorderOffStateColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_base_dolphin_alpha10)
            )
            capsuleTabBorderOffStateScrolledColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabBorderOffStateScrolledColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_base_dolphin_alpha10)
            )
            capsuleTabTextOffStateColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabTextOffStateColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_text_primary_color)
            )
            capsuleTabTextOffStateScrolledColor = a.getColor(
                context,
                R.styleable.CapsuleTabs_capsuleTabTextOffStateScrolledColor,
                emptyArray(),
                ContextCompat.getColor(context, R.color.common_text_primary_color)
            )
            capsuleRippleColor =
                a.getColor(context, R.styleable.CapsuleTabs_capsuleTabsRippleColor, emptyArray(), capsuleRippleColor)
            capsulePaddingStart =
                a.getDimension(R.styleable.CapsuleTabs_capsuleTabsPaddingStart, capsulePaddingStart)
            capsulePaddingEnd =
                a.getDimension(R.styleable.CapsuleTabs_capsuleTabsPaddingEnd, capsulePaddingEnd)

            // Read in pixels and applied as maxWidth to each tab's text view when addTabs inflates
            // it.
            tabMaxWith = a.getDimensionPixelSize(
                R.styleable.CapsuleTabs_capsuleTabsMaxTabWidth,
                tabMaxWith
            )
            // 0 fades both edges, 1 only the start, 2 only the end, 3 neither; any other value
            // keeps the initial true/true.
            when (a.getInteger(R.styleable.CapsuleTabs_capsuleTabsFadeOutEffect, 0)) {
                0 -> {
                    fadingEffectStart = true
                    fadingEffectEnd = true
                }
                1 -> {
                    fadingEffectStart = true
                    fadingEffectEnd = false
                }
                2 -> {
                    fadingEffectStart = false
                    fadingEffectEnd = true
                }
                3 -> {
                    fadingEffectStart = false
                    fadingEffectEnd = false
                }
            }
            a.recycle()
        }
        updateTabColors(
            capsuleTabBgOnStateColor,
            capsuleTabBgOnStateScrolledColor,
            capsuleTabBorderOnStateColor,
            capsuleTabBorderOnStateScrolledColor,
            capsuleTabTextOnStateColor,
            capsuleTabTextOnStateScrolledColor,
            capsuleTabBgOffStateColor,
            capsuleTabBgOffStateScrolledColor,
            capsuleTabBorderOffStateColor,
            capsuleTabBorderOffStateScrolledColor,
            capsuleTabTextOffStateColor,
            capsuleTabTextOffStateScrolledColor
        )
    }

    /**
     * Layers a stroked rounded rectangle over the given fill, so each tab gets a border in a color
     * independent of its background.
     */
    private fun createBorderedDrawable(
        defaultDrawable: Drawable,
        @ColorInt borderColor: Int,
        outerRadii: FloatArray,
        borderWidth: Float
    ): Drawable {
        val borderDrawable = ShapeDrawable(RoundRectShape(outerRadii, null, null)).apply {
            paint.color = borderColor
            paint.strokeWidth = borderWidth
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
        }

        return LayerDrawable(arrayOf(defaultDrawable, borderDrawable)).apply {
            // A stroke is drawn centered on the shape's outline, so the border layer is inset by
            // half its width to keep the stroke inside the bounds; for example a 3 px border
            // insets by 1 px, since the division truncates.
            val halfStroke = (borderWidth / 2).toInt()
            setLayerInset(1, halfStroke, halfStroke, halfStroke, halfStroke)
        }
    }

    /**
     * Selected tabs use the ripple as their fill with the "on" border color, while unselected tabs
     * get a solid fill in the "off" background color with the "off" border; the selected fill
     * color itself comes from the TabLayout indicator, set to the "on" background color.
     */
    internal fun createTabBgDrawable(
        curTabsState: TabState,
        defaultRippleDrawable: RippleDrawable,
        outerRadii: FloatArray,
        borderWidth: Float
    ): Drawable {
        return StateListDrawable()
            .apply {
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    createBorderedDrawable(
                        defaultRippleDrawable,
                        when (curTabsState) {
                            TabState.Default -> capsuleTabBorderOnStateColor
                            TabState.Scrolled -> capsuleTabBorderOnStateScrolledColor
                        },
                        outerRadii,
                        borderWidth
                    )
                )
                addState(
                    intArrayOf(-android.R.attr.state_selected),
                    createBorderedDrawable(
                        ShapeDrawable(RoundRectShape(outerRadii, null, null)).apply {
                            paint.color = when (curTabsState) {
                                TabState.Default -> capsuleTabBgOffStateColor
                                TabState.Scrolled -> capsuleTabBgOffStateScrolledColor
                            }
                            paint.style = Paint.Style.FILL
                            paint.isAntiAlias = true
                        },
                        when (curTabsState) {
                            TabState.Default -> capsuleTabBorderOffStateColor
                            TabState.Scrolled -> capsuleTabBorderOffStateScrolledColor
                        },
                        outerRadii,
                        borderWidth
                    )
                )
            }
    }

    /**
     * StateListDrawable and ColorStateList match the first entry that fits, so selected is listed
     * before not-selected.
     */
    internal fun createTextColor(
        @ColorInt selectedTextColor: Int,
        @ColorInt unSelectedTextColor: Int
    ): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )
        val colors = intArrayOf(
            selectedTextColor,
            unSelectedTextColor
        )
        return ColorStateList(states, colors)
    }

    /**
     * Returns the "on" background color for the current state; updateTabColor and
     * updateIndicatorAlpha use it as the base indicator color.
     */
    @ColorInt
    private fun getCurrentIndicatorColor(): Int {
        return when (curTabsState) {
            TabState.Default -> capsuleTabBgOnStateColor
            TabState.Scrolled -> capsuleTabBgOnStateScrolledColor
        }
    }

    /**
     * -1 when there is no live pager; TabLayout.getTabAt returns null for that index, so callers
     * fall back to defaults.
     */
    private fun getCurrentItemIndex(): Int {
        return viewPagerRef?.get()?.currentItem ?: -1
    }

    private fun getTabAt(index: Int): TabLayout.Tab? {
        return tabLayout.getTabAt(index)
    }

    /**
     * Makes every tab fully opaque and the indicator fully opaque; used before recomputing fades
     * so no stale alpha remains.
     */
    private fun resetItemAlpha() {
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.customView?.alpha = 1F
        }
        updateIndicatorAlpha(255)
    }

    /**
     * Does nothing for a null adapter, leaving existing tabs in place. Otherwise removes all tabs
     * and recreates one custom tab per page; a null page title becomes an empty string.
     */
    internal fun addTabs(viewPagerAdapter: PagerAdapter?) {
        viewPagerAdapter?.also { adapter ->
            tabLayout.removeAllTabs()
            defaultRippleDrawablesMap.clear()
            val pageTitles = (0 until adapter.count).map { index ->
                adapter.getPageTitle(index)?.toString().orEmpty()
            }
            for (title in pageTitles) {
                val tab = tabLayout.newTab()
                // Inflated with this as parent but not attached, so layout params fit while
                // TabLayout takes ownership through tab.customView.
                val customTabView =
                    LayoutInflater.from(context).inflate(
                        R.layout.common_view_capsule_tabs_tab,
                        this,
                        false
                    ).also {
                        // Reports the click, then marks the flag only around performClick on the
                        // tab's own view, so a page selection caused by this tap counts as
                        // user-made and vibrates.
                        it.setOnClickListener {
                            if (tab.position != TabLayout.Tab.INVALID_POSITION) {
                                onTabSelectedListener?.onTabClicked(tab.position)
                            }
                            userSwitchTab = true
                            tab.view.performClick()
                            userSwitchTab = false
                        }
                        it.findViewById<TextView>(android.R.id.text1).maxWidth =
                            tabMaxWith
                    }
                tab.customView = customTabView
                tab.text = title
                tabLayout.addTab(tab)
            }
            // Padding goes on the TabLayout's first child, which the loop below reads tab views
            // from; in right-to-left layouts start and end are swapped so start padding stays on
            // the leading side.
            if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) {
                tabLayout.getChildAt(0).setPadding(
                    capsulePaddingStart.toInt(),
                    tabLayout.getChildAt(0).paddingTop,
                    capsulePaddingEnd.toInt(),
                    tabLayout.getChildAt(0).paddingBottom
                )
            } else {
                tabLayout.getChildAt(0).setPadding(
                    capsulePaddingEnd.toInt(),
                    tabLayout.getChildAt(0).paddingTop,
                    capsulePaddingStart.toInt(),
                    tabLayout.getChildAt(0).paddingBottom
                )
            }
            // Every tab after the first gets an 8 dp left margin, spacing the capsules apart
            // without adding space before the first one.
            val marginPx = getDpInt(8)
            for (i in 1 until tabLayout.tabCount) {
                val vg = tabLayout.getChildAt(0) as ViewGroup
                val tabView = vg.getChildAt(i)
                val lp = tabView.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(marginPx, 0, 0, 0)
            }

            // Colors are applied first; alphas are then reset and recomputed so edge tabs and the
            // indicator match the new layout.
            updateTabColor()
            resetItemAlpha()
            updateItemAlphaWhenScroll()
        }
    }

    /**
     * Sets each tab's alpha to the fraction of it still visible when it touches an enabled fading
     * edge, and keeps the indicator alpha in step for the selected tab.
     */
    private fun updateItemAlphaWhenScroll() {
        // Inside apply the receiver is the Rect, so getGlobalVisibleRect resolves to this
        // CapsuleTabs view and fills the rect with its visible screen area.
        val tabLayoutRect = Rect().apply {
            getGlobalVisibleRect(this)
        }

        val curItemIndex = getCurrentItemIndex()
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            val itemRect = Rect()
            val tabCustomView = tab.customView
            if (tabCustomView != null && tabCustomView.getGlobalVisibleRect(itemRect)) {
                // A tab reaching the right edge (end fading) or the left edge (start fading) is
                // treated as clipped; tabs fully inside stay at 1.
                val alpha = if ((fadingEffectEnd && itemRect.right >= tabLayoutRect.right) ||
                    (fadingEffectStart && itemRect.left <= tabLayoutRect.left)
                ) {
                    // Visible width over the tab view's full width; for example 50 px visible of a
                    // 200 px tab gives 0.25, and the indicator then gets 0.25 × 255 rounded, which
                    // is 64.
                    itemRect.width().toFloat() / tab.view.width
                } else {
                    1F
                }
                // Writing only on change avoids redundant indicator updates during continuous
                // scrolling.
                if (tabCustomView.alpha != alpha) {
                    tabCustomView.alpha = alpha
                    if (curItemIndex == i) {
                        updateIndicatorAlpha(alpha.toArgbAlpha())
                    }
                }
            }
        }
    }

    /**
     * Maps a 0..1 view alpha to a 0..255 color alpha with rounding; 0.5 becomes 128.
     */
    private fun Float.toArgbAlpha(): Int {
        return (255 * this).roundToInt()
    }

    /**
     * Applies the current state's colors: the indicator right away, and text colors and
     * backgrounds after the next layout, when the TabLayout height is known.
     */
    private fun updateTabColor() {
        // Captured so the deferred pre-draw block uses the state from the time of this call.
        val curTabState = curTabsState
        val indicatorColor = getCurrentIndicatorColor()
        val curItemIndex = getCurrentItemIndex()
        // A partly faded selected tab keeps the indicator at the same reduced alpha instead of
        // snapping back to full color.
        val curItemAlpha = getTabAt(curItemIndex)?.customView?.alpha ?: 1f
        if (curItemAlpha != 1f) {
            updateIndicatorAlpha(curItemAlpha.toArgbAlpha(), indicatorColor)
        } else {
            tabLayout.setSelectedTabIndicatorColor(indicatorColor)
        }
        // Requests a redraw of the strip that draws the indicator so the new color shows on the
        // next frame.
        tabLayout.getChildAt(0)?.also {
            ViewCompat.postInvalidateOnAnimation(it)
        }
        tabLayout.doOnPreDraw {
            val borderWidth = getDpInt(1).toFloat()
            // Half the height gives fully round ends; a 96 px tall TabLayout gives a 48 px radius
            // for all eight corner values that RoundRectShape expects.
            val tabRadii = tabLayout.height / 2f
            val outerRadii = FloatArray(8) { tabRadii }
            for (i in 0 until tabLayout.tabCount) {
                val tabCustomView =
                    tabLayout.getTabAt(i)?.customView?.findViewById<View>(android.R.id.text1)
                if (tabCustomView is TextView) {
                    tabCustomView.setTextColor(
                        createTextColor(
                            when (curTabState) {
                                TabState.Default -> capsuleTabTextOnStateColor
                                TabState.Scrolled -> capsuleTabTextOnStateScrolledColor
                            },
                            when (curTabState) {
                                TabState.Default -> capsuleTabTextOffStateColor
                                TabState.Scrolled -> capsuleTabTextOffStateScrolledColor
                            }
                        )
                    )
                    // The map supplies the ripple on later passes, when the background has already
                    // been replaced by the state list built below; tabs with neither keep their
                    // background.
                    val defaultRippleDrawable =
                        tabCustomView.background as? RippleDrawable ?: defaultRippleDrawablesMap[i]
                    if (defaultRippleDrawable != null) {
                        defaultRippleDrawablesMap[i] = defaultRippleDrawable
                        defaultRippleDrawable.setColor(ColorStateList.valueOf(capsuleRippleColor))
                        tabCustomView.background =
                            createTabBgDrawable(curTabState, defaultRippleDrawable, outerRadii, borderWidth)
                    }
                }
            }
        }
    }

    /**
     * Keeps the indicator RGB and scales its own alpha by the given 0..255 value.
     */
    private fun updateIndicatorAlpha(
        @IntRange(from = 0, to = 255) alpha: Int,
        @ColorInt indicatorColor: Int = getCurrentIndicatorColor()
    ) {
        // For example an indicator alpha of 255 with alpha 128 stays 128, while an indicator alpha
        // of 128 with alpha 128 becomes 64.
        val updatedIndicatorColor = Color.argb(
            (alpha / 255f * (indicatorColor ushr 24)).roundToInt(),
            indicatorColor shr 16 and 0xFF,
            (indicatorColor shr 8) and 0xFF,
            indicatorColor and 0xFF
        )
        tabLayout.setSelectedTabIndicatorColor(
            updatedIndicatorColor
        )
    }

    /**
     * Returns early when the state is unchanged, so repeated calls from scroll handlers do not
     * rebuild drawables; calling without an argument returns to Default.
     */
    fun updateTabScrolledState(tabsState: TabState = TabState.Default) {
        if (curTabsState == tabsState) {
            return
        }
        curTabsState = tabsState
        updateTabColor()
    }

    /**
     * Tracks drag gestures so that only user-driven page changes vibrate.
     */
    private val viewPagerOnPageChaneListener = object : ViewPager.OnPageChangeListener {
        private var prevState = 0
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Dragging followed by settling marks the upcoming selection as user-made; settling
            // followed by idle clears the flag when no page change consumed it.
            if (prevState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                userSwitchTab = true
            } else if (prevState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                userSwitchTab = false
            }
            prevState = state
        }

        // Vibrates once per user-driven selection and clears the flag so programmatic changes
        // afterwards stay silent.
        override fun onPageSelected(position: Int) {
            if (userSwitchTab) {
                vibrateForUserTabSelected()
                userSwitchTab = false
            }
        }
    }

    /**
     * Called by the page-change listener once per user-driven selection.
     */
    internal fun vibrateForUserTabSelected() {
        VibrateUtils.vibrateDevice(
            context, 30, 50
        )
    }

    /**
     * Silently does nothing when the index has no tab or the tab view has no red spot child.
     */
    fun setRedSpotVisibility(index: Int, show: Boolean) {
        getTabAt(index)?.customView?.findViewById<View>(R.id.common_capsule_tab_red_spot)?.apply {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * If you use CapsuleTabs with custom styling, and not pure XML, make sure you setTabMaxWith
     * before calling setupWithViewPager
    */
    fun setTabMaxWith(maxWidth: Int) {
        // Affects only tabs inflated later by addTabs; text views that already exist keep their
        // previous max width.
        tabMaxWith = maxWidth
    }

    /**
     * May be called again with another pager: listeners are removed from the previous pager and
     * from this one before being added, so each is registered once.
     */
    fun setupWithViewPager(viewPager: ViewPager) {
        // With autoRefresh false the TabLayout does not observe the adapter itself; the data-set
        // observer here rebuilds the custom tabs instead.
        tabLayout.setupWithViewPager(viewPager, false)
        viewPagerRef?.get()?.apply {
            removeOnAdapterChangeListener(adapterChangeListener)
        }
        viewPager.removeOnAdapterChangeListener(adapterChangeListener)
        viewPager.addOnAdapterChangeListener(adapterChangeListener)

        viewPagerRef?.get()?.apply {
            removeOnPageChangeListener(viewPagerOnPageChaneListener)
        }
        viewPager.removeOnPageChangeListener(viewPagerOnPageChaneListener)
        viewPager.addOnPageChangeListener(viewPagerOnPageChaneListener)
        viewPagerRef = null
        viewPagerRef = WeakReference(viewPager)
        viewPager.adapter?.also {
            addTabs(it)
            // Same unregister-then-register step as the adapter change listener, so calling setup
            // twice does not register the observer twice.
            try {
                it.unregisterDataSetObserver(observer)
            } catch (e: Exception) {
            }
            it.registerDataSetObserver(observer)
        }
        // Fading needs recomputing on scroll and on size change; with both edges disabled the
        // listeners are removed and all alphas return to 1.
        if (fadingEffectStart || fadingEffectEnd) {
            tabLayout.addOnLayoutChangeListener(onLayoutChangeListener)
            tabLayout.setOnScrollChangeListener { _, _, _, _, _ ->
                updateItemAlphaWhenScroll()
            }
        } else {
            tabLayout.removeOnLayoutChangeListener(onLayoutChangeListener)
            tabLayout.setOnScrollChangeListener(null)
            resetItemAlpha()
        }
    }

    /**
     * Replaces both color sets in one call and rebuilds the visuals once; does nothing when every
     * value already matches.
     */
    fun updateTabColors(
        @ColorInt capsuleTabBgOnStateColor: Int,
        @ColorInt capsuleTabBgOnStateScrolledColor: Int,
        @ColorInt capsuleTabBorderOnStateColor: Int,
        @ColorInt capsuleTabBorderOnStateScrolledColor: Int,
        @ColorInt capsuleTabTextOnStateColor: Int,
        @ColorInt capsuleTabTextOnStateScrolledColor: Int,
        @ColorInt capsuleTabBgOffStateColor: Int,
        @ColorInt capsuleTabBgOffStateScrolledColor: Int,
        @ColorInt capsuleTabBorderOffStateColor: Int,
        @ColorInt capsuleTabBorderOffStateScrolledColor: Int,
        @ColorInt capsuleTabTextOffStateColor: Int,
        @ColorInt capsuleTabTextOffStateScrolledColor: Int
    ) {
        // All twelve values are compared so a change to any single color is enough to trigger the
        // rebuild.
        if (this.capsuleTabBgOnStateColor != capsuleTabBgOnStateColor ||
            this.capsuleTabBgOnStateScrolledColor != capsuleTabBgOnStateScrolledColor ||
            this.capsuleTabBorderOnStateColor != capsuleTabBorderOnStateColor ||
            this.capsuleTabBorderOnStateScrolledColor != capsuleTabBorderOnStateScrolledColor ||
            this.capsuleTabTextOnStateColor != capsuleTabTextOnStateColor ||
            this.capsuleTabTextOnStateScrolledColor != capsuleTabTextOnStateScrolledColor ||
            this.capsuleTabBgOffStateColor != capsuleTabBgOffStateColor ||
            this.capsuleTabBgOffStateScrolledColor != capsuleTabBgOffStateScrolledColor ||
            this.capsuleTabBorderOffStateColor != capsuleTabBorderOffStateColor ||
            this.capsuleTabBorderOffStateScrolledColor != capsuleTabBorderOffStateScrolledColor ||
            this.capsuleTabTextOffStateColor != capsuleTabTextOffStateColor ||
            this.capsuleTabTextOffStateScrolledColor != capsuleTabTextOffStateScrolledColor
        ) {
            this.capsuleTabBgOnStateColor = capsuleTabBgOnStateColor
            this.capsuleTabBgOnStateScrolledColor = capsuleTabBgOnStateScrolledColor
            this.capsuleTabBorderOnStateColor = capsuleTabBorderOnStateColor
            this.capsuleTabBorderOnStateScrolledColor = capsuleTabBorderOnStateScrolledColor
            this.capsuleTabTextOnStateColor = capsuleTabTextOnStateColor
            this.capsuleTabTextOnStateScrolledColor = capsuleTabTextOnStateScrolledColor
            this.capsuleTabBgOffStateColor = capsuleTabBgOffStateColor
            this.capsuleTabBgOffStateScrolledColor = capsuleTabBgOffStateScrolledColor
            this.capsuleTabBorderOffStateColor = capsuleTabBorderOffStateColor
            this.capsuleTabBorderOffStateScrolledColor = capsuleTabBorderOffStateScrolledColor
            this.capsuleTabTextOffStateColor = capsuleTabTextOffStateColor
            this.capsuleTabTextOffStateScrolledColor = capsuleTabTextOffStateScrolledColor
            updateTabColor()
        }
    }
}
