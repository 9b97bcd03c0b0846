/*
 * Shows a one-time feature cue on the search result page once the screen is ready for it. Three
 * triggers call showFeatureCueIfRequired: the first global layout of the filter bar after setup,
 * the end of a fragment transition animation, and a resume that follows a stop. That method checks
 * that the fragment, the stored views and the animation state all allow a cue. It then shows the
 * cue held in the condition data and clears it, so it appears only once. The weakly held fragment
 * supplies the lifecycle and the parent view.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.CustomFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueBuilder
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCCustomFeatureCue
import com.yahoo.mobile.client.android.monocle.uimodel.featurecue.MNCFeatureCueWrapper
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import java.lang.ref.WeakReference

/**
 * This class controls when the feature cue is displayed.
 */
class SrpFeatureCueBehavior(
    private val fragmentRef: WeakReference<Fragment>
) {
    /**
     * These stay null until setup runs, and showFeatureCueIfRequired returns early while
     * conditionData or emptyView is missing.
     */
    private var filterBar: FilterBar? = null
    private var emptyView: View? = null
    private var conditionData: MNCSearchConditionData? = null

    /**
     * Set once the fragment has been stopped, so a later onResume is treated as coming back.
     */
    private var fromBackStack = false

    /**
     * Listener for Animator-based fragment transitions: no cue is shown while one runs, and a show
     * is retried when it ends.
     */
    val onFragmentAnimatorListener = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            isAnimationCompleted = false
        }

        override fun onAnimationEnd(animation: Animator) {
            isAnimationCompleted = true
            showFeatureCueIfRequired()
        }
    }

    /**
     * Same role as onFragmentAnimatorListener, for view Animation-based transitions.
     */
    val onFragmentAnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            isAnimationCompleted = false
        }

        override fun onAnimationEnd(animation: Animation?) {
            isAnimationCompleted = true
            showFeatureCueIfRequired()
        }

        override fun onAnimationRepeat(animation: Animation?) = Unit
    }

    /**
     * Removes itself on the first callback, so each setup causes only one layout-driven show
     * attempt.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        clearLayoutListener()
        showFeatureCueIfRequired()
    }

    /**
     * The first resume does nothing because fromBackStack is still false; only a resume after
     * onStop retries the cue.
     */
    private val onLifecycleChanged = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            if (fromBackStack) {
                showFeatureCueIfRequired()
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            fromBackStack = true
        }

        // Removes the layout listener in case the filter bar never delivered a layout callback.
        override fun onDestroy(owner: LifecycleOwner) {
            clearLayoutListener()
        }
    }

    private fun getLifecycle(): Lifecycle? =
        fragmentRef.get()?.lifecycle

    private fun clearLayoutListener() {
        filterBar?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    /**
     * Starts true, so a cue can show on layout when no transition animation is reported.
     */
    private var isAnimationCompleted: Boolean = true

    /**
     * The observer is only registered if the fragment is still referenced when this object is
     * built.
     */
    init {
        getLifecycle()?.addObserver(onLifecycleChanged)
    }

    fun setup(filterBar: FilterBar, emptyView: View, conditionData: MNCSearchConditionData) {
        this.filterBar = filterBar
        this.emptyView = emptyView
        this.conditionData = conditionData

        // The first show attempt is deferred until the filter bar has been laid out.
        filterBar.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    private fun showCustomizedFeatureCue(parent: View, featureCueWrapper: MNCFeatureCueWrapper) {
        val cue = featureCueWrapper.customFeatureCue ?: return
        // Only FilterBarAllFilters is handled: the cue is anchored on the filters view and built
        // from a single custom configuration that wraps the given wrapper.
        when (cue) {
            MNCCustomFeatureCue.FilterBarAllFilters -> {
                val view: View = parent.findViewById(R.id.ymnc_filter_bar_filters)
                val context = view.context

                val clientFeatureCueConfigurations = listOf(
                    CustomFeatureCueConfiguration(featureCueWrapper)
                )
                val defaultFeatureCueConfigurations = DefaultFeatureCueConfiguration(
                    context = context,
                    customConfigs = clientFeatureCueConfigurations
                )
                val featureCueBuilder = DefaultFeatureCueBuilder()
                val featureCue = featureCueBuilder.build(
                    anchor = view,
                    config = defaultFeatureCueConfigurations)
                featureCue.show()
            }
        }
    }

    fun showFeatureCueIfRequired() {
        val wrapper = fragmentRef
        val fragment = wrapper.get()
        // Guards run in order, and any failure ends the attempt silently: the fragment and its
        // lifecycle, then the data from setup, a finished animation, the fragment view, and a
        // hidden empty view.
        if (fragment?.isValid() != true) {
            return
        }
        if (getLifecycle() == null) {
            return
        }

        val conditionData = conditionData ?: return
        val emptyView = emptyView ?: return
        if (!isAnimationCompleted) {
            return
        }

        val parentView = fragment.view ?: return
        if (emptyView.visibility == View.VISIBLE) {
            return
        }
        conditionData.uiSpec.featureCueWrapper?.let {
            showCustomizedFeatureCue(parentView, it)

            // Clearing the wrapper after showing stops later layouts, animation ends or resumes
            // from showing the same cue again.
            conditionData.uiSpec.featureCueWrapper = null
        }
    }
}
