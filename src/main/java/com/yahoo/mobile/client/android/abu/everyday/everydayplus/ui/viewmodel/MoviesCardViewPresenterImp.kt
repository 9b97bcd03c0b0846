/*
 * Copies a MoviesCard's per-movie fields into parallel arrays once, at construction, and serves
 * card-level text, URLs and share colors through getters. Item clicks and the more-info action
 * pass a URL to EverydayConfiguration.launchHelper, and when that helper is null the safe call
 * means nothing is launched. isSameData returns false for any presenter.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel

import android.content.Context
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.home.everydayplus.getMoviesCardStarCountValue
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.MoviesCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview.MoviesCardView

class MoviesCardViewPresenterImp(private val context: Context, private val movieCard: MoviesCard) : MoviesCardView.MoviesCardViewPresenter {
    /**
     * Declared without initializers, because the init block assigns all five arrays, which Kotlin
     * requires before use.
     */
    override var itemName: Array<String>
    override var itemRating: Array<String>
    override var itemRanking: Array<String>
    override var itemStarValue: Array<Double>
    override var itemPoster: Array<String>

    override val title: String get() = context.getString(R.string.everyday_movie) ?: ""

    override val label: String get() = movieCard.label ?: ""

    override val url: String get() = movieCard.anchorUrl ?: ""

    override fun handleItemClick(itemIndex: Int, pos: Int) {
        // Returns without launching anything when the card has no URL for that item.
        val url: String = movieCard.getUrl(itemIndex) ?: return
        EverydayConfiguration.launchHelper?.launchUrl(url)
    }

    /**
     * Tries the card's share URL first, then the string resource, then an empty string.
     */
    override val shareUrl: String get() = movieCard.shareUrl ?: context.getString(R.string.everyday_movies_hk_share_url) ?: ""

    override val getShareContentText: String? get() = null

    override val userPreferenceId: String get() = movieCard.userPreferenceId

    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean = false

    override val id: String get() = movieCard.id

    override fun openMoreInfoPage(pos: Int, byFooter: Boolean) {
        // A null moreUrl falls back to the URL from the string resource.
        val url: String = movieCard.moreUrl ?: context.getString(R.string.everyday_movies_hk_more_url)
        EverydayConfiguration.launchHelper?.launchUrl(url)
    }

    override val moreWording: String get() = movieCard.moreWording ?: context.getString(R.string.everyday_movies_hk_more_info) ?: ""

    override val iGShareColorStringArray: Array<String>
        get() {
        return arrayOf(
                ContextCompat.getColor(context, R.color.black_gradient_start).getColorString(),
                ContextCompat.getColor(context, R.color.black_gradient_end).getColorString())
    }

    /**
     * Sizes every array by moviesCount, so index i in each array describes the same movie. A count
     * of zero leaves them all empty.
     */
    init {
        val size = movieCard.moviesCount
        itemName = Array(size) { "" }
        itemRating = Array(size) { "" }
        itemRanking = Array(size) { "" }
        itemStarValue = Array(size) { 0.0 }
        itemPoster = Array(size) { "" }

        // Null fields from the card become empty strings. The star icon string, or "" when it is
        // null, is turned into a number by getMoviesCardStarCountValue, which replaces the 0.0
        // fill.
        for (i in 0 until size) {
            itemName.set(i, movieCard.getChineseTitle(i) ?: "")
            itemRating.set(i, movieCard.getStarNumber(i) ?: "")
            itemRanking.set(i, movieCard.getIndex(i) ?: "")
            itemStarValue.set(i, getMoviesCardStarCountValue(movieCard.getStarIcon(i) ?: ""))
            itemPoster.set(i, movieCard.getPost(i) ?: "")
        }
    }
}
