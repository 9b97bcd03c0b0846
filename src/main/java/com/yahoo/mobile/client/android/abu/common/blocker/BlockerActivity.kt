/*
 * Shows a popup dialog over a solid black window and ends the whole task however the dialog is
 * closed. launchForRegionBlock builds the dialog intent from string resources through
 * PopupDialogActivity.getIntent, points it at this subclass and attaches the optional URL as an
 * extra. The negative-button handler later reads that extra back and tries to open it before
 * finishing.
 */
package com.yahoo.mobile.client.android.abu.common.blocker

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.popup.PopupDialogActivity
import com.yahoo.mobile.client.android.abu.common.utils.openUriWithChromeTab
import com.yahoo.mobile.client.share.logging.Log

/**
 * [BlockerActivity] is a [PopupDialogActivity] with a pure black background and some blocker
 * message in the dialog. It's used to mask the contents behind when the user's region is blocked.
 */
class BlockerActivity : PopupDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android needs setTheme before any views are created, so the theme is applied ahead of
        // super.onCreate.
        setTheme(R.style.Theme_Common_Super_NoActionBar)
        window.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(this, R.color.common_pure_black_color))
        )
        super.onCreate(savedInstanceState)
    }

    override fun onPositiveButtonClicked(dialogId: Int) {
        // finishAffinity closes this activity and the activities under it in the task that share
        // its affinity, so the user cannot go back to the content behind.
        finishAffinity()
    }

    override fun onNegativeButtonClicked(dialogId: Int) {
        intent.getStringExtra(KEY_BLOCK_URL)?.let {
            // A failure to open the URL is only logged, and the task is finished afterwards either
            // way.
            try {
                openUriWithChromeTab(it)
            } catch (e: ActivityNotFoundException) {
                Log.e(TAG, "Found no activity to open blocker URL", e)
            } catch (e: Throwable) {
                Log.e(TAG, "Unknown error when trying to open blocker URL", e)
            }
        }
        finishAffinity()
    }

    override fun onDismiss(dialogId: Int) {
        finishAffinity()
    }

    companion object {
        private const val TAG = "BlockerActivity"
        private const val KEY_BLOCK_URL = "block_url"

        fun launchForRegionBlock(
            context: Context,
            blockUrl: String?
        ) {
            val dialogIntent = PopupDialogActivity.getIntent(
                context,
                context.getString(R.string.region_blocker_title),
                context.getString(R.string.region_blocker_description),
                context.getString(R.string.region_blocker_button),
                if (blockUrl != null) context.getString(R.string.region_blocker_more) else "",
                false
            )
            // setClass changes the target component to this subclass and keeps the extras already
            // on the intent.
            dialogIntent.setClass(context, BlockerActivity::class.java)
            dialogIntent.putExtra(KEY_BLOCK_URL, blockUrl)
            context.startActivity(dialogIntent)
        }
    }
}
