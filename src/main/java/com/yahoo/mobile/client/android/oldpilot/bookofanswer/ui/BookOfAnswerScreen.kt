/*
 * Full-screen answer-book composable. It collects BookViewModel's uiState, reads its view state,
 * and drives a BookFlipper whose content is cover, focusing or answer screens, chosen by
 * renderBookState. Flip animation start and end are reported back to the view model. Both the
 * cover's open action and a device shake call openBook; the shake listener lives only between
 * resume and pause. The star background count is re-rolled whenever the view state changes.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.R
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.BookFlipper
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.StarsBackground
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.AnswerScreen
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.BookCoverScreen
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.FocusScreen
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.BookUiState
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model.ViewState
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Blue200
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Blue300
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Blue900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Indigo900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.theme.Purple900
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.ShakeDetector
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils.backgroundGradient
import com.yahoo.mobile.client.android.oldpilot.bookofanswer.viewmodel.BookViewModel

@Composable
fun BookOfAnswerScreen(
    modifier: Modifier = Modifier,
    viewModel: BookViewModel,
    values: PaddingValues = PaddingValues(16.dp),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    val defaultStarCount = listOf(40, 60, 80)
    // Remembered so the star count survives ordinary recompositions and changes only through the
    // effect below; the first pick is one of 40, 60 or 80.
    val starsCount = remember { mutableIntStateOf(defaultStarCount.random()) }
    val viewState = uiState.viewState
    // Pick a new star count whenever the view state changes
    LaunchedEffect(viewState) {
        starsCount.intValue = defaultStarCount.random()
    }

    // With a Unit key the body runs on every resume, and each registration is paired with its own
    // pause-or-dispose cleanup.
    LifecycleResumeEffect(Unit) {
        // Passing this lets the helper call onPauseOrDispose, whose result must be the effect's
        // last value.
        registerShakeListener(viewModel, context, this)
    }

    // Padding is applied after the gradient, so the gradient covers the whole area while the stars
    // and column sit inside the padding.
    Box(
        modifier = modifier.fillMaxSize()
            .backgroundGradient(listOf(Purple900, Blue900, Indigo900))
            .padding(values),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box stacks its children in order, so the stars are drawn behind the column.
        StarsBackground(modifier = Modifier.fillMaxSize(), count = starsCount.intValue)
        Column(
            modifier = Modifier.fillMaxSize().systemBarsPadding(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.book_of_answer_title),
                color = Color.White,
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.book_of_answer_tagline),
                modifier = Modifier.padding(bottom = 32.dp),
                color = Blue200,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // weight(1f, false) gives the book the leftover height without forcing it to fill that
            // space, which keeps the instruction text below it on screen.
            BookFlipper(
                viewState,
                modifier = Modifier.weight(1f, false),
                onAnimationStart = viewModel::onFlipAnimationStart,
                onAnimationEnd = viewModel::onFlipAnimationEnd,
            ) { state ->
                renderBookState(uiState, viewModel, state)
            }

            // The instruction text follows the current viewState. The when covers all three
            // values, so adding a ViewState value needs a branch here and in renderBookState.
            Text(
                text = stringResource(
                    when (viewState) {
                        ViewState.COVER -> {
                            R.string.book_of_answer_instruction_cover
                        }

                        ViewState.FOCUSING -> {
                            R.string.book_of_answer_instruction_focusing
                        }

                        ViewState.ANSWER -> {
                            R.string.book_of_answer_instruction_answer
                        }
                    },
                ),
                modifier = Modifier.padding(top = 32.dp),
                color = if (uiState.viewState == ViewState.COVER) Blue300 else Blue200,
                style = MaterialTheme.typography.labelMedium,
                textAlign = TextAlign.Center,
            )
        }
    }
}

// Listens for shakes while resumed and opens the book; unregisters on pause or dispose
private fun registerShakeListener(model: BookViewModel, context: Context, scope: LifecycleResumePauseEffectScope) =
    with(scope) {
        // Each detected shake calls openBook, the same action as the cover's open callback.
        val detector = ShakeDetector {
            model.openBook()
        }
        // If the service is missing, the safe calls skip both registration and unregistration.
        val sensorManager = context.getSystemService(SensorManager::class.java)
        val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager?.registerListener(detector, sensor, SensorManager.SENSOR_DELAY_NORMAL)

        // This is the last expression of with, so its result is what the function returns to
        // LifecycleResumeEffect. It removes the same detector instance that was registered.
        onPauseOrDispose {
            sensorManager?.unregisterListener(detector)
        }
    }

/**
 * Renders the page for the state given by BookFlipper rather than uiState.viewState, while the
 * other fields come from the latest uiState.
 */
@Composable
private fun renderBookState(uiState: BookUiState, model: BookViewModel, state: ViewState) {
    when (state) {
        ViewState.COVER -> {
            // Disabled while uiState.isFlipping is true, so the cover cannot trigger another open
            // during a flip.
            BookCoverScreen(
                disabled = uiState.isFlipping,
                onOpen = model::openBook,
            )
        }

        ViewState.FOCUSING -> {
            FocusScreen()
        }

        ViewState.ANSWER -> {
            // Holo position is read from holoX and holoY in uiState, and touches are passed to
            // updateHoloFromTouch. Retry goes to model.retry.
            AnswerScreen(
                answer = uiState.currentAnswer,
                number = uiState.pageNumber,
                divinationSymbolConfig = uiState.divinationSymbolConfig,
                holoX = uiState.holoX,
                holoY = uiState.holoY,
                onRetry = model::retry,
                onTouchHolo = model::updateHoloFromTouch,
            )
        }
    }
}
