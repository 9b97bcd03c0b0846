/*
 * Renders a product's source label as small, centered, secondary-colored text inside a box at
 * least 40dp tall, taking its content from a ProductSourceButtonPresentSpec. When the spec carries
 * no text, nothing is drawn.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductSourceButtonPresentSpec
import com.yahoo.mobile.client.android.monocle.compose.theme.MNCTheme

@Composable
fun ProductSourceText(spec: ProductSourceButtonPresentSpec) {
    // A null text emits no composable at all, so a missing source leaves no empty 40dp gap in the
    // caller's layout.
    spec.text?.let { text ->
        Box(modifier = Modifier.defaultMinSize(minHeight = 40.dp)) {
            // The 12dp padding is applied to the text rather than the box, so the box grows past
            // its 40dp floor only when the padded text is taller.
            Text(
                text = text,
                modifier = Modifier.padding(12.dp),
                style = TextStyle(
                    color = MNCTheme.colors.textSecondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun SourceTextPreview() {
    MNCTheme {
    }
}
