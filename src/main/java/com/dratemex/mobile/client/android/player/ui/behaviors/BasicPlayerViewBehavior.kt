package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.util.AttributeSet
import androidx.annotation.FloatRange
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import java.lang.ref.WeakReference

/**
 * BasicPlayerViewBehavior A [AutoManagedPlayerViewBehavior] that provides native
 * lifecycle management by overriding [PlayerView] event lifecycle methods
 *
 * @param playerView - The [PlayerView] this behavior will drive
 * @param fragmentRef - (optional) A [WeakReference] to a [Fragment] if applicable
 * @param keepScreenOnSpecAttrOverride - (optional) An override for the
 *          XML configured [KeepScreenOnSpec]
 * @param activity - (optional) override the [Activity] associated with the backing [PlayerView]
 */
open class BasicPlayerViewBehavior @JvmOverloads constructor(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>? = null,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec? = null,
    activity: Activity? = ActivityUtil.scanForActivity(playerView.context)
) : BaseAutoManagedPlayerViewBehavior(
        playerView,
        attrs,
        fragmentRef,
        keepScreenOnSpecAttrOverride,
        activity
) {

    // Rule that manages player lifecycle based on host [Fragment] lifecycle
    var fragmentLifecycleRule: FragmentLifecycleRule? = null

    // Rule that manages player lifecycle based on host [Activity] lifecycle
    val activityLifecycleRule = ActivityLifecycleRule(autoPlayControls, backgroundAudioPreferenceManager)

    // Rule that manages player lifecycle based on host [View] visibility within a scroll container
    val viewVisibilityRule = ViewVisibilityRule(autoPlayControls)

    // Rule that manages audio focus for the player
    val audioManagingRule = AudioManagingRule(autoPlayControls, playerView.playbackUseCase, playerView.context)

    init {
        // Fragment rule is absent here; it is registered only through setFragmentRef.
        registerRule(activityLifecycleRule)
        registerRule(viewVisibilityRule)
        registerRule(audioManagingRule)
    }

    /**
     * Returns the current network auto play connection rule type, or the default one
     * when no rule is set
     */
    val networkAutoConnectionRuleType: NetworkAutoPlayConnectionRule.Type
        get() {
            // Falls back to the default type while no connection rule is set.
            return networkAutoPlayConnectionRule?.type ?: defaultNetworkAutoPlayConnectionRuleType
        }

    /**
     * Returns the current view percent visible of the [viewVisibilityRule]
     */
    val visibilityPercentage: Float
        get() {
            return viewVisibilityRule.getViewPercentVisible()
        }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // Out with the old rule, in with the new
        fragmentLifecycleRule?.run {
            // The old fragment rule is unregistered before any new one, so at most one stays
            // registered at a time.
            unregisterRule(this)
        }
        if (fragmentRef == null) {
            // With a null reference the old rule is dropped but the field still points to it; a
            // later call unregisters it again.
            super.setFragmentRef(null)
            return
        }
        fragmentLifecycleRule =
            FragmentLifecycleRule(fragmentRef, autoPlayControls, backgroundAudioPreferenceManager)
        // The base reference is updated before the new rule is registered, so the rule sees the
        // current fragment when it binds.
        super.setFragmentRef(fragmentRef)
        registerRule(fragmentLifecycleRule!!)
    }

    /**
     * Update the scroll portion of the [viewVisibilityRule] to trigger play/pause
     * @param percent - the percentage of view visible when
     * to trigger playback and pause in a scroll container.
     */
    fun updateScrollVisibilityRule(
        @FloatRange(from = 0.0, to = 1.0)
        percent: Float
    ) {
        // Percent is expected between 0 and 1, for example 0.5 means play once half the view is
        // visible.
        viewVisibilityRule.updateRule(percent)
    }
}
