/*
 * Wraps the view-based MNCLikeButton for Compose and keeps it in step with LikeStateManager under
 * an id. Each overload remembers one view and one listener for as long as it stays in composition.
 * A click sends the view's isLiked, together with the latest id and data, to updateLikeState. The
 * listener copies reported changes for the matching id back onto the view. LikeButtonHint draws a
 * static heart in a shadowed circle, and the previews set the ContextRegistry application context
 * before theming.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCProductPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.manager.LikeStateManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.wrapMonocleTheme
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import java.lang.ref.WeakReference

/**
 * Like button.
 *
 * @param product product whose id is used for the like state
 * @param modifier like button layout modifier
 */

@Composable
fun MNCLikeButton(product: MNCProduct, modifier: Modifier = Modifier) {
    // remember has no keys, so the view is built with the context from the first composition and
    // is kept even if LocalContext later changes.
    val context = LocalContext.current
    // The click lambda and the listener are created once, so they read the product through this
    // state to see the one passed on the latest composition.
    val currentProduct = rememberUpdatedState(product)
    val button = remember {
        MNCLikeButton(context.wrapMonocleTheme()).apply {
            this.setOnClickListener {
                // Sends the view's isLiked as it reads when this click listener runs.
                LikeStateManager.updateLikeState(currentProduct.value.id, currentProduct.value, this.isLiked)
            }
        }
    }
    val likeStateListener = remember {
        object : LikeStateManager.OnLikeStateChangedListener {
            override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
                // Checks against the latest id, so a notification for any other id leaves the
                // button unchanged.
                if (stateId == currentProduct.value.id) {
                    button.isLiked = isLiked
                }
            }
        }
    }
    // Keyed on product.id: a new id unregisters the old listener and registers again under the new
    // id; button and likeStateListener read the latest product through currentProduct.
    DisposableEffect(product.id) {
        LikeStateManager.registerListener(product.id, likeStateListener)
        // The listener is registered before the load, so any change the load reports for this id
        // already has a receiver.
        LikeStateManager.loadLikeState(product.id, product)
        onDispose {
            // Uses the id captured when this effect started, which removes the old registration
            // after the id changes.
            LikeStateManager.unregisterListener(product.id, likeStateListener)
        }
    }
    // The factory returns the remembered view, so AndroidView reuses that one instance instead of
    // building a new button.
    AndroidView(factory = { button }, modifier = modifier)
}

/**
 * Like button.
 *
 * @param id entity's id
 * @param data entity's data object
 * @param modifier like button layout modifier
 */

@Composable
fun MNCLikeButton(id: String, data: Any, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val currentId = rememberUpdatedState(id)
    // Data is tracked apart from the id, so new data under the same id reaches the click handler
    // without restarting the effect.
    val currentData = rememberUpdatedState(data)
    val button = remember {
        MNCLikeButton(context.wrapMonocleTheme()).apply {
            this.setOnClickListener {
                LikeStateManager.updateLikeState(currentId.value, currentData.value, this.isLiked)
            }
        }
    }
    val likeStateListener = remember {
        object : LikeStateManager.OnLikeStateChangedListener {
            override fun onLikeStateChanged(stateId: String, isLiked: Boolean) {
                if (stateId == currentId.value) {
                    button.isLiked = isLiked
                }
            }
        }
    }
    // Same lifecycle as the product overload: a new id re-registers, and the remembered button
    // and listener read the latest id and data.
    DisposableEffect(id) {
        LikeStateManager.registerListener(id, likeStateListener)
        // Data is read only when the effect starts, so new data under an unchanged id does not
        // trigger another load.
        LikeStateManager.loadLikeState(id, data)
        onDispose {
            LikeStateManager.unregisterListener(id, likeStateListener)
        }
    }
    AndroidView(factory = { button }, modifier = modifier)
}

/**
 * Compose Like Button Hint.
 */
@Composable
fun LikeButtonHint(
    modifier: Modifier = Modifier
) {
    // Shadow comes before clip and background, so the shadow stays visible and the background is
    // drawn as a circle of 44dp.
    Box(
        modifier = modifier
            .shadow(8.dp, CircleShape)
            .clip(CircleShape)
            .background(MNCTheme.colors.backgroundLevel2)
            .size(44.dp),
        contentAlignment = Alignment.Center
    ) {
        // A null contentDescription leaves the icon without a spoken label, and the 4dp top
        // padding inside the 24dp size moves the heart down within its box.
        Image(
            painter = painterResource(id = R.drawable.ymnc_vt_icon_heart),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .padding(top = 4.dp)
        )
    }
}

/**
 * Both the light and the night preview use a preview product parameter.
 */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF101518)
@Composable
private fun LikeButtonHintPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct
) {
    // Stores a weak reference to the application context in ContextRegistry before MNCTheme runs.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme {
        LikeButtonHint()
    }
}

@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true, backgroundColor = 0xFF101518)
@Composable
private fun LikeButtonPreview(
    @PreviewParameter(MNCProductPreviewProvider::class) product: MNCProduct

) {
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme {
        // Uses the id overload, with the product itself passed as the data object.
        MNCLikeButton(product.id, product, modifier = Modifier.padding(4.dp))
    }
}
