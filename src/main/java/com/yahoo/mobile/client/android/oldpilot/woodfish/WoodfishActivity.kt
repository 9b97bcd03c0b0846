/*
 * Hosts a Compose UI that switches between a home page and a settings page, both driven by the
 * `uiState` of one `WoodfishViewModel`. The system back callback and the home page's back button
 * both go through `finishWithResult`, which returns `RESULT_OK` with the view model's
 * state-changed flag. Inside `WoodfishApp`, the lifecycle observer forwards resume and pause to
 * the view model. A `BackHandler` takes over back on the settings page so it returns home instead
 * of finishing.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.Page
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.HomePage
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens.SettingsPage
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.theme.WoodfishTheme
import com.yahoo.mobile.client.android.oldpilot.woodfish.viewmodel.WoodfishViewModel

class WoodfishActivity : DefaultHandleEdgeToEdgeActivity() {

    /**
     * `viewModels()` scopes the instance to this activity, so it survives configuration changes.
     * The same instance feeds the Compose tree and `finishWithResult`.
     */
    private val viewModel: WoodfishViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before `setContent`, so the Compose `BackHandler`, added later, gets
        // precedence while enabled; the dispatcher calls the most recently added enabled callback
        // first. On the home page this callback handles back, so the result is always set before
        // finishing.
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
        // `WoodfishActivityContract.parseResult` reads this boolean back under the same key.
        val resultData = Intent().apply {
            putExtra(
                WoodfishActivityContract.EXTRA_STATE_CHANGED,
                viewModel.hasStateChanged(),
            )
        }
        // Must come before `finish()`. Without it the caller receives `RESULT_CANCELED` and the
        // contract reports no change.
        setResult(RESULT_OK, resultData)
        finish()
    }
}

/**
 * The wooden-fish app: the home page with the drum, and the settings page. Back on the settings
 * page returns home; back on the home page leaves through onNavigateBack.
 */
@Composable
fun WoodfishApp(
    onNavigateBack: () -> Unit,
    woodfishViewModel: WoodfishViewModel,
) {
    // Collection pauses while the lifecycle is below `STARTED`, so the UI does not recompose in
    // the background.
    val uiState by woodfishViewModel.uiState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Auto tap runs only while the activity is resumed.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> woodfishViewModel.onResume()
                Lifecycle.Event.ON_PAUSE -> woodfishViewModel.onPause()
                else -> Unit
            }
        }
        // A newly added observer is brought up to the current lifecycle state, so if the activity
        // is already resumed `onResume()` fires at once. Keying the effect on `lifecycleOwner`
        // removes the old observer and adds a new one if the owner changes.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Disabled on `HOME`, so back there falls through to the activity callback and finishes with a
    // result.
    BackHandler(enabled = uiState.currentPage == Page.SETTINGS) {
        woodfishViewModel.navigateTo(Page.HOME)
    }

    // The content lambda switches on its own `page` argument rather than `uiState.currentPage`, so
    // the outgoing page keeps its screen while both fade.
    AnimatedContent(
        targetState = uiState.currentPage,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "woodfishPage",
    ) { page ->
        when (page) {
            // The home back button ends the activity through the same result path as system back.
            Page.HOME -> HomePage(
                uiState = uiState,
                onTap = { woodfishViewModel.onTap() },
                onSettingsClick = { woodfishViewModel.navigateTo(Page.SETTINGS) },
                onBackClick = onNavigateBack,
                onDismissOnboarding = { woodfishViewModel.dismissOnboarding() },
            )
            // The in-page back button mirrors the `BackHandler`: both only navigate to `HOME`, and
            // neither finishes the activity.
            Page.SETTINGS -> SettingsPage(
                uiState = uiState,
                onBackClick = { woodfishViewModel.navigateTo(Page.HOME) },
                onStyleSelected = { woodfishViewModel.setWoodfishStyle(it) },
                onTapModeChange = { woodfishViewModel.setTapMode(it) },
                onAutoTapIntervalChange = { woodfishViewModel.setAutoTapInterval(it) },
                onSoundEnabledChange = { woodfishViewModel.setSoundEnabled(it) },
                onVibrationEnabledChange = { woodfishViewModel.setVibrationEnabled(it) },
                onShowTapTextChange = { woodfishViewModel.setShowTapText(it) },
                onTapTextChange = { woodfishViewModel.setTapText(it) },
            )
        }
    }
}
