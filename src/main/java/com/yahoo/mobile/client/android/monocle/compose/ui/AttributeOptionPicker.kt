/*
 * Shows attribute filter options as a grid inside a focusable popup, with an optional confirm
 * button beneath. The first option's type picks the column count and horizontal padding, and each
 * grid cell is drawn by AttributeOption. Back press, a tap outside and the confirm button all call
 * the same onDismiss callback. The three previews build mock checkbox, cluster and color options
 * with MNCUiFilter.buildUiFilter and wrap the picker in MNCTheme.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.filters.config.ColorConfigsV2
import com.yahoo.mobile.client.android.monocle.uimodel.AttributeOption
import com.yahoo.mobile.client.android.monocle.uimodel.AttributeOptionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

import java.lang.ref.WeakReference

import kotlin.random.Random
import kotlin.random.nextInt

/**
 * The options list must not be empty, because first() throws NoSuchElementException on an empty
 * list. Only the first option's type is read, so a list that mixes types is laid out entirely by
 * the first option's rules.
 */
@Composable
internal fun AttributeOptionPicker(
    options: List<AttributeOption>,
    confirmButtonText: String? = null,
    onDismiss: () -> Unit = {}
) {
    val configuration = LocalConfiguration.current
    val type = options.first().type
    // The span is remembered per type and screen width, so it is recomputed when the width
    // changes, for example on rotation. For Color, both sides go through getDpInt, and the integer
    // division truncates: a 360dp screen gives 360/72 = 5 columns, and a 400dp screen gives 5.55,
    // truncated to 5.
    val spanCount = remember(type, configuration.screenWidthDp.dp) {
        when (type) {
            AttributeOptionType.Cluster -> 2
            // as many 72dp cells as fit into the screen width
            AttributeOptionType.Color -> configuration.screenWidthDp.getDpInt().div(72.getDpInt())
            AttributeOptionType.CheckBox -> 2
        }
    }

    // Only Color options get side padding, 14dp each way. The padding is not remembered because it
    // is a cheap constant for each type.
    val contentPadding = when (type) {
        AttributeOptionType.Cluster -> PaddingValues(0.dp)
        AttributeOptionType.Color -> PaddingValues(start = 14.dp, end = 14.dp)
        AttributeOptionType.CheckBox -> PaddingValues(0.dp)
    }

    // The picker never hides itself. Every dismissal path only calls onDismiss, so the caller must
    // stop composing the picker. With the default empty lambda, the popup stays on screen.
    // focusable = true is what lets the popup receive the back press.
    Popup(
        onDismissRequest = { onDismiss() },
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            excludeFromSystemGesture = true
        )
    ) {
        // The column spans the popup's width and takes only the height of its content, so a short
        // list yields a short popup. The 12dp vertical padding frames both the grid and the
        // button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = MNCTheme.colors.attributeBackground
                )
                .padding(vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // heightIn caps the grid at 286dp. Longer lists scroll inside the grid, which keeps
            // the confirm button below it on screen.
            LazyVerticalGrid(
                columns = GridCells.Fixed(spanCount),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(
                        max = 286.dp
                    ),
                contentPadding = contentPadding,
            ) {
                // The items are indexed by position and have no stable key, so any state kept
                // inside an item follows its index rather than its option.
                items(options.size) { index ->
                    AttributeOption(options[index])
                }
            }

            // The button appears only when a label is given. Its click does the same as any other
            // dismissal, and there is no separate confirm callback. The cluster preview passes no
            // label and so shows the grid alone.
            confirmButtonText?.let { buttonText ->
                Button(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.CenterHorizontally)
                        .padding(
                            horizontal = 16.dp
                        ),
                    shape = RoundedCornerShape(100),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MNCTheme.colors.primaryButtonBgActive
                    ),
                    onClick = { onDismiss() },
                ) {
                    Text(
                        text = buttonText,
                        color = MNCTheme.colors.primaryButtonTextActive,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", showBackground = true, backgroundColor = 0xFF101518, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun CheckOptionsPreview() {
    // This local helper builds a CheckBox option backed by an Attribute-type filter, so each size
    // label only needs its name.
    fun mockCheckOption(name: String) = AttributeOption(
        type = AttributeOptionType.CheckBox,
        filter = MNCUiFilter.buildUiFilter {
            this.type = MNCUiFilter.Type.Attribute
            this.id = R.id.ymnc_filter_attribute
            this.name = name
        }
    )

    MNCTheme(MNCAppProperty.Sas) {
        AttributeOptionPicker(listOf(
            mockCheckOption("XXS"),
            mockCheckOption("XS"),
            mockCheckOption("S"),
            mockCheckOption("M"),
            mockCheckOption("L"),
            mockCheckOption("XL"),
        ), confirmButtonText = "完成")
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", showBackground = true, backgroundColor = 0xFF101518, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ClusterOptionsPreview() {
    fun mockClusterOptions(name: String) = AttributeOption(
        type = AttributeOptionType.Cluster,
        filter = MNCUiFilter.buildUiFilter {
            this.type = MNCUiFilter.Type.Cluster
            this.id = R.id.ymnc_filter_cluster
            this.name = name
            this.attribute = "商品分類"
            // A random count from 1 to 1000 is drawn each time this builder runs. Preview counts
            // can therefore differ between renders.
            setAttributeCount(Random.nextInt(1..1000))
        }
    )

    // Of the three previews, only the cluster preview sets this registry reference before
    // composing. A WeakReference is used, so the registry does not keep the application context
    // alive.
    ContextRegistry.applicationContextRef = WeakReference(LocalContext.current.applicationContext)
    MNCTheme(MNCAppProperty.Sas) {
        AttributeOptionPicker(listOf(
            mockClusterOptions("運動鞋/戶外登山鞋"),
            mockClusterOptions("涼鞋/拖鞋"),
            mockClusterOptions("運動休閒戶外上衣"),
            mockClusterOptions("襪子"),
            mockClusterOptions("童鞋"),
            mockClusterOptions("運動包/登山包"),
        ))
    }
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", showBackground = true, backgroundColor = 0xFF101518, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun ColorOptionsPreview() {
    // One Color option is made for each value in the map returned by createColorConfigs. Each
    // option's filter value is the prefixed display name, for example "顏色_" followed by the name,
    // and its colour config is passed along as filterColorConfig.
    val colorOptions = ColorConfigsV2.createColorConfigs().values
        .mapIndexed { index, colorConfig ->
            val displayName = colorConfig.displayName
            AttributeOption(
                type = AttributeOptionType.Color,
                filter = MNCUiFilter.buildUiFilter {
                    this.type = MNCUiFilter.Type.Attribute
                    this.id = R.id.ymnc_filter_attribute
                    this.name = displayName
                    this.value = "顏色_$displayName"
                    this.attribute = "顏色"
                },
                filterColorConfig = colorConfig
            )
        }
    MNCTheme(MNCAppProperty.Sas) {
        AttributeOptionPicker(options = colorOptions, confirmButtonText = "完成")
    }
}
