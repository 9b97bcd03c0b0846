/*
 * Frames each everyday card's own content with a shared header and footer, and handles binding,
 * the notification bell and sharing the card as an image. The constructor inflates the frame, adds
 * the subclass view returned by inflateLayout into card_container, and wires every click to the
 * presenter. bindCard refreshes the title and labels, then stores the presenter and runs updateUI
 * only when isSameData reports a change; updateUI shows or hides the bell, calls updateUiInner,
 * then updateMore. A share tap starts a coroutine on the host's lifecycle scope that hands this
 * view to SaveImageTask and, when a URI comes back, shows a bottom sheet routing to Instagram
 * story, Facebook, LINE or the system chooser.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.content.ContextWrapper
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.share.ShareAppUtils
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.SaveImageTask
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.ShareToBottomSheetFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of every everyday card: the shared header (title, labels, share and bell buttons) and
 * footer ("more"), with the card's own content inflated into card_container by [inflateLayout].
 */
abstract class EverydayCardView<M : EverydayCardViewPresenter>(
    context: Context,
    val hostPage: HostPage
) : LinearLayout(context) {
    /**
     * These are declared above the init block, so they are already read from resources when the
     * constructor runs. They size the share bitmap in getSharableBitmap, and PADDING also sets the
     * text size of the app name.
     */
    private val PADDING = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_padding)
    private val ICON_LEFT = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_icon_left)
    private val ICON_RIGHT = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_icon_right)
    private val FOOTER_PADDING = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_footer_padding)
    private val HEADER_HEIGHT = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_header_height)
    private val RADIUS = context.resources.getDimensionPixelSize(R.dimen.everyday_share_image_radius).toFloat()

    /**
     * Keeps the latest share coroutine so the next tap can cancel it; it becomes null when the
     * host has no lifecycle owner.
     */
    private var saveImageJob: Job? = null

    /**
     * Null until the first bindCard, so every click handler goes through ?. and a tap before
     * binding does nothing.
     */
    var cardPresenter: M? = null

    protected var tvTitle: TextView
    protected var tvLabel: TextView
    protected var tvTipRedLabel: TextView
    protected var ivShare: ImageView
    protected var ivNotify: ImageView? = null
    protected var vMore: View? = null
    protected var container: FrameLayout

    /**
     * inflateLayout is called from the constructor, before any subclass property initializers have
     * run. Implementations must not read their own properties there.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_everyday_card, this)
        tvTitle = view.findViewById(R.id.card_title)
        tvLabel = view.findViewById(R.id.card_label)
        tvTipRedLabel = view.findViewById(R.id.card_tip_red_label)
        ivShare = view.findViewById(R.id.share)
        // The bell starts hidden and only updateUI shows it again.
        ivNotify = view.findViewById<ImageView>(R.id.ring_bell)?.also {
            it.visibility = View.GONE
        }
        vMore = view.findViewById(R.id.vMore)
        container = view.findViewById(R.id.card_container)

        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The container is passed so the subclass can inflate with its layout params; the view it
        // returns is added here.
        container.addView(inflateLayout(LayoutInflater.from(context), container))

        // The body opens the more-info page with byFooter false and the footer passes true; both
        // use the host's last position for this card.
        container.setOnClickListener {
            cardPresenter?.openMoreInfoPage(hostPage.getLastPosition(this), false)
        }
        vMore?.setOnClickListener {
            cardPresenter?.openMoreInfoPage(hostPage.getLastPosition(this), true)
        }
        // The bell toggles the subscription and then redraws its icon from the new state.
        ivNotify?.setOnClickListener {
            (cardPresenter as? SubscriptionHandler)?.let {
                it.switchNotification(hostPage)
                updateNotifyIcon(it.isSubscribed())
            }
        }
        ivShare.setOnClickListener { openSharePanel() }
    }

    protected abstract fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View
    protected abstract fun updateUiInner()

    /**
     * Title and labels are set on every bind; the rest of the UI is rebuilt only when the
     * presenter's data changes.
     */
    fun bindCard(cardPresenter: M) {
        // The title stays visible even when empty, while the label and the red tip label hide when
        // null or empty.
        setText(tvTitle, cardPresenter.title, hideWhenEmpty = false)
        setText(tvLabel, cardPresenter.label, hideWhenEmpty = true)
        setText(tvTipRedLabel, cardPresenter.tipRedLabelText, hideWhenEmpty = true)

        // isSameData gets the previously bound presenter, which is null on the first bind; a
        // presenter whose isSameData always returns false rebuilds the whole UI on every bind.
        if (!cardPresenter.isSameData(this.cardPresenter)) {
            this.cardPresenter = cardPresenter
            updateUI()
        }
    }

    /**
     * The bell is shown only for presenters that handle subscriptions.
     */
    fun updateUI() {
        val subscriptionHandler = cardPresenter as? SubscriptionHandler
        if (subscriptionHandler != null) {
            ivNotify?.visibility = View.VISIBLE
            updateNotifyIcon(subscriptionHandler.isSubscribed())
        } else {
            ivNotify?.visibility = View.GONE
        }

        updateUiInner()

        updateMore()
    }

    /**
     * The footer itself is always shown; only its text hides when moreWording is null or empty,
     * which includes the case of no presenter.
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

    private fun setText(textView: TextView, text: String?, hideWhenEmpty: Boolean) {
        // Null becomes an empty string; with hideWhenEmpty false the view keeps its current
        // visibility.
        textView.text = text ?: ""
        if (hideWhenEmpty) {
            textView.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
    }

    private fun updateNotifyIcon(isSubscribed: Boolean) {
        ivNotify?.let {
            // Both the icon and its tint follow isSubscribed, and the tint is applied to the
            // drawable that was just set.
            it.setImageResource(if (isSubscribed) R.drawable.ic_bell_on_listing else R.drawable.ic_bell_off_listing)
            it.drawable?.setTint(
                ContextCompat.getColor(
                    context,
                    if (isSubscribed) R.color.icon_highlight_color else R.color.icon_secondary_color
                )
            )
        }
    }

    /**
     * Tapping share again cancels a save still running, so at most one share sheet comes from the
     * latest tap.
     */
    private fun openSharePanel() {
        saveImageJob?.takeIf { it.isActive }?.cancel()
        // No coroutine starts when the host has no lifecycle owner; failures go to the default
        // handler tagged with TAG, and a null URI shows nothing.
        saveImageJob = hostPage.getLifeCycleOwner()?.lifecycleScope?.launch(defaultCoroutineExceptionHandler(TAG)) {
            val shareImageUri = SaveImageTask(context, this@EverydayCardView).saveImage()
            if (shareImageUri != null) {
                shareSavedImage(shareImageUri)
            }
        }
    }

    /**
     * Unwraps baseContext one level at a time, so an activity wrapped in a theme wrapper is still
     * found; the loop ends with null at the first context that is not a wrapper.
     */
    private fun findActivity(): FragmentActivity? {
        var ctx: Context? = context
        while (ctx is ContextWrapper) {
            if (ctx is FragmentActivity) return ctx
            ctx = ctx.baseContext
        }
        return null
    }

    private fun shareToApp(packageNameRes: Int, shareImageUri: Uri) {
        val packageName = context.getString(packageNameRes)
        val info = ShareAppUtils.getShareAppInfo(packageName, context)
        // An installed app gets the image directly; otherwise its app store page opens for that
        // package name.
        if (info != null) {
            ShareAppUtils.launchShareToApp(info, shareImageUri, null, ShareAppUtils.ShareType.IMAGE, context)
        } else {
            ShareAppUtils.launchAppStore(packageName, context)
        }
    }

    private fun shareSavedImage(shareImageUri: Uri) {
        val activity = findActivity() ?: return
        // No sheet is shown for a missing, finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) return
        val bottomSheet = ShareToBottomSheetFragment()
        bottomSheet.listener = object : ShareToBottomSheetFragment.ShareBottomSheetListener {
            override fun onSocialAppClick(socialAppId: Int) {
                when (socialAppId) {
                    R.id.share_to_ig_story -> {
                        val packageName = context.getString(R.string.core_packagename_instagram)
                        if (ShareAppUtils.getShareAppInfo(packageName, context) != null) {
                            // The first two presenter colours go to the story; getOrNull passes
                            // null for any missing entry, so an empty array sends two nulls.
                            val colors = cardPresenter?.iGShareColorStringArray
                            ShareAppUtils.launchShareIGStory(
                                shareImageUri,
                                context,
                                colors?.getOrNull(0),
                                colors?.getOrNull(1)
                            )
                        } else {
                            ShareAppUtils.launchAppStore(packageName, context)
                        }
                    }
                    R.id.share_to_fb -> shareToApp(R.string.core_packagename_facebook, shareImageUri)
                    R.id.share_to_line -> shareToApp(R.string.core_packagename_line, shareImageUri)
                    else -> ShareAppUtils.launchShareImageChooser(
                        shareImageUri,
                        cardPresenter?.shareUrl,
                        ShareAppUtils.ShareType.TEXT_IMAGE,
                        context
                    )
                }
            }
        }
        // show throws IllegalStateException once the activity's state is saved; it is caught here
        // so a late share tap does not crash.
        try {
            bottomSheet.show(activity.supportFragmentManager, "EverydayShare")
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * The image that gets shared: a rounded background, the app icon and name in a header band,
     * then the card content below it.
     */
    fun getSharableBitmap(): Bitmap {
        // With container 300x200, PADDING 16, HEADER_HEIGHT 56 and FOOTER_PADDING 8 the bitmap is
        // 332x264; the container must already be laid out for its size to count.
        val width = container.width + PADDING * 2
        val height = container.height + FOOTER_PADDING + HEADER_HEIGHT
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.background_level_1_color)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), RADIUS, RADIUS, paint)

        // The icon is scaled into the square from ICON_LEFT to ICON_RIGHT on both axes; if
        // decoding returns null the header has no icon.
        BitmapFactory.decodeResource(resources, R.drawable.ic_app_share_icon)?.let {
            canvas.drawBitmap(it, null, Rect(ICON_LEFT, ICON_LEFT, ICON_RIGHT, ICON_RIGHT), Paint(Paint.ANTI_ALIAS_FLAG))
        }

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = PADDING * 1f
        textPaint.color = ContextCompat.getColor(context, R.color.text_primary_color)
        // The app name starts at x = HEADER_HEIGHT and sits on a baseline at PADDING +
        // FOOTER_PADDING.
        canvas.drawText(context.getString(R.string.app_name), HEADER_HEIGHT.toFloat(), (PADDING + FOOTER_PADDING).toFloat(), textPaint)
        // The container draws at (0,0), so the origin moves below the header first.
        canvas.translate(PADDING * 1f, HEADER_HEIGHT.toFloat())
        container.draw(canvas)
        return output
    }

    companion object {
        private const val TAG = "EverydayCardView"
    }
}
