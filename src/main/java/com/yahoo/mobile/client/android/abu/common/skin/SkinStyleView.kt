/*
 * Views that take a typed style through setStyle.
 */
package com.yahoo.mobile.client.android.abu.common.skin

interface SkinStyleView<T : SkinStyleView.Style> {
    fun setStyle(style: T)
    interface Style
}
