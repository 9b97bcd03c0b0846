/*
 * A slot counts as a preroll opportunity only when its type equals PREROLL's name and aeg is
 * non-empty.
 */
package com.dratemex.mobile.ad.client.model.vrmadconfig

import com.dratemex.mobile.client.android.commondatautils.AdPosition

data class Slot(
    val aeg: List<Any> = listOf(),
    val type: String = ""
) {
    fun hasOpp() = aeg.isNotEmpty()
    fun isPreroll() = type == AdPosition.PREROLL.name
    fun hasPrerollOpp() = isPreroll() && hasOpp()
}
