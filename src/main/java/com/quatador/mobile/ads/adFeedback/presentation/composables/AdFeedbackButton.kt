package com.quatador.mobile.ads.adFeedback.presentation.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.R

/**
 * UI Button that the developer can add to their Composable UI to give feedback on an ad when clicked
 *
 * @param modifier Allows for the developer to add additional modifiers onto the button such as position and size
 * @param alignment Positioning of the button
 * @param tintColor Optional color for the button
 * @param iconResource Optional icon resource for the button. When set to null (default) the built-in feedback button icon will be used.
 * @param onClick Action to perform when button is clicked
 */
@Composable
fun AdFeedbackButton(
    modifier: Modifier? = null,
    alignment: Alignment = Alignment.TopEnd,
    tintColor: Color? = null,
    @DrawableRes iconResource: Int? = null,
    onClick: () -> Unit,
) {
    // full layout to allow button to be positioned correctly within the UI
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null iconResource falls back to the built-in horizontal feedback icon, so callers only
        // pass a drawable to override it.
        val buttonPainter = painterResource(id = iconResource ?: R.drawable.feedback_button_horizontal)
        // without a caller modifier the button gets a small padding from the top and end edges
        val fbButtonModifier =
            modifier?.align(alignment)?.clickable { onClick.invoke() }
                ?: Modifier
                    .align(alignment)
                    .padding(top = 4.dp, end = 4.dp)
                    .clickable { onClick.invoke() }
        // When a caller modifier is given it replaces the default padding entirely, so any spacing
        // must come from that modifier; alignment and the click handler are still added. The tint
        // falls back to the ambient content color when tintColor is null, so the icon follows the
        // surrounding theme unless overridden.
        Icon(
            painter = buttonPainter,
            contentDescription = LocalContext.current.getString(R.string.fb_button_label_give_feedback),
            modifier = fbButtonModifier,
            tint = tintColor ?: LocalContentColor.current,
        )
    }
}
