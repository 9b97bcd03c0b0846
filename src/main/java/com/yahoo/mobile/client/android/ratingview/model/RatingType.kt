/*
 * Like state of a rating, with UNKNOW as the unset default.
 */
package com.yahoo.mobile.client.android.ratingview.model

enum class RatingType(val value: String, val id: Int) {
    UNKNOW("unknow", -1),
    UNLIKE("unlike", 0),
    LIKE("like", 1)
}
