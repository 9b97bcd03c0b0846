/*
 * Shows a modal dialog where the user types free-form feedback about an ad and then either sends
 * it or closes the dialog. The typed text is held in state remembered inside the composable. The
 * send button passes that text to onSendFeedback, while the close icon and the dialog's own
 * dismiss request both call onDismiss. Nothing here hides the dialog, so the caller must remove it
 * from composition in either callback. Focus is requested once when the dialog first appears, so
 * typing can start right away.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.Button
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

/**
 * The opt-in covers the experimental BringIntoViewRequester API, and the no-op default callbacks
 * let the preview render with no arguments.
 */
@OptIn(ExperimentalFoundationApi::class)
@Preview
@Composable
fun NegativeFeedbackDialog(
    onDismiss: () -> Unit = {},
    onSendFeedback: (String) -> Unit = {}
) {
    // Using remember rather than rememberSaveable means the text survives recomposition but starts
    // empty each time the dialog enters composition, and it is lost on a configuration change.
    var feedbackText by remember { mutableStateOf("") }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // The same requester is attached to the text field below, and requestFocus only has an effect
    // once that modifier is in place.
    val focusRequester = remember { FocusRequester() }

    // Focus the text field when the dialog is first shown
    LaunchedEffect(Unit) {
        // Keying the effect on Unit runs it once per entry into composition, not on every
        // recomposition or text edit.
        focusRequester.requestFocus()
    }

    // Turning off the platform default width lets the Surface set its own 95% width, and turning
    // off decorFitsSystemWindows lets imePadding receive keyboard insets inside the dialog window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // imePadding adds bottom padding equal to the keyboard height, so the field and button
        // move up above the keyboard.
        Surface(
            modifier = Modifier
                .fillMaxWidth(fraction = 0.95f)
                .wrapContentHeight()
                .imePadding()
                .shadow(
                    elevation = 5.dp
                ),
            color = LocalAdFeedbackColors.current.sheetSurfaceBackground
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // 1. Header with Close Button
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The title and the close button are layered in the same Box, with the title
                    // centred across the full width and the button pinned to the end.
                    Text(
                        text = stringResource(R.string.fb_give_feedback),
                        modifier = Modifier.align(Alignment.Center),
                        color = LocalAdFeedbackColors.current.feedbackHeaderTextColor,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The close icon uses the same onDismiss as a back press or an outside tap, so
                    // the caller handles all three the same way.
                    IconButton(
                        onClick = { onDismiss() },
                        modifier = Modifier.align(Alignment.CenterEnd)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close",
                            tint = LocalAdFeedbackColors.current.feedbackHeaderTextColor
                        )
                    }
                }

                // 2. Feedback Text Field
                OutlinedTextField(
                    value = feedbackText,
                    onValueChange = { feedbackText = it },
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth(0.9f)
                        .heightIn(min = 175.dp)
                        .bringIntoViewRequester(bringIntoViewRequester)
                        .focusRequester(focusRequester),
                    textStyle = MaterialTheme.typography.bodyMedium,
                    placeholder = {
                    },
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = LocalAdFeedbackColors.current.sheetSurfaceBackground,
                        unfocusedContainerColor = LocalAdFeedbackColors.current.sheetSurfaceBackground,
                        focusedIndicatorColor = LocalAdFeedbackColors.current.feedbackHeaderTextColor.copy(alpha = 0.8f),
                        unfocusedIndicatorColor = LocalAdFeedbackColors.current.feedbackHeaderTextColor
                    )
                )

                // 3. Done Button
                Button(
                    onClick = { onSendFeedback(feedbackText) },
                    modifier = Modifier
                        .width(110.dp)
                        .padding(top = 12.dp, bottom = 56.dp),
                    shape = ButtonDefaults.shape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = LocalAdFeedbackColors.current.doneButtonBackground
                    ),
                    content = ComposableSingletonsNegativeFeedbackDialog.`lambda-3`
                )
            }
        }
    }
}
