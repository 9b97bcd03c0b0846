/*
 * A count-only rating view: it inflates a count layout into itself, formats counts with
 * StringFormatUtils.separateFormat and marks the text selected when the state is LIKE.
 * Clickability is turned off both during inflation and in init, so the view only displays the
 * rating.
 */
package com.yahoo.mobile.client.android.ratingview.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils
import com.yahoo.mobile.client.android.ratingview.R
import com.yahoo.mobile.client.android.ratingview.model.RatingType

class RatingCountImp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RatingView(context, attrs, defStyleAttr) {

    /**
     * Nullable, so updates that arrive before inflation are skipped rather than throwing.
     */
    private var rating_count: TextView? = null

    init {
        // Made not clickable again after the base setup registers its click listener.
        isClickable = false
    }

    /**
     * inflate layout as ThumbCountView of RatingView
     */
    override fun inflateView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(
            R.layout.view_rating_count,
            this,
            true
        )
        isClickable = false
        // Any layout given here must hold rating_count, or the count and state updates do nothing.
        rating_count = findViewById(R.id.rating_count)
    }

    /**
     * update rating view with rating count */
    override fun updateRatingViewCount(count: Int) {
        val countStr = StringFormatUtils.separateFormat(count)
        rating_count?.let {
            it.text = countStr
        }
    }

    /**
     * update rating view with rating state
     */
    override fun updateRatingViewState(ratingType: RatingType, showAnimation: Boolean?) {
        rating_count?.let {
            it.isSelected = ratingType == RatingType.LIKE
        }
    }

    companion object {
        const val TAG = "RatingCountImp"
    }
}
