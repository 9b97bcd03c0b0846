/*
 * An abstract card base inflates a shared frame with a title, label, red tip label, share button,
 * optional bell and more footer, and hosts a subclass body in `container`. `bindCard` refreshes
 * the texts on every call, but it stores a new presenter and runs `updateUI` only when the data
 * differs; `updateUI` then refreshes the bell, the subclass body (`updateUiInner`) and the footer,
 * in that order. A share click starts one coroutine in the host's lifecycle scope. That coroutine
 * saves an image through `SaveImageTask`, which receives this view, and then opens a bottom sheet
 * for picking the target app. `sharableBitmap` renders the card body into a padded, rounded image
 * with the app icon and name in a header.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueBinding
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueManager
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage
import com.yahoo.mobile.client.android.abu.core.share.ShareAppUtils
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.SaveImageTask
import com.yahoo.mobile.client.android.home.everydayplus.ui.ShareToBottomSheetFragment
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class EverydayCardView<M : EverydayCardViewPresenter>(
    context: Context,
    val hostPage: HostPage
) : LinearLayout(context) {
    /**
     * These pixel sizes lay out `sharableBitmap`. For example, with PADDING 16, HEADER_HEIGHT 40
     * and FOOTTER_PADDING 8, a 300x200 container gives a 332x248 bitmap.
     */
    val PADDING = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_padding)
    val ICON_LEFT = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_icon_left)
    val ICON_RIGHT = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_icon_right)
    val FOOTTER_PADDING = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_footer_padding)
    val HEADER_HEIGHT = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_header_height)
    val RADIUS = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_radius).toFloat()
    val TAG = "EverydayCardView"

    /**
     * Holds the pending save-and-share coroutine, so that a new share click can cancel one that is
     * still running.
     */
    private var saveImageJob: Job? = null

    var cardPresenter: M? = null

    internal var featureCueBinding: FeatureCueBinding? = null

    protected lateinit var tvTitle: TextView
    protected lateinit var tvLabel: TextView
    protected lateinit var tvTipRedLabel: TextView
    protected lateinit var ivShare: ImageView
    protected var vSetting: View? = null
    protected var ivNotify: ImageView? = null
    protected var ivReload: ImageView? = null
    protected var vMore: View? = null
    protected lateinit var container: FrameLayout
    var isLoading = false

    init {
        // Inflating with `this` as root attaches the layout to this view and returns this view, so
        // lookups on `view` and on `this` find the same children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_everyday_card, this)
        tvTitle = view.findViewById(R.id.card_title)
        tvLabel = view.findViewById(R.id.card_label)
        tvTipRedLabel = view.findViewById(R.id.card_tip_red_label)
        ivShare = view.findViewById(R.id.share)
        // The bell and reload icons start hidden; `updateUI` shows the bell only for subscription
        // presenters.
        ivNotify = view.findViewById<ImageView>(R.id.ring_bell)?.also {
            it.visibility = View.GONE
        }
        ivReload = view.findViewById<ImageView>(R.id.reload)?.also {
            it.visibility = View.GONE
        }
        vMore = findViewById(R.id.vMore)
        container = view.findViewById(R.id.card_container)

        // Full width, content height and zero margins; a parent that adds this view with its own
        // params replaces these.
        val margin = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        margin.leftMargin = 0
        margin.topMargin = 0
        margin.rightMargin = 0
        margin.bottomMargin = 0
        layoutParams = margin

        // `inflateLayout` runs from this base constructor, before the subclass's own property
        // initializers, so implementations must not rely on subclass fields.
        container.addView(inflateLayout(LayoutInflater.from(context), container))
        initHeaderFooter()

        container.setOnClickListener {
            // Passes -1 as the position when the host reports none.
            cardPresenter?.openMoreInfoPage(hostPage?.getLastPosition(this) ?: -1)
        }
        ivShare.setOnClickListener { openSharePanel() }
    }

    private fun initHeaderFooter() {
        vMore?.setOnClickListener {
            cardPresenter?.openMoreInfoPage(hostPage?.getLastPosition(this) ?: -1)
        }
        ivNotify?.setOnClickListener {
            // Only presenters that implement SubscriptionHandler react to the bell. The icon is
            // redrawn from `isSubscribed` after the toggle so it shows the new state.
            val cardP = cardPresenter as? SubscriptionHandler
            if (cardP != null) {
                cardP.switchNotification(hostPage)
                updateNotifyIcon(cardP.isSubscribed)
            }
        }
    }

    private fun openSharePanel() {
        val oldJob = saveImageJob
        if (oldJob?.isActive == true) {
            oldJob.cancel()
        }
        // When the host has no lifecycle owner, nothing is launched and the field becomes null.
        // Failures inside the coroutine go to the default handler tagged with TAG.
        saveImageJob = hostPage.lifeCycleOwner?.lifecycleScope?.launch(defaultCoroutineExceptionHandler(TAG)) {
            val shareTask = SaveImageTask(context, this@EverydayCardView)
            val shareImageUri = shareTask.saveImage()
            // A null URI means the image was not saved, so no sheet is shown.
            if (shareImageUri != null) {
                shareSavedImage(shareImageUri)
            }
        }
    }

    private fun setLabel(label: String?) {
        // Null or empty hides the label and clears its text, so a reused card shows no stale
        // label.
        if (!TextUtils.isEmpty(label)) {
            tvLabel.text = label
            tvLabel.visibility = View.VISIBLE
        } else {
            tvLabel.text = ""
            tvLabel.visibility = View.GONE
        }
    }

    private fun setTipRedLabel(redTipLabel: String?) {
        if (!TextUtils.isEmpty(redTipLabel)) {
            tvTipRedLabel.text = redTipLabel
            tvTipRedLabel.visibility = View.VISIBLE
        } else {
            tvTipRedLabel.text = ""
            tvTipRedLabel.visibility = View.GONE
        }
    }

    private fun setTitle(title: String?) {
        // Unlike the labels, the title stays visible and is only cleared when empty.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        } else {
            tvTitle.text = ""
        }
    }

    private fun shareSavedImage(shareImageUri: Uri) {
        val bottomSheet = ShareToBottomSheetFragment()
        bottomSheet.setListener(object : ShareToBottomSheetFragment.ShareBottomSheetListener {
            override fun onSocialAppClick(socialAppId: Int) {
                Log.d(TAG, "shareImageUri = $shareImageUri")
                // `shareTo` becomes the chosen app's package name, or "more" for the generic
                // chooser, and is passed to the share log. The package name is used even when the
                // app could not be launched.
                val shareTo = if (socialAppId == R.id.share_to_ig_story) {
                    val app = getContext().getString(R.string.core_packagename_instagram)
                    // A null result from `getShareAppInfo` takes the `run` branch, which reports
                    // the launch failure for that app instead of sharing.
                    ShareAppUtils.getShareAppInfo(app, getContext())?.also {
                        ShareAppUtils.launchShareIGStory(
                            shareImageUri,
                            getContext(),
                            cardPresenter?.iGShareColorStringArray?.get(0),
                            cardPresenter?.iGShareColorStringArray?.get(1)
                        )
                    } ?: run {
                        ShareAppUtils.onLaunchFailed(R.string.instagram_story, getContext())
                        Log.d(TAG, "share_to_ig_story failed")
                    }
                    app
                } else if (socialAppId == R.id.share_to_fb) {
                    val app = getContext().getString(R.string.core_packagename_facebook)
                    ShareAppUtils.getShareAppInfo(app, getContext())?.also {
                        ShareAppUtils.launchShareImageToApp(
                            it,
                            shareImageUri,
                            null,
                            getContext()
                        )
                    } ?: run {
                        Log.d(TAG, "share_to_fb failed")
                        ShareAppUtils.onLaunchFailed(R.string.facebook, getContext())
                    }
                    app
                } else if (socialAppId == R.id.share_to_line) {
                    val app = getContext().getString(R.string.core_packagename_line)
                    ShareAppUtils.getShareAppInfo(app, getContext())?.also {
                        ShareAppUtils.launchShareImageToApp(
                            it,
                            shareImageUri,
                            null,
                            getContext()
                        )
                    } ?: run {
                        Log.d(TAG, "share to line failed")
                        ShareAppUtils.onLaunchFailed(R.string.line, getContext())
                    }
                    app
                } else {
                    ShareAppUtils.launchShareImageChooser(
                        shareImageUri,
                        cardPresenter?.shareUrl,
                        getContext()
                    )
                    "more"
                }
                // The presenter id fills both id arguments, or an empty string when no presenter
                // is bound.
                Logger.logShareEvent(cardPresenter?.id ?: "", cardPresenter?.id ?: "", shareTo)
            }
        })
        // The sheet appears only over a current AppCompatActivity that is neither finishing nor
        // destroyed. If `show` throws IllegalStateException, for example after the activity saved
        // its state, the exception is printed and no sheet appears.
        val activities = AbuActivityLifeCycleCallbasks.getCurrentActivity() as? AppCompatActivity
        if (activities != null && !activities.isFinishing && !activities.isDestroyed) {
            try {
                bottomSheet.show(activities.supportFragmentManager, "EverydayShare")
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    private fun updateNotifyIcon(isSubscribed: Boolean) {
        ivNotify?.let {
            if (isSubscribed) {
                // The tint is set on the drawable just loaded, so each state change reapplies its
                // own color.
                it.setImageResource(R.drawable.ic_bell_on_listing)
                it.drawable.setTint(ContextCompat.getColor(context, R.color.icon_highlight_color))
            } else {
                it.setImageResource(R.drawable.ic_bell_off_listing)
                it.drawable.setTint(
                    ContextCompat.getColor(
                        context,
                        R.color.icon_secondary_color
                    )
                )
            }
        }
    }

    fun bindCard(cardPresenter: M) {
        setTitle(cardPresenter.title)
        setLabel(cardPresenter.label)
        setTipRedLabel(cardPresenter.tipRedLabelText)

        // When `isSameData` is true, the old presenter instance is kept and the subclass body is
        // not redrawn, even though the texts above were refreshed.
        if (!cardPresenter.isSameData(this.cardPresenter)) {
            this.cardPresenter = cardPresenter

            updateUI()
        }
    }

    /**
     * Returns the card body that the constructor adds to `container`.
     */
    protected abstract fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View
    /**
     * Called by `updateUI` after the bell is refreshed and before the footer is updated.
     */
    protected abstract fun updateUiInner()

    /**
     * Defaults to no wording; `onFeatureCueShown` is a no-op unless a subclass overrides it.
     */
    open fun getFeatureCueWording(): String? = null
    protected open fun onFeatureCueShown() = Unit

    /**
     * The footer is always made visible; only its text view hides when the presenter has no more
     * wording.
     */
    open fun updateMore() {
        vMore?.visibility = View.VISIBLE
        val tvMore = vMore?.findViewById<TextView>(R.id.tvMore)
        val moreText = cardPresenter?.moreWording
        if (TextUtils.isEmpty(moreText)) {
            tvMore?.visibility = View.GONE
        } else {
            tvMore?.visibility = View.VISIBLE
            tvMore?.text = moreText
        }
    }

    val sharableBitmap: Bitmap
        get() {
            // The bitmap is sized from the container's current measured size, so it needs a
            // laid-out view. A zero width and height with zero padding would make `createBitmap`
            // fail.
            val container = findViewById<FrameLayout>(R.id.card_container)
            val width = container.width + PADDING*2
            val height = container.height + FOOTTER_PADDING + HEADER_HEIGHT
            val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)

            val paint = Paint()
            paint.color = ResourcesCompat.getColor(
                resources,
                R.color.background_level_1_color,
                null
            )
            // The whole bitmap is filled with the level-1 background color and rounded by RADIUS,
            // so the header area shares the card color.
            canvas.drawRoundRect(0f, 0f, output.width.toFloat(), output.height.toFloat(), RADIUS, RADIUS, paint)

            val bitmapImage = BitmapFactory.decodeResource(context!!.resources, R.drawable.ic_app_share_icon)
            // The icon is scaled into the square from ICON_LEFT to ICON_RIGHT on both axes.
            canvas.drawBitmap(bitmapImage, null, Rect(ICON_LEFT,
                ICON_LEFT, ICON_RIGHT, ICON_RIGHT), Paint(Paint.ANTI_ALIAS_FLAG))

            val p = Paint(Paint.ANTI_ALIAS_FLAG)
            p.textSize = PADDING * 1f
            p.color = container.resources.getColor(R.color.text_primary_color)
            // The app name is drawn at x = HEADER_HEIGHT, right of the icon, with a text size of
            // PADDING and a baseline at PADDING + FOOTTER_PADDING.
            canvas.drawText(context!!.getString(R.string.app_name), HEADER_HEIGHT.toFloat(), (PADDING + FOOTTER_PADDING).toFloat(), p)
            // The translation moves the container draw below the header and PADDING in from the
            // left, leaving FOOTTER_PADDING below it.
            canvas.translate(PADDING*1f, HEADER_HEIGHT.toFloat())
            container.draw(canvas)
            return output
        }

    protected fun requestFeatureCue(anchor: View, wording: String) {
        // The cue is driven only by scroll events, so nothing is requested until the anchor's tree
        // first scrolls.
        anchor.viewTreeObserver?.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                // While the anchor is at least partly on screen, a cue is requested once and then
                // repositioned on each scroll.
                if (anchor.getLocalVisibleRect(Rect())) {
                    // `featureCueBinding` is a single field, so at most one cue per card is
                    // active. A request that returns null is retried on the next scroll.
                    if (featureCueBinding == null) {
                        featureCueBinding = FeatureCueManager.request(anchor, FeatureCueMessage(wording, 0, true, 6000L))
                        if (featureCueBinding != null) {
                            onFeatureCueShown()
                        }
                    }

                    // update position
                    featureCueBinding?.let { binding ->
                        if (!binding.isAlive) {
                            // Once the cue is no longer alive, the listener removes itself and the
                            // field is cleared, so later scrolls do nothing.
                            anchor.viewTreeObserver?.let {
                                it.removeOnScrollChangedListener(this)
                                featureCueBinding = null
                            }
                        } else {
                            binding.updatePosition()
                        }
                    }
                } else {
                    // Scrolling the anchor out of view drops a shown cue's listener. If no cue was
                    // shown yet, the listener stays so a request can still happen later.
                    if (featureCueBinding != null) {
                        anchor.viewTreeObserver?.let {
                            it.removeOnScrollChangedListener(this)
                            featureCueBinding = null
                        }
                    }
                }
            }
        })
    }

    fun updateUI() {
        // `updated` records whether the presenter supports subscriptions; otherwise the bell is
        // hidden.
        var updated = false

        (cardPresenter as? SubscriptionHandler)?.let {
            ivNotify?.visibility = View.VISIBLE
            updateNotifyIcon(it.isSubscribed)

            updated = true
        }
        if (!updated) {
            ivNotify?.visibility = View.GONE
        }

        updateUiInner()

        // The footer is refreshed last, after the subclass body.
        updateMore()
    }
}
