/*
 * The editing flag is mutable, and toggling it also changes equals and hashCode.
 */
package com.yahoo.mobile.client.android.monocle.model

data class SectionHeaderHistoryData(
    var isEditing: Boolean
)
