/*
 * Shows a PopupDialogFragment inside an activity and turns its button taps into an activity
 * result. getIntent packs the fragment's arguments and a top-layout resource id into the intent.
 * onCreate reads that id and hands the whole extras bundle to the fragment. The fragment then
 * calls back here to get its top view and to report taps, which set RESULT_OK or RESULT_CANCELED
 * and finish.
 */
package com.yahoo.mobile.client.android.abu.common.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity

/**
 * Common [Activity] that displays popup dialog.
 *
 * It is basically an [Activity] version of [PopupDialogFragment]. You can use this Activity as substitution
 * for [PopupDialogFragment]
 *
 */

open class PopupDialogActivity : DefaultHandleEdgeToEdgeActivity(), PopupDialogFragment.Callbacks {

    /**
     * Layout id read from the intent in onCreate; LAYOUT_NONE (0) means no top view is shown.
     */
    private var topLayoutResourceId: Int = -1

    private fun showDialog(args: Bundle) {
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().run {
            // Removes any dialog already tagged TAG_FRAGMENT in the same transaction, so a
            // repeated call replaces it rather than stacking a second copy.
            val dialog = fragmentManager.findFragmentByTag(TAG_FRAGMENT)
            dialog?.let { remove(dialog) }
            addToBackStack(null)
            // show(transaction, tag) adds the fragment under TAG_FRAGMENT and commits this
            // transaction.
            PopupDialogFragment.getInstance(args).show(this, TAG_FRAGMENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // Without an intent there are no dialog arguments, so the result is set to cancelled and
        // no dialog is shown.
        if (intent == null) {
            setResult(Activity.RESULT_CANCELED)
            return
        }

        topLayoutResourceId = intent.getIntExtra(KEY_TOP_LAYOUT_RES, topLayoutResourceId)
        // The extras become the fragment's arguments as they are, including KEY_TOP_LAYOUT_RES,
        // which the fragment does not read.
        intent.extras?.let { extras ->
            showDialog(extras)
        }
    }

    //region PopupDialogFragment callback
    override fun onPositiveButtonClicked(dialogId: Int) {
        val intent = intent
        // Passes the launching intent back as result data, so the caller gets its own extras back.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onNegativeButtonClicked(dialogId: Int) {
        val intent = intent
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    override fun onDismiss(dialogId: Int) {}

    override fun onCreateTopLayout(dialogId: Int, inflater: LayoutInflater,
                                   parent: ViewGroup?): View? {
        // For example, the first getIntent stores 0, so null is returned and the fragment hides
        // its image container; any other id is inflated.
        when (topLayoutResourceId) {
            LAYOUT_NONE -> return null
        }
        return inflater.inflate(topLayoutResourceId, parent, false)
    }
    //endregion

    companion object {

        private const val LAYOUT_NONE = 0

        private const val KEY_TOP_LAYOUT_RES = "key_top_layout_res"

        fun getIntent(
            context: Context,
            title: String,
            description: String,
            positiveText: String,
            negativeText: String,
            dismissOnTouchOutside: Boolean = true
        ): Intent {
            return Intent(context, PopupDialogActivity::class.java).apply {
                // These builders always give the dialog id 0.
                putExtras(PopupDialogFragment.createArgs(0, title, description, positiveText, negativeText, dismissOnTouchOutside))
                putExtra(KEY_TOP_LAYOUT_RES, LAYOUT_NONE)
            }
        }

        fun getIntent(
            context: Context,
            @LayoutRes topResourceId: Int,
            title: String,
            description: String,
            positiveText: String,
            negativeText: String,
            dismissOnTouchOutside: Boolean = true
        ): Intent {
            // Reuses the first overload, then overwrites its LAYOUT_NONE extra with the given
            // layout id.
            return getIntent(context, title, description, positiveText, negativeText, dismissOnTouchOutside).apply {
                setClass(context, PopupDialogActivity::class.java)
                putExtra(KEY_TOP_LAYOUT_RES, topResourceId)
            }
        }

        const val TAG_FRAGMENT = "PopupDialog"
    }
}
