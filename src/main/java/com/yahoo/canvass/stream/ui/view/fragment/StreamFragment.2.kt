package com.yahoo.canvass.stream.ui.view.fragment

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.RequestManager
import com.yahoo.canvass.R
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.cache.ReplyCountCache
import com.yahoo.canvass.stream.cache.TypedMessageCache
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
import com.yahoo.canvass.stream.data.entity.post.PostDetails
import com.yahoo.canvass.stream.data.entity.post.SmartLinkResponse
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.store.CanvassSharedStore
import com.yahoo.canvass.stream.store.PostedMessageStore
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.adapter.ComposeUserLabelsAdapter
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.InputState
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview

@FlowPreview
open class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener, EditTextActionListener,
    TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    @Inject
    lateinit var authorStore: AuthorStore

    lateinit var cacheKey: String

    @Inject
    lateinit var canvassCache: CanvassCache

    @Inject
    lateinit var canvassUser: CanvassUser

    @Inject
    lateinit var clientAppConfig: ClientAppConfig

    @Inject
    lateinit var customTheme: CustomTheme

    @Inject
    lateinit var postedMessageStore: PostedMessageStore

    @Inject
    lateinit var replyCountCache: ReplyCountCache

    @Inject
    lateinit var sharedStore: CanvassSharedStore

    @Inject
    lateinit var trendingTagsStore: TrendingTagsStore

    @Inject
    lateinit var typedMessageCache: TypedMessageCache

    private lateinit var addGifImageView: ImageView
    private lateinit var postTextButtonInComposer: Button
    private lateinit var userLabelsContainer: View
    private lateinit var userLabelsDivider: View
    private var userLabelsAdapter: ComposeUserLabelsAdapter? = null

    @FlowPreview
    private var adapter: StreamAdapter? = null

    @Inject
    lateinit var streamPresenter: StreamPresenter

    private var canvassParams: CanvassParams? = null
    private var inputState = InputState.INPUT_TYPE_TEXT
    private var layoutManager:LinearLayoutManager?=null

    private lateinit var linkPreviewLayout: View
    private lateinit var linkPreviewText: TextView
    private lateinit var linkPreviewUrl: TextView
    private lateinit var linkPreviewImage: ImageView

    private lateinit var removeLinkPreview: ImageView
    private var postDetails: PostDetails? = null
    private lateinit var guidelineContainer: View
    private lateinit var guidelineText: TextView
    private var animatedGifEnabled = false
    private var isVisibleTrackingPaused = false
    private var hasPendingUpdate = false

    private var glideRequestManager: RequestManager? = null

    override fun displaySmartLink(smartLinkResponse: SmartLinkResponse) {
        // A fresh PostDetails replaces any earlier preview's details on every call, even when
        // nothing is shown.
        postDetails = PostDetails()
        var hasContentToShow = false
        val image = smartLinkResponse.image
        val imageUrl = image?.url
        if (!imageUrl.isNullOrBlank()) {
            linkPreviewImage.visibility = View.VISIBLE
            if (!imageUrl.isNullOrBlank()) {
                glideRequestManager?.let {
                    GlideWrapperImpl(it).load(
                        imageUrl,
                        linkPreviewImage,
                        listener = SmartLinkImagePreviewListener(linkPreviewImage))
                }
            }
            hasContentToShow = true
        } else {
            linkPreviewImage.visibility = View.GONE
        }

        val description = smartLinkResponse.description
        val title = smartLinkResponse.title
        // The title wins over the description; when both are blank the text view keeps its
        // previous visibility and text.
        if (!title.isNullOrBlank()) {
            linkPreviewText.visibility = View.VISIBLE
            linkPreviewText.text = title
            hasContentToShow = true
        } else if (!description.isNullOrBlank()) {
            linkPreviewText.visibility = View.VISIBLE
            linkPreviewText.text = description
            hasContentToShow = true
        }
        // The URL line is shown even when no preview content exists, although the surrounding
        // layout is made visible only when there is content.
        linkPreviewUrl.visibility = View.VISIBLE
        linkPreviewUrl.text = smartLinkResponse.url

        // Only a preview with an image, title or description switches the composer to link input
        // and fills postDetails; otherwise postDetails stays an empty PostDetails and the GIF
        // button is left as is.
        if (hasContentToShow) {
            removeLinkPreview.visibility = View.VISIBLE
            linkPreviewLayout.visibility = View.VISIBLE
            inputState = InputState.INPUT_TYPE_LINK
            postDetails?.apply {
                uri = smartLinkResponse.url
                canonicalUrl = smartLinkResponse.canonicalUrl
                type = "LINK"
                this.title = smartLinkResponse.title
                this.description = smartLinkResponse.description
                attribution = smartLinkResponse.attribution
                // The image is attached only when its url is non-blank, matching the check that
                // decided whether the preview image was shown.
                if (!imageUrl.isNullOrBlank()) {
                    this.image = smartLinkResponse.image
                }
            }
            disableAddGifButton()
        }
    }

    /**
     * Hides the composer extras (guidelines + user labels) and disables the post button.
     */
    fun resetComposerState() {
        postTextButtonInComposer.isEnabled = false
        guidelineContainer.visibility = View.GONE
        // The labels row is touched only when a user labels adapter exists, so composers without
        // labels keep those views unchanged.
        userLabelsAdapter?.let {
            if (userLabelsContainer.visibility != View.GONE) {
                userLabelsDivider.visibility = View.GONE
                userLabelsContainer.visibility = View.GONE
            }
        }
    }

    fun showGifButton() {
        // Returns early when the fragment is detached, since requireContext would throw, or when
        // animated GIFs are turned off.
        if (activity == null || !isAdded || !animatedGifEnabled) {
            return
        }

        addGifImageView.visibility = View.VISIBLE
        addGifImageView.isEnabled = true
        addGifImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.canvass_ic_gif))
    }

    /**
     * Enables the post button and shows the composer extras (guidelines text + user labels)
     * that are not visible yet.
     */
    fun showComposerExtras() {
        postTextButtonInComposer.isEnabled = true

        // The guideline text is built only once per visibility change; while the container is
        // visible, repeated calls do not rebuild the spans.
        if (guidelineContainer.visibility != View.VISIBLE) {
            val content = canvassParams?.customGuidelinesText
            val spannableString = if (content != null && !content.isBlank()) {
                content
            } else {
                SpannableString(getString(R.string.canvass_guideline_text))
            }

            // With no custom text, the title part of the default guideline string becomes
            // clickable; with custom text, its existing URL spans are swapped for guideline spans
            // that keep the same range, flags and url.
            if (content == null || content.isBlank()) {
                // default guideline text: make its title part clickable
                val guidelineText = getString(R.string.canvass_guideline_text)
                val title = getString(R.string.canvass_guideline_title)
                val titleStart = guidelineText.indexOf(title)
                val titleEnd = titleStart + getString(R.string.canvass_guideline_title).length

                // Spans are placed only when the title text occurs in the default guideline string
                // and ends before its last character; titleStart is -1 when it is absent, so no
                // span is set.
                if (titleStart >= 0 && titleEnd < spannableString.length) {
                    spannableString.setSpan(GuidelineClickableSpan(this@StreamFragment, null),
                        titleStart, titleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                // replace the URL spans of the custom text with clickable guideline spans
                val urlSpans = spannableString.getSpans(0, spannableString.length, URLSpan::class.java)
                for (span in urlSpans) {
                    val start = spannableString.getSpanStart(span)
                    val end = spannableString.getSpanEnd(span)
                    val flags = spannableString.getSpanFlags(span)
                    val url = span.url
                    spannableString.setSpan(GuidelineClickableSpan(this@StreamFragment, url), start, end, flags)
                    // The new span is set before the URLSpan is removed, so the text is never left
                    // without a span over that range, and LinkMovementMethod routes clicks to the
                    // guideline span.
                    spannableString.removeSpan(span)
                }
            }

            guidelineText.movementMethod = LinkMovementMethod.getInstance()
            guidelineText.text = spannableString
            guidelineContainer.visibility = View.VISIBLE
        }

        // Mirrors resetComposerState: the labels row and its divider are shown together, and only
        // when an adapter exists.
        userLabelsAdapter?.let {
            if (userLabelsContainer.visibility != View.VISIBLE) {
                userLabelsDivider.visibility = View.VISIBLE
                userLabelsContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the user labels selected in the composer, or an empty list if there is no
     * user labels adapter or it has no selection.
     */
    override fun getSelectedUserLabels(): List<String> {
        // Falls back to an empty list when no labels adapter has been set.
        return userLabelsAdapter?.getSelectedUserLabels() ?: listOf()
    }

    override fun getVisibleMessagesMap(isFullyVisible: Boolean, shouldIncludeReplies: Boolean): Map<String, Int> {
        val adapterSize = adapter?.itemCount ?: 0

        // An empty or missing adapter yields an empty map without consulting the layout manager.
        if (adapterSize <= 0) {
            return emptyMap()
        }

        val messagesMap = HashMap<String, Int>()
        val startIndex = if (isFullyVisible) {
            layoutManager?.findFirstCompletelyVisibleItemPosition()
        } else {
            layoutManager?.findFirstVisibleItemPosition()
        }
        val endIndex = if (isFullyVisible) {
            layoutManager?.findLastCompletelyVisibleItemPosition()
        } else {
            layoutManager?.findLastVisibleItemPosition()
        }
        // A missing layout manager gives null indices and an empty result.
        if (startIndex != null && endIndex != null) {
            if (!isVisibleTrackingPaused) {
                // Once set, the paused flag stays true here; it becomes true as soon as the
                // visible range spans more than one item, and a single-item range leaves it
                // unchanged.
                isVisibleTrackingPaused = startIndex != endIndex
            }

            val adapterStartIndex = adapter?.topIndexOfAdapter ?: 0
            for (index in startIndex..endIndex) {
                // The layout manager can return NO_POSITION (-1) or positions past the current
                // item count, so each index is range-checked before it is read.
                if (index in 0 until adapterSize) {
                    adapter?.getItem(index)?.let {
                        val id = it.messageId
                        if (!id.isNullOrBlank() && (!it.isReply || shouldIncludeReplies)) {
                            // Positions are reported relative to the adapter's top index, e.g.
                            // index 7 with topIndexOfAdapter 2 maps the message id to 5. A
                            // repeated id keeps the last position seen.
                            messagesMap[id] = (index - adapterStartIndex)
                        }
                    }
                }
            }
            return messagesMap
        }

        return emptyMap()
    }

}
