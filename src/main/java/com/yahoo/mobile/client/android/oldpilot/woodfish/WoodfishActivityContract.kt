/*
 * Launches `WoodfishActivity` with no input and turns its result into a `WoodfishActivityResult`.
 * Only `RESULT_OK` with a non-null intent reads the flag. A cancelled result, a null intent or a
 * missing extra all give `hasStateChanged = false`.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class WoodfishActivityContract : ActivityResultContract<Unit, WoodfishActivityResult>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, WoodfishActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): WoodfishActivityResult =
        if (resultCode == Activity.RESULT_OK && intent != null) {
            WoodfishActivityResult(
                hasStateChanged = intent.getBooleanExtra(EXTRA_STATE_CHANGED, false),
            )
        } else {
            WoodfishActivityResult(hasStateChanged = false)
        }

    companion object {
        /**
         * `WoodfishActivity.finishWithResult` writes this same key.
         */
        const val EXTRA_STATE_CHANGED = "extra_state_changed"
    }
}
