package com.yahoo.mobile.client.android.abu.core.blocker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.activity.popup.PopupDialogActivity
import com.yahoo.mobile.client.android.abu.core.utils.openUriWithChromeTab
import com.yahoo.mobile.client.share.logging.Log

class BlockerActivity : PopupDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and window background are set before super.onCreate so the dialog appears over
        // solid black instead of the previous screen.
        setTheme(R.style.Theme_Super_NoActionBar)
        window.setBackgroundDrawable(
                ColorDrawable(
                        ContextCompat.getColor(
                                this@BlockerActivity,
                                R.color.pure_black_color
                        )
                )
        )
        super.onCreate(savedInstanceState)
    }

    override fun onPositiveButtonClicked(dialogId: Int) {
        // Every way out of the dialog closes all activities below this one in the task, not just
        // this one.
        finishAffinity()

    }

    override fun onNegativeButtonClicked(dialogId: Int) {
        val blockUrl = intent
                .getStringExtra(KEY_BLOCK_URL)

        if (blockUrl != null) {
            try {
                this@BlockerActivity
                        .openUriWithChromeTab(blockUrl)

            } catch (e: ActivityNotFoundException) {
                // Logged and ignored so the blocker still finishes when no browser or custom tab
                // handler exists.
                Log.e(TAG, "Found no activity to open blocker URL", e)

            } catch (t: Throwable) {
                Log.e(TAG, "Unknown error when trying to open blocker URL", t)

            }
        }

        // Runs after the URL is opened, even if opening failed.
        finishAffinity()

    }

    override fun onDismiss(dialogId: Int) {
        finishAffinity()

    }

    companion object {
        private const val KEY_BLOCK_URL = "block_url"
        private const val TAG = "BlockerActivity"

        /**
         * To show up a blocker popup dialog when the region is block.
         *
         * @param blockUrl provide a how user can go around the block.
         * The url will be open with Custom Tab when user clicking the negative button.
         * The default behavior of this popup dialog is finish user's activities.
         * While customing the behavior, please put this [BlockerActivity] alone in the task.
         */
        fun launchForRegionBlock(
                context: Context,
                blockUrl: String?
        ) {
            val title = context
                    .getString(R.string.region_blocker_title)
            val description = context
                    .getString(R.string.region_blocker_description)
            val positive = context
                    .getString(R.string.region_blocker_button)

            // Without a URL the negative label is empty, so the negative button has nothing to
            // open.
            val negative = if (blockUrl != null) context
                    .getString(R.string.region_blocker_more) else ""

            val intent = PopupDialogActivity.getIntent(context, title, description, positive, negative, false).apply {
                // Reuses the popup intent's extras but redirects it to this class so the blocker's
                // button handlers apply.
                setClass(context, BlockerActivity::class.java)
                putExtra(KEY_BLOCK_URL, blockUrl)
            }
            context.startActivity(intent)
        }
    }
}
