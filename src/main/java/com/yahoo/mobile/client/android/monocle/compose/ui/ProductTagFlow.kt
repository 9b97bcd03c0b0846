/*
 * Shows a product's tags in a wrapping row: first an optional image and an optional text tag from
 * the custom factory, then every spec from the given list, in that order.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap

import com.yahoo.mobile.client.android.monocle.compose.presenter.ProductTagSpec
import com.yahoo.mobile.client.android.monocle.compose.presenter.toProductTagSpec
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCCustomTagFactory
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * With no customTagFactory, only the list tags appear. With an empty list as well, the row draws
 * nothing but still takes the minimum height.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ProductTagFlow(
    product: MNCProduct,
    tagSpecList: List<ProductTagSpec>,
    modifier: Modifier = Modifier,
    customTagFactory: IMNCCustomTagFactory? = null
) {
    // Tags wrap onto new lines when the width runs out, with a 4dp gap between them. The 18dp
    // minimum height keeps the row's space even when it has no tags.
    FlowRow(
        modifier = modifier.defaultMinSize(minHeight = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The factory's drawable is turned into a bitmap on every recomposition. Its null
        // contentDescription leaves it unlabeled for accessibility.
        customTagFactory?.createTagWithImage(product)?.let { image ->
            // Custom image
            Image(
                bitmap = image.toBitmap().asImageBitmap(),
                contentDescription = null
            )
        }
        // custom text tag
        val spec = customTagFactory?.createTagWithSpec(product)?.toProductTagSpec()
        // The spec is null when there is no factory or it returns no spec, and then no text tag is
        // shown.
        spec?.let { ProductTag(it) }
        // tags from the given spec list
        tagSpecList.forEach { spec ->
            ProductTag(tagSpec = spec)
        }
    }
}
