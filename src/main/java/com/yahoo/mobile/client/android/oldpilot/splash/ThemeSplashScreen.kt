/*
 * Plays a Lottie asset over a themed background, with a logo pinned near the bottom, and reports
 * the end through onSplashEnd. The animation's progress value drives both which centre image is
 * drawn and a derived finished flag. A LaunchedEffect keyed on that flag fires the callback once
 * progress reaches 1f.
 */
package com.yahoo.mobile.client.android.oldpilot.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * When showError is set, the error icon is drawn only while progress is at or below 0, so once
 * playback advances the animation replaces the icon.
 */
@Composable
fun ThemeSplashScreen(
    modifier: Modifier = Modifier,
    themeLottieName: String,
    showError: Boolean,
    onSplashEnd: () -> Unit = {},
) {
    // Load Lottie composition
    val composition = rememberLottieComposition(LottieCompositionSpec.Asset(themeLottieName))
    // Progress runs from 0f to 1f, and every check below reads this state.
    val lottieAnimatable = animateLottieCompositionAsState(composition.value)

    // Check if the Lottie animation is completed
    val isSplashEnd by remember { derivedStateOf { isAnimationFinished(lottieAnimatable) } }

    Box(
        modifier = modifier.fillMaxSize().background(SuperTheme.colors.backgroundLevel1),
        contentAlignment = Alignment.Center,
    ) {
        // A progress of 0 means the animation has not started, so the icon takes its place.
        if (showError && lottieAnimatable.value <= 0) {
            // Show an error icon while the animation has not started
            Image(
                painter = painterResource(id = R.drawable.ic_vt_yahoo_exclamation_mark_atom),
                contentDescription = null,
                modifier = Modifier.wrapContentSize(),
            )
        } else {
            // Show the Lottie animation
            LottieAnimation(
                composition = composition.value,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }

        val context = LocalContext.current
        // For a display 2000 pixels tall, 2000 * 0.076 gives 152 pixels, which is passed to
        // ContextUtils.getToDp and used as the bottom padding.
        val screenHeight = 0.076f // Fraction of the screen height
        // With no keys, remember computes this once on first composition, so a later change in
        // display height is not picked up here.
        val offsetY = remember {
            // calculate the offset based on the screen height
            ContextUtils.getToDp((ContextUtils.getDisplayHeightPixels(context) * screenHeight))
        }

        // Logo at the bottom, slightly above the bottom edge
        Image(
            painter = painterResource(id = R.drawable.common_ic_vt_yahoo_logo_atom),
            contentDescription = null,
            modifier =
                Modifier.wrapContentSize()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = Dp(offsetY)),
        )
    }

    // End splash screen when animation finishes
    LaunchedEffect(isSplashEnd) {
        // The effect also runs on first composition with false, so this check keeps the callback
        // from firing before the animation finishes.
        if (isSplashEnd) {
            onSplashEnd()
        }
    }
}

// Function to check if the Lottie animation has completed
private fun isAnimationFinished(state: LottieAnimationState) = state.value >= 1f
