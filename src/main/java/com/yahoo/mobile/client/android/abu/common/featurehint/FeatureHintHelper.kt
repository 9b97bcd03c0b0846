/*
 * Shows at most one feature hint at a time across all helper instances, because the current hint
 * and its config live in the companion object. showFeatureHint checks the activity, window,
 * lifecycle state and shared slot, then builds a FeatureHint from the config with this helper as
 * its listener. removeFeatureHint (run on pause or touch) and the hint's removed callback both
 * empty the slot. Click, shown and removed events go to the weakly held EventListener.
 */
package com.yahoo.mobile.client.android.abu.common.featurehint

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.View
import android.view.Window

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.utils.VibrateUtils
import com.yahoo.mobile.client.android.abu.common.view.featurehint.FeatureHint

import java.lang.ref.WeakReference

open class FeatureHintHelper : DefaultLifecycleObserver, FeatureHint.FeatureHintClickListener {

    /**
     * Weak so the helper does not keep a finished activity alive; without setActivity,
     * showFeatureHint reports false.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * Assigned in showFeatureHint before any read there, so it is never read uninitialized.
     */
    private lateinit var resources: Resources
    var eventListenerRef: WeakReference<EventListener>? = null

    private fun cleanResource() {
        featureHint = null
        featureHintConfig = null
    }

    private val activity: FragmentActivity?
        get() = activityRef?.get()

    open val window: Window?
        get() = activity?.window

    /**
     * Removes the hint only when the current config has dismissOnTouch; with no hint shown the
     * config is null, so nothing happens.
     */
    fun dispatchTouchEvent() {
        if (featureHintConfig?.dismissOnTouch == true) {
            removeFeatureHint()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onFeatureHintClick(featureHint: FeatureHint) {
        // Sends the hint's current text, not the config msg.
        eventListenerRef?.get()?.onFeatureHintClick(featureHint.textTv.text.toString())
    }

    override fun onFeatureHintRemoved(featureHint: FeatureHint) {
        // Empties the slot before notifying, so a listener can show the next hint from inside this
        // callback.
        cleanResource()
        eventListenerRef?.get()?.onFeatureHintRemoved(featureHint.textTv.text.toString())
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // A pause of the observed activity removes the hint, so the hint does not stay up across a
        // pause.
        removeFeatureHint()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    fun removeFeatureHint() {
        // Clears the slot here as well as in onFeatureHintRemoved, so it is empty after this call
        // whether or not remove triggers that callback.
        featureHint?.remove()
        cleanResource()
    }

    fun setActivity(activity: FragmentActivity?) {
        activityRef = WeakReference(activity)
        // An activity that does not implement EventListener leaves a reference to null, so events
        // are dropped.
        eventListenerRef = WeakReference(activity as? EventListener)
    }

    @Suppress("LongMethod")
    open fun showFeatureHint(
        anchor: View,
        featureHintConfig: FeatureHintConfig,
        vibrate: Boolean,
        onResult: ((Boolean) -> Unit)? = null
    ) {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            onResult?.invoke(false)
            return
        }

        resources = activity.resources
        // Registered before the checks below, so even a rejected call leaves the helper observing
        // the activity's lifecycle.
        activity.lifecycle.addObserver(this)

        val window = window

        if (window == null) {
            onResult?.invoke(false)
            return
        }

        // Only a STARTED or RESUMED activity may show a hint; for example, a call made during
        // onCreate reports false.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            onResult?.invoke(false)
            return
        }

        // A second request while any helper's hint is up reports false instead of replacing that
        // hint.
        if (featureHint != null) {
            onResult?.invoke(false)
            return
        }

        // Stored before the hint is built so dispatchTouchEvent can read dismissOnTouch while the
        // hint is up.
        FeatureHintHelper.featureHintConfig = featureHintConfig

        val builder = FeatureHint.Builder(activity, window, anchor).apply {
            text(featureHintConfig.msg)
            textColor(ResourcesCompat.getColor(resources, R.color.common_tip_text, null))
            // The tint applies only when both an icon and a tint color are set; an icon that fails
            // to load gives no icon.
            featureHintConfig.iconResId?.let {
                ResourcesCompat.getDrawable(resources, it, null)?.let { loaded ->
                    var drawable = loaded
                    if (featureHintConfig.iconTintColor != null) {
                        drawable = DrawableCompat.wrap(drawable)
                        DrawableCompat.setTintList(
                            drawable,
                            AppCompatResources.getColorStateList(
                                activity,
                                featureHintConfig.iconTintColor
                            )
                        )
                    }
                    iconDrawable(drawable)
                }
            }
            backgroundColor(ResourcesCompat.getColor(resources, R.color.common_tip_background, null))
            shouldMoveWithAnchor(featureHintConfig.moveWithAnchor)
            countDown(featureHintConfig.countdownMilli)
            forceHintPosition(featureHintConfig.forceHintPosition)
            listener(this@FeatureHintHelper)
            allowAnchorPartialVisible(featureHintConfig.allowAnchorPartialVisible)
        }

        val hint = builder.build()

        // The listener is notified and the device vibrates only when the hint became visible,
        // while onResult gets the flag either way.
        hint.show { visible ->
            if (visible) {
                eventListenerRef?.get()?.onFeatureHintShown(featureHintConfig.msg)
            }
            if (vibrate && visible) {
                VibrateUtils.vibrateDevice(activity)
            }

            onResult?.invoke(visible)
        }
        // Stored once show returns, so later calls see the slot as taken.
        featureHint = hint
    }

    interface EventListener {
        fun onFeatureHintClick(msg: String)

        /**
         * The featurehint displayed message
         */
        fun onFeatureHintRemoved(msg: String)

        /**
         * The featurehint displayed message
         */
        fun onFeatureHintShown(msg: String)
    }

    companion object {
        /**
         * Shared by every helper instance, which makes one hint exist app-wide until
         * removeFeatureHint or onFeatureHintRemoved empties the slot.
         */
        @SuppressLint("StaticFieldLeak")
        private var featureHint: FeatureHint? = null
        private var featureHintConfig: FeatureHintConfig? = null
    }
}
