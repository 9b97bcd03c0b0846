/*
 * Declares an internal enum with three constants: Cluster, CheckBox and Color.
 */
package com.yahoo.mobile.client.android.monocle.view

internal enum class AttributeOptionViewType {
    Cluster, CheckBox, Color
}
