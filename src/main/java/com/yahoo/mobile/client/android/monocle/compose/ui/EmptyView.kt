/*
 * Draws an empty-state screen from a MNCEmptyViewPresentSpec. EmptyView fills its space with the
 * level-1 background, adds a top gap and hands the spec to EmptyViewContent. EmptyViewContent
 * stacks an icon and a message, and can add a primary button, a divider, an alternative message
 * and an alternative link. Both click handlers pass the spec's actionCode to a callback stored in
 * the same spec. The previews set ContextRegistry's application context before MNCTheme is
 * composed.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.compose.util.toAnnotatedString
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresentSpec
import java.lang.ref.WeakReference

/**
 * Builds a centered label with a 28dp rule on each side, spaced 8dp apart; the label's vertical
 * padding puts 24dp of space above and below the whole row.
 */
@Composable
private fun AlternativeActionDivider() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalDivider(
            modifier = Modifier.width(28.dp),
            thickness = 1.dp,
            color = MNCTheme.colors.iconTertiary
        )
        Text(
            text = stringResource(R.string.ymnc_search_no_content_alternative),
            modifier = Modifier
                .padding(vertical = 24.dp),
            style = TextStyle(
                color = MNCTheme.colors.textTertiary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )
        HorizontalDivider(
            modifier = Modifier.width(28.dp),
            thickness = 1.dp,
            color = MNCTheme.colors.iconTertiary
        )
    }
}

@Composable
fun EmptyView(spec: MNCEmptyViewPresentSpec, modifier: Modifier = Modifier) {
    Box(
        contentAlignment = Alignment.TopCenter,
        modifier = modifier
            .fillMaxSize()
            .background(color = MNCTheme.colors.backgroundLevel1)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A given topPadding is used as a fixed dp gap, so 16 gives 16dp. When it is null, the
            // spacer takes 15% of the height available to the column, so a 800dp-tall screen gets
            // a 120dp gap. The content then starts below that gap, not vertically centered.
            if (spec.topPadding != null) {
                Spacer(Modifier.height(spec.topPadding!!.dp))
            } else {
                Spacer(Modifier.fillMaxHeight(0.15f))
            }
            EmptyViewContent(spec)
        }
    }
}

@Composable
fun EmptyViewContent(
    spec: MNCEmptyViewPresentSpec,
    modifier: Modifier = Modifier
) {
    // Columns are centered horizontally, so the icon, message and actions line up on one axis
    // within the 30dp side margins.
    Column(
        // Wrapping parent, with horizontal padding.
        modifier = modifier
            .wrapContentWidth()
            .padding(horizontal = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Falls back to the theme's empty icon when spec.icon is null. The null contentDescription
        // makes the image decorative, so accessibility services skip it.
        Image(
            painter = painterResource(spec.icon ?: MNCTheme.drawables.iconEmpty),
            contentDescription = null,
            modifier = Modifier
                .size(120.dp)
        )
        // Styling is applied only when styledText and styleSpan are both present; if either is
        // missing, the plain message is shown. Both branches use the same test tag and text style,
        // so UI tests find the message either way.
        if (spec.styledText != null && spec.styleSpan != null) {
            // StringUtils.getStyledString combines the message with styledText and styleSpan. The
            // result is turned into a Compose AnnotatedString using the primary text color.
            val styledString = StringUtils.getStyledString(spec.message, spec.styledText!!, spec.styleSpan!!)
            val annotatedString = styledString.toAnnotatedString(MNCTheme.colors.textPrimary)
            Text(
                text = annotatedString,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .testTag("SRP_EMPTY_VIEW_MESSAGE"),
                style = TextStyle(
                    color = MNCTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            )
        } else {
            Text(
                text = spec.message,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .testTag("SRP_EMPTY_VIEW_MESSAGE"),
                style = TextStyle(
                    color = MNCTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            )
        }
        // The whole action block depends on showAction being true and actionText being non-null.
        // The divider, altMessage and altActionText sit inside this block, so without a primary
        // action none of them render, even if they are set.
        if (spec.showAction && spec.actionText != null) {
            Button(
                onClick = { invokeActionClick(spec) },
                modifier = Modifier.padding(top = 20.dp),
                colors = MNCTheme.buttonColors()
            ) {
                Text(
                    text = spec.actionText!!,
                    modifier = Modifier.testTag("SRP_EMPTY_VIEW_ACTION_TEXT"),
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                )
            }
            // Drawn once if either alternative field is present, so a message and a link share a
            // single divider.
            if (spec.altMessage != null || spec.altActionText != null) {
                AlternativeActionDivider()
            }
            if (spec.altMessage != null) {
                Text(
                    text = spec.altMessage!!,
                    modifier = Modifier.testTag("SRP_EMPTY_VIEW_ALT_MESSAGE"),
                    style = TextStyle(
                        color = MNCTheme.colors.textPrimary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                )
            }
            if (spec.altActionText != null) {
                // Gets 8dp padding on every side only when an alternative message sits above it;
                // otherwise it has no padding. The padding is applied before clickable, so it is
                // not part of the tap area.
                Text(
                    text = spec.altActionText!!,
                    modifier = Modifier
                        .padding(if (spec.altMessage != null) 8.dp else 0.dp)
                        .clickable {
                            invokeAltActionClick(spec)
                        }
                        .testTag("SRP_EMPTY_VIEW_ALT_ACTION_TEXT"),
                    style = TextStyle(
                        color = MNCTheme.colors.linkActive,
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                )
            }
        }
    }
}

/**
 * Sends spec.actionCode to onActionClicked; when the callback is null, a tap does nothing.
 */
private fun invokeActionClick(spec: MNCEmptyViewPresentSpec) {
    spec.onActionClicked?.invoke(spec.actionCode)
}

/**
 * The alternative link sends the same actionCode as the primary button. Callers tell the two apart
 * by which callback fires, not by the code.
 */
private fun invokeAltActionClick(spec: MNCEmptyViewPresentSpec) {
    spec.onAltActionClicked?.invoke(spec.actionCode)
}

@Preview(
    name = "Light",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO
)
@Preview(
    name = "Night",
    showBackground = true,
    backgroundColor = 0xFF101518,
    uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun EmptyViewPreview() {
    // Wraps the preview's application context in a WeakReference and stores it in ContextRegistry
    // before MNCTheme runs, so code that reads the registry while the preview renders finds a
    // context.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(property = MNCAppProperty.Sas) {
        Column {
            Spacer(modifier = Modifier.height(15.dp))
            // The fixed topPadding of 16 exercises the fixed-spacer branch, and the alternative
            // message and link fill the fields used below the divider.
            EmptyView(
                spec = MNCEmptyViewPresentSpec(
                    icon = MNCTheme.drawables.iconEmpty,
                    actionCode = -4,
                    message = "Your search does not pertain to shopping",
                    altMessage = "But biography and tall tales do:",
                    altActionText = "Search bios & tall tales",
                    onActionClicked = {},
                    onAltActionClicked = {},
                    topPadding = 16
                )
            )
        }
    }
}
