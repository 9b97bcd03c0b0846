/*
 * Renders a horoscope card. inflateLayout builds the view tree once, keeps its child views in
 * lateinit fields and sets up the click handlers. updateUiInner later copies each value of the
 * attached presenter into those views. The presenter supplies all text, drawable ids, star icon
 * arrays and visibility values, so the view holds no horoscope data of its own. Click handlers
 * look up the presenter at tap time and pass navigation to the HostPage: the name opens the
 * setting page, the video row a VOD page and the link row an entity page. inflateLayout must run
 * before updateUiInner, which reads the lateinit fields.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.home.R

/*
 * Card view of Horoscope
 */
class HoroscopeCardView(
    context: Context, hostPage: HostPage
) : EverydayCardView<HoroscopeCardView.HoroscopeCardViewPresenter>(context, hostPage) {

    private lateinit var cardView: View
    private lateinit var ivHoroscopeIcon: ImageView
    private lateinit var tvHoroscopeName: TextView
    private lateinit var tvHoroscopeComment: TextView
    private lateinit var tvLuckyNumber: TextView
    private lateinit var tvLuckyTime: TextView
    private lateinit var tvLuckyPlace: TextView
    private lateinit var tvLuckyPerson: TextView
    /**
     * Star view ids in display order; setRating pairs index i here with index i of the presenter's
     * icon array.
     */
    private val mainStarsViewId = intArrayOf(
        R.id.main_star_1, R.id.main_star_2, R.id.main_star_3, R.id.main_star_4,
        R.id.main_star_5
    )
    private val loveStarsViewId = intArrayOf(
        R.id.love_star_1, R.id.love_star_2, R.id.love_star_3, R.id.love_star_4,
        R.id.love_star_5
    )
    private val moneyStarsViewId = intArrayOf(
        R.id.money_star_1, R.id.money_star_2, R.id.money_star_3,
        R.id.money_star_4, R.id.money_star_5
    )

    private lateinit var videoInfoContainer: View
    private lateinit var ivVideoPreview: ImageView
    private lateinit var tvVideoTitle: TextView
    private lateinit var tvVideoProvider: TextView

    private lateinit var linkAreaContainer: View
    private lateinit var tvLinkDescription: TextView

    /**
     * Sets one drawable per star position, walking the icon array rather than the id array. With a
     * 3-entry icon array, stars 1 to 3 are updated and stars 4 and 5 keep whatever image they had.
     * A star id missing from the layout is skipped by the safe call. It reads cardView, so it only
     * works after inflateLayout.
     */
    private fun setRating(viewIds: IntArray, iconId: IntArray) = iconId.indices.forEach { index ->
        cardView.findViewById<ImageView>(viewIds[index])?.setImageResource(iconId[index])
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.view_everyday_horoscope, container, false)
        // set up icon
        ivHoroscopeIcon = view.findViewById(R.id.ivHoroscopeIcon)

        // set up title, clicking it opens the setting page
        tvHoroscopeName = view.findViewById(R.id.tvHoroscopeName)
        tvHoroscopeName.setOnClickListener {
            // The presenter is read when tapped, not when the listener is set, so a tap before a
            // presenter is attached does nothing. The setting result is passed back to the
            // presenter together with the host, and cancelling has no handler.
            cardPresenter?.let { presenter ->
                hostPage?.openSettingPage(presenter.settingIntent, presenter, { result ->
                    presenter.processSettingResult(result, hostPage)
                }, null)
            }
        }

        // set up horoscope comment
        tvHoroscopeComment = view.findViewById(R.id.tvHoroscopeComment)

        // set up lucky number, time, place and person
        tvLuckyNumber = view.findViewById(R.id.tvLuckyNumber)
        tvLuckyTime = view.findViewById(R.id.tvLuckyTime)
        tvLuckyPlace = view.findViewById(R.id.tvLuckyPlace)
        tvLuckyPerson = view.findViewById(R.id.tvLuckyPerson)

        // video container
        videoInfoContainer = view.findViewById(R.id.video_item)
        // Clips the video row's children, such as the preview image, to the row's outline.
        videoInfoContainer.setClipToOutline(true)
        videoInfoContainer.setOnClickListener {
            // Without a video id the tap is ignored.
            cardPresenter?.videoUUID?.let { videoUUID ->
                hostPage.openVODPage(videoUUID)
            }
        }
        ivVideoPreview = view.findViewById(R.id.ivVideoPreview)
        tvVideoTitle = view.findViewById(R.id.tvVideoTitle)
        tvVideoProvider = view.findViewById(R.id.tvVideoProvider)

        linkAreaContainer = view.findViewById(R.id.link_item)
        tvLinkDescription = linkAreaContainer.findViewById(R.id.description)
        linkAreaContainer.setOnClickListener {
            cardPresenter?.entityID?.let { entityID ->
                hostPage.openEntityPage(entityID)
            }
        }

        // Set title
        linkAreaContainer.findViewById<TextView>(R.id.title).text =
            context.getText(R.string.everyday_horoscope_link_item_title)

        // hide link icon
        linkAreaContainer.findViewById<ImageView>(R.id.icon).visibility = View.GONE

        // Kept so setRating can look up star views after inflation.
        cardView = view

        return view
    }

    override fun updateUiInner() {
        cardPresenter?.apply {
            // set up icon
            ivHoroscopeIcon.setImageResource(horoscopeIcon)

            // set up title
            tvHoroscopeName.text = horoscopeName

            // set up horoscope comment
            tvHoroscopeComment.text = horoscopeComment

            // set up lucky items and horoscope rates
            tvLuckyNumber.text = luckyNumber
            tvLuckyTime.text = luckyTime
            tvLuckyPlace.text = luckyPlace
            tvLuckyPerson.text = luckyPerson
            setRating(mainStarsViewId, mainStars)
            setRating(loveStarsViewId, loveStars)
            setRating(moneyStarsViewId, moneyStars)

            // link and video
            tvLinkDescription.text = extLinkDescription
            tvVideoTitle.text = extVideoTitle
            tvVideoProvider.text = extVideoProvider
            // The preview is loaded only for a non-empty URL; otherwise the image view keeps
            // whatever it showed before.
            if (!TextUtils.isEmpty(extVideoMainImageUrl)) {
                ImageLoader.load(extVideoMainImageUrl!!).centerCrop().into(ivVideoPreview)
            }

            // set visibility of video and link areas
            videoInfoContainer.visibility = extVideoInfoContainerVisibility
            tvLinkDescription.visibility = extLinkDescriptionVisibility
        }
    }

    /**
     * Everything the card shows, and the setting screen it opens, comes from this presenter; the
     * star arrays hold drawable resource ids, one per star position.
     */
    interface HoroscopeCardViewPresenter : EverydayCardViewPresenter, SubscriptionHandler {
        val enableStarResId: Int
        val entityID: String?
        val extLinkDescription: String?
        val extLinkDescriptionVisibility: Int
        val extVideoInfoContainerVisibility: Int
        val extVideoMainImageUrl: String?
        val extVideoProvider: String?
        val extVideoTitle: String?
        val horoscopeComment: String?
        val horoscopeIcon: Int
        val horoscopeName: String?
        val loveStars: IntArray
        val luckyNumber: String?
        val luckyPerson: String?
        val luckyPlace: String?
        val luckyTime: String?
        val mainStars: IntArray
        val moneyStars: IntArray
        val notificationSettingList: List<String>
        val settingIntent: Intent
        val videoUUID: String?

        fun processSettingResult(result: Intent?, hostPage: HostPage)
    }
}
