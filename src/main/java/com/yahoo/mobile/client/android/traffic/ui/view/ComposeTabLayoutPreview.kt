/*
 * Declares a preview whose body is empty, so it renders no content.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun ComposeTabLayoutPreview() {
}
