/*
 * Renders the woodfish tapping screen from a WoodfishUiState snapshot and sends taps, navigation
 * clicks and onboarding dismissal back through callbacks, holding no game state of its own.
 * HomePage lays out a gradient backdrop that is itself the tap target, a header, the daily
 * counter, the drum and an optional onboarding overlay. Each new tapAnimationId restarts a short
 * squash-and-bounce on the drum, and each FloatingText in the state gets its own keyed composable
 * that runs a one-shot rise-and-fade. The overlay loops a pulsing hand and three staggered ripple
 * rings until the caller stops showing it.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.oldpilot.woodfish.R
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.FloatingText
import com.yahoo.mobile.client.android.oldpilot.woodfish.data.WoodfishUiState
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.components.WoodfishImage
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.theme.meritTextColorDark
import com.yahoo.mobile.client.android.oldpilot.woodfish.ui.theme.meritTextColorLight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun HomePage(
    uiState: WoodfishUiState,
    onTap: () -> Unit,
    onSettingsClick: () -> Unit,
    onBackClick: () -> Unit,
    onDismissOnboarding: () -> Unit
) {
    // Passed with indication = null below, so taps on the backdrop give no press highlight or
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Remembered so the drum's scale survives recomposition; only the effect below changes it.
    val impactScale = remember { Animatable(1f) }
    // Keyed on tapAnimationId, so a new id cancels the running bounce and starts over. The full
    // sequence is 105 + 123 + 122 = 350 ms: shrink to 0.90, overshoot to 1.08, settle at 1.
    LaunchedEffect(uiState.tapAnimationId) {
        // Ids of zero or below play nothing, so the state shown before any tap does not bounce the
        // drum.
        if (uiState.tapAnimationId <= 0L) {
            return@LaunchedEffect
        }
        // A bounce cut off midway, say at 1.05, restarts from rest rather than from that value.
        impactScale.snapTo(1f)
        impactScale.animateTo(0.90f, tween(105, easing = FastOutSlowInEasing))
        impactScale.animateTo(1.08f, tween(123, easing = FastOutSlowInEasing))
        impactScale.animateTo(1f, tween(122, easing = FastOutSlowInEasing))
    }

    // Taps anywhere on the backdrop call onTap unless a child clickable takes them first. The
    // header buttons and the onboarding overlay have their own handlers, so while the overlay is
    // shown a tap dismisses it instead of counting.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background.let {
                // Top-to-bottom gradient from the theme background to surfaceVariant.
                Brush.verticalGradient(
                    listOf(it, MaterialTheme.colorScheme.surfaceVariant)
                )
            })
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onTap
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, so the full-size Column below sits above it in z-order.
        NavigationHeader(onBackClick, onSettingsClick)

        // Middle: tap counter and woodfish
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Fixed gap that keeps the counter below the header.
            Spacer(modifier = Modifier.height(100.dp))
            DailyTapCounter(uiState.tapCount)

            // Together with the 0.7 weight below, this splits leftover height 30/70, placing the
            // drum high: 400 dp left over gives 120 dp above and 280 dp below.
            Spacer(modifier = Modifier.weight(0.3f))

            // The floating texts and the drum share one centre; the inner Box moves the texts'
            // anchor 180 dp above it.
            Box(contentAlignment = Alignment.Center) {
                // Floating texts pop up near the top of the woodfish
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.offset(y = (-180).dp)
                ) {
                    // Show all floating texts on screen
                    uiState.floatingTexts.forEach { text ->
                        key(text.id) {
                            // key(text.id) ties each text's Animatables and effect to its id, so
                            // when other entries are removed the remaining texts keep their
                            // progress instead of taking over another slot's state.
                            FloatingMeritText(text)
                        }
                    }
                }

                // Woodfish drum with impact animation
                WoodfishImage(
                    style = uiState.woodfishStyle,
                    modifier = Modifier
                        .size(260.dp)
                        .scale(impactScale.value)
                )
            }

            Spacer(modifier = Modifier.weight(0.7f))
        }

        // Onboarding overlay
        AnimatedVisibility(
            visible = uiState.showOnboarding,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Full-screen and clickable, so any tap while it is visible calls onDismissOnboarding.
            OnboardingOverlay(onDismissOnboarding)
        }
    }
}

/**
 * Shows the count above a localized label; the number is plain toString with no digit grouping.
 */
@Composable
private fun DailyTapCounter(count: Int) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = count.toString(),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 28.sp
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.woodfish_home_daily_tap_label),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 18.sp
        )
    }
}

/**
 * Back button at the start, title centred, settings at the end, all in one full-width Box; both
 * buttons are 48 dp, nearly opaque, shadowed circles.
 */
@Composable
private fun NavigationHeader(
    onBackClick: () -> Unit,
    onSettingsClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 12.dp, end = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = onBackClick,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(48.dp)
                .shadow(4.dp, CircleShape)
                .background(
                    MaterialTheme.colorScheme.surface.copy(alpha = 0.95f),
                    CircleShape
                )
        ) {
            homeBackArrowIcon()
        }
        Text(
            text = stringResource(R.string.woodfish_home_title),
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodyMedium
        )
        IconButton(
            onClick = onSettingsClick,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(48.dp)
                .shadow(4.dp, CircleShape)
                .background(
                    MaterialTheme.colorScheme.surface.copy(alpha = 0.95f),
                    CircleShape
                )
        ) {
            homeSettingsIcon()
        }
    }
}

@Composable
private fun OnboardingOverlay(onDismiss: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // The hand scales 1 to 1.15 over 600 ms and back again, a 1.2 s cycle that lasts as long as
    // the overlay is composed.
    val infiniteTransition = rememberInfiniteTransition(label = "handPulse")
    val handScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.15f,
        animationSpec = infiniteRepeatable(
            animation = tween(600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "handScale"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onDismiss
            ),
        contentAlignment = Alignment.Center
    ) {
        // Hand icon with ripple effect at center
        Box(contentAlignment = Alignment.Center) {
            // Starts 800 ms apart. With a 2500 ms cycle the first ring restarts at 2500 ms, 900 ms
            // after the third started, so the spacing is close to even but not exact.
            ExpandingRipple(delayMs = 0L)
            ExpandingRipple(delayMs = 800L)
            ExpandingRipple(delayMs = 1600L)

            Icon(
                painter = painterResource(R.drawable.woodfish_vt_ic_swipeleft),
                contentDescription = stringResource(R.string.woodfish_onboarding_hint),
                modifier = Modifier
                    .size(48.dp)
                    .scale(handScale),
                tint = Color.White
            )
        }

        // Texts below hand icon with extra spacing
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = 80.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.woodfish_onboarding_title),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.woodfish_onboarding_subtitle),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * One white ring that grows from a 120 dp base at scale 0.5 (60 dp) to 2.5 (300 dp) while fading
 * from 0.8 to 0 alpha, repeating after the given start delay.
 */
@Composable
private fun ExpandingRipple(delayMs: Long) {
    val scale = remember { Animatable(0.5f) }
    val alpha = remember { Animatable(0.8f) }

    // Runs once per entry into composition and is cancelled when the overlay leaves, which is the
    // only way out of the endless loop.
    LaunchedEffect(Unit) {
        delay(delayMs)
        // Reset to initial state before starting animation
        scale.snapTo(0.5f)
        alpha.snapTo(0.8f)

        while (true) {
            // Scale runs in a child coroutine so it grows while alpha fades. The loop waits only
            // on alpha, which has the same 2500 ms length, and then snaps both back for the next
            // cycle.
            launch {
                scale.animateTo(2.5f, tween(2500, easing = LinearEasing))
            }
            alpha.animateTo(0f, tween(2500, easing = LinearEasing))
            // snapTo also cancels any scale animation still running, so the child launched in this
            // pass cannot carry over into the next cycle.
            scale.snapTo(0.5f)
            alpha.snapTo(0.8f)
        }
    }

    Box(
        modifier = Modifier
            .size(120.dp)
            .scale(scale.value)
            .alpha(alpha.value)
            .border(2.dp, Color.White, CircleShape)
    )
}

@Composable
private fun FloatingMeritText(text: FloatingText) {
    val alpha = remember { Animatable(0f) }
    // Values are dp relative to the anchor 180 dp above the drum's centre; moving from 70 to -30
    // lifts the text 100 dp.
    val offsetY = remember { Animatable(70f) }  // Start from inside the drum
    val textScale = remember { Animatable(0.95f) }
    val fontSize = remember { Animatable(20f) }

    // Picks the colour from the system dark-mode setting, not from the MaterialTheme colour
    // scheme.
    val color = if (isSystemInDarkTheme()) meritTextColorDark else meritTextColorLight

    // Runs once per keyed text. The snaps restore the same start values the remember calls already
    // set.
    LaunchedEffect(Unit) {
        alpha.snapTo(0f)
        offsetY.snapTo(70f)
        textScale.snapTo(0.95f)
        fontSize.snapTo(20f)

        // Fade in, hold, fade out; scale and grow the text in parallel
        launch {
            // Fade-in 252 ms, hold 96 ms and fade-out 252 ms add up to 600 ms, the same as the
            // rise, so the text disappears as it reaches the top.
            alpha.animateTo(1f, tween(252, easing = FastOutSlowInEasing))
            delay(96)
            alpha.animateTo(0f, tween(252, easing = LinearEasing))
        }
        // Scale and font size both finish after 250 ms, near the end of the fade-in, so the growth
        // is over before the hold.
        launch { textScale.animateTo(1f, tween(250, easing = FastOutSlowInEasing)) }
        launch { fontSize.animateTo(24f, tween(250, easing = FastOutSlowInEasing)) }

        // Float upward from inside the drum (600ms)
        offsetY.animateTo(-30f, tween(600, easing = FastOutSlowInEasing))
    }

    // The text grows through two paths at once: a 0.95 to 1 draw scale, and a font size that goes
    // from 20 to 24 sp and so re-lays out the text on each frame.
    Text(
        text = text.text,
        modifier = Modifier
            .offset(y = offsetY.value.dp)
            .alpha(alpha.value)
            .scale(textScale.value),
        color = color,
        fontSize = fontSize.value.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}
