/*
 * Hosts the smart rating prompt as an AlertDialog inside an activity. onCreate reads a UIConfig
 * parcel from the launching intent, builds a three-button dialog from it, and passes the positive
 * and negative choices to the companion handlers of SmartRatingManagerImpl. Every way the dialog
 * closes records the prompt as shown in SmartRatingPrefs and finishes the activity, so the
 * activity lasts only as long as the dialog. Callers use getIntent or launch so that the extra is
 * stored under the key onCreate reads back.
 */
package com.yahoo.mobile.client.android.oldpilot.smartrating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.oldpilot.R

class SmartRatingDialogActivity : DefaultHandleEdgeToEdgeActivity() {

    private var windowInsetsController: WindowInsetsControllerCompat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        windowInsetsController = WindowInsetsControllerCompat(window, window.decorView).also {

            // Use light status bar icons
            it.isAppearanceLightStatusBars = false

            // Show the system bars(status bar and navigation bar)
            it.show(WindowInsetsCompat.Type.systemBars())
        }

        // If the extra is missing, no dialog is built, and the activity stays open, because finish
        // is only called from the dismiss listener.
        intent.getParcelableExtra<SmartRatingManagerImpl.UIConfig>(ARG_CONFIG)?.let {
            showDialog(it)
        }
    }

    private fun showDialog(config: SmartRatingManagerImpl.UIConfig) {
        with(AlertDialog.Builder(this)) {
            setTitle(config.title)
            setMessage(config.description)

            // Each button dismisses the dialog itself, so the dismiss listener below runs for
            // every choice, the neutral one included.
            setPositiveButton(context.getString(R.string.popup_smart_rating_positive_general)) { di, _ ->
                di.dismiss()
                SmartRatingManagerImpl.onPositiveButtonClick(context, config)
            }

            setNegativeButton(context.getString(R.string.popup_smart_rating_negative_general)) { di, _ ->
                di.dismiss()
                SmartRatingManagerImpl.onNegativeButtonClick(context, config)
            }

            setNeutralButton(context.getString(R.string.popup_smart_rating_neutral_general)) { di, _ ->
                di.dismiss()
            }

            // This runs after a button press and also after a back-press cancel, which
            // setCancelable(true) allows. Either way the prompt counts as shown, and later start
            // calls in the manager are blocked.
            setOnDismissListener { dialogInterface ->
                SmartRatingPrefs.notifyShown()
                this@SmartRatingDialogActivity.finish()
            }

            setCancelable(true)

            show()
        }
    }

    companion object {
        private const val TAG = "SmartRatingDialogActivity"
        private const val ARG_CONFIG = "arg_config"

        /**
         * The config goes in as a Parcelable extra under ARG_CONFIG, the same key onCreate reads.
         */
        fun getIntent(context: Context, config: SmartRatingManagerImpl.UIConfig) = Intent(context, SmartRatingDialogActivity::class.java)
            .apply {
                putExtra(ARG_CONFIG, config)
            }

        fun launch(context: Context, config: SmartRatingManagerImpl.UIConfig) {
            context.startActivity(getIntent(context, config))
        }
    }
}
