/*
 * Renders a horoscope card with a sign header, a daily comment, lucky details, three five-star
 * ratings, an external video tile and a weekly link row. inflateLayout looks up each view once and
 * caches it in a lateinit field. updateUiInner later copies presenter values into those fields, so
 * inflateLayout must run first. Click handlers read the presenter bound at click time and pass
 * navigation to the HostPage, logging the video and link clicks.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader

class HoroscopeCardView(context: Context,
                        hostPage: HostPage)
    : EverydayCardView<HoroscopeCardView.HoroscopeCardViewPresenter>(context, hostPage) {

    /**
     * Supplies every value the card shows. The star arrays hold drawable resource ids, one per
     * star position. The two visibility values are View visibility constants that are applied as
     * given.
     */
    interface HoroscopeCardViewPresenter : EverydayCardViewPresenter, SubscriptionHandler {
        val settingIntent: Intent
        /**
         * Receives the Intent returned from the setting page opened by tapping the sign name, or
         * null.
         */
        fun processSettingResult(result: Intent?, hostPage: HostPage)

        val horoscopeIcon: Int
        val horoscopeName: String?
        val horoscopeComment: String?
        val luckyNumber: String?
        val luckyTime: String?
        val luckyPlace: String?
        val luckyPerson: String?
        val mainStars: IntArray
        val loveStars: IntArray
        val moneyStars: IntArray
        val enableStarResId: Int
        val videoUUID: String?

        val extLinkDescription: String?
        val extVideoMainImageUrl: String?
        val extVideoTitle: String?
        val extVideoProvider: String?
        val extVideoInfoContainerVisibility: Int
        val extLinkDescriptionVisibility: Int

        val entityID: String?

        // Notification setting
        val notificationSettingList : List<String>
    }

    private lateinit var cardView: View

    private lateinit var ivHoroscopeIcon: ImageView
    private lateinit var tvHoroscopeName: TextView
    private lateinit var tvHoroscopeComment: TextView
    private lateinit var tvLuckyNumber: TextView
    private lateinit var tvLuckyTime: TextView
    private lateinit var tvLuckyPlace: TextView
    private lateinit var tvLuckyPerson: TextView

    /**
     * Star view ids in display order: index i of a presenter star array is drawn into the view at
     * index i here.
     */
    private val mainStarsViewId = intArrayOf(R.id.main_star_1, R.id.main_star_2, R.id.main_star_3,
            R.id.main_star_4, R.id.main_star_5)
    private val loveStarsViewId = intArrayOf(R.id.love_star_1, R.id.love_star_2, R.id.love_star_3,
            R.id.love_star_4, R.id.love_star_5)
    private val moneyStarsViewId = intArrayOf(R.id.money_star_1, R.id.money_star_2, R.id.money_star_3,
            R.id.money_star_4, R.id.money_star_5)

    private lateinit var videoInfoContainer: View
    private lateinit var ivVideoPreview: ImageView
    private lateinit var tvVideoTitle: TextView
    private lateinit var tvVideoProvider: TextView
    private lateinit var linkAreaContainer: View
    private lateinit var tvLinkDescription: TextView

    /**
     * Sets each star image from iconId, so the loop length follows the presenter's array. An array
     * of 3 updates stars 1 to 3 and leaves stars 4 and 5 as they were. A view that is not found is
     * skipped by the nullable lookup. This needs cardView, which is set at the end of
     * inflateLayout.
     */
    private fun setRating(viewIds: IntArray, iconId: IntArray) {
        for (i in iconId.indices) {
            cardView.findViewById<ImageView?>(viewIds[i])
                    ?.setImageResource(iconId[i])
        }
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the caller must add the returned view to its parent.
        val contentView = inflater.inflate(R.layout.view_everyday_horoscope, container, false)

        // Main
        ivHoroscopeIcon = contentView.findViewById(R.id.ivHoroscopeIcon)
        tvHoroscopeName = contentView.findViewById(R.id.tvHoroscopeName)
        // Tapping the sign name opens the setting page. The result goes back to the presenter, and
        // no cancel handler is given.
        tvHoroscopeName.setOnClickListener {
            val presenter = cardPresenter
            if (presenter != null) {
                val page = hostPage
                if (page != null) {
                    page.openSettingPage(presenter.settingIntent, presenter, {
                        intent -> presenter.processSettingResult(intent, hostPage)
                    }, null)
                }
            }
        }
        tvHoroscopeComment = contentView.findViewById(R.id.tvHoroscopeComment)

        // Lucky
        tvLuckyNumber = contentView.findViewById(R.id.tvLuckyNumber)
        tvLuckyTime = contentView.findViewById(R.id.tvLuckyTime)
        tvLuckyPlace = contentView.findViewById(R.id.tvLuckyPlace)
        tvLuckyPerson = contentView.findViewById(R.id.tvLuckyPerson)
        //Video
        videoInfoContainer = contentView.findViewById(R.id.video_item)
        // Clips the video tile's children to its outline, so the preview follows the tile's
        // background shape.
        videoInfoContainer.setClipToOutline(true)
        // The click is logged even when videoUUID is null, but the VOD page opens only when there
        // is a UUID.
        videoInfoContainer.setOnClickListener {
            cardPresenter?.let { presenter ->
                Logger.logCardHomeClick(presenter, "horoscope_video")
                val videoUUID = presenter.videoUUID
                if (videoUUID != null) {
                    hostPage.openVODPage(videoUUID)
                }
            }
        }
        ivVideoPreview = contentView.findViewById(R.id.ivVideoPreview)
        tvVideoTitle = contentView.findViewById(R.id.tvVideoTitle)
        tvVideoProvider = contentView.findViewById(R.id.tvVideoProvider)
        linkAreaContainer = contentView.findViewById(R.id.link_item)
        tvLinkDescription = linkAreaContainer.findViewById(R.id.description)
        // Unlike the video tile, both the log and the navigation need a non-null entityID.
        linkAreaContainer.setOnClickListener {
            cardPresenter?.let { presenter ->
                val entityID = presenter.entityID
                if (entityID != null) {
                    Logger.logCardHomeClick(presenter, "horoscope_weekly")
                    hostPage.openEntityPage(entityID)
                }
            }
        }
        // The link title and the hidden icon are set only once here; updateUiInner changes only
        // the description.
        linkAreaContainer.findViewById<TextView>(R.id.title)
                .text = context.getText(R.string.everyday_horoscope_link_item_title)
        linkAreaContainer.findViewById<ImageView>(R.id.icon).visibility = View.GONE
        // Stored last, because setRating searches this view for the star ids.
        cardView = contentView
        return contentView
    }

    override fun updateUiInner() {
        // Does nothing until a presenter is bound.
        cardPresenter?.let { presenter ->
            ivHoroscopeIcon.setImageResource(presenter.horoscopeIcon)
            tvHoroscopeName.text = presenter.horoscopeName
            tvHoroscopeComment.text = presenter.horoscopeComment
            tvLuckyNumber.text = presenter.luckyNumber
            tvLuckyTime.text = presenter.luckyTime
            tvLuckyPlace.text = presenter.luckyPlace
            tvLuckyPerson.text = presenter.luckyPerson
            setRating(mainStarsViewId, presenter.mainStars)
            setRating(loveStarsViewId, presenter.loveStars)
            setRating(moneyStarsViewId, presenter.moneyStars)
            tvLinkDescription.text = presenter.extLinkDescription
            tvVideoTitle.text = presenter.extVideoTitle
            tvVideoProvider.text = presenter.extVideoProvider
            // Loads the preview only for a non-empty URL, cropped to fill the view. The !! holds
            // because isEmpty returned false, which rules out null.
            if (!TextUtils.isEmpty(presenter.extVideoMainImageUrl)) {
                ImageLoader.load(presenter.extVideoMainImageUrl!!).centerCrop().into(ivVideoPreview)
            }
            videoInfoContainer.setVisibility(presenter.extVideoInfoContainerVisibility)
            tvLinkDescription.setVisibility(presenter.extLinkDescriptionVisibility)
            // The row is hidden when entityID is null or empty, so it is shown only when the click
            // handler can navigate.
            linkAreaContainer.setVisibility(if (cardPresenter?.entityID.isNullOrEmpty()) View.GONE else View.VISIBLE)
        }
    }
}
