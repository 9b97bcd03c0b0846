/*
 * Presents a movies card by copying each movie's title, rating, ranking, star value and poster
 * into five same-length arrays at construction, so movie i sits at index i of every array.
 * Card-level text falls back to string resources, and the title comes only from a resource. Clicks
 * on a movie or on the more link open a URL through launchHelper and log a click event typed
 * hkmovies.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.app.Application

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.getMoviesCardStarCountValue
import com.yahoo.mobile.client.android.home.everydayplus.model.MoviesCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.MoviesCardView

class MoviesCardViewPresenterImp(private val movieCard: MoviesCard) : MoviesCardView.MoviesCardViewPresenter {

    /**
     * Read at construction and used for resource fallbacks and the share gradient colors.
     */
    var context: Application = AbuActivityLifeCycleCallbasks.getApplication()

    /**
     * Placeholders only; init replaces every array with one sized to moviesCount.
     */
    override var itemName: Array<String> = arrayOf<String>()
    override var itemRating: Array<String> = arrayOf<String>()
    override var itemRanking: Array<String> = arrayOf<String>()
    override var itemStarValue: Array<Double> = arrayOf<Double>()
    override var itemPoster: Array<String> = arrayOf<String>()

    /**
     * Each loop fills one array. Null card values become empty strings, and a missing star icon is
     * passed as an empty string to getMoviesCardStarCountValue. With moviesCount 3, every array
     * has indexes 0 to 2, and with 0 all stay empty.
     */
    init {
        val moviesCount = movieCard.moviesCount

        itemName = Array(moviesCount) { "" }
        itemRating = Array(moviesCount) { "" }
        itemRanking = Array(moviesCount) { "" }
        itemStarValue = Array(moviesCount) { 0.0 }
        itemPoster = Array(moviesCount) { "" }

        for (i in 0 until  moviesCount) {
            itemName[i] = movieCard.getChineseTitle(i) ?: ""
        }
        for (i in 0 until  moviesCount) {
            itemRating[i] = movieCard.getStarNumber(i) ?: ""
        }
        for (i in 0 until  moviesCount) {
            itemRanking[i] = movieCard.getIndex(i) ?: ""
        }
        for (i in 0 until  moviesCount) {
            itemStarValue[i] = getMoviesCardStarCountValue(movieCard.getStarIcon(i) ?: "")
        }
        for (i in 0 until  moviesCount) {
            itemPoster[i] = movieCard.getPost(i) ?: ""
        }
    }

    override fun getColorString(@ColorInt index:Int):String {
        return super.getColorString(index)
    }

    override val floatingAnchorButtonText: String?
        get() {
        return super.floatingAnchorButtonText
    }

    /**
     * Black gradient start and end colors, in that order, each converted to text by getColorString
     * for sharing.
     */
    override val iGShareColorStringArray: Array<String>
        get() {
        return arrayOf(
            getColorString(ContextCompat.getColor(context!!, R.color.black_gradient_start)),
            getColorString(ContextCompat.getColor(context!!, R.color.black_gradient_end))
        )
    }

    override val id: String
        get() {
        return movieCard.id
    }

    override val label: String
        get() {
        return movieCard.label ?: ""
    }

    /**
     * The card's wording wins over the resource, giving empty text only when both are missing.
     */
    override val moreWording: String
        get() {
        return movieCard.moreWording
            ?: context?.getString(R.string.everyday_movies_hk_more_info)
            ?: ""
    }

    override val shareUrl: String
        get() {
        return movieCard.shareUrl
            ?: context?.getString(R.string.everyday_movies_hk_share_url)
            ?: ""
    }

    override val tipRedLabelText: String?
        get() {
        return super.tipRedLabelText
    }

    /**
     * Ignores any title on the card and returns only the resource string.
     */
    override val title: String
        get() {
        return context?.getString(R.string.everyday_movie) ?: ""
    }

    override val url: String
        get() {
        return movieCard.anchorUrl ?: ""
    }

    override val userPreferenceId: String
        get() {
        return movieCard.userPreferenceId
    }

    /**
     * itemIndex selects the movie's URL and pos is the card position sent to the log; a movie
     * without a URL neither opens nor logs.
     */
    override fun handleItemClick(itemIndex: Int, pos: Int) {
        val url = movieCard.getUrl(itemIndex)
        if (null != url) {
            HomeModuleConfiguration.launchHelper?.launchUrl(url)
            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, url)
        }
    }

    override fun isThisCard(currentFocus: String): Boolean {
        return super.isThisCard(currentFocus)
    }

    /**
     * Prefers the card's moreUrl over the resource link; the click is logged even when
     * launchHelper is unset.
     */
    override fun openMoreInfoPage(pos:Int) {
        val url = movieCard.moreUrl
            ?: context?.getString(R.string.everyday_movies_hk_more_url)
        if (null != url) {
            HomeModuleConfiguration.launchHelper?.launchUrl(url)
            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, url)
        }
    }


    override val i13nId: String
        get() {
        return "hkmovies"
    }

    override val i13nType: String
        get() {
        return "hkmovies"
    }

    /**
     * False for every presenter, so no two movies presenters are ever treated as holding the same
     * data.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean {
        return false
    }
}
