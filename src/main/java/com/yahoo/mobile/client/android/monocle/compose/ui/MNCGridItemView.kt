/*
 * Embeds the existing View-based product grid cell in Compose. MNCItemInflater creates a view
 * holder once in Grid display mode, and AndroidView hosts that holder's itemView. On each update
 * the holder is rebound with the current product and search-condition data. The preview registers
 * the application context and builds a themed inflater, a parent ViewGroup and default condition
 * data before it calls the composable.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.viewinterop.AndroidView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MNCItemInflater
import com.yahoo.mobile.client.android.monocle.compose.preview.MNCProductPreviewProvider
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.wrapMonocleTheme
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.lang.ref.WeakReference

@Composable
fun MNCGridItemView(
    parent: ViewGroup,
    mncInflater: MNCItemInflater,
    product: MNCProduct,
    conditionData: MNCSearchConditionData,
) {
    // remember has no keys here, so one view holder lives across recompositions. If a later call
    // passes a different parent or mncInflater, no new holder is created and the first ones stay
    // in use.
    val viewHolder = remember { mncInflater.createProductItemViewHolder(parent, MNCDisplayMode.Grid) }

    // Binding happens in update, which runs after factory and again whenever product or
    // conditionData change.
    AndroidView(
        factory = { context: Context ->
            viewHolder.itemView
        },
        update = {
            mncInflater.bindProductItemViewHolder(viewHolder, product, conditionData)
        },
    )
}

@Preview(name = "Light", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Night", showBackground = true, backgroundColor = 4279244056, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun GridItemPreview(@PreviewParameter(provider = MNCProductPreviewProvider::class) product: MNCProduct) {
    val context = LocalContext.current
    // The registry keeps only a weak reference to the application context. It is assigned before
    // the theme and inflater below are built.
    ContextRegistry.applicationContextRef = WeakReference(context.applicationContext)

    MNCTheme(property = MNCAppProperty.Sas) {
        // Only the inflater is remembered. The ComposeView parent and the condition data are
        // rebuilt on every recomposition, but MNCGridItemView keeps the holder built from the
        // first parent.
        val inflater = remember { MNCItemInflater(context.wrapMonocleTheme(), MNCAppProperty.Sas) }
        val viewGroup = ComposeView(ContextThemeWrapper(context, R.style.Theme_Monocle_SAS_Light))
        val data = MNCSearchConditionData()
        // A freshly constructed MNCSearchConditionData is passed, so the product is bound with
        // default conditions.
        MNCGridItemView(viewGroup, inflater, product, data)
    }
}
