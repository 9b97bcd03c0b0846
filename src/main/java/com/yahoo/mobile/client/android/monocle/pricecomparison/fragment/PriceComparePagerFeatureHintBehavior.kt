/*
 * Shows a feature hint, anchored on the second tab of a TabLayout, once the fragment has laid out
 * and finished any enter animation. setup registers a one-shot layout listener on the tab layout.
 * Animation and lifecycle callbacks also retry the hint, but only while isAnimationCompleted is
 * true. A retry that passes stores the anchor, type and config, then waits for the anchor's next
 * layout pass to call MNCFeatureHintManager.show. Listeners are removed after showing and on
 * ON_DESTROY.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.material.tabs.TabLayout
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.featurecue.PriceCompareFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.util.getActivity
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The fragment is held weakly, and every show attempt returns early once it has been cleared.
 */
internal class PriceComparePagerFeatureHintBehavior(
    private val fragmentRef: WeakReference<Fragment?>
) {

    private val property = MonocleEnvironment.appProperty
    /**
     * Set on the first ON_STOP and never reset, so every later resume retries the hint.
     */
    private var fromBackStack = false
    private var tabLayout: TabLayout? = null

    /**
     * anchorView, type and config are filled together by showFeatureHintForPriceCompareTab and
     * read by anchorLayoutListener, which does nothing while any of them is null.
     */
    private var anchorView: View? = null
    private var type: MNCFeatureHintType? = null
    private var config: DefaultFeatureHintConfiguration? = null
    /**
     * Starts true, so a fragment with no enter animation can show the hint on its first layout.
     */
    private var isAnimationCompleted = true

    private fun getLifecycle(): Lifecycle? {
        return fragmentRef.get()?.lifecycle
    }

    /**
     * Blocks hint attempts from animation start until animation end, then makes one attempt.
     */
    val onFragmentAnimationListener: Animation.AnimationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
            isAnimationCompleted = false
        }

        override fun onAnimationEnd(animation: Animation?) {
            isAnimationCompleted = true
            showFeatureHintIfRequired()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * Does the same gating as onFragmentAnimationListener, for Animator-based transitions.
     */
    val onFragmentAnimatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            isAnimationCompleted = false
        }

        override fun onAnimationEnd(animation: Animator) {
            isAnimationCompleted = true
            showFeatureHintIfRequired()
        }
    }

    /**
     * Unregisters itself before trying, so only the first layout pass of the tab layout triggers
     * an attempt.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        clearLayoutListener()
        showFeatureHintIfRequired()
    }

    private val anchorLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val anchorView = anchorView ?: return@OnGlobalLayoutListener
        val type = type ?: return@OnGlobalLayoutListener
        val config = config ?: return@OnGlobalLayoutListener

        // Without an activity window, the listener stays registered and tries again on the next
        // layout pass.
        val window = anchorView.getActivity()?.window ?: return@OnGlobalLayoutListener

        MNCFeatureHintManager.show(
            anchor = anchorView,
            window = window,
            config = config,
            type = type
        )
        // Removes both listeners, so the hint is shown once per attempt and not on every later
        // layout.
        clearLayoutListener()
    }

    private val onLifecycleChanged = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            clearLayoutListener()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // The first resume after creation is skipped, because the first attempt comes from the
            // layout and animation listeners.
            if (!fromBackStack) {
                return
            }
            showFeatureHintIfRequired()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            fromBackStack = true
        }
    }

    init {
        // Runs in the constructor, so if the fragment reference is already empty, no lifecycle
        // callbacks are ever registered.
        getLifecycle()?.addObserver(onLifecycleChanged)
    }

    private fun clearLayoutListener() {
        tabLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        anchorView?.viewTreeObserver?.removeOnGlobalLayoutListener(anchorLayoutListener)
    }

    private fun showFeatureHintForPriceCompareTab(): Boolean {
        val targetType = MNCFeatureHintType.PriceCompareTab

        // This method only reads the preference and never records that the hint was shown.
        if (PreferenceUtils.isFeatureHintDisplayed(targetType)) {
            return false
        }

        tabLayout?.let { tabLayout ->
            val tab = tabLayout.getTabAt(1)
            val view = tab?.view ?: return false
            type = targetType
            anchorView = view
            config = DefaultFeatureHintConfiguration(
                context = view.context,
                customConfigs = listOf(PriceCompareFeatureHintConfiguration(property = property))
            )
            anchorView?.viewTreeObserver?.run {
                // Removing before adding stops repeated attempts, such as an animation end
                // followed by a resume, from registering the listener twice.
                removeOnGlobalLayoutListener(anchorLayoutListener)
                addOnGlobalLayoutListener(anchorLayoutListener)
            }
            return true
        }
        return false
    }

    private fun showFeatureHintIfRequired() {
        if (!isAnimationCompleted) {
            return
        }

        val fragment = fragmentRef.get() ?: return
        if (!fragment.isValid()) {
            return
        }
        showFeatureHintForPriceCompareTab()
    }

    fun setup(tabLayout: TabLayout) {
        // Until this is called, tabLayout is null and every show attempt returns false.
        this.tabLayout = tabLayout
        tabLayout.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
