/*
 * Supplies four sample AttributeOption values for Compose previews: a cluster option, a checkbox
 * option and two color options. Each sample gets its MNCUiFilter by passing a private builder
 * function reference to MNCUiFilter.buildUiFilter, which hands that function a Builder to fill in.
 * The color samples also carry a FilterColorConfigV2 whose displayName matches the name set on
 * their filter.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorBlue
import com.yahoo.mobile.client.android.monocle.compose.theme.colors.FilterColorWhite
import com.yahoo.mobile.client.android.monocle.filters.config.FilterColorConfigV2
import com.yahoo.mobile.client.android.monocle.uimodel.AttributeOption
import com.yahoo.mobile.client.android.monocle.uimodel.AttributeOptionType
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

internal class AttributeOptionPreviewProvider : PreviewParameterProvider<AttributeOption> {
    /**
     * A getter rather than a stored value, so each read builds a new sequence with new filter
     * objects. The blue sample passes one more positional argument than the white sample.
     */
    override val values: Sequence<AttributeOption>
        get() = sequenceOf(
            AttributeOption(
                type = AttributeOptionType.Cluster,
                filter = MNCUiFilter.buildUiFilter(::buildClusterFilter)
            ),
            AttributeOption(
                type = AttributeOptionType.CheckBox,
                filter = MNCUiFilter.buildUiFilter(::buildEu34Filter)
            ),
            AttributeOption(
                type = AttributeOptionType.Color,
                filter = MNCUiFilter.buildUiFilter(::buildWhiteFilter),
                filterColorConfig = FilterColorConfigV2(
                    displayName = "白色系",
                    color = FilterColorWhite,
                    showBorder = true
                )
            ),
            AttributeOption(
                type = AttributeOptionType.Color,
                filter = MNCUiFilter.buildUiFilter(::buildBlueFilter),
                filterColorConfig = FilterColorConfigV2(
                    displayName = "藍色系",
                    color = FilterColorBlue
                ),
                true
            )
        )

    /**
     * The checkbox sample sets only type, id and name, leaving value and attribute unset.
     */
    private fun buildEu34Filter(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Attribute)
        builder.setId(R.id.ymnc_filter_attribute)
        builder.setName("EU34")
    }

    /**
     * The value joins the attribute and the name with an underscore: "顏色" and "白色系" give "顏色_白色系".
     */
    private fun buildWhiteFilter(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Attribute)
        builder.setId(R.id.ymnc_filter_attribute)
        builder.setName("白色系")
        builder.setValue("顏色_白色系")
        builder.setAttribute("顏色")
    }

    /**
     * Uses the cluster type and cluster id instead of the attribute pair the other builders share,
     * and is the only builder to set an attribute count (3975).
     */
    private fun buildClusterFilter(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Cluster)
        builder.setId(R.id.ymnc_filter_cluster)
        builder.setName("運動鞋/戶外登山鞋")
        builder.setAttribute("商品分類")
        builder.setAttributeCount(3975)
    }

    /**
     * Same shape as buildWhiteFilter; only the name and the value built from it change.
     */
    private fun buildBlueFilter(builder: MNCUiFilter.Builder) {
        builder.setType(MNCUiFilter.Type.Attribute)
        builder.setId(R.id.ymnc_filter_attribute)
        builder.setName("藍色系")
        builder.setValue("顏色_藍色系")
        builder.setAttribute("顏色")
    }
}
