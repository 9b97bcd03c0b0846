/*
 * Holds the heading text shown for one section of the compare table.
 */
package com.yahoo.mobile.client.android.monocle.fragment

data class ProductCompareSection(
    val sectionTitle: String
)
