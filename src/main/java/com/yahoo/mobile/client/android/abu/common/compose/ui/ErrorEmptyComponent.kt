/*
 * Draws an error or empty-state screen from an ErrorEmptyParams as a top-aligned, horizontally
 * centered column. The column holds an optional square illustration, a title clipped to two lines
 * and an optional pill-shaped button, with spacers above and below sized as fractions of the
 * column's height. The button appears only when showBtn is set, btnText is non-empty and
 * clickAction is non-null.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme

@Composable
fun ErrorEmptyComponent(modifier: Modifier = Modifier, params: ErrorEmptyParams) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // fillMaxHeight takes a fraction of the max height passed down, so this gap only has size
        // when that height is bounded; with 600dp it is about 40dp.
        Spacer(modifier = Modifier
            .fillMaxHeight(0.067f)
            .fillMaxWidth())
        // A null drawableId skips the image, so the title sits right under the top spacer.
        params.drawableId?.also { drawableId ->
            Image(
                painter = painterResource(id = drawableId),
                contentDescription = null,
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .heightIn(max = 280.dp)
                    .aspectRatio(1.0f, false),
                contentScale = ContentScale.Fit
            )
        }
        // title
        Text(text = params.title.toString(), modifier = Modifier.padding(top = 20.dp).fillMaxWidth(0.8f), color = SuperTheme.colors.textPrimary, fontSize = 16.sp, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 2)
        // button
        if (params.showBtn && params.btnText.isNotEmpty() && params.clickAction != null) {
            // Keyed on params, so the lambda is rebuilt only when a different params instance
            // arrives; the !! relies on the enclosing condition having checked clickAction.
            val clickAction = remember(params) {{ params.clickAction!!.invoke() }}
            // Modifier order matters here. The outer 20dp top padding lies outside the clickable
            // area, while the background and the inner 32dp/10dp padding lie inside it, so the
            // whole pill is tappable. The 100dp corner radius is clamped to half the height,
            // giving round ends.
            Text(text = params.btnText.toString(), modifier = Modifier
                    .padding(top = 20.dp)
                    .clickable(onClick = clickAction)
                    .background(color = SuperTheme.colors.buttonPrimary1BgActive, shape = RoundedCornerShape(100.dp))
                    .padding(horizontal = 32.dp, vertical = 10.dp),
                color = SuperTheme.colors.buttonPrimary1TextActive, fontSize = 18.sp, textAlign = TextAlign.End)
        }
        Spacer(modifier = Modifier
            .fillMaxHeight(0.200f)
            .fillMaxWidth())
    }
}

@Preview(showBackground = true)
@Composable
fun ErrorEmptyComponentPreview() {
    // The long suffix on the title exercises the two-line limit and the ellipsis.
    ErrorEmptyComponent(
        modifier = Modifier.fillMaxSize(),
        params = ErrorEmptyParams(
            title = LocalContext.current.getString(R.string.common_empty_view_server_go_wrong) +
                "我是第二行我是第二行我是第二行我是第二行我是第二行我是第二行我是第二行我是第二行",
            drawableId = R.drawable.common_img_server_error,
            showBtn = true,
            btnText = LocalContext.current.getString(R.string.common_refresh)
        )
    )
}
