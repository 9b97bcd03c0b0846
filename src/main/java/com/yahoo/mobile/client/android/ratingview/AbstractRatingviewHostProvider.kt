/*
 * Base for providers that supply the rating view host string.
 */
package com.yahoo.mobile.client.android.ratingview

public abstract class AbstractRatingviewHostProvider {
    abstract val ratingHost: String
}
