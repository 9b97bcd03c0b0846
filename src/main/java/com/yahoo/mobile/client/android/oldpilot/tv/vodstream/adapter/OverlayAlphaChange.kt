/*
 * Item change carrying only lightUpId; data class equality compares that string.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter

data class OverlayAlphaChange(val lightUpId: String) : ItemChangeInfo()
