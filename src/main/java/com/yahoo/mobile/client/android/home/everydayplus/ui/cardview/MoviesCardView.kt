/*
 * Shows up to five movies on a card, each in a fixed slot with a poster, name, star rating, rating
 * text and ranking. inflateLayout builds the five MovieSlot holders, and updateUiInner needs them
 * to exist. updateUiInner fills slot i from index i of each presenter array and hides the slots
 * beyond the number of names. It also sends each visible slot's click to the presenter with that
 * slot's index and the card's position from hostPage. The first slot is styled differently: its
 * stars use the on-color-background drawables, and its poster gets no fit or rounding.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.home.R

class MoviesCardView @JvmOverloads constructor(
    context: Context,
    hostPage: HostPage,
) : EverydayCardView<MoviesCardView.MoviesCardViewPresenter>(context, hostPage) {

    private lateinit var movieSlots: List<MovieSlot>

    companion object {
        private const val MAX_MOVIE_COUNT = 5
        private val mainStars = intArrayOf(
            R.id.star_1,
            R.id.star_2,
            R.id.star_3,
            R.id.star_4,
            R.id.star_5
        )
        private val starResEnable = R.drawable.ic_horoscope_star_enable
        private val starResDisable = R.drawable.ic_horoscope_star_disable
        private val starResHalf = R.drawable.ic_horoscope_start_half
        // The filled star is the same drawable on both backgrounds; only the half and empty stars
        // have separate on-color variants.
        private val starResEnableOnColorBackground = starResEnable
        private val starResDisableOnColorBackground = R.drawable.ic_horoscope_star_disable_on_color_background
        private val starResHalfOnColorBackground = R.drawable.ic_horoscope_start_half_on_color_background
    }

    init {
        // Removes any click listener on the inherited container; clicks are taken per slot by the
        // listeners set in updateUiInner.
        container.setOnClickListener(null)
    }

    @SuppressLint("CheckResult")
    private fun setPoster(poster: ImageView, uri: String, hasTransform: Boolean) {
        // The light gray placeholder shows until the image loads. fitCenter and corner rounding by
        // the core_radius dimension are added only when hasTransform is true.
        ImageLoader.load(uri)
            .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.core_gray_light_5))).also {
                if (hasTransform) {
                    it.fitCenter()
                        .roundCorner(context.resources.getDimension(R.dimen.core_radius).toInt())
                }
            }.into(poster)
    }

    /**
     * Sets five star views by comparing each index with startNum. For example, 3.5 gives full
     * stars at 0 to 2, because 3.5 minus the index is at least 1. Index 3 gets a half star (3.5
     * minus 3 is 0.5), and index 4 stays empty because 4 is not below 3.5. A value of 0 or less
     * leaves all five stars empty.
     */
    private fun setStarIcon(startNum: Double, v: View, onColorBackground: Boolean) {
        for (i in 0 until MAX_MOVIE_COUNT) {
            val star = v.findViewById<ImageView>(mainStars[i])
            if (i < startNum) {
                if (startNum - i < 1) {
                    star?.setImageResource(if (onColorBackground) starResHalfOnColorBackground else starResHalf)
                } else {
                    star?.setImageResource(if (onColorBackground) starResEnableOnColorBackground else starResEnable)
                }
            } else {
                star?.setImageResource(if (onColorBackground) starResDisableOnColorBackground else starResDisable)
            }
        }
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.view_everyday_movies, container, false).also {
            // Only slots 3 to 5 carry a divider, and that divider is shown and hidden together
            // with its slot.
            movieSlots = mutableListOf<MovieSlot>().apply {
                add(MovieSlot(container = it.findViewById(R.id.movieSlot1)))
                add(MovieSlot(container = it.findViewById(R.id.movieSlot2)))
                add(MovieSlot(container = it.findViewById(R.id.movieSlot3), divider = it.findViewById(R.id.vDivider1)))
                add(MovieSlot(container = it.findViewById(R.id.movieSlot4), divider = it.findViewById(R.id.vDivider2)))
                add(MovieSlot(container = it.findViewById(R.id.movieSlot5), divider = it.findViewById(R.id.vDivider3)))
            }
        }
    }

    override fun updateUiInner() {
        cardPresenter?.also {
            // The name array sets how many slots are filled. The rating, ranking, star and poster
            // arrays are read at the same indices and must be at least this long. Names past the
            // fifth are not shown.
            val count = it.getItemName().size

            for(i in 0 until MAX_MOVIE_COUNT) {
                movieSlots[i].let { slot ->
                    if (i < count) {
                        slot.name.text = it.getItemName()[i]
                        slot.rating.text = it.getItemRating()[i]
                        slot.ranking.text = it.getItemRanking()[i]
                        it.getItemStarValue()[i].also { startValue ->
                            setStarIcon(startValue, slot.starView, i == 0)
                        }
                        setPoster(slot.poster, it.getItemPoster()[i], i > 0)
                        slot.setVisibility(View.VISIBLE)
                        // The listener captures this slot's index and the presenter, and it is
                        // replaced on each update. The position is read from hostPage at click
                        // time, not at bind time.
                        slot.container.setOnClickListener { _ ->
                            it.handleItemClick(i, hostPage.getLastPosition(this@MoviesCardView))
                        }
                    } else {
                        slot.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    interface MoviesCardViewPresenter : EverydayCardViewPresenter {
        fun getItemName(): Array<String>

        fun getItemRating(): Array<String>

        fun getItemRanking(): Array<String>

        fun getItemStarValue(): Array<Double>

        fun getItemPoster(): Array<String>

        fun handleItemClick(index: Int, pos: Int)
    }

    /**
     * Unless passed in, each view is found by id inside the slot's container when the slot is
     * built.
     */
    private class MovieSlot(
       val container: View,
       val poster: ImageView = container.findViewById(R.id.ivMoviePoster),
       val name: TextView = container.findViewById(R.id.tvMovie),
       val starView: View = container.findViewById(R.id.vRatingStar),
       val rating: TextView = container.findViewById(R.id.tvRatingNum),
       val ranking: TextView = container.findViewById(R.id.tvRanking),
       val divider: View? = null
    ) {
        fun setVisibility(visibility: Int) {
            container.visibility = visibility
            divider?.visibility = visibility
        }
    }
}
