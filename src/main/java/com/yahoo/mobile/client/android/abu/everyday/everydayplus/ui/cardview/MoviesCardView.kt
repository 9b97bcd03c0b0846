/*
 * Shows up to five ranked movies, each in a MovieSlot that wraps one inflated slot container and,
 * for slots three to five, its divider. inflateLayout must run before updateUiInner because it
 * initializes the lateinit slot list. On each update the presenter's parallel arrays fill the
 * slots with name, rating text, ranking, a five-star rating and a poster loaded through
 * ImageLoader, and unused slots are hidden. The first slot gets the on-color-background star
 * drawables and an untransformed poster, while later slots get fit-center, round-cornered posters.
 * Each shown slot reports its index and the card's position to the presenter when tapped.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader

class MoviesCardView(context: Context, hostPage: HostPage) :
    EverydayCardView<MoviesCardView.MoviesCardViewPresenter>(context, hostPage) {

    companion object {
        /**
         * Matches the five slots created in inflateLayout; updateUiInner indexes movieSlots from 0
         * until this value.
         */
        private const val MAX_MOVIE_COUNT = 5

        /**
         * Star ImageView ids inside a slot's rating view; their array index is compared with the
         * rating in setStarIcon.
         */
        private val mainStars = intArrayOf(R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5)

        private val starResEnable = R.drawable.ic_horoscope_star_enable
        private val starResDisable = R.drawable.ic_horoscope_star_disable
        private val starResHalf = R.drawable.ic_horoscope_start_half

        /**
         * The enabled star uses the same drawable on either background; only the disabled and half
         * stars have on-color variants.
         */
        private val starResEnableOnColorBackground = R.drawable.ic_horoscope_star_enable
        private val starResDisableOnColorBackground = R.drawable.ic_horoscope_star_disable_on_color_background
        private val starResHalfOnColorBackground = R.drawable.ic_horoscope_start_half_on_color_background
    }

    /**
     * divider is null for the first two slots, so changing their visibility touches only the
     * container.
     */
    class MovieSlot(val container: View, val divider: View? = null) {
        val poster: ImageView = container.findViewById(R.id.ivMoviePoster)
        val name: TextView = container.findViewById(R.id.tvMovie)
        val starView: View = container.findViewById(R.id.vRatingStar)
        val rating: TextView = container.findViewById(R.id.tvRatingNum)
        val ranking: TextView = container.findViewById(R.id.tvRanking)

        fun setVisibility(visibility: Int) {
            container.visibility = visibility
            divider?.visibility = visibility
        }
    }

    private lateinit var movieSlots: MutableList<MovieSlot>

    init {
        // Clears the click listener on the inherited container, so taps are handled only by the
        // per-slot listeners set in updateUiInner.
        container.setOnClickListener(null)
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.view_everyday_movies, container, false).apply {
            movieSlots = mutableListOf(
                MovieSlot(findViewById(R.id.movieSlot1)),
                MovieSlot(findViewById(R.id.movieSlot2)),
                MovieSlot(findViewById(R.id.movieSlot3), findViewById(R.id.vDivider1)),
                MovieSlot(findViewById(R.id.movieSlot4), findViewById(R.id.vDivider2)),
                MovieSlot(findViewById(R.id.movieSlot5), findViewById(R.id.vDivider3))
            )
        }
    }

    /**
     * Star index i is full when startNum - i is at least 1, half when it is between 0 and 1, and
     * disabled otherwise; for 3.5, stars 0 to 2 are full, star 3 is half and star 4 is disabled,
     * while 3.0 gives three full stars and no half.
     */
    private fun setStarIcon(startNum: Double, v: View, onColorBackground: Boolean) {
        mainStars.forEachIndexed { index, item ->
            v.findViewById<ImageView>(item)?.apply {
                val resId = if (index < startNum) {
                    if (startNum - index < 1) {
                        if (onColorBackground) starResHalfOnColorBackground else starResHalf
                    } else {
                        if (onColorBackground) starResEnableOnColorBackground else starResEnable
                    }
                } else {
                    if (onColorBackground) starResDisableOnColorBackground else starResDisable
                }
                setImageResource(resId)
            }
        }
    }

    /**
     * A light gray placeholder shows until the image arrives; with hasTransform, the image is
     * fit-centered and its corners are rounded by the common_radius dimension truncated to whole
     * pixels.
     */
    @SuppressLint("CheckResult")
    private fun setPoster(poster: ImageView, uri: String, hasTransform: Boolean) {
        ImageLoader.load(uri)
                .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.common_gray_light_5)))
                .apply {
                    if (hasTransform) {
                        fitCenter()
                            .roundCorner(this@MoviesCardView.context.resources.getDimension(R.dimen.common_radius).toInt())
                    }
                }
                .into(poster)
    }

    override fun updateUiInner() {
        cardPresenter?.apply {
            // itemName's length decides how many slots show; itemRating, itemRanking,
            // itemStarValue and itemPoster must be at least that long, and names beyond five are
            // ignored.
            val itemSize = itemName.size
            for (i in 0 until MAX_MOVIE_COUNT) {
                val slot = movieSlots[i]
                if (i < itemSize) {
                    slot.apply {
                        name.text = itemName[i]
                        rating.text = itemRating[i]
                        ranking.text = itemRanking[i]
                        setStarIcon(itemStarValue[i], starView, i == 0)
                        setPoster(poster, itemPoster[i], i > 0)
                        setVisibility(View.VISIBLE)
                        // The lambda captures i, so each slot reports its own index; the card's
                        // position is read from hostPage when the tap happens, not when the slot
                        // is bound.
                        container.setOnClickListener {
                            handleItemClick(i, hostPage.getLastPosition(this@MoviesCardView))
                        }
                    }
                } else {
                    // GONE also hides the slot's divider, if it has one, so hidden slots take no
                    // space in the layout.
                    slot.setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * The arrays are parallel: the same index describes one movie in each of them.
     */
    interface MoviesCardViewPresenter : EverydayCardViewPresenter {
        val itemName: Array<String>
        val itemRating: Array<String>
        val itemStarValue: Array<Double>
        val itemRanking: Array<String>
        val itemPoster: Array<String>

        fun handleItemClick(index: Int, pos: Int)
    }

}
