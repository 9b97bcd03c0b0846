/*
 * Fills an ordered list of ad event names, with "ad_prog" three times, then copies it into a
 * LinkedHashSet that keeps first-seen order and holds six distinct names. Each further call
 * appends eight more names to the list.
 */
package com.valsatec.mobile.client.android.opss.util

import com.dratemex.mobile.client.android.InternalApi
import java.util.LinkedHashSet
import java.util.LinkedList
import kotlin.jvm.JvmStatic

@InternalApi
object AdEventSequenceHelper {
    val adsEventSeq = LinkedList<String>()
    val expectedAdsEvent: HashSet<String> = LinkedHashSet<String>()

    @JvmStatic
    fun initializeData() {
        adsEventSeq.add("ad_oppty")
        adsEventSeq.add("ad_call")
        adsEventSeq.add("ad_dlv")
        adsEventSeq.add("ad_view")
        adsEventSeq.add("ad_prog")
        adsEventSeq.add("ad_prog")
        adsEventSeq.add("ad_prog")
        adsEventSeq.add("ad_comp")
        expectedAdsEvent.addAll(adsEventSeq)
    }
}
