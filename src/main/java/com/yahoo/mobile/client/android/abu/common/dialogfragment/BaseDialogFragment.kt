/*
 * Provides a dialog fragment base whose dialog forwards each touch to a FeatureHintDialogHelper.
 * The helper is created along with the dialog, and any hint it shows is cleared on dismiss.
 * showFeatureHint passes straight through to that helper, so it does nothing until onCreateDialog
 * has run. The three hint callbacks are empty defaults for subclasses to override.
 */
package com.yahoo.mobile.client.android.abu.common.dialogfragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment

import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintConfig
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintDialogHelper
import com.yahoo.mobile.client.android.abu.common.featurehint.FeatureHintHost

@StabilityInferred(parameters = 0)
/**
 * Wrapper of DialogFragment that pipes functions of [FeatureHintHost] to custom implementation.
 */
abstract class BaseDialogFragment : DialogFragment(), FeatureHintHost {
    /**
     * Set in onCreateDialog; while it is null, every helper call here is skipped.
     */
    private var featureHintDialogHelper: FeatureHintDialogHelper? = null

    override fun onFeatureHintShown(msg: String) {
        // no-op
    }

    override fun onFeatureHintRemoved(msg: String) {
        // no-op
    }

    override fun onFeatureHintClick(msg: String) {
        // no-op
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                // Runs before normal dispatch, so the helper sees touches on the dialog even when
                // a child view consumes them.
                featureHintDialogHelper?.dispatchTouchEvent()
                return super.dispatchTouchEvent(ev)
            }
        }.also {
            featureHintDialogHelper = FeatureHintDialogHelper().also {helper ->
                helper.setup(activity, it)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removes any shown hint once the dialog goes away, after the framework's dismiss
        // handling.
        featureHintDialogHelper?.removeFeatureHint()
    }

    override fun showFeatureHint(
        anchor: View,
        featureHintConfig: FeatureHintConfig,
        vibrate: Boolean,
        onResult: ((Boolean) -> Unit)?
    ) {
        featureHintDialogHelper?.showFeatureHint(
            anchor,
            featureHintConfig,
            vibrate,
            onResult = onResult
        )
    }

}
