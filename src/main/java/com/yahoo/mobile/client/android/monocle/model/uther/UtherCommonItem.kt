/*
 * Wraps a single nullable, mutable string that stays null when absent.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

data class UtherCommonItem(
    var item: String? = null
)
