/*
 * Optional title and list of bonus items; toString prints both.
 */
package com.yahoo.mobile.client.android.mcs.model

data class Bonus(
    val title: String? = null,
    val items: List<BonusItems>? = null
) {
    override fun toString(): String {
        return "Bonus(title=$title, items=$items)"
    }
}
