/*
 * Limits feature hints to a dialog that is showing. setup stores weak references to the activity
 * and the dialog, and the hint window comes from the dialog instead of the activity. The dialog
 * becomes the event listener when it implements EventListener. setup must run before
 * showFeatureHint.
 */
package com.yahoo.mobile.client.android.abu.common.featurehint

import android.app.Dialog
import android.view.View
import android.view.Window

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver

import com.yahoo.mobile.client.android.abu.common.view.featurehint.FeatureHint

import java.lang.ref.WeakReference

class FeatureHintDialogHelper :
    FeatureHintHelper(),
    DefaultLifecycleObserver,
    FeatureHint.FeatureHintClickListener {

    private var dialogRef: WeakReference<Dialog>? = null

    private val dialog
        get() = dialogRef?.get()

    override
    val window: Window?
        get() = dialog?.window

    fun setup(activity: FragmentActivity?, dialog: Dialog) {
        setActivity(activity)
        dialogRef = WeakReference(dialog)
        // Overrides the listener that setActivity just took from the activity, so a dialog that is
        // not a listener leaves events with nowhere to go.
        eventListenerRef = WeakReference(dialog as? FeatureHintHelper.EventListener)
    }

    override fun showFeatureHint(
        anchor: View,
        featureHintConfig: FeatureHintConfig,
        vibrate: Boolean,
        onResult: ((Boolean) -> Unit)?
    ) {
        // A hidden or already collected dialog reports false without touching the shared hint.
        if (dialog?.isShowing == true) {
            super.showFeatureHint(anchor, featureHintConfig, vibrate, onResult)
        } else {
            onResult?.invoke(false)
        }
    }
}
