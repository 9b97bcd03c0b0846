/*
 * Shows a one-time feature cue on the filter bar's promo button. showFeatureCueForPromoButton
 * checks the UI spec and a saved preference, finds the button under the parent view and builds the
 * cue configuration. It then registers a global layout listener on the button's view tree. On the
 * next layout pass the listener shows the cue, records it as displayed and removes itself. The
 * listener is also removed when the supplied lifecycle reaches ON_DESTROY.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueBuilder
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureCueManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureCueType
import com.yahoo.mobile.client.android.monocle.featurecue.MetroExpressFeatureCueConfiguration
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils

import java.lang.ref.WeakReference

internal class AuctionFeatureCueBehavior(lifecycle: Lifecycle,
                                         parent: View,
                                         private val conditionData: MNCSearchConditionData) {
    private val property = MNCAppProperty.Auction
    /**
     * Held weakly so this behavior does not keep the parent view alive; a collected parent makes
     * showFeatureCueForPromoButton return false.
     */
    private val parentRef = WeakReference(parent)

    private var anchorView: View? = null
    private var type: MNCFeatureCueType? = null
    private var config: DefaultFeatureCueConfiguration? = null

    /**
     * Removes the layout listener on destroy, so a cue that was scheduled but never laid out is
     * not left registered on the view tree.
     */
    private val onLifecycleChanged = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            clearLayoutListener()
        }
    }

    /**
     * Runs on every global layout pass until it is removed. The null checks cover passes where the
     * anchor, type or config is not yet set. Removing itself right after showing keeps the cue to
     * one display.
     */
    private val promoButtonLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val anchorView = anchorView ?: return@OnGlobalLayoutListener
        val type = type ?: return@OnGlobalLayoutListener
        val config = config ?: return@OnGlobalLayoutListener

        DefaultFeatureCueBuilder().build(anchorView, config).show()

        PreferenceUtils.setIsFeatureCueDisplayed(type.name, true)
        clearLayoutListener()
    }

    init {
        lifecycle.addObserver(onLifecycleChanged)
    }

    /**
     * Returns true only when a cue has been scheduled. It returns false if the UI spec hides the
     * promo button, if the cue was already recorded as displayed, or if the parent or button is
     * missing.
     */
    fun showFeatureCueForPromoButton(): Boolean {
        if (!conditionData.uiSpec.showFilterBarPromoButton) return false

        val type = MNCFeatureCueType.PromoButton
        if (PreferenceUtils.isFeatureCueDisplayed(type.name)) return false

        val anchor = parentRef.get()?.findViewById<Button>(R.id.ymnc_filter_bar_promo_button) ?: return false
        this.type = type
        this.anchorView = anchor

        val context = anchor.context
        // listOfNotNull drops a null manager config, so the list holds either the Metro Express
        // configuration alone or it followed by the manager's entry.
        val cueConfig = listOfNotNull(
            MetroExpressFeatureCueConfiguration(),
            MNCFeatureCueManager.getConfig(property, type)
        )

        config = DefaultFeatureCueConfiguration(context, cueConfig)
        setupLayoutListener()

        return true
    }

    /**
     * Removing before adding keeps repeated calls from registering the same listener twice.
     */
    private fun setupLayoutListener() {
        anchorView?.viewTreeObserver?.let {
            // First remove the previous listener, if possible
            it.removeOnGlobalLayoutListener(promoButtonLayoutListener)
            // Register listener
            it.addOnGlobalLayoutListener(promoButtonLayoutListener)
        }
    }

    private fun clearLayoutListener() {
        anchorView?.viewTreeObserver?.let {
            // Remove the listener
            it.removeOnGlobalLayoutListener(promoButtonLayoutListener)
        }
    }
}
