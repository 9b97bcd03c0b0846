/*
 * A toolbar share button that shows an indeterminate spinner in place of its icon while it
 * prepares a link, then opens the system share chooser. A tap logs an event and calls handleClick.
 * If the view has a lifecycle scope, handleClick shortens article URLs through UtilityApiClient,
 * waiting at most two seconds. It falls back to the original URL on timeout, error or an empty
 * result. shareTheUrl clears the loading state and starts a chooser that reports the picked target
 * to ShareAppReceiver. Outside code cannot replace the click handler.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.i13n.ShareAppReceiver
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abuwebbrowser.R
import com.yahoo.mobile.client.android.abuwebbrowser.api.UtilityApiClient
import com.yahoo.mobile.client.android.curation.bookmark.isArticleUrl
import java.util.HashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class NavigationShareButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * When null, a tap still logs the event but shares nothing; a null title is shared as an empty
     * string.
     */
    var url: String? = null
    var title: String? = null
    /**
     * Guards against a second tap starting another share while the first is still being prepared.
     */
    private var isLoading = false

    private val progressBar: ProgressBar = ProgressBar(context).apply {
        isIndeterminate = true
        indeterminateDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.browser_progress_bar_drawable,
            null
        )
    }

    private val imageView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Resolved on the first tap, since the owner is only found once the view is in a tree. Kotlin
     * lazy also caches a null result, so later taps would then skip shortening too.
     */
    private val lifecycleScope: LifecycleCoroutineScope? by lazy {
        findViewTreeLifecycleOwner()?.lifecycleScope
    }

    @DrawableRes
    private val iconRes: Int
    @ColorRes
    private val tintColorRes: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationShareButton)
        // A resource id of 0 means the attribute was not set, so the icon and tint are left
        // unchanged.
        iconRes = typedArray.getResourceId(R.styleable.NavigationShareButton_android_src, 0)
        tintColorRes = typedArray.getResourceId(R.styleable.NavigationShareButton_android_tint, 0)
        typedArray.recycle()

        if (iconRes != 0) {
            imageView.setImageResource(iconRes)
        }
        if (tintColorRes != 0) {
            // The same color is applied to the spinner and the icon, so both states look alike.
            progressBar.indeterminateTintList = context.getColorStateList(tintColorRes)
            progressBar.indeterminateTintMode = PorterDuff.Mode.SRC_ATOP
            imageView.imageTintList = context.getColorStateList(tintColorRes)
            imageView.imageTintMode = PorterDuff.Mode.SRC_ATOP
        }
        addView(
            progressBar,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        addView(imageView)
        setLoading(false)

        // Calls super because this class overrides setOnClickListener to discard every listener.
        super.setOnClickListener {
            Yi13nUtil.logEvent(
                "webview_toolbar_click",
                SpaceIdUtils.getSpaceIdGroup().spaceIdWebView,
                mapOf(
                    Yi13nParam.P_SEC to "webview",
                    "elm" to "share"
                ),
                eventTrigger = Yi13nUtil.EventTrigger.TAP
            )
            handleClick()
        }
    }

    private fun handleClick() {
        val url = url ?: return
        if (isLoading) return
        // The spinner shows even on the path without a scope; shareTheUrl hides it again.
        setLoading(true)
        val lifecycleScope = lifecycleScope
        if (lifecycleScope == null) {
            shareTheUrl(url, title.orEmpty())
            return
        }

        // The job is tied to the lifecycle scope, so if that scope ends first, the chooser is
        // never opened.
        lifecycleScope.launch(defaultCoroutineExceptionHandler()) {
            val shortenUrl = async {
                if (!isArticleUrl(url)) return@async url
                try {
                    // A lookup slower than 2000 ms yields null, so the original url is shared
                    // instead.
                    withTimeoutOrNull(SHORTEN_URL_QUERY_TIMEOUT_MILLIS) {
                        UtilityApiClient.getShortenUrl(url)
                    } ?: url
                } catch (e: Exception) {
                    url
                }
            }
            val shortenedUrl = shortenUrl.await()
            // An empty shortened result, such as "", also falls back to the original url.
            shareTheUrl(shortenedUrl.ifEmpty { url }, title.orEmpty())
        }
    }

    private fun shareTheUrl(shareUrl: String, title: String) {
        // Resets the spinner before the chooser opens, so the button is usable again once the
        // chooser is dismissed.
        setLoading(false)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(
                Intent.EXTRA_TEXT,
                "$title\n\n$shareUrl"
            )
        }

        val intent4Callback = Intent(context, ShareAppReceiver::class.java).apply {
            action = "soc_share"
            setPackage(context.packageName)
            val eventValues = HashMap<String, Any>()
            eventValues[Yi13nParam.SCREEN_NAME] = Yi13nParam.SCREEN_NAME_HOME
            this.putExtras(Bundle().apply {
                this.putSerializable(Yi13nParam.PARAMS, eventValues)
            })
            this.putExtra("SPACE_ID", SpaceIdUtils.getSpaceIdGroup().spaceIdWebView)
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for every share and
        // refreshes its extras. FLAG_MUTABLE allows the system to add the chosen target.
        val pendingIntent4Callback = PendingIntent.getBroadcast(
            context,
            0,
            intent4Callback,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        context.startActivity(
            Intent.createChooser(
                shareIntent,
                context.getString(R.string.common_share_chooser_title),
                pendingIntent4Callback.intentSender
            )
        )
    }

    fun isLoading() = isLoading

    fun setLoading(loading: Boolean) {
        this.isLoading = loading
        if (loading) {
            progressBar.visibility = VISIBLE
            imageView.visibility = GONE
        } else {
            progressBar.visibility = GONE
            imageView.visibility = VISIBLE
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // External click listeners are ignored; the button handles its own clicks.
    }

    companion object {
        /**
         * Upper bound for waiting on the URL shortening call in handleClick.
         */
        const val SHORTEN_URL_QUERY_TIMEOUT_MILLIS = 2_000L
    }
}
