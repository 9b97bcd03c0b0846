/*
 * A ConstraintLayout that inflates the channel header layout and fills its title, badge, tag, top
 * feeling, countdown, status, option icons and close icon from a ChannelHeaderConfig given to
 * setConfig. Child views are looked up lazily, after the init block has inflated the layout into
 * this view. Timer ticks, touches and clicks go to one optional EventListener set through
 * setListener. The close icon is the exception: it takes its own click listener from
 * setOnCloseListener. Each setConfig call with a non-null config sets again the visibility of
 * every section it touches, so the view can be rebound many times.
 */
package com.yahoo.mobile.client.android.tripledots.ui.channelheader

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.gql.getFirstBadgeUrl
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.HtmlUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.defaultConvertFunction
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp

/**
 * ChannelHeader renders ChannelHeaderConfig.
 */
class ChannelHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Each lookup runs on first access, which has to come after init has inflated the layout, or
     * findViewById finds nothing.
     */
    internal val titleTv: TextView by lazy { findViewById(R.id.tds_tv_channel_header_title) }
    internal val statusTv: TextView by lazy { findViewById(R.id.tds_tv_channel_header_status) }
    internal val moreIv: ImageView by lazy { findViewById(R.id.tds_iv_channel_header_more) }
    private val feelingCountTv: TextView by lazy { findViewById(R.id.tds_tv_channel_header_feeling_count) }
    private val feelingIv: ImageView by lazy { findViewById(R.id.tds_iv_channel_header_feeling) }
    private val badgeIv: ImageView by lazy { findViewById(R.id.tds_iv_channel_header_badge) }
    private val tagContainerVg: ViewGroup by lazy { findViewById(R.id.tds_vg_channel_header_tag_container) }
    private val closeIv: ImageView by lazy { findViewById(R.id.tds_iv_channel_header_close) }
    private val shareIv: ImageView by lazy { findViewById(R.id.tds_iv_channel_header_share) }
    private val divider: View by lazy { findViewById(R.id.tds_channel_header_divider) }
    private val countdownTv: CountDownTimerTextView by lazy { findViewById(R.id.tds_tv_channel_header_countdown) }

    /**
     * Takes timer and click callbacks; while it is null, those events are dropped.
     */
    private var eventListener: EventListener? = null

    init {
        View.inflate(context, R.layout.tds_view_channel_header, this)
    }

    /**
     * setConfig calls this for every positive end time, so the running timer is cancelled before
     * its listener and converter are replaced and the new countdown starts.
     */
    private fun startCountDown(endTime: Long) {
        countdownTv.cancelTimer()
        countdownTv.visibility = View.VISIBLE
        countdownTv.countDownListener = object : CountDownTimerTextView.CountDownListener {
            override fun onFinish() {
                eventListener?.onTimerStopped()
            }

            override fun onTick(millisUntilFinished: Long) {
                eventListener?.onTimerUpdate(millisUntilFinished)
            }
        }
        countdownTv.textConverter = defaultConvertFunction
        countdownTv.startCountDown(endTime)
    }

    /**
     * Tells the listener about each ACTION_UP that passes through here, but returns the default
     * result, so child views still get the touch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            eventListener?.onChannelHeaderInterceptTouchEvent()
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Walks up from the fragment that hosts this view and returns the window of the first
     * enclosing DialogFragment's dialog. The loop moves to the parent before testing, so the
     * hosting fragment itself is never checked. findFragment or requireDialog throwing gives null
     * through runCatching.
     */
    private val window: Window?
        get() {
            return runCatching {
                var currentFragment: Fragment? = findFragment<Fragment>()
                while (currentFragment != null) {
                    currentFragment = currentFragment.parentFragment
                    if (currentFragment is DialogFragment) {
                        return currentFragment.requireDialog().window
                    }
                }
                return null
            }.getOrNull()
        }

    /**
     * A null config changes no views, but the more, title and share click listeners below are
     * still set.
     */
    fun setConfig(channelHeaderConfig: ChannelHeaderConfig?) {
        channelHeaderConfig?.let { config ->
            titleTv.text = HtmlUtils.fromHtml(config.title)
            // The badge is shown only when the badges yield a first URL; otherwise it is hidden,
            // so a badge from an earlier config does not stay.
            config.badges?.getFirstBadgeUrl()?.let {
                badgeIv.loadImage(it)
                badgeIv.visibility = View.VISIBLE
            } ?: run {
                badgeIv.visibility = View.GONE
            }

            config.tagViewFactory?.let {
                // Clearing the container first keeps exactly one tag view after repeated calls.
                tagContainerVg.removeAllViews()
                tagContainerVg.addView(it.createTagView())
                tagContainerVg.visibility = View.VISIBLE
            } ?: run {
                tagContainerVg.visibility = View.GONE
            }

            // Both the count and the icon need a count above zero and a non-null URL. For example,
            // a count of 3 with no URL hides both.
            val topFeelingCount = config.topFeeling?.count ?: 0
            val topFeelingUrl = config.topFeeling?.url
            if (topFeelingCount > 0 && topFeelingUrl != null) {
                feelingCountTv.text = topFeelingCount.toString()
                feelingCountTv.visibility = View.VISIBLE
                feelingIv.visibility = View.VISIBLE
                feelingIv.loadImage(
                    topFeelingUrl,
                    listener = object : TDSImageLoader.StatusListener {
                        override fun onLoadStarted() {

                        }

                        // If the image fails to load, the count and the icon are hidden together,
                        // so a number never shows without its icon.
                        override fun onLoadFailed(e: Throwable?) {
                            feelingCountTv.visibility = View.GONE
                            feelingIv.visibility = View.GONE
                        }

                        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                        }
                    }
                )
            } else {
                feelingCountTv.visibility = View.GONE
                feelingIv.visibility = View.GONE
            }

            // A missing endTs gives 0, and any value of zero or less stops and hides the
            // countdown.
            val endTime = config.endTs?.toEpochTimestamp() ?: 0L
            if (endTime > 0) {
                startCountDown(endTime)
            } else {
                countdownTv.cancelTimer()
                countdownTv.visibility = View.GONE
            }

            moreIv.visibility = if (config.isShowMoreOption) View.VISIBLE else View.GONE
            shareIv.visibility = if (config.isShowShareOption) View.VISIBLE else View.GONE

            if (!config.status.isNullOrEmpty()) {
                statusTv.text = config.status
                statusTv.visibility = View.VISIBLE
                // A separator is added when a countdown or a feeling icon appears beside the
                // status. For example, "Live" with endTime 1700000000000 shows as "Live ‧ ". The
                // icon's visibility is read at this moment, before any image load has failed.
                if (endTime > 0 || feelingIv.visibility == View.VISIBLE) {
                    statusTv.text = StringBuilder(config.status).append(" \u2027 ").toString()
                }
            } else {
                statusTv.visibility = View.GONE
            }

            // The rotation is reset on each call so that a 90° turn from an earlier config does
            // not carry over.
            closeIv.rotation = 0f
            // true shows the down arrow, false shows the same arrow turned 90°, and null falls
            // back to a back or close icon depending on launchFromInternal.
            config.launchTopicChannelInternal?.let {
                closeIv.setImageResource(R.drawable.tds_vt_ic_arrow_down)
                if (!it) {
                    closeIv.rotation = 90f
                }
            } ?: run {
                if (config.launchFromInternal) {
                    closeIv.setImageResource(R.drawable.tds_vt_ic_back)
                } else {
                    closeIv.setImageResource(R.drawable.tds_vt_ic_close)
                }
            }

            val showBizConnectionHint = UserProfileRegistry.isOneIM && !UserProfileRegistry.isViewAsBizConnect
            // The SHARE_BIZ_CONNECT hint is anchored to the more icon, so it is shown only while
            // that icon is visible and a dialog window can be found.
            if (moreIv.visibility == View.VISIBLE && showBizConnectionHint) {
                window?.let {
                    FeatureHintManager.display(
                        context.withTdsStyle(),
                        it,
                        moreIv,
                        TDSFeatureHintType.SHARE_BIZ_CONNECT,
                        object : FeatureHintManager.FeatureHintEventListener {
                            // Clicking the hint and its removal both remove this hint type from
                            // FeatureHintManager.
                            override fun onFeatureHintClick(type: TDSFeatureHintType) {
                                FeatureHintManager.remove(type)
                            }

                            override fun onFeatureHintRemoved(type: TDSFeatureHintType) {
                                FeatureHintManager.remove(type)
                            }
                        }
                    )
                }
            }
        }

        // Clicks on this icon go through the throttle that getThrottle returns before they reach
        // the listener.
        moreIv.getThrottle().setOnClickListener {
            eventListener?.onShowMoreMenuClicked()
        }

        titleTv.getThrottle().setOnClickListener {
            eventListener?.onTitleClicked()
        }

        shareIv.getThrottle().setOnClickListener {
            eventListener?.onShareClicked()
        }
    }

    fun setDividerVisible(isVisible: Boolean) {
        divider.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setOnCloseListener(listener: View.OnClickListener) {
        // The caller's listener is wrapped so that close clicks are throttled in the same way as
        // the other icons.
        closeIv.getThrottle().setOnClickListener { listener.onClick(it) }
    }

    fun setListener(listener: EventListener?) {
        eventListener = listener
    }

    /**
     * Callbacks for the countdown timer, header touches and clicks on the title, more and share
     * icons; setListener installs one implementation.
     */
    interface EventListener {
        /**
         * Gets the millisUntilFinished value from each onTick of the countdown, unchanged.
         */
        fun onTimerUpdate(remainingSeconds: Long)
        fun onTimerStopped()
        fun onShowMoreMenuClicked()
        fun onChannelHeaderInterceptTouchEvent()
        fun onTitleClicked()
        fun onShareClicked()
    }
}
