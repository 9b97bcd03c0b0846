/*
 * Keeps an ordered, mutable list of title and summary pairs by extending ArrayList.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

class BizConnectEntityBrief : ArrayList<BizConnectEntityBrief.BriefItem>() {
    /**
     * Each override here only calls the ArrayList version, so behaviour is unchanged.
     */
    override val size: Int
        get() = super.size

    /**
     * Lookups use data-class equality, so items with equal title and summary match.
     */
    override fun contains(element: BriefItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: BriefItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: BriefItem): Int {
        return super.lastIndexOf(element)
    }

    data class BriefItem(
        var title: String? = null,
        var summary: String? = null
    )
}
