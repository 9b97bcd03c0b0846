/*
 * Holds a color's display name, background resource id and optional stroke color.
 */
package com.yahoo.mobile.client.android.monocle.filters

data class FilterColorConfig(val displayName: String, val bgResId: Int,
                             val strokeColor: Int?)
