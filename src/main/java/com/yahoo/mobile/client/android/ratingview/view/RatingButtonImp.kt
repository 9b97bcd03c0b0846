/*
 * An icon-only rating view: it inflates a thumb layout into itself and marks the icon selected
 * exactly when the state is LIKE, while count updates are ignored.
 */
package com.yahoo.mobile.client.android.ratingview.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.yahoo.mobile.client.android.ratingview.R
import com.yahoo.mobile.client.android.ratingview.model.RatingType

class RatingButtonImp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RatingView(context, attrs, defStyleAttr) {

    private lateinit var rating_icon: ImageView

    override fun inflateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        View.inflate(context, R.layout.view_rating_thumb, this)

        rating_icon = findViewById(R.id.rating_icon)
    }

    /**
     * update rating view with rating state
     */
    override fun updateRatingViewState(ratingType: RatingType, showAnimation: Boolean?) {
        rating_icon.isSelected = ratingType == RatingType.LIKE
    }

    /**
     * No count is shown, so count updates are dropped.
     */
    override fun updateRatingViewCount(count: Int) {}

    companion object {
        const val TAG = "RatingButtonImp"
    }
}
