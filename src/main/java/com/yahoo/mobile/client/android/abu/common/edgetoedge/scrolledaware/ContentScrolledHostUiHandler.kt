/*
 * Tracks whether the host screen's content has scrolled, meaning an AppBarLayout offset away from
 * zero or a RecyclerView moved off its first position, and switches a fixed set of header views
 * between default and scrolled skin styling. setContentScrolledInfoProvider attaches listeners to
 * one provider at a time, seeds two state flows with the current positions, and launches a job
 * that collects their combination and passes each value to every SkinComponent object through
 * updateState. Components get their target and skin config through updateInfo. Each view caches
 * its last applied scrolled state in a tag, so styling is repeated only when that state or the
 * config changes.
 */
package com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.withAlpha
import com.yahoo.mobile.client.android.abu.common.skin.SkinConfig
import com.yahoo.mobile.client.android.abu.common.skin.SkinStyleView
import com.yahoo.mobile.client.android.abu.common.skin.SkinType
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView
import com.yahoo.mobile.client.android.abu.common.view.CapsuleTabs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * A singleton, so the flows, listeners, job and provider are shared by every caller, and only one
 * provider is attached at any time.
 */
internal object ContentScrolledHostUiHandler {

    /**
     * Duration in milliseconds of the Mask background color animation.
     */
    private const val DURATION = 200L

    /**
     * Interpolates packed ARGB colors for the Mask animators. One instance is created on first use
     * and shared by all of them.
     */
    private val evaluator by lazy {
        ArgbEvaluator()
    }

    /**
     * True while the attached AppBarLayout's offset is non-zero. It is written by the offset
     * listener and seeded when a provider is set. A StateFlow does not re-emit a value equal to
     * its current one.
     */
    private val infoAppBarHasScrolledFlow = MutableStateFlow(false)
    /**
     * True while the attached RecyclerView is off its initial position. It is written by the
     * scroll listener and seeded when a provider is set.
     */
    private val infoRecyclerViewHasScrolledFlow = MutableStateFlow(false)

    /**
     * Only two scenarios:
     * 1. the AppBar has scrolled
     * 2. the RecyclerView's content has scrolled from its initial position
     */
    private val combinedHasScrolledFlow = combine(
        infoAppBarHasScrolledFlow,
        infoRecyclerViewHasScrolledFlow,
        ::combineHasScrolled
    )

    /**
     * Collector of the combined flow. It is cancelled whenever the provider is replaced, so
     * updates from a previous provider stop reaching the components.
     */
    private var contentScrolledJob: Job? = null

    /**
     * Provider whose views are currently observed, or null when detached. The listeners read it at
     * callback time to choose the scope to emit in.
     */
    private var contentScrolledInfoProvider: ContentScrolledInfoProvider? = null

    /**
     * The defaults read the flows' current values, so updateInfo can compute the state
     * synchronously without collecting.
     */
    private fun combineHasScrolled(
        infoAppBarHasScrolled: Boolean = infoAppBarHasScrolledFlow.value,
        infoRecyclerViewHasScrolled: Boolean = infoRecyclerViewHasScrolledFlow.value
    ): Boolean {
        // The app bar flag counts only while the current provider has an AppBarLayout, so a stale
        // true from an earlier provider is ignored. For example, app bar flow true, no
        // AppBarLayout and recycler flow false gives false.
        val infoAppBarHasScrolledModified =
            currentInfoProvider()?.infoAppBarLayout?.let { infoAppBarHasScrolled } ?: false
        return infoAppBarHasScrolledModified || infoRecyclerViewHasScrolled
    }

    /**
     * An offset of 0 is read as not scrolled, and any other value, such as -40 when partly
     * collapsed, as scrolled.
     */
    private val onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val hasScrolled = verticalOffset != 0
            // emit suspends, so it runs inside the provider's scope. If no provider is attached,
            // the event is dropped.
            currentInfoProvider()?.runInScope {
                infoAppBarHasScrolledFlow.emit(hasScrolled)
            }
        }

    private val onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // The state is recomputed from the layout rather than from dy, so scrolling back to
            // the top yields false again.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                currentInfoProvider()?.runInScope {
                    infoRecyclerViewHasScrolledFlow.emit(recyclerView.hasScrolled())
                }
            }
        }

    /**
     * Determine whether the RecyclerView's content has scrolled away from its initial position.
     *
     * @return `true` if the RecyclerView's content has scrolled beyond its initial offset; otherwise, `false`.
     */
    private fun RecyclerView.hasScrolled(): Boolean {
        // With a LinearLayoutManager, an empty list is not scrolled. If the first laid-out child
        // is not adapter position 0, the list is scrolled. Otherwise the list counts as scrolled
        // only when that child's decorated top sits above the top padding: with paddingTop 16, a
        // top of 10 gives -6, so scrolled, and a top of 16 gives 0, so not scrolled. Other layout
        // managers fall back to the vertical scroll offset.
        return when (val layoutManager = layoutManager) {
            is LinearLayoutManager -> {
                val firstVisibleItemView = getChildAt(0) ?: return false
                val firstItemPos = layoutManager.getPosition(firstVisibleItemView)
                if (firstItemPos == 0) {
                    val firstItemTop = layoutManager.getDecoratedTop(firstVisibleItemView)
                    firstItemTop - paddingTop < 0
                } else true
            }
            else -> computeVerticalScrollOffset() != 0
        }
    }

    private fun currentInfoProvider() = contentScrolledInfoProvider

    /**
     * Resets the target and configs of every SkinComponent object. applyImmediately is false, so
     * no styling is applied here.
     */
    fun clearAllInfo() {
        SkinComponent::class.sealedSubclasses.forEach {
            it.objectInstance?.updateInfo(null, null, false)
        }
    }

    /**
     * The job is cancelled first so the old collector stops. The listeners are then removed from
     * the previous provider inside its own scope. Passing null only detaches.
     */
    fun setContentScrolledInfoProvider(provider: ContentScrolledInfoProvider?) {
        contentScrolledJob?.cancel()
        currentInfoProvider()?.let { previousProvider ->
            previousProvider.runInScope {
                previousProvider.infoAppBarLayout?.removeOnOffsetChangedListener(onOffsetChangedListener)
                previousProvider.infoRecyclerView.removeOnScrollListener(onScrollListener)
            }
        }

        // The field is assigned before the scoped block runs, so the listener callbacks and
        // combineHasScrolled already see the new provider.
        contentScrolledInfoProvider = provider
        provider?.let { infoProvider ->
            infoProvider.runInScope {
                // Removing before adding keeps a listener from being registered twice when the
                // same provider is set again.
                infoProvider.infoAppBarLayout?.removeOnOffsetChangedListener(onOffsetChangedListener)
                infoProvider.infoAppBarLayout?.addOnOffsetChangedListener(onOffsetChangedListener)

                infoProvider.infoRecyclerView.removeOnScrollListener(onScrollListener)
                infoProvider.infoRecyclerView.addOnScrollListener(onScrollListener)

                // The offset listener fires only on changes, so the current offset is read from
                // AppBarLayout.Behavior. If the layout params are not CoordinatorLayout params, or
                // the behavior is not an AppBarLayout.Behavior, the offset is taken as 0.
                val hasScrolledByAppBar = infoProvider.infoAppBarLayout?.layoutParams?.let {
                    (it as? CoordinatorLayout.LayoutParams)?.behavior
                }?.let {
                    (it as? AppBarLayout.Behavior)?.topAndBottomOffset ?: 0
                } ?: 0

                // Both flows are seeded before collecting starts, so the first combined value
                // reflects the current layout rather than a stale one.
                infoAppBarHasScrolledFlow.emit(hasScrolledByAppBar != 0)
                infoRecyclerViewHasScrolledFlow.emit(
                    infoProvider.infoRecyclerView.hasScrolled()
                )

                // The job is cancelled again right before the launch, so at most one collector
                // exists after this point.
                contentScrolledJob?.cancel()
                // Launched in the scope given by runInScope, so collection also ends if that scope
                // is cancelled.
                contentScrolledJob = launch {
                    combinedHasScrolledFlow.collect { hasScrolled ->
                        SkinComponent::class.sealedSubclasses.forEach {
                            // Every combined value goes to all components. Each component skips
                            // work that would not change anything.
                            it.objectInstance?.updateState(hasScrolled)
                        }
                    }
                }
            }
        }
    }

    /**
     * Base for the styled header parts, where T is the target type and U is the config type.
     * Change detection works by comparing previousConfig with currentConfig.
     */
    sealed class SkinComponent<T, U : SkinConfig>(
        var target: T? = null,
        var previousConfig: U? = null,
        var currentConfig: U? = null
    ) {
        /**
         * The implementations below return null when there is no target to take a context from.
         */
        abstract fun getConfig(skinType: SkinType): U?
        private fun clearConfig() {
            previousConfig = null
            currentConfig = null
        }

        abstract fun updateState(hasScrolled: Boolean)

        abstract fun clearScrollState()

        /**
         * Compares with equals. When the configs differ, the current one is stored as previous and
         * true is returned once. For example, previous A and current B stores B and returns true,
         * and the next call returns false until updateInfo sets another config. Each updateState
         * calls this even when its target is null, which consumes the change.
         */
        fun saveConfigIfChanged(): Boolean {
            val stashedConfig = previousConfig
            val currentConfig = currentConfig
            val isConfigChanged = currentConfig != stashedConfig
            if (isConfigChanged) {
                previousConfig = currentConfig
                return true
            }
            return false
        }

        /**
         * The tag holds a Boolean or null. Null means not yet applied or cleared, and it never
         * equals a Boolean, so the next update applies.
         */
        fun View.getScrolledState() = getTag(R.id.content_scrolled_state) as? Boolean
        fun View.setScrolledState(hasScrolled: Boolean?) =
            setTag(R.id.content_scrolled_state, hasScrolled)

        /**
         * Runs action when the config changed or the cached state differs from hasScrolled. If the
         * config is null, action is skipped but the state is still recorded. For example, a cached
         * true, hasScrolled true and an unchanged config only rewrite the tag.
         */
        fun View.updateChangeIfNeed(
            isConfigChanged: Boolean,
            hasScrolled: Boolean,
            currentConfig: U?,
            action: (U) -> Unit
        ) {
            if (isConfigChanged || getScrolledState() != hasScrolled) {
                currentConfig?.let { action.invoke(it) }
                setScrolledState(hasScrolled)
                return
            }

            // Only Save the latest hasScrolled for change verification.
            setScrolledState(hasScrolled)
        }

        fun updateInfo(
            target: T?,
            skinType: SkinType?,
            applyImmediately: Boolean = true
        ) {
            // The target is set before getConfig because getConfig takes its context from the
            // target.
            this.target = target
            // A null skin type clears both configs, so the next saveConfigIfChanged sees no change
            // unless a config was previously set.
            if (skinType == null) {
                clearConfig()
            } else {
                currentConfig = getConfig(skinType)
            }

            // Styling is applied now only when there is a target and a provider is attached. The
            // state comes from combineHasScrolled rather than from the collector.
            if (applyImmediately) {
                target?.let {
                    // Clear the scrolled state so the following update is always applied to the new target.
                    currentInfoProvider()?.runInScope {
                        clearScrollState()
                        updateState(combineHasScrolled())
                    }
                }
            }
        }

        /**
         * The target is typed as View but is styled only when it is a MaterialCardView.
         */
        data object SearchBar : SkinComponent<View, SkinConfig.SearchBarConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.SearchBarConfig? {
                return skinType.getSearchBarConfig(
                    target?.context ?: return null
                )
            }

            override fun clearScrollState() {
                target?.setScrolledState(null)
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                (target as? MaterialCardView)?.let {
                    it.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig) { config ->
                        it.setConfigColor(config, hasScrolled)
                    }
                }
            }
        }

        /**
         * Sets the title text color from the palette that matches hasScrolled.
         */
        data object Title : SkinComponent<TextView, SkinConfig.TitleConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.TitleConfig? {
                return skinType.getTitleConfig(
                    target?.context ?: return null
                )
            }

            override fun clearScrollState() {
                target?.setScrolledState(null)
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                target?.let {
                    it.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig) { config ->
                        it.setTextColor((
                            if (hasScrolled) config.scrolledColor else config.defaultColor
                        ).titleColor)
                    }
                }
            }
        }

        /**
         * The tab state is switched and recorded in the tag first. updateChangeIfNeed then sees a
         * matching state, so colors are reapplied only when the config changed. The colors include
         * both palettes, so they do not depend on hasScrolled.
         */
        data object CapsuleTab : SkinComponent<CapsuleTabs, SkinConfig.TabConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.TabConfig? {
                return skinType.getTabConfig(
                    target?.context ?: return null
                )
            }

            override fun clearScrollState() {
                target?.setScrolledState(null)
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                target?.let {
                    if (it.getScrolledState() != hasScrolled) {
                        it.updateTabScrolledState(
                            if (hasScrolled) CapsuleTabs.TabState.Scrolled
                            else CapsuleTabs.TabState.Default
                        )
                        it.setScrolledState(hasScrolled)
                    }

                    it.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig) { config ->
                        it.setConfigColor(config)
                    }
                }
            }
        }

        /**
         * Redraws the entry icon's tint and its circular background whenever the state or config
         * changes.
         */
        data object TabPreferenceEntry : SkinComponent<ImageView, SkinConfig.TabPreferenceEntryConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.TabPreferenceEntryConfig? {
                return skinType.getTabPreferenceEntryConfig(
                    target?.context ?: return null
                )
            }

            override fun clearScrollState() {
                target?.setScrolledState(null)
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                target?.let {
                    it.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig) { config ->
                        it.setTabPreferenceEntryConfigColor(config, hasScrolled)
                    }
                }
            }
        }

        /**
         * The target is a function evaluated on every call, so each update acts on the views it
         * returns at that time. The context comes from the first view, so an empty list yields a
         * null config.
         */
        data object Mask : SkinComponent<() -> List<View>, SkinConfig.MaskConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.MaskConfig? {
                return skinType.getMaskConfig(
                    target?.invoke()?.firstOrNull()?.context ?: return null
                )
            }

            override fun clearScrollState() {
                target?.invoke()?.forEach {
                    it.setScrolledState(null)
                }
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                target?.invoke()?.forEach {
                    it.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig) { config ->
                        val forcedDefaultColor = it.getTag(R.id.force_default_color) as? Int
                        val forcedScrolledColor = it.getTag(R.id.force_scrolled_color) as? Int
                        val defaultColor = forcedDefaultColor ?: config.defaultColor.maskBgColor
                        val scrolledColor = forcedScrolledColor ?: config.scrolledColor.maskBgColor.toAlpha90()
                        // Without a recorded color, animate from the opposite state's color.
                        val fromColor = it.getTag(R.id.current_color)
                            ?: if (hasScrolled) defaultColor else scrolledColor
                        val toColor = if (hasScrolled) scrolledColor else defaultColor
                        // The animator drives the view's backgroundColor property, and the shared
                        // evaluator interpolates the ARGB channels.
                        val animator = ObjectAnimator.ofObject(it, "backgroundColor", evaluator, fromColor, toColor)
                        animator.duration = DURATION
                        animator.start()
                        // The end color is recorded at once, so a following update starts from it
                        // even if this animation is still running.
                        it.setTag(R.id.current_color, toColor)
                    }
                }
            }
        }

        /**
         * Sets the avatar's border color from the palette that matches hasScrolled.
         */
        data object Avatar : SkinComponent<AvatarImageView, SkinConfig.AvatarConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.AvatarConfig? {
                return skinType.getAvatarConfig(
                    target?.context ?: return null
                )
            }

            override fun clearScrollState() {
                target?.setScrolledState(null)
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                target?.let {
                    it.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig) { config ->
                        it.setBorderColor((
                            if (hasScrolled) config.scrolledColor else config.defaultColor
                        ).avatarBorderColor)
                    }
                }
            }
        }

        /**
         * Tints every icon in the list. The config context comes from the first icon, so an empty
         * list gets no config.
         */
        data object HeaderIcons : SkinComponent<List<ImageView>, SkinConfig.HeaderIconConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.HeaderIconConfig? {
                return skinType.getHeaderIconConfig(
                    target?.firstOrNull()?.context ?: return null
                )
            }

            override fun clearScrollState() {
                target?.forEach { it.setScrolledState(null) }
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                target?.let { target -> target.forEach {
                    it.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig) { config ->
                        ImageViewCompat.setImageTintList(
                            it,
                            ColorStateList.valueOf((
                                if (hasScrolled) config.scrolledColor else config.defaultColor
                            ).headerIconColor)
                        )
                    }
                } }
            }
        }

        /**
         * Tags and context are available only when the target is also a View. Otherwise getConfig
         * returns null and updateState does nothing.
         */
        data object MBoxEntry : SkinComponent<SkinStyleView<in SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>, SkinConfig.HeaderMboxEntryConfig>() {
            override fun getConfig(skinType: SkinType): SkinConfig.HeaderMboxEntryConfig? {
                return skinType.getMboxEntryConfig(
                    (target as? View)?.context ?: return null
                )
            }

            override fun clearScrollState() {
                (target as? View)?.setScrolledState(null)
            }

            override fun updateState(hasScrolled: Boolean) {
                val currentConfig = currentConfig
                val isConfigChanged = saveConfigIfChanged()

                target?.let { target ->
                    (target as? View)?.updateChangeIfNeed(isConfigChanged, hasScrolled, currentConfig
                    ) {
                        target.setMBoxEntryConfigStyle(it, hasScrolled)
                    }
                }
            }
        }
    }
}

/**
 * When scrolled, the card background uses the scrolled background at about 30% alpha. The icon and
 * hint views are found through ids stored in tags, and a missing tag or view skips that part.
 */
fun MaterialCardView.setConfigColor(config: SkinConfig.SearchBarConfig, hasScrolled: Boolean) {
    val configColor = if (hasScrolled) config.scrolledColor else config.defaultColor
    setStrokeColor(configColor.searchBorderColor)
    setCardBackgroundColor(if (hasScrolled) configColor.searchBgColor.toAlpha30() else configColor.searchBgColor)
    (getTag(R.id.magnifier_icon_id) as? Int)?.let {
        findViewById<ImageView?>(it)?.setColorFilter(configColor.searchIconColor, PorterDuff.Mode.SRC_ATOP)
    }
    (getTag(R.id.search_indicator_hint_id) as? Int)?.let {
        findViewById<TextView?>(it)?.setTextColor(configColor.searchTextColor)
    }
}

/**
 * Both palettes are passed for the on and off tab states, and the tab view chooses between them by
 * its TabState.
 */
fun CapsuleTabs.setConfigColor(tabConfig: SkinConfig.TabConfig) {
    updateTabColors(
        tabConfig.defaultColor.tabBgOnStateColor,
        tabConfig.scrolledColor.tabBgOnStateColor,
        tabConfig.defaultColor.tabBorderOnStateColor,
        tabConfig.scrolledColor.tabBorderOnStateColor,
        tabConfig.defaultColor.tabTextOnStateColor,
        tabConfig.scrolledColor.tabTextOnStateColor,
        tabConfig.defaultColor.tabBgOffStateColor,
        tabConfig.scrolledColor.tabBgOffStateColor,
        tabConfig.defaultColor.tabBorderOffStateColor,
        tabConfig.scrolledColor.tabBorderOffStateColor,
        tabConfig.defaultColor.tabTextOffStateColor,
        tabConfig.scrolledColor.tabTextOffStateColor
    )
}

/**
 * Runs the suspending action through ScopeHelper with the provider's view lifecycle owner LiveData
 * and owner.
 */
fun ContentScrolledInfoProvider.runInScope(action: suspend CoroutineScope.() -> Unit) {
    ScopeHelper.runInScope(getViewLifecycleOwnerLiveData(), providesViewLifecycleOwner(), null, action)
}

fun SkinStyleView<in SkinConfig.HeaderMboxEntryConfig.MboxEntryStyle>.setMBoxEntryConfigStyle(
    config: SkinConfig.HeaderMboxEntryConfig,
    hasScrolled: Boolean
) {
    // Chooses the scroll style or the default style from the config according to hasScrolled.
    if (hasScrolled) {
        setStyle(config.scrollStyle)
    } else {
        setStyle(config.defaultStyle)
    }
}

/**
 * Must be called on the search bar card before it is styled, or setConfigColor skips the icon and
 * hint colors.
 */
fun MaterialCardView.setSkinComponentIds(@IdRes magnifierIconId: Int, @IdRes searchIndicatorHintId: Int) {
    setTag(R.id.magnifier_icon_id, magnifierIconId)
    setTag(R.id.search_indicator_hint_id, searchIndicatorHintId)
}

fun ImageView.setTabPreferenceEntryConfigColor(config: SkinConfig.TabPreferenceEntryConfig, hasScrolled: Boolean) {
    val configColor = if (hasScrolled) config.scrolledColor else config.defaultColor
    // Stroke width from 2.getDpInt(). If that returns 6, the stroke is 6f and the inset is 3.
    val strokeWidth = 2.getDpInt().toFloat()

    val outerDrawable = ShapeDrawable(OvalShape()).apply {
        paint.color = configColor.tabBorderColor
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }
    val innerDrawable = ShapeDrawable(OvalShape()).apply {
        paint.style = Paint.Style.FILL
        paint.color = configColor.tabBgColor
    }
    // A paint stroke is centered on the shape edge, so insetting the stroke layer by half its
    // width keeps the stroke inside the view bounds.
    val inset = (strokeWidth / 2).toInt()
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(configColor.tabIconColor)
    )
    // Layer 0 is the filled circle, drawn first. The inset applies only to layer 1, the stroked
    // outline.
    background = LayerDrawable(arrayOf(innerDrawable, outerDrawable)).apply {
        setLayerInset(1, inset, inset, inset, inset)
    }
}

@ColorInt
fun @receiver:ColorInt Int.toAlpha30(): Int {
    // A fully transparent color stays transparent. Any other color has its alpha set to 77 through
    // withAlpha.
    return if (this == Color.TRANSPARENT) {
        Color.TRANSPARENT
    } else {
        // 30% of 255 ≈ 77
        withAlpha(this, 77)
    }
}

@ColorInt
fun @receiver:ColorInt Int.toAlpha90(): Int {
    // A fully transparent color stays transparent. Any other color has its alpha set to 230
    // through withAlpha.
    return if (this == Color.TRANSPARENT) {
        Color.TRANSPARENT
    } else {
        // 90% of 255 ≈ 230
        withAlpha(this, 230)
    }
}
