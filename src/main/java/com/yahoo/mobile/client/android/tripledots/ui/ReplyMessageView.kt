/*
 * Shows a quoted-message bar above a chat input or inside a reply bubble, inflating its layout
 * directly into this ConstraintLayout. The constructor reads a fixed preview-mode flag from XML
 * and then styles the bar through updateAppearance and the divider margin. setUiSpec fills in the
 * nickname, description and thumbnail, or switches to a centered error state for recalled or
 * unsupported messages. Tapping the close icon calls onCloseListener and then hides the whole
 * view.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewReplyMessageViewBinding
import com.yahoo.mobile.client.android.tripledots.model.isRecalledByBot
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

class ReplyMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with this view as parent, so the layout's children attach here; it is declared
     * before init so init can already use it.
     */
    private val binding: TdsViewReplyMessageViewBinding =
        TdsViewReplyMessageViewBinding.inflate(LayoutInflater.from(getContext()), this)

    /**
     * Set once from the XML attribute, so every later updateAppearance call styles by the
     * construction-time value.
     */
    private val isPreviewMode: Boolean

    var onCloseListener: (() -> Unit)? = null

    init {
        // parse attrs
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReplyMessageView)
        // The finally block recycles the array even if the read throws; a missing attribute gives
        // false.
        isPreviewMode = try {
            typedArray.getBoolean(
                R.styleable.ReplyMessageView_tdsReplyMessageViewPreviewMode,
                false
            )
        } finally {
            typedArray.recycle()
        }

        // Must run after isPreviewMode is assigned because it reads it; it uses the default
        // isSentByMe = true until a caller restyles.
        updateAppearance()
        // Reads this view's visibility only once here, so later visibility changes never update
        // the divider margin.
        setLeftDividerMargin()

        // add "close" click listener
        binding.tdsIvReplyMessageViewClose.setOnClickListener {
            // The listener runs before the view hides itself, so it still sees the view as
            // visible.
            onCloseListener?.invoke()
            visibility = GONE
        }
    }

    /**
     * Clones the current constraints, changes only the start margin of the left divider, and
     * writes them back: 16 when visible, 12 otherwise.
     */
    private fun setLeftDividerMargin() {
        ConstraintSet().run {
            clone(this@ReplyMessageView)

            setMargin(
                binding.tdsDividerReplyMessageViewLeft.id,
                ConstraintSet.START,
                if (visibility == VISIBLE) {
                    pixelSize(R.dimen.tds_common_space_16)
                } else {
                    pixelSize(R.dimen.tds_common_space_12)
                }
            )
            applyTo(this@ReplyMessageView)
        }
    }

    /**
     * Swaps the default group for the center group, so only the sad sticker and the given text
     * show.
     */
    private fun displayErrorMessage(errorMessage: String) {
        binding.tdsGroupReplyMessageViewCenter.visibility = VISIBLE
        binding.tdsGroupReplyMessageViewDefault.visibility = GONE
        binding.tdsIvReplyMessageViewCenterIcon.setImageDrawable(
            drawable(R.drawable.tds_vt_ic_sticker_sad)
        )
        binding.tdsTvReplyMessageViewCenterMessage.text = errorMessage
    }

    @ColorInt
    private fun getTextColor(isSentByMe: Boolean, isPreviewMode: Boolean): Int {
        val colorResId = if (isPreviewMode) {
            R.attr.tdsTextSecondary
        } else if (isSentByMe) {
            R.attr.tdsTextOnReplyMeMessage
        } else {
            R.attr.tdsTextOnReplyOthersMessage
        }
        return context.getStyledAttrs().getColor(colorResId)
    }

    fun setUiSpec(spec: ReplyMessageViewUiSpec) {
        val repliedMessage = spec.replyMessage

        // apply preview images if exist
        val img = binding.tdsIvReplyMessageViewThumbnail

        // Resets to the default group first, because an earlier call may have left the bar in the
        // error state.
        binding.tdsGroupReplyMessageViewDefault.visibility = VISIBLE
        binding.tdsGroupReplyMessageViewCenter.visibility = GONE

        // Recall status takes precedence over metadata; the early return leaves the nickname and
        // message text from any earlier spec untouched.
        if (repliedMessage.recallStatus != null) {
            displayErrorMessage(
                if (repliedMessage.isRecalledByBot()) {
                    string(R.string.tds_reply_message_view_deleted)
                } else {
                    string(R.string.tds_reply_message_view_recalled)
                }
            )
            return
        }

        binding.tdsTvReplyMessageViewNickname.text = spec.displayNickname

        //  refresh replied message view if metadata exists
        val metaData = spec.metaData
        if (metaData != null) {
            //  refresh replied message view
            binding.tdsTvReplyMessageViewMessage.text = metaData.description

            val imageUrl = metaData.imageUrl
            val imageResourceId = metaData.imageResourceId
            // A URL wins over a resource id: when both are set, only the URL is loaded.
            when {
                imageUrl != null -> {
                    img.loadImage(imageUrl)
                    img.visibility = VISIBLE
                }

                imageResourceId != null -> {
                    img.setImageResource(imageResourceId)
                    img.visibility = VISIBLE
                }

                else -> {
                    img.visibility = GONE
                }
            }
        } else {
            // display unsupported type message
            displayErrorMessage(string(R.string.tds_reply_message_view_unsupported))
        }
    }

    /**
     * Picks one level, in the order preview, mine, others, and applies it to both the bar
     * background and the left divider so their drawables stay in step.
     */
    fun updateAppearance(isSentByMe: Boolean = true) {
        val backgroundLevel = when {
            isPreviewMode -> integer(R.integer.tds_state_replied_message_preview)
            isSentByMe -> integer(R.integer.tds_state_replied_message_by_me)
            else -> integer(R.integer.tds_state_replied_message_by_others)
        }

        background.level = backgroundLevel
        binding.tdsDividerReplyMessageViewLeft.background.level = backgroundLevel

        // The close icon exists only in preview mode, which makes the click listener reachable
        // there alone.
        binding.tdsIvReplyMessageViewClose.visibility = if (isPreviewMode) {
            VISIBLE
        } else {
            GONE
        }
        val textColor = getTextColor(isSentByMe, isPreviewMode)
        binding.tdsTvReplyMessageViewReply.setTextColor(textColor)
        binding.tdsTvReplyMessageViewNickname.setTextColor(textColor)
        binding.tdsTvReplyMessageViewMessage.setTextColor(textColor)
    }
}
