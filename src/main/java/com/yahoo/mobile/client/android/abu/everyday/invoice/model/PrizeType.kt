/*
 * Prize categories; PrizeType.valueOf matches them against uppercased type strings.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.model

enum class PrizeType {
    SPECIAL,
    GRAND,
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH,
    SIXTH,
    ADD_SIXTH,
    NO_TYPE
}
