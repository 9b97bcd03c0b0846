/*
 * Renders one quiz question in Compose: a background image loaded from the item's URL fills the
 * box, with a top bar, an optional position counter, the question title and up to four tappable
 * option buttons stacked below it. The screen reads its data from a view model built by an inline
 * factory from the quizItem and numItems parameters. Because viewModel() reuses an existing
 * instance for the same owner, later changes to those parameters do not replace it. Taps leave the
 * screen only through nullable callbacks, and a missing callback makes its tap do nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.rememberAsyncImagePainter
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizItem

@Suppress("FunctionMaxLength")
@Composable
fun QuizCampaignQuizItemScreen(
    modifier: Modifier = Modifier,
    quizItem: QuizItem,
    numItems: Int,
    model: QuizCampaignQuizItemViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and always builds the quiz item view model from the enclosing
                // composable's parameters.
                return QuizCampaignQuizItemViewModel(quizItem, numItems) as T
            }
        },
    ),
    onOptionClicked: ((Int) -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onShareClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null,
) {
    val painter = rememberAsyncImagePainter(model.quizItem.backgroundUrl)
    // The image is drawn with paint and Crop, so it covers the whole box and is cropped rather
    // than letterboxed, while the column is laid out over it.
    Box(
        modifier = modifier.paint(painter, contentScale = ContentScale.Crop),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            QuizCampaignTopAppBar(
                leftActionFactory = {
                    ActionButton(
                        onClick = {
                            onBackClick?.invoke()
                        },
                        icon = R.drawable.common_ic_arrow_back,
                    )
                },
                onShareClick = onShareClick,
                onCloseClick = onCloseClick,
            )

            Spacer(modifier = Modifier.height(104.dp))

            // The counter appears only for quizzes with two or more items. For example, ordinal 2
            // with numItems 3 shows "2/3". With numItems 1, both the counter and its 8dp spacer
            // are skipped, so the title sits 8dp higher.
            if (model.numItems >= 2) {
                Text(
                    text = "${model.quizItem.ordinal}/${model.numItems}",
                    color = SuperTheme.colors.textSecondary,
                    fontSize = 14.sp,
                )
                Spacer(modifier = Modifier.height(8.dp))
            }

            Text(
                text = model.quizItem.title,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                color = SuperTheme.colors.textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
            )

            Spacer(modifier = Modifier.height(20.dp))

            // take(4) keeps a prefix of the options list, so the index passed to onOptionClicked
            // (0 to 3) is also the option's position in quizItem.options.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // At most four options are shown
                itemsIndexed(model.quizItem.options.take(4)) { index, option ->
                    OptionButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        onClick = {
                            onOptionClicked?.invoke(index)
                        },
                        text = option.title,
                    )
                }
            }
        }
    }
}

@Composable
@SuppressWarnings("UnusedPrivateMember")
private fun OptionButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
) {
    // Modifier order sets the layout. The first 8dp padding lies outside the background and
    // border, leaving a gap between buttons. The click area covers the bordered region. The last
    // padding insets the text inside the border. A null indication means taps show no ripple.
    Text(
        text = text,
        modifier = Modifier
            .then(modifier)
            .padding(8.dp)
            .background(color = Color.White.copy(alpha = 0.8f))
            .border(2.dp, SuperTheme.colors.singleLinePrimary, RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(
                vertical = 12.dp,
                horizontal = 32.dp,
            ),
        color = SuperTheme.colors.textPrimary,
        fontSize = 18.sp,
    )
}

@Preview(showBackground = true)
@Composable
private fun QuizCampaignQuizItemScreenPreview() {
    // The theme wraps an empty content lambda, so this preview draws no part of the quiz screen.
    SuperTheme(
        darkTheme = false,
        content = {},
    )
}
