/*
 * Holds one Taboola ad item as Gson maps it to and from JSON, with each property bound to its JSON
 * key by SerializedName. Every property is nullable and defaults to null, so a key missing from
 * the JSON leaves that property null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import com.google.gson.annotations.SerializedName

/**
 * Hyphenated keys such as cta-text, icon-url and exclude-item map to camelCase properties, and
 * thumbnail and beacons hold lists of their own model types.
 */
data class TaboolaApiAdAsset (
         @SerializedName("type") val type: String? = null,
         @SerializedName("thumbnail")  val thumbnail: ArrayList<TaboolaApiThumbnail>? = null,
         @SerializedName("tat")  val tat: String? = null,
         @SerializedName("tblci")  val tblci: String? = null,
         @SerializedName("description")  val description: String? = null,
         @SerializedName("name") val name: String? = null,
         @SerializedName("created")  val created: String? = null,
         @SerializedName("branding") val branding: String? = null,
         @SerializedName("duration") val duration: Int? = null,
         @SerializedName("cta-text") val ctaText: String? = null,
         @SerializedName("views")  val views: Int? = null,
         @SerializedName("icon-url") val iconUrl: String? = null,
         @SerializedName("campaignSignals") val campaignSignals: TaboolaCampaignSignals? = null,
         @SerializedName("exclude-item") val excludeItemUrl: String? = null,
         @SerializedName("id") val id: String? = null,
         @SerializedName("origin")  val origin: String? = null,
         @SerializedName("url")  val url: String? = null,
         @SerializedName("beacons") val beacons: List<TaboolaApiBeacon>? = null)
