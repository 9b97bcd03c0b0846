/*
 * A sealed family of previews, each wrapping one TDSMessage and binding its content to Android
 * views: text, thumbnails, a campaign coupon or a collection of images. Each subclass checks
 * message.content against the one content type it expects and binds nothing on a mismatch. The
 * base class owns a main-thread coroutine scope whose handler prints uncaught exceptions; Video
 * and Collection launch their background blurring into it. Campaign's bindTo suspends and must be
 * called from a coroutine. Campaign and Collection share showTimerView to run a countdown that
 * appears once it has text and disappears when it ends.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.ui.CampaignCodeView
import com.yahoo.mobile.client.android.tripledots.ui.CountDownTimerTextView
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.RenderUtils
import com.yahoo.mobile.client.android.tripledots.utils.decodeFromHTML
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.toCampaignCountdownText
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

sealed class MessagePreview(val message: TDSMessage) {

    /**
     * Prints any exception that escapes a coroutine launched in coroutineScope, so a failed blur
     * does not crash the app.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Every preview instance builds its own scope: a main-dispatcher MainScope plus the printing
     * handler.
     */
    val coroutineScope = MainScope() + exceptionHandler

    /**
     * The text converter and the listener are set before startCountDown, so the countdown uses
     * both from its first tick.
     */
    fun showTimerView(timerView: CountDownTimerTextView, endTimestamp: Long) {
        timerView.textConverter = { millisUntilFinished ->
            millisUntilFinished.toCampaignCountdownText()
        }

        timerView.countDownListener = object : CountDownTimerTextView.CountDownListener {
            override fun onTick(millisUntilFinished: Long) {
                // Shows the view only when time remains, the view is not already visible and the
                // converter has produced text. An expired or empty countdown therefore keeps
                // whatever visibility the view started with.
                if (millisUntilFinished > 0 && timerView.visibility != View.VISIBLE && timerView.text.isNotEmpty()) {
                    timerView.visibility = View.VISIBLE
                }
            }

            override fun onFinish() {
                // GONE also frees the view's layout space once the deadline passes.
                timerView.visibility = View.GONE
            }
        }

        timerView.startCountDown(endTimestamp)
    }

    class Text(message: TDSMessage, private val maxTextLength: Int) : MessagePreview(message) {

        fun bindTo(view: TextView) {
            // Null display text becomes empty, then take caps the length; with "Hello world" and a
            // maxTextLength of 5 the view shows "Hello".
            view.text = (message.getDisplayText() ?: "").take(maxTextLength)
        }
    }

    class FixedText(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: TextView) {
            // Newlines are turned into <br> before HTML decoding, because HTML treats raw newlines
            // as plain whitespace and would lose the line breaks.
            view.text = message.getDisplayText()?.replace("\n", "<br>").decodeFromHTML()
        }
    }

    class Image(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: ImageView) {
            // Only these four content types load an image. Null or any other content leaves the
            // view exactly as it was.
            message.content?.let {
                when (it) {
                    is TDSMessageContentImage -> {
                        view.loadImage(
                            it.thumbnail?.url
                        )
                    }
                    is TDSMessageContentListing -> {
                        // Uses the first listing image's thumbnail; an empty or null list gives a
                        // null URL.
                        val imageUrl = it.images?.firstOrNull()?.thumbnail?.url
                        view.loadImage(imageUrl)
                    }
                    is TDSMessageContentCarousel -> {
                        // firstOrNull makes an empty block list yield a null URL rather than
                        // throwing.
                        val imageUrl = it.blocks.firstOrNull()?.image?.thumbnail?.url
                        view.loadImage(imageUrl)
                    }
                    is TDSMessageContentBizConnectCoupon -> {
                        val imageUrl = it.image?.thumbnail?.url
                        view.loadImage(imageUrl)
                    }
                }
            }
        }
    }

    class Sticker(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: ImageView) {
            // A safe cast plus return, so null or non-sticker content binds nothing.
            val content = message.content as? TDSMessageContentSticker ?: return
            view.loadImage(url = content.url)
        }
    }

    class Campaign(message: TDSMessage, private val campaignDataSource: TDSCampaignDataSource) :
        MessagePreview(message) {

        /**
         * Bridges the callback API into suspension: onSuccess resumes with the extra, and
         * onFailure rethrows the throwable at the call site. suspendCoroutine does not react to
         * cancellation while it waits.
         */
        private suspend fun loadCampaignMessageExtra(messageContent: TDSMessageContentCampaign): TDSCampaignMessageExtra {
            return suspendCoroutine { cont ->
                campaignDataSource.loadCampaignMessageExtra(
                    messageContent,
                    object : TDSCallback<TDSCampaignMessageExtra> {
                        override fun onSuccess(response: TDSCampaignMessageExtra) {
                            cont.resume(response)
                        }

                        override fun onFailure(throwable: Throwable) {
                            cont.resumeWithException(throwable)
                        }
                    })
            }
        }

        /**
         * Fetches the campaign extra, then sets the coupon status and an optional redeem
         * countdown. Any failure is printed and leaves the view untouched.
         */
        suspend fun bindTo(view: CampaignCodeView, timerView: CountDownTimerTextView?) {
            val content = message.content as? TDSMessageContentCampaign ?: return

            try {
                val response = loadCampaignMessageExtra(content)

                // Maps the raw status from the response onto the view's status type.
                val couponStatus = CampaignCodeView.Status.findType(response.status)

                // With no coupon the method returns before touching the view, so neither the
                // status nor the timer is shown.
                val couponCode = response.couponList?.firstOrNull() ?: return

                view.setStatus(couponStatus, couponCode)
                view.showAsCarouselView()

                // The countdown starts only when both an end timestamp and a timer view exist.
                response.redeemEndTs?.let { endTimestamp ->
                    timerView?.let { showTimerView(it, endTimestamp) }
                }
            } catch (e: Throwable) {
                // Rethrowing keeps cancellation working; the catch-all would otherwise swallow it
                // and let the caller carry on.
                if (e is CancellationException) throw e
                e.printStackTrace()
            }
        }
    }

    class Video(message: TDSMessage) : MessagePreview(message) {

        /**
         * On success a blurred copy of the thumbnail becomes the view's background; on failure the
         * background turns grey.
         */
        fun bindTo(view: ImageView) {
            val content = message.content as? TDSMessageContentVideo ?: return
            view.loadImage(
                url = content.thumbnail?.url,
                listener = object : TDSImageLoader.SimpleStatusListener() {
                    override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                        // Runs in this preview's scope, so an exception during blurring reaches
                        // the printing handler.
                        coroutineScope.launch {
                            val blurredBitmap =
                                RenderUtils.generateBlurImage(bitmap)
                            imageView.background =
                                BitmapDrawable(imageView.context.resources, blurredBitmap)
                        }
                    }

                    override fun onLoadFailed(throwable: Throwable?) {
                        view.setBackgroundColor(color(R.color.tds_bg_grey))
                    }
                }
            )
        }
    }

    /**
     * Same loading as Video, but a successful load leaves the background alone.
     */
    class VideoWithoutBlur(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: ImageView) {
            val content = message.content as? TDSMessageContentVideo ?: return
            view.loadImage(
                url = content.thumbnail?.url,
                listener = object : TDSImageLoader.SimpleStatusListener() {
                    // Intentionally empty; no blurred backdrop is drawn.
                    override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                    }

                    override fun onLoadFailed(throwable: Throwable?) {
                        view.setBackgroundColor(color(R.color.tds_bg_grey))
                    }
                }
            )
        }
    }

    class Event(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: TextView) {
            val content = message.content as? TDSMessageContentEvent ?: return
            // Shows the event content's text field as is.
            view.text = content.content
        }
    }

    class Carousel(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(imageView: ImageView) {
            val content = message.content as? TDSMessageContentCarousel ?: return
            // Takes the origin-size image of the first block, where Image uses a thumbnail.
            val imageUrl = content.blocks[0].image?.origin?.url
            imageView.loadImage(imageUrl)
        }
    }

    class Collection(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(
            imageViews: List<ImageView>,
            timerView: CountDownTimerTextView?,
            lottery: TDSLottery?
        ) {
            // A mismatch returns before the timer logic, so no countdown starts either.
            val content = message.content as? TDSMessageContentCollection ?: return

            // Pairs view i with block i. Views without a matching block or URL are left unchanged,
            // and extra blocks are ignored; with 3 views and 2 blocks, the third view is
            // untouched.
            imageViews.forEachIndexed { index, view ->
                content.blocks.getOrNull(index)?.image?.thumbnail?.url?.let {
                    view.loadImage(
                        it,
                        listener = object : TDSImageLoader.SimpleStatusListener() {
                            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                                // Only the first image gets a blurred background
                                if (index == 0) {
                                    coroutineScope.launch {
                                        val blurredBitmap =
                                            RenderUtils.generateBlurImage(bitmap)
                                        imageView.background =
                                            BitmapDrawable(imageView.context.resources, blurredBitmap)
                                    }
                                } else {
                                    // The other images clear their background to transparent.
                                    imageView.setBackgroundColor(Color.TRANSPARENT)
                                }
                            }

                            override fun onLoadFailed(throwable: Throwable?) {
                                view.setBackgroundColor(color(R.color.tds_bg_grey))
                            }
                        }
                    )
                }
            }

            // The timer needs both a timer view and a lottery deadline. The !! re-reads
            // deadlineUts after the null check.
            if (timerView != null && lottery?.deadlineUts != null) {
                showTimerView(timerView, lottery.deadlineUts!!)
            }
        }
    }

    class Unknown(message: TDSMessage) : MessagePreview(message) {

        fun bindTo(view: TextView) {
            // ImageSpan draws using the drawable's bounds, so the icon is sized here to a 16dp
            // square.
            val attentionDrawable = drawable(R.drawable.tds_vt_ic_attention).apply {
                setBounds(0, 0, 16.dpInt, 16.dpInt)
            }
            // ALIGN_BASELINE puts the icon's bottom on the text baseline.
            val attentionImageSpan = ImageSpan(attentionDrawable, ImageSpan.ALIGN_BASELINE)

            // The leading characters are a placeholder for the attention icon
            val spannableString = SpannableString(
                "  " + string(R.string.tds_channel_list_display_unsupported)
            )
            // The span covers only index 0, so the icon replaces the first space and the second
            // space leaves a gap before the message.
            spannableString.setSpan(attentionImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            view.text = spannableString
        }
    }
}
