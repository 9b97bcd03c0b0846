package com.yahoo.mobile.client.android.oldpilot.woodfish

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.theme.WoodfishTheme
import com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel.WoodfishViewModel

/**
 * Hosts the wooden-fish screen and always reports back through finishWithResult, so callers get a
 * result on every exit path shown here.
 */
class WoodfishActivity : DefaultHandleEdgeToEdgeActivity() {

    private val viewModel: WoodfishViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start, this callback replaces default back handling so a system back
        // press still sets the result before finishing.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finishWithResult()
                }
            },
        )

        setContent {
            WoodfishTheme {
                WoodfishApp(
                    onNavigateBack = { finishWithResult() },
                    woodfishViewModel = viewModel,
                )
            }
        }
    }

    /** Finishes the activity, reporting whether the state changed, on back press or in-app navigation back. */
    private fun finishWithResult() {
        val resultData = Intent().apply {
            putExtra(
                WoodfishActivityContract.EXTRA_STATE_CHANGED,
                viewModel.hasStateChanged(),
            )
        }
        // Result must be set before finish(); otherwise the caller sees the default canceled
        // result.
        setResult(RESULT_OK, resultData)
        finish()
    }
}
