/*
 * Target types for tracking, each with its i13n string. fromValue turns such a string back into a
 * type.
 */
package com.yahoo.mobile.client.android.monocle.tracking

enum class MNCTrackTargetType(val i13nValue: String) {

    ViewAlsoView("vv"), Gallery("gallery"), Camera("camera"),
    InputSearch("input_search"), BeforeSearch("before_search"), Srp("srp"),
    GiftWithPurchase("gift_with_purchase");

    companion object {

        /**
         * Matching is exact and case-sensitive, so null or a value such as "VV" returns null.
         */
        fun fromValue(value: String?): MNCTrackTargetType? {
            return entries.firstOrNull { it.i13nValue == value }
        }
    }
}
