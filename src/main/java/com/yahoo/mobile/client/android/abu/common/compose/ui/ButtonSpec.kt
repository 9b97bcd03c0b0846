/*
 * Groups type, size and enabled flag; defaults give an enabled Medium Primary button.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

data class ButtonSpec(
    val buttonType: ButtonType = ButtonType.Primary(),
    val size: ButtonSizeSpec = ButtonSizeSpec.Medium,
    val enable: Boolean = true
)
