/*
 * Renders a quiz result card in Compose: an image loaded asynchronously from the result image URL,
 * then a rounded primary button and, when sharing is offered, a centered link-styled retry text
 * under it. The result's share button text picks the layout: empty text gives a retry-only card,
 * any other text gives a share button plus a retry link. Both callbacks are optional, so a tap
 * with no handler does nothing. A preview shows the sharing layout with sample data inside the
 * theme.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter

import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.compose.util.clickableWithoutEffect
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Result
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.ResultImage

/**
 * Reports taps only through onShareClick and onRetryClick and keeps no state of its own beyond the
 * painter's load state; a null image passes a null model to the painter.
 */
@Composable
fun QuizCampaignResultInfo(
    modifier: Modifier = Modifier,
    image: ResultImage?,
    result: Result,
    onShareClick: ((QuizCampaignResultFragment.ShareSource) -> Unit)? = null,
    onRetryClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The painter is remembered across recompositions, and reading its state below makes the
        // image modifier follow each change of load state; the fallback drawable is what it paints
        // when loading fails.
        val imagePainter = rememberAsyncImagePainter(
            model = image?.url,
            error = painterResource(id = R.drawable.common_ic_fallback)
        )

        val imageModifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp)
            .aspectRatio(1f / 1.4f)
            .then(
                when (imagePainter.state) {
                    is AsyncImagePainter.State.Error -> {
                        Modifier.background(SuperTheme.colors.fallback, shape = RoundedCornerShape(5.dp))
                    }
                    is AsyncImagePainter.State.Loading -> {
                        Modifier.background(SuperTheme.colors.placeholder, shape = RoundedCornerShape(5.dp))
                    }
                    else -> {
                        Modifier.clip(shape = RoundedCornerShape(4.dp))
                    }
                }
            )

        // Fit keeps the whole image visible inside the 1:1.4 box, so a differently shaped image
        // leaves part of the box empty.
        Image(painter = imagePainter,
            contentDescription = null,
            modifier = imageModifier,
            contentScale = ContentScale.Fit)

        // Without a share button text the main button offers another try instead of sharing
        val isLastResult = result.shareButtonTxt.isEmpty()

        // A 100dp corner radius is more than half the 44dp minimum height, so the button's ends
        // are fully round.
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 20.dp)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 44.dp)
                .background(
                    color = SuperTheme.colors.buttonPrimary1BgActive,
                    shape = RoundedCornerShape(100.dp)
                )
                .clickable {
                    // In the retry-only layout the main button retries; otherwise it shares and
                    // tags the action with IMAGE_BUTTON as its source.
                    if (isLastResult) {
                        onRetryClick?.invoke()
                    } else {
                        onShareClick?.invoke(QuizCampaignResultFragment.ShareSource.IMAGE_BUTTON)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = if (isLastResult) stringResource(R.string.quiz_campaign_result_one_more_time) else result.shareButtonTxt,
                modifier = Modifier.wrapContentSize(),
                color = SuperTheme.colors.buttonPrimary1TextActive,
                fontSize = 16.sp
            )
        }
        // The link appears only when the main button shares, so the retry action is reachable in
        // both layouts.
        if (!isLastResult) {
            Text(
                text = stringResource(R.string.quiz_campaign_result_one_more_time),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .clickableWithoutEffect {
                        onRetryClick?.invoke()
                    }
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                color = SuperTheme.colors.textLink,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        }

    }
}

/**
 * The sample share button text is non-empty, so the preview shows the share button with the retry
 * link; callbacks stay null, so taps do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun QuizCampaignResultScreenPreview() {
    val image = ResultImage(
        "https://images.example/vd/ec-material/media_tw_mobi/ws-s_result-g_result1-f_result1_image-64d337c8ae220.png",
        1,
        1,
        "https://gateway.example/api/v1/gql/stream_view?listId=1f815e62-cc78-4c61-b556-9a5677cb6be7&snippetCount=20&imageSizes=276x276&count=100&namespace=abu&id=tw-editorial-list&region=TW&lang=zh-Hant-TW&ssl=true&version=v1&device=smartphone"
    )
    // Passes false to SuperTheme so the card draws with that theme's colors, which all the
    // backgrounds and text colors above read.
    SuperTheme(false) {
        QuizCampaignResultInfo(
            image = image,
            result = Result(
                images = listOf(image),
                shareTitle = "\u4e0b\u8f09Sample APP\u53c3\u52a0\u8d85\u6dbc\u611f\u590f\u65e5\u796d\uff0c\u6975\u5149\u5c0f\u5c4b\u4f4f\u5bbf\u3001\u54c8\u6839\u9054\u65af\u8ff7\u4f60\u676f\u5929\u5929\u62bd\uff01",
                shareButtonTxt = "\u5206\u4eab\u81f3FB/LINE\u7d66\u670b\u53cb"
            )
        )
    }
}
