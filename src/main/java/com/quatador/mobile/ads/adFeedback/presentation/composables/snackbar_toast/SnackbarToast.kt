/*
 * Renders a snackbar host's current message as a card with an optional colored icon strip, a
 * header, an optional subheader and an optional tappable action label. The content comes from the
 * app's own visuals type, which carries the icon, error flag and subheader on top of the standard
 * message and action label. Colors come from the ad-feedback theme composition local. Tapping the
 * action reports back through the snackbar data, so the code waiting on the snackbar sees the
 * result.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.snackbar_toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

 /**
 * A custom snackbar that displays feedback messages with optional icons,
 * subheaders, and action labels. It supports both success and error feedback
 * and uses pre-defined colors for different states.
 */
@Composable
fun FeedbackSnackbarToast(snackbarData: SnackbarData) {
    // The visuals must be AdFeedbackSnackbarVisuals, because any other visuals type makes this
    // cast throw. This means the host must only be fed snackbars built with that type.
    val visuals = snackbarData.visuals as AdFeedbackSnackbarVisuals
    // The outer padding leaves a 16dp gap around the card, and wrapContentSize lets the card
    // shrink to its content instead of taking all offered space.
    Card(
        modifier = Modifier
            .padding(16.dp)
            .wrapContentSize(),
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors(
            containerColor = LocalAdFeedbackColors.current.sheetSurfaceBackground
        )
    ) {
        // height(IntrinsicSize.Min) fixes the row to its tallest child's minimum height, with a
        // floor of 75dp. This is what lets the icon strip and text column below fill the full row
        // height. fillMaxWidth(0.95f) takes 95% of the width the card offers.
        Row(
            modifier = Modifier
                .heightIn(min = 75.dp)
                .height(IntrinsicSize.Min)
                .fillMaxWidth(0.95f),
            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The strip appears only when an icon is set. It uses the error background when
            // isError is true and the confirmation background otherwise, and stretches over the
            // row's full height.
            visuals.icon?.let { icon ->
                Box(
                    modifier = Modifier
                        .background(if (visuals.isError) LocalAdFeedbackColors.current.errorBackground else LocalAdFeedbackColors.current.confirmationBackground)
                        .width(40.dp)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The icon is centered inside the 40dp strip and tinted white over either
                    // background.
                    Icon(
                        painter = icon.asPainterResource(),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.Center),
                        tint = Color.White
                    )
                }
            }
            // SpaceAround spreads the header block and the action label evenly down the filled
            // height, so a short message still sits apart from the action.
            Column(
                modifier = Modifier
                    .padding(vertical = 8.dp, horizontal = 0.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // No maxLines is set, so a long message wraps onto more lines rather than
                    // being cut to one.
                    Text(
                        text = visuals.message,
                        color = LocalAdFeedbackColors.current.feedbackHeaderTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The subheader is optional and uses the same color as the header at a smaller
                    // size.
                    visuals.subHeader?.let { subHeader ->
                        Text(
                            text = subHeader,
                            color = LocalAdFeedbackColors.current.feedbackHeaderTextColor,
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            // clickable comes before padding, so the padded area counts as part of the tap target.
            // The label uses the confirmation color even for errors, and maxLines of 1 cuts long
            // labels with an ellipsis.
            visuals.actionLabel?.let { actionLabel ->
                    Text(
                            text = actionLabel,
                            modifier = Modifier
                                .clickable(onClick = { snackbarData.performAction() })
                                .padding(top = 12.dp, bottom = 8.dp),
                            color = LocalAdFeedbackColors.current.confirmationBackground,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }

             }
            }
        }
    }
