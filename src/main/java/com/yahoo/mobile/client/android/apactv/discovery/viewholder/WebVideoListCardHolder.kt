/*
 * Shows the first video of a video list as a card that plays the video's page in an embedded
 * WebView, with an optional header above it. onCreate looks up the views and enables JavaScript
 * once. bind then sets which header is visible and either loads the video or clears the card. The
 * holder keeps the loaded uuid in currentUrl, so rebinding the same video skips the reload, and a
 * poster fetched in the background is given to the WebView through its chrome client. The host
 * must set fullScreenWebChromeClient to handle fullscreen and geolocation, and forward its onPause
 * and onResume.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.yahoo.mobile.client.android.abu.core.webview.FullScreenWebChromeClient
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.view.AspectRatioRelativeLayout
import com.yahoo.mobile.client.android.apactv.common.view.ConcurrentViewersView
import com.yahoo.mobile.client.android.apactv.common.viewholder.ChannelHeaderHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.VideoListHeaderHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.apactv.findBestMatchUrl
import com.yahoo.mobile.client.android.apactv.model.VideoList
import com.yahoo.mobile.client.android.apactv.model.content.Video

/**
 * ViewHolder that defines how to display a VideoCard.
 */
class WebVideoListCardHolder(context: Context, @LayoutRes layoutRes: Int) :
    ViewHolder<WebVideoListCardHolder.Model, ViewHolder.Callbacks>(context, layoutRes) {

    companion object {
        const val TAG = "WebVideoListCardHolder"
    }

    /**
     * Data a card is bound from: the list whose first video is played, whether a header shows, and
     * which header to show.
     */
    interface Model {
        val videoList: VideoList
        val showHeader: Boolean
        val headerType: HeaderType
    }

    /**
     * Set by the host to receive fullscreen, geolocation and fallback poster requests from the
     * WebView; while it is null those requests are dropped.
     */
    var fullScreenWebChromeClient: FullScreenWebChromeClient? = null

    private var channelHeaderHolder: ChannelHeaderHolder? = null
    private var videoListHeaderHolder: VideoListHeaderHolder? = null
    private var tvVideoTitle: TextView? = null
    private var tvProvider: TextView? = null
    private var tvViewerNum: ConcurrentViewersView? = null
    private var tvVideoStatus: TextView? = null
    private var videoWeb: WebView? = null
    /**
     * Poster for the current video, filled in asynchronously; it stays null until the image loads
     * and is reset whenever the video changes.
     */
    private var poster: Bitmap? = null
    /**
     * Uuid of the video loaded in the WebView, used to skip reloads and to reject late image
     * results.
     */
    private var currentUrl: String? = null

    override fun onCreate(itemView: View) {
        // Setup header holder
        val avatarSize = context.resources.getDimensionPixelSize(R.dimen.channel_avatar_size_m)
        // Both header holders share the medium avatar size and have their menus turned off; bind
        // chooses which one is visible.
        channelHeaderHolder = ChannelHeaderHolder(itemView.findViewById(R.id.view_channel_header), avatarSize).also {
            it.enableMenu(false)
        }
        videoListHeaderHolder = VideoListHeaderHolder(itemView.findViewById(R.id.view_video_list_header), avatarSize).also {
            it.enableMenu(false)
        }

        // Setup video card
        itemView.findViewById<AspectRatioRelativeLayout>(R.id.view_video_card).setAspectRatio(16f / 9f)
        tvVideoTitle = itemView.findViewById(R.id.video_title)
        tvProvider = itemView.findViewById(R.id.provider)
        tvViewerNum = itemView.findViewById(R.id.viewer_number)
        // The status label starts hidden, and nothing in this holder shows it again.
        tvVideoStatus = itemView.findViewById<TextView>(R.id.video_status)?.apply { visibility = View.GONE }

        videoWeb = itemView.findViewById<WebView>(R.id.video_web)?.apply {
            settings?.apply {
                javaScriptEnabled = true
                setSupportZoom(false)
                builtInZoomControls = false
            }
        }
    }

    /**
     * Forward from the host's lifecycle so the WebView pauses processing such as animations while
     * the host is paused.
     */
    fun onPause() {
        videoWeb?.onPause()
    }

    fun onResume() {
        videoWeb?.onResume()
    }

    /**
     * Clearing currentUrl makes the next bind reload the page, even when the recycled view gets
     * the same video again.
     */
    override fun recycled() {
        super.recycled()
        currentUrl = null
        poster = null
    }

    override fun bind(model: Model) {
        videoWeb?.apply {
            // The holder's own chrome client is attached on every bind, so requests reach
            // fullScreenWebChromeClient whatever client the WebView had before.
            webChromeClient = this@WebVideoListCardHolder.webChromeClient
        }
        // Both headers start hidden, so a card bound with showHeader false keeps no header from an
        // earlier bind.
        channelHeaderHolder?.apply { itemView.visibility = View.GONE }
        videoListHeaderHolder?.apply { itemView.visibility = View.GONE }
        if (model.showHeader) {
            // Bind header
            when (model.headerType) {
                HeaderType.FOLLOWABLE -> {
                    channelHeaderHolder?.apply {
                        itemView.visibility = View.VISIBLE
                    }
                    videoListHeaderHolder?.apply {
                        itemView.visibility = View.GONE
                    }
                    channelHeaderHolder?.bind(model.videoList)
                }
                else -> {
                    // NONE and SCHEDULE both end up here and show the list header; only SCHEDULE
                    // also shows the arrow.
                    channelHeaderHolder?.apply {
                        itemView.visibility = View.GONE
                    }
                    videoListHeaderHolder?.apply {
                        itemView.visibility = View.VISIBLE
                    }
                    videoListHeaderHolder?.let {
                        it.bind(model.videoList)
                        it.showArrow(model.headerType == HeaderType.SCHEDULE)
                    }
                }
            }
        }
        // Bind card
        model.videoList.videos.let {
            // An empty or null video list clears the card's previous title, provider and page.
            if (it?.isNotEmpty() == true) {
                bindVideo(it[0])
            } else {
                tvVideoTitle?.text = null
                tvProvider?.text = null
                videoWeb?.loadUrl("about:blank")
                currentUrl = null
                poster = null
            }
        }
    }

    private fun bindVideo(video: Video) {
        tvVideoTitle?.apply {
            text = video.title
        }
        tvViewerNum?.apply {
            visibility = View.GONE
        }
        tvProvider?.apply {
            visibility = View.VISIBLE
            text = video.publisher
        }
        // If the card holds uuid A and is bound to A again, the page and poster are left as they
        // are; only a different uuid B triggers a new image fetch and page load.
        if (currentUrl != video.uuid) {
            // The uuid is captured so the image callback can tell whether the card moved on to
            // another video before the bitmap arrived.
            val uuid = video.uuid
            currentUrl = uuid
            poster = null
            ImageLoader.load(videoWeb?.findBestMatchUrl(video.image))
                    .keepAllDiskCache()
                    .bitmap(context, object : LoadOptions.OnResourceLoadListener {
                        override fun onResourceReady(resource: Bitmap?) {
                            // A bitmap for an older video that arrives after the card was rebound
                            // is dropped.
                            if (currentUrl == uuid) {
                                poster = resource
                            }
                        }

                        // A failed load leaves poster null, so getDefaultVideoPoster falls back to
                        // the host client's poster.
                        override fun onResourceFail(exp: Exception) {}
                    })
            videoWeb?.apply {
                reload()
                // The video's uuid is loaded as the page URL.
                loadUrl(video.uuid)
            }
            currentUrl = video.uuid
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            fullScreenWebChromeClient?.onShowCustomView(view, callback)
        }

        override fun onHideCustomView() {
            fullScreenWebChromeClient?.onHideCustomView()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            fullScreenWebChromeClient?.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        // Returns this card's poster when it has loaded. Otherwise it uses the host client's
        // default poster, and with no host client the WebView gets null.
        override fun getDefaultVideoPoster(): Bitmap? {
            return poster
                    ?: fullScreenWebChromeClient?.defaultVideoPoster
        }
    }

}
