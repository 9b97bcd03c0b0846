/*
 * Bundles button type, size preset and enabled flag; defaults give an enabled Medium Primary
 * button.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

data class ButtonSpec(
    val buttonType: ButtonType = ButtonType.Primary(),
    val size: ButtonSizeSpec = ButtonSizeSpec.Medium,
    val enable: Boolean = true,
)
