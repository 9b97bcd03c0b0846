/*
 * Fills a banner card from an ExploreBannerResult: the thumbnail, the title text, the entity title
 * as subtitle and, if present, the first badge image. The result last passed to bindData stays
 * readable through data.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewTopBizConnectRecommendedBinding
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreBannerResult
import com.yahoo.mobile.client.android.tripledots.model.gql.getFirstBadgeUrl
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class TopRecommendedBizConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TdsViewTopBizConnectRecommendedBinding =
        TdsViewTopBizConnectRecommendedBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set only by bindData and null until the first bind.
     */
    var data: ExploreBannerResult? = null
        private set

    init {
        // Children are clipped to the view's outline.
        clipToOutline = true
    }

    fun bindData(result: ExploreBannerResult) {
        data = result

        binding.tdsIvThumbnail.let {
            it.loadImage(
                result.image,
                listener = BizConnectAvatarLoaderListener(it)
            )
        }

        binding.tdsTvTitle.text = result.text
        binding.tdsTvSubtitle.text = result.entity?.title

        // The badge is shown only when a first badge URL exists. Otherwise it is hidden, so a view
        // bound again does not keep an earlier badge.
        result.entity?.badges?.getFirstBadgeUrl()?.let {
            binding.tdsIvBadge.loadImage(it)
            binding.tdsIvBadge.visibility = View.VISIBLE
        } ?: run {
            binding.tdsIvBadge.visibility = View.GONE
        }
    }
}
