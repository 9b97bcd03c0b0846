/*
 * Renders a travel card with a location label, a description, up to three journal rows with
 * rounded thumbnails and up to four category tiles, all filled from a presenter. inflateLayout
 * builds the view and binds the fixed row and tile holders. updateUiInner then copies presenter
 * data into them on each refresh. Clicks are logged through Logger and open links through the
 * configured launch helper. The location label and the empty-state reload button both open the
 * host's setting page and pass the returned Intent back to the presenter. The lateinit fields are
 * set only in inflateLayout, so updateUiInner must run after it.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.Logger
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.TravelCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.getDurationString
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.getPopularityString
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import kotlin.math.min

class TravelCardView(context: Context, hostPage: HostPage)
        : EverydayCardView<TravelCardView.TravelCardViewPresenter>(context, hostPage) {

    /**
     * Presenter contract for this card: it supplies the location, journal and category lists and
     * the setting Intent, and handles clicks and setting results.
     */
    interface TravelCardViewPresenter : EverydayCardViewPresenter, LBSHandler, SingleUpdateCard,
            VisibilityChangeableCard {
        fun onTravelSearchEntryClicked()
        fun processSettingResult(result: Intent?, hostPage: HostPage)
        fun onLocationHintClick(isPermission: Boolean)
        fun getLocationHintText(needPermission: Boolean): SpannableString
        val userLocation: String?
        val journalList: List<TravelCard.Journal>?
        val categoryList: List<TravelCard.Category>?
        val settingIntent: Intent
    }

    private lateinit var tvLocation: TextView
    private lateinit var tvDescription: TextView
    private lateinit var itemContainer: LinearLayout
    private lateinit var emptyView: View
    /**
     * Three fixed journal row holders, in layout order; updateJournalItems indexes into this list
     * directly.
     */
    private lateinit var rowList: List<RowViewHolder>
    private lateinit var categoryViewList: List<CategoryViewHolder>
    private lateinit var settingView: View
    private lateinit var reloadButton: TextView

    /**
     * Both branches show the same description; only the non-BACKFILL branch clears the click
     * listener, so in BACKFILL any listener set earlier stays attached.
     */
    private fun setHintTextView(card: TravelCardViewPresenter) {
        when (card.status) {
            LBSHandler.HintStatus.BACKFILL -> {
                tvDescription.text = context.getString(R.string.everyday_travel_des)
            }
            else -> {
                tvDescription.text = context.getString(R.string.everyday_travel_des)
                tvDescription.setOnClickListener(null)
            }
        }
    }

    private fun updateCategoryItems(travelCard: TravelCardViewPresenter) {
        // When the category list is null or empty, the tiles are not touched and keep their
        // earlier visibility and content.
        if (!cardPresenter?.categoryList.isNullOrEmpty()) {
            categoryViewList.forEachIndexed { idx, row ->
                if (idx >= (travelCard.categoryList?.size ?: 0)) {
                    row.container.visibility = View.GONE
                } else {
                    travelCard.categoryList?.get(idx)?.let { item ->
                        row.container.visibility = View.VISIBLE
                        row.name.text = item.name

                        ImageLoader.load(item.imageUrl)
                                .placeholder(R.drawable.ic_travel_backpack)
                                .into(row.image)

                        row.container.setOnClickListener { v ->
                            Logger.logCardHomeClick(travelCard, "itinerary_entry" + (idx + 1))
                            EverydayConfiguration.launchHelper?.launchUrl(item.linkUrl)
                        }
                    }
                }
            }
        }
    }

    private fun updateJournalItems(travelCard: TravelCardViewPresenter) {
        // A null or empty journal list swaps the rows for the empty view, which holds the reload
        // button.
        if (travelCard.journalList.isNullOrEmpty()) {
            itemContainer.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            return
        }

        // Caps the rows at JOURNAL_ITEM_SIZE: five journals show three rows, and two journals show
        // rows 1 and 2 while row 3 stays hidden by the reset below.
        val itemSize = min(JOURNAL_ITEM_SIZE, travelCard.journalList!!.size)
        itemContainer.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        // Hides every row first, so rows filled by an earlier, longer list do not linger after a
        // shorter one arrives.
        rowList.forEach { it.container.visibility = View.GONE }
        for (idx in 0 until itemSize) {
            val row = rowList[idx]
            row.container.visibility = View.VISIBLE
            travelCard.journalList?.get(idx)?.let { item ->
                context?.let {
                    row.name.text = item.title
                    row.duration.text = item.getDurationString(it)
                    row.popularity.text = item.getPopularityString(it)
                }
                row.container.setOnClickListener {
                    Logger.logCardHomeClick(travelCard, "itinerary_content")
                    EverydayConfiguration.launchHelper?.launchUrl(item.url)
                }

                // The rounded outline is sized from the view's current width and height each time
                // it is requested, so it follows layout changes; a null view gives a zero-sized
                // rect.
                row.thumbnail.outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        outline?.setRoundRect(0, 0, view?.width ?: 0, view?.height
                                ?: 0, context.resources.getDimension(R.dimen.everyday_image_corner_radius_small))
                    }
                }
                // Without clipping, the outline would only shape the shadow, and the image corners
                // would stay square.
                row.thumbnail.clipToOutline = true

                ImageLoader.load(item.image)
                        .centerCrop()
                        .defaultPlaceholder(true)
                        .into(row.thumbnail)
            }
        }
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.view_everyday_travel, container, false)
        rowList = listOf(RowViewHolder(view.findViewById(R.id.item1)),
                RowViewHolder(view.findViewById(R.id.item2)),
                RowViewHolder(view.findViewById(R.id.item3)))

        categoryViewList = listOf(CategoryViewHolder(view.findViewById(R.id.type_item_1)),
                CategoryViewHolder(view.findViewById(R.id.type_item_2)),
                CategoryViewHolder(view.findViewById(R.id.type_item_3)),
                CategoryViewHolder(view.findViewById(R.id.type_item_4)))


        tvLocation = view.findViewById(R.id.tvSetLocation)
        tvDescription = view.findViewById(R.id.description)
        // settingView is the location label itself, so the listener set in updateUiInner makes
        // tapping the location open the setting page.
        settingView = tvLocation

        view.findViewById<View>(R.id.tvSearchEntry).setOnClickListener {
            cardPresenter?.onTravelSearchEntryClicked()
        }
        itemContainer = view.findViewById(R.id.item_container)
        emptyView = view.findViewById(R.id.item_empty)

        // The reload button is looked up inside the empty view, so it is only reachable while the
        // journal list is empty.
        reloadButton = emptyView.findViewById(R.id.tvReload)
        // Reload opens the setting page so the user can set a location
        reloadButton.setOnClickListener {
            // Reads cardPresenter at click time, so a click before any presenter is attached does
            // nothing.
            cardPresenter?.let { presenter ->
                hostPage.openSettingPage(presenter.settingIntent, presenter,
                        { resultData -> presenter.processSettingResult(resultData, hostPage) }, null)
            }
        }

        return view
    }

    override fun updateUiInner() {
        cardPresenter?.let {
            setHintTextView(it)
            tvLocation.text = it.userLocation
            updateJournalItems(it)
            updateCategoryItems(it)

            // The listener is replaced on every update, so it always captures the presenter
            // current at that refresh.
            settingView.setOnClickListener { view ->
                hostPage.openSettingPage(it.settingIntent, it,
                        { resultData -> it.processSettingResult(resultData, hostPage) }, null)
            }
        }
    }

    /**
     * The default arguments look up the child views inside the container, so every journal item
     * layout must contain these ids.
     */
    class RowViewHolder(
            val container: View,
            val thumbnail: ImageView = container.findViewById(R.id.thumbnail),
            val name: TextView = container.findViewById(R.id.name),
            val popularity: TextView = container.findViewById(R.id.popularity),
            val duration: TextView = container.findViewById(R.id.duration)
    )

    /**
     * The default arguments find the tile's image and name inside its container.
     */
    class CategoryViewHolder(
            val container: View,
            val image: ImageView = container.findViewById(R.id.category_image),
            val name: TextView = container.findViewById(R.id.category_name)
    )

    companion object {
        /**
         * Must not exceed rowList's size of three, or rowList[idx] in updateJournalItems throws
         * IndexOutOfBoundsException.
         */
        private const val JOURNAL_ITEM_SIZE = 3

    }
}
