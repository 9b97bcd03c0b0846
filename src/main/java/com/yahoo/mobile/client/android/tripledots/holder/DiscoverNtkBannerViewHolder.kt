/*
 * Shows one news banner page on the discover screen, with its tag, title, image, channel name,
 * avatar, a page counter and an add-friend button, and passes taps to a listener. bindTo stores
 * the page, fills every view and installs the button's click handler. Both click handlers read the
 * bound item from configuration.data, not from the banner given to bindTo, and do nothing unless
 * it is an ExploreNtkBanner. The button's selected state, set from isFriend during the bind, picks
 * which listener callback fires. While the config flag is on, each bind also asks for an
 * add-friend feature hint anchored on the button.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.config.DiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverNtkBannerBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBanner
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.getActivity
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * ViewHolder for a single [ExploreNtkBanner] page on the discover screen.
 */
class DiscoverNtkBannerViewHolder(
    parent: ViewGroup,
    private val config: DiscoverFragmentConfig
) :
    RecyclerView.ViewHolder(
        inflateItemView(parent, R.layout.tds_discover_ntk_banner)
    ) {
    private val binding = TdsDiscoverNtkBannerBinding.bind(itemView)
    /**
     * Set on each bind and read by the item click handler when a tap happens, so the tap reports
     * the page from the latest bind.
     */
    private var page = 0
    /**
     * A single loader listener is created for the avatar view and reused on every bind.
     */
    private val avatarLoaderListener: BizConnectAvatarLoaderListener =
        BizConnectAvatarLoaderListener(binding.tdsIvDiscoverNtkAvatar)

    var bannerClickListener: DiscoverNtkBannerPagerViewHolder.OnNtkBannerClickListener? = null

    var featureHintListener: FeatureHintManager.FeatureHintEventListener? = null

    init {
        itemView.setOnClickListener {
            // If the bound data is missing or of another type, the tap is ignored.
            val bannerData = configuration.data as? ExploreNtkBanner ?: return@setOnClickListener
            bannerClickListener?.onBannerClicked(
                bannerData, page, TrackLinkName.Banner.i13nValue
            )
        }
    }

    private fun updateAddFriendButton(isFriend: Boolean) {
        // The selected state doubles as the friend flag that the button's click handler checks
        // later.
        binding.tdsBtnDiscoverNtkBannerAddFriend.isSelected = isFriend
        if (isFriend) {
            binding.tdsBtnDiscoverNtkBannerAddFriend.text =
                string(R.string.tds_discover_visit_channel)
        } else {
            binding.tdsBtnDiscoverNtkBannerAddFriend.text =
                string(R.string.tds_discover_add_friend)
        }
    }

    fun bindTo(
        banner: ExploreNtkBanner,
        page: Int,
        itemCount: Int
    ) {
        this.page = page
        // A null or empty tag hides the label, and in that case its text is not updated.
        binding.tdsTvDiscoverNtkLabel.visibility =
            if (!banner.tag.isNullOrEmpty()) {
                binding.tdsTvDiscoverNtkLabel.text = banner.tag
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.tdsTvDiscoverNtkTitle.text = banner.text
        binding.tdsIvDiscoverNtkImage.loadImage(banner.image)

        val entity = banner.entity
        // With no entity, the channel name is set to null and the avatar load gets a null url.
        binding.tdsBtnDiscoverNtkBannerChannelName.text = entity?.title

        binding.tdsIvDiscoverNtkAvatar.loadImage(
            entity?.avatar?.url,
            listener = avatarLoaderListener
        )

        binding.tdsTvDiscoverNtkPaginationTag.apply {
            // For page 2 with itemCount 5, the pagination string is formatted with 2 and 5 and
            // shown. An itemCount of 1 or less hides the counter.
            visibility = if (itemCount > 1) {
                binding.tdsTvDiscoverNtkPaginationTag.text =
                    string(
                        R.string.tds_discover_pagination,
                        page,
                        itemCount
                    )
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        updateAddFriendButton(banner.isFriend)
        // Replaced on every bind. The lambda captures this bind's page parameter and checks
        // isSelected at tap time.
        binding.tdsBtnDiscoverNtkBannerAddFriend.setOnClickListener {
            val data = configuration.data as? ExploreNtkBanner ?: return@setOnClickListener
            // With no channel id, neither callback fires, not even the visit-channel one.
            val channelId = data.entity?.id ?: return@setOnClickListener
            // Selected means the banner was bound as a friend, so the tap is reported as a banner
            // click with the ViewStory link name instead of an add-friend request.
            if (binding.tdsBtnDiscoverNtkBannerAddFriend.isSelected) {
                bannerClickListener?.onBannerClicked(
                    data, page, TrackLinkName.ViewStory.i13nValue
                )
            } else {
                bannerClickListener?.onAddFriendClicked(channelId, data, page)
            }
        }
        // Asked for again on every bind while the flag stays true.
        if (config.showAddFriendFeatureHint) {
            showAddFriendFeatureHint()
        }
    }

    fun showAddFriendFeatureHint() {
        // doOnLayout runs at once if the button is already laid out, otherwise after its next
        // layout, so the hint gets a measured anchor.
        binding.tdsBtnDiscoverNtkBannerAddFriend.doOnLayout {
            // If the view is not hosted in an activity there is no window, and no hint is shown.
            val window = it.getActivity()?.window ?: return@doOnLayout
            FeatureHintManager.display(
                it.context.withTdsStyle(),
                window,
                it,
                TDSFeatureHintType.ADD_FRIEND,
                featureHintListener
            )
        }
    }
}
