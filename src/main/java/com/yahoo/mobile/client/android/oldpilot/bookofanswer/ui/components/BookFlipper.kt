package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity

/**
 * BookFlipper
 *
 * A container that displays arbitrary content and performs a page-flip (book page turn)
 * animation when the provided [target] changes.
 *
 * Usage:
 *  BookFlipper(target = somePageObject, content = { obj -> PageContent(obj) })
 *
 * Notes:
 *  - The flip is driven by animated rotationY and camera distance to create a 3D page effect.
 *  - The old page remains visible until the flip passes its halfway point.
 */
@Composable
fun <T> BookFlipper(
    target: T,
    modifier: Modifier = Modifier,
    durationMillis: Int = 600,
    onAnimationStart: () -> Unit = {},
    onAnimationEnd: () -> Unit = {},
    content: @Composable (T) -> Unit
) {
    // Camera distance to enhance the perspective of the 3D flip
    val density = LocalDensity.current.density
    // Camera distance is in pixels, so it scales with screen density; at density 3.0 this gives
    // 36, keeping the perspective alike across screens.
    val cameraDistance = 12f * density

    // Keep the current page and pending next page to avoid showing the new content early
    var current by remember { mutableStateOf(target) }
    // Both start as the first target, so the first composition shows it with no flip.
    var next by remember { mutableStateOf(target) }

    // Animatable rotation for the book flip (0..180 degrees)
    val rotation = remember { Animatable(0f) }

    // Whenever the incoming target changes, animate the flip
    LaunchedEffect(target) {
        // Skips the flip when the key changes back to the page already shown, e.g. a quick A to B
        // to A while B was still flipping.
        if (target == current) {
            val wasFlipping = next != current
            next = current
            rotation.snapTo(0f)
            if (wasFlipping) onAnimationEnd()
            return@LaunchedEffect
        }

        // Prepare: stage the next page but keep showing the current page for the first half
        next = target
        // A new target cancels this coroutine at any suspension, so onAnimationEnd may not follow
        // every onAnimationStart, and current keeps the older page.
        onAnimationStart()

        // Start at 0 degrees of rotation (front is current)
        rotation.snapTo(0f)
        // Runs 0 to 180 degrees over durationMillis; the page swap happens where the angle crosses
        // 90.
        rotation.animateTo(
            targetValue = 180f,
            animationSpec = tween(
                durationMillis = durationMillis,
                easing = FastOutSlowInEasing
            )
        )

        // Called before current is committed and rotation is reset, so at this point the next page
        // is still the one shown through next.
        onAnimationEnd()

        // Commit once the flip has finished; next becomes current
        current = next
        // Reset rotation back to front for future flips
        rotation.snapTo(0f)
    }

    // Reading rotation.value here recomposes on every frame, which is what swaps current for next
    // at 90 degrees.
    val angle = rotation.value

    // Aspect ratio approximates a book page (portrait)
    Box(
        modifier = modifier.aspectRatio(3f / 4f),
        contentAlignment = Alignment.Center
    ) {
        // Apply 3D transformation only to the flipping content
        Box(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer {
                    // First half rotates the current page from 0 to 90 degrees,
                    // second half rotates the next page from -90 back to 0 degrees
                    rotationY = if (angle < 90f) angle else (angle - 180f)
                    // Enhance perspective
                    this.cameraDistance = cameraDistance
                },
            contentAlignment = Alignment.TopStart
        ) {
            // For the first half, render the current page; for the second, the next page
            val displayedPage = if (angle < 90f) current else next
            // The same slot shows either page, so content must draw any T it is given.
            content(displayedPage)
        }
    }
}
