/*
 * Shows a B2B avatar with an optional badge, and sends tracking events and feature hints. Every
 * click goes through dispatchClick. It runs the host's listener first, then the default handling,
 * which removes the B2B_SWITCH hint and logs the click. When this view becomes visible, it logs a
 * display event and asks FeatureHintManager to show both B2B hints in the activity window.
 * setAvatar and setBadge fill the two image views of the inflated binding, and clear resets both.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewB2bAvatarBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.createEvent
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.getActivity
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class TDSB2bAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context.withTdsStyle(), attrs, defStyleAttr) {

    private val binding: TdsViewB2bAvatarBinding
    /**
     * This is declared before init so that its null initializer runs first and does not wipe out
     * the listener that init stores through setOnClickListener.
     */
    private var onClickListener: OnClickListener? = null

    init {
        val inflater = LayoutInflater.from(getContext())
        binding = TdsViewB2bAvatarBinding.inflate(inflater, this)

        // This goes through the overridden setOnClickListener, so the view is clickable from
        // construction and the default handling runs even if the host never sets a listener.
        setOnClickListener {
            handleInitClick(this)
        }
    }

    private fun handleInitClick(view: View) {
        // the default handling itself runs through the dispatching listener set in setOnClickListener
        onClickDefaultListener
    }

    /**
     * internal handling of a click on this view
     */
    private val onClickDefaultListener = OnClickListener {
        handleDefaultClick(it)
    }

    /**
     * panel Click Listener from host
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // Passing null only drops the host listener; super still gets the dispatcher, so the view
        // stays clickable and the default handling still runs.
        onClickListener = listener
        super.setOnClickListener(OnClickListener {
            dispatchClick(it)
        })
    }

    private fun dispatchClick(view: View) {
        // The host listener runs before the default handling, so the hint is removed and the click
        // is logged after the host has reacted.
        onClickListener?.onClick(view)
        onClickDefaultListener.onClick(view)
    }

    // for track event
    private fun logB2bButtonClick() {
        createEvent(TrackEventName.ChannelListMoreClick)
            .withPSec(TrackSection.ChannelList.i13nValue)
            .withSec(TrackModule.BcPanelEntry.i13nValue)
            .send()
    }

    private fun logB2bButtonDisplayed() {
        createEvent(TrackEventName.ChannelListMoreDisplay)
            .withPSec(TrackSection.ChannelList.i13nValue)
            .withSec(TrackModule.BcPanelEntry.i13nValue)
            .send()
    }

    private fun handleDefaultClick(view: View) {
        // remove feature hint
        FeatureHintManager.remove(TDSFeatureHintType.B2B_SWITCH)

        logB2bButtonClick()
    }

    private fun showFeatureHint(hintType: TDSFeatureHintType): Boolean {
        // Returns false when the view has no activity or that activity has no window; otherwise
        // returns whatever FeatureHintManager.display reports.
        return this.getActivity()?.window?.run {
            FeatureHintManager.display(
                this@TDSB2bAvatarView.context.withTdsStyle(),
                this,
                this@TDSB2bAvatarView,
                hintType,
                object : FeatureHintManager.FeatureHintEventListener {
                    // Clicking the hint and having it removed both remove that hint type from
                    // FeatureHintManager.
                    override fun onFeatureHintClick(type: TDSFeatureHintType) {
                        FeatureHintManager.remove(type)
                    }

                    override fun onFeatureHintRemoved(type: TDSFeatureHintType) {
                        FeatureHintManager.remove(type)
                    }
                }
            )
        } ?: false
    }

    fun clear() {
        setAvatar(DEFAULT_ICON)
        setBadge(null)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityChanged also fires when an ancestor's visibility changes; only this view
        // turning VISIBLE logs the display and requests the hints.
        if (changedView === this && visibility == View.VISIBLE) {
            logB2bButtonDisplayed()
            showFeatureHint(TDSFeatureHintType.B2B_SWITCH)
            showFeatureHint(TDSFeatureHintType.B2B_SHARE_BIZ_CONNECT)
        }
    }

    /**
     * set to [DEFAULT_ICON] if want to show default icon
     */
    fun setAvatar(imageUrl: String?) {
        val imageView = binding.tdsIvAvatar

        // Null or blank clears the image with resource 0. DEFAULT_ICON is checked before
        // loadImage, so the marker string is never loaded as a URL.
        if (imageUrl.isNullOrBlank()) {
            imageView.setImageResource(0)
        } else if (imageUrl == DEFAULT_ICON) {
            imageView.setImageResource(R.drawable.tds_vt_ic_b2b_default)
        } else {
            imageView.loadImage(imageUrl)
        }
    }

    fun setBadge(imageUrl: String?) {
        val imageView = binding.tdsIvBadge

        // Any non-null value, even an empty string, shows the badge and loads it; only null hides
        // it with GONE.
        if (imageUrl != null) {
            imageView.visibility = View.VISIBLE
            imageView.loadImage(imageUrl)
        } else {
            imageView.visibility = View.GONE
        }
    }

    companion object {
        const val DEFAULT_ICON = "default_icon"
    }
}
