package com.yahoo.mobile.client.android.oldpilot.newfeature

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContent
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentUnit
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * The new feature panel's pages, one unit at a time: its picture (or animation) and title, a
 * "next" button while more units follow, and a "go" button for the unit's link.
 */
@Composable
fun FeaturePanelScreen(
    modifier: Modifier,
    content: NewFeatureContent,
    onClickBtn: (NewFeatureContentUnit) -> Unit,
    onClickNextBtn: (NewFeatureContentUnit) -> Unit,
) {
    var index by remember(content) { mutableIntStateOf(0) }
    val unit = content.units.getOrNull(index) ?: return
    Column(modifier = modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        val lottieFile = unit.lottieFileName
        if (!lottieFile.isNullOrEmpty()) {
            val composition by rememberLottieComposition(LottieCompositionSpec.Asset(lottieFile))
            LottieAnimation(composition, modifier = Modifier.fillMaxWidth(), iterations = LottieConstants.IterateForever)
        } else {
            Image(
                painter = painterResource(unit.drawableId),
                contentDescription = unit.title,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }
        Text(text = unit.title)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (index < content.units.lastIndex) {
                TextButton(onClick = {
                    onClickNextBtn(unit)
                    index++
                }) {
                    Text(text = stringResource(R.string.new_feature_panel_next))
                }
            }
            Button(onClick = { onClickBtn(unit) }) {
                Text(text = stringResource(R.string.new_feature_panel_go))
            }
        }
    }
}
