/*
 * Lists the sources a search can target, each with a wire code that toString returns. Each entry
 * can be turned into an app-level property, a localized filter label and the name used in Prism
 * requests. fromValue maps a code back to an entry.
 */
package com.yahoo.mobile.client.android.monocle.criteria

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R

enum class MNCProperty(override val value: String) : StringValue {
    Auction("auction"),
    Shopping("shopping"),
    Store("store"),
    OneEc("oneec"),
    Sas("sas"),
    All("all");

    /**
     * Shopping and Sas both map to the Sas app property. Store, OneEc and All give null.
     */
    internal val appProperty: MNCAppProperty?
        get() = when (this) {
            Auction -> MNCAppProperty.Auction
            Sas, Shopping -> MNCAppProperty.Sas
            else -> null
        }

    internal fun getPropertyName(): String? {
        // Shopping has no label of its own here. Only Sas uses the shopping label, so Shopping,
        // OneEc and All give null.
        return when (this) {
            Auction -> string(R.string.ymnc_filter_source_auction)
            Store -> string(R.string.ymnc_filter_source_store)
            Sas -> string(R.string.ymnc_filter_source_shopping)
            else -> null
        }
    }

    /**
     * Property string used in Prism requests; some properties go by a different name there.
     */
    fun getPrismPropertyValue(): String {
        // Example: Store gives mall, while Auction keeps auction.
        return when (this) {
            Store -> "mall"
            Sas -> "shopping"
            else -> value
        }
    }

    override fun toString() = value

    companion object {
        @JvmStatic
        fun fromValue(value: String?): MNCProperty? {
            for (property in values()) {
                if (property.value.equals(value, ignoreCase = true)) {
                    return property
                }
            }
            return null
        }
    }
}
