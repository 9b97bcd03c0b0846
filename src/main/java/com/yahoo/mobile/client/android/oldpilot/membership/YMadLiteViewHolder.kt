/*
 * Renders one native ad unit in the inflated profile ad layout as a RecyclerView row. create
 * inflates the layout, and the init block wires the click listeners and, when forceDark is set,
 * applies dark colors once for the holder's whole life. bind fills the headline, sponsor and
 * call-to-action views and loads the cover. displayCPI then switches between the plain sponsored
 * line and the app ranking row. Finally bind reports the impression and stores the unit that later
 * clicks are reported against.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.flurry.android.internal.AdParams
import com.flurry.android.internal.YahooNativeAdUnit
import com.yahoo.mobile.client.android.abu.common.ad.ui.loadImage
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R

class YMadLiteViewHolder private constructor(view: View, private val forceDark: Boolean) : RecyclerView.ViewHolder(view), View.OnClickListener {

    private val clRanking: ViewGroup = view.findViewById(R.id.clRanking)
    private val ivAppIcon: ImageView = view.findViewById(R.id.ivAppIcon)
    private val ivCover: ImageView = view.findViewById(R.id.ivCover)
    private val ivRating: ImageView = view.findViewById(R.id.ivRating)
    private val tvAppName: TextView = view.findViewById(R.id.tvAppName)
    private val tvCallToAction: TextView = view.findViewById(R.id.tvCallToAction)
    private val tvCallToAction2: TextView = view.findViewById(R.id.tvCallToAction2)
    private val tvSponsored: TextView = view.findViewById(R.id.tvSponsored)
    private val tvSponsored2: TextView = view.findViewById(R.id.tvSponsored2)
    private val tvTtagSponsored: TextView = view.findViewById(R.id.tvTtagSponsored)
    private val tvTitle: TextView = view.findViewById(R.id.tvTitle)

    /**
     * Read once per holder and reused as the corner radius for both the app icon and the cover
     * image.
     */
    private val roundedRadius = view.resources.getDimensionPixelSize(R.dimen.common_radius_big)

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup?, forceDark: Boolean = false): YMadLiteViewHolder {
            // attachToRoot is false, so the RecyclerView adds the view to the list itself; parent
            // is used only for layout params and may be null.
            val view: View = inflater.inflate(R.layout.item_profile_ad, parent, false)
            return YMadLiteViewHolder(view, forceDark)
        }
    }

    init {
        // A tap on the card reports a general click, while a tap on either call-to-action view
        // reports a call-to-action click instead.
        view.setOnClickListener(this)
        tvCallToAction.setOnClickListener {
            notifyCallToActionClick()
        }
        tvCallToAction2.setOnClickListener {
            notifyCallToActionClick()
        }

        // These colors are set only here and never in bind, so the dark styling stays on every ad
        // later bound to this holder.
        if (forceDark) {
            view.context.let {
                tvTtagSponsored.setTextColor(ContextCompat.getColor(it, R.color.common_text_secondary_color_dark))
                tvTitle.setTextColor(ContextCompat.getColor(it, R.color.common_text_secondary_alt_color_dark))
                tvSponsored.setTextColor(ContextCompat.getColor(it, R.color.common_text_secondary_color_dark))
                tvCallToAction.setTextColor(ContextCompat.getColor(it, R.color.common_secondary_button_1_text_dark))
                tvCallToAction.background = ContextCompat.getDrawable(it, R.drawable.common_bg_secondary_btn_1_dark)

                clRanking.background = ContextCompat.getDrawable(it, R.drawable.entity_bg_round_small_single_line_primary_background_level_3_force_dark)
                tvAppName.setTextColor(ContextCompat.getColor(it, R.color.common_text_secondary_alt_color_dark))
                tvSponsored2.setTextColor(ContextCompat.getColor(it, R.color.common_text_secondary_color_dark))
                tvCallToAction2.setTextColor(ContextCompat.getColor(it, R.color.common_secondary_button_1_text_dark))
                tvCallToAction2.background = ContextCompat.getDrawable(it, R.drawable.common_bg_secondary_btn_1_dark)
            }
        }
    }

    /**
     * Without an appName, only tvSponsored is forced visible and tvCallToAction keeps the state
     * bind gave it. With an appName, the ranking row hides tvCallToAction and tvSponsored, leaving
     * tvCallToAction2 and tvSponsored2 to carry that text.
     */
    private fun displayCPI(adUnit: YahooNativeAdUnit) {
        if (adUnit.appName == null) {
            clRanking.visibility = View.GONE
            tvSponsored.visibility = View.VISIBLE
        } else {
            clRanking.visibility = View.VISIBLE
            tvCallToAction.visibility = View.GONE
            tvSponsored.visibility = View.GONE
            // The icon is shown only when both appIcon and its url are non-null; if either is null
            // the icon view is hidden.
            adUnit.appIcon?.url?.let {
                ImageLoader.load(it.toString())
                    .roundCorner(roundedRadius)
                    .into(ivAppIcon)
                ivAppIcon.visibility = View.VISIBLE
            } ?: run {
                ivAppIcon.visibility = View.GONE
            }
            tvAppName.text = adUnit.appName
            // loadImage returns whether the rating image loaded, and the rating view is hidden
            // when it did not.
            val isLoadSuccess = adUnit.loadImage("secHqRatingImg", ivRating)
            ivRating.visibility = if (isLoadSuccess) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Null until the first bind, so clicks before then report nothing.
     */
    private var currentAdUnit: YahooNativeAdUnit? = null

    override fun onClick(v: View?) {
        currentAdUnit?.notifyClicked(AdParams.EMPTY)
    }

    private fun notifyCallToActionClick() {
        currentAdUnit?.notifyCallToActionClicked(AdParams.EMPTY)
    }

    fun bind(yahooNativeAdUnit: YahooNativeAdUnit) {
        tvTitle.text = yahooNativeAdUnit.headline
        tvSponsored.text = yahooNativeAdUnit.sponsor
        tvSponsored2.text = yahooNativeAdUnit.sponsor
        val csa = yahooNativeAdUnit.callToActionSection
        val callToActionText = csa?.callToActionText
        // Example: a null callToActionText hides both call-to-action views, while any non-null
        // text is shown on both.
        callToActionText?.let {
            tvCallToAction.visibility = View.VISIBLE
            tvCallToAction2.visibility = View.VISIBLE
            tvCallToAction.text = it
            tvCallToAction2.text = it
        } ?: run {
            tvCallToAction.visibility = View.GONE
            tvCallToAction2.visibility = View.GONE
        }
        yahooNativeAdUnit.loadImage("secHqImage", ivCover, roundedRadius)
        ivCover.visibility = View.VISIBLE
        // Must run after the call-to-action block above, because for app ads it hides the
        // tvCallToAction that block may have just shown.
        displayCPI(yahooNativeAdUnit)
        yahooNativeAdUnit.notifyShown(AdParams.EMPTY, itemView)
        // Stored last, so the listeners set in init report clicks against the unit bound most
        // recently.
        currentAdUnit = yahooNativeAdUnit
    }
}
