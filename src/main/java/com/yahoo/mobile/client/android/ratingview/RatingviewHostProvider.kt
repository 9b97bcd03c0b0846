/*
 * Singleton provider whose getter returns the same fixed rating host URL.
 */
package com.yahoo.mobile.client.android.ratingview

public object RatingviewHostProvider : AbstractRatingviewHostProvider() {
    override val ratingHost: String
        get() {
            return "https://rating-host.example"
        }

}
