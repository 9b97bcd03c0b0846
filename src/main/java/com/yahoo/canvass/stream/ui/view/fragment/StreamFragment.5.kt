package com.yahoo.canvass.stream.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.gif.Gif
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.CommentClickDetails
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.activity.TrendingTagActivity
import com.yahoo.canvass.stream.ui.view.adapter.SafeCanvassAdapter
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.InputState
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.enums.SortType
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.ImagePicker
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.canvass.stream.utils.glide.GlideWrapperImpl
import com.yahoo.canvass.widget.trendingtags.ui.view.views.Tooltip
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview

/**
 * Stream screen fragment: binds the compose box, previews and stream list, and handles row
 * callbacks for comments, replies, tags and deletions through StreamPresenter.
 */
@Suppress("TooManyFunctions")
@FlowPreview
internal open class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener,
        EditTextActionListener, TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    @Inject
    lateinit var streamPresenter: StreamPresenter

    private lateinit var streamView: RecyclerView
    private lateinit var canvassTrendingTagsStream: RecyclerView
    private lateinit var suggestedTagsView: TextView
    private lateinit var messageBox: PasteActionEditText
    private lateinit var typingUsersCountContainer: View
    private lateinit var newReactionsCountContainer: View
    private lateinit var typingUsersCountGifImageView: ImageView
    private lateinit var newReactionsCountImageView: ImageView
    private lateinit var newReactionsCountTextView: TextView
    /**
     * Unlike the other views this one is nullable, so code using it must handle null.
     */
    private var canvassActivityContainer: View? = null
    private lateinit var headerViewingTextView: TextView
    private lateinit var linkPreviewImage: ImageView
    private lateinit var linkPreviewText: TextView
    private lateinit var linkPreviewUrl: TextView
    private lateinit var removeLinkPreview: ImageView
    private lateinit var linkPreviewLayout: View
    private lateinit var readOnlyMessageView: TextView
    private lateinit var imagePreviewLayout: View
    private lateinit var canvassDimBackground: View
    private lateinit var emptyTagsView: View
    private lateinit var trendingTagsStreamContainer: View
    private lateinit var removeImagePreview: ImageView
    private lateinit var migrationInfoCancelButton: ImageView
    private lateinit var migrationMessageBody: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var authorImageView: ImageView
    private lateinit var addGifImageView: ImageView
    private lateinit var imagePreview: ImageView
    private lateinit var imagePreviewLoading: View
    private lateinit var userLabelsContainer: View
    private lateinit var userLabelsDivider: View
    private lateinit var guidelineText: TextView
    private lateinit var guidelineContainer: View
    private lateinit var errorMessage: TextView
    private lateinit var postTextButton: Button
    private lateinit var composeMessageBoxContainer: View
    private lateinit var typingUsersCountTextView: TextView
    private lateinit var headerReactionsTextView: TextView
    private lateinit var userLabelsTextView: TextView
    private lateinit var userLabelsRecyclerView: RecyclerView
    private lateinit var migrationMessageView: View
    private lateinit var migrationMessageTitle: TextView
    private lateinit var composeLayoutContainer: View

    private var selectedGif: Gif? = null
    private var adapter: StreamAdapter? = null
    private var isEndReached = false
    private var parentMessageId: String? = null
    private var sortType: String? = null
    private var inputState = InputState.INPUT_TYPE_TEXT
    private var screenName: ScreenName? = null
    private var canvassParams: CanvassParams? = null
    private var animatedGifEnabled = false
    private var hasPendingUpdate = false
    private var tooltip: Tooltip? = null
    private var hasLoadedData = false
    private var glideRequestManager: RequestManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.canvass_fragment_canvass, container, false)
        streamView = view.findViewById(R.id.stream_view)
        canvassTrendingTagsStream = view.findViewById(R.id.canvass_trending_tags_stream)
        suggestedTagsView = view.findViewById(R.id.suggested_tags_view)
        messageBox = view.findViewById(R.id.message_box)
        typingUsersCountContainer = view.findViewById(R.id.typing_users_count_container)
        newReactionsCountContainer = view.findViewById(R.id.new_reactions_count_container)
        typingUsersCountGifImageView = view.findViewById(R.id.typing_users_count_gif_image_view)
        canvassActivityContainer = view.findViewById(R.id.header_drag_indicator)
        headerViewingTextView = view.findViewById(R.id.header_viewing_text_view)
        linkPreviewImage = view.findViewById(R.id.link_preview_image)
        linkPreviewText = view.findViewById(R.id.link_preview_text)
        linkPreviewUrl = view.findViewById(R.id.link_preview_url)
        removeLinkPreview = view.findViewById(R.id.remove_link_preview)
        linkPreviewLayout = view.findViewById(R.id.link_preview_layout)
        newReactionsCountTextView = view.findViewById(R.id.new_reactions_count_text_view)
        newReactionsCountImageView = view.findViewById(R.id.new_reactions_count_image_view)
        composeLayoutContainer = view.findViewById(R.id.compose_layout_container)
        readOnlyMessageView = view.findViewById(R.id.read_only_message_view)
        imagePreviewLayout = view.findViewById(R.id.image_preview_layout)
        canvassDimBackground = view.findViewById(R.id.canvass_dim_background)
        emptyTagsView = view.findViewById(R.id.empty_tags_view)
        trendingTagsStreamContainer = view.findViewById(R.id.trending_tags_stream_container)
        postTextButton = view.findViewById(R.id.post_text_button_in_composer)
        removeImagePreview = view.findViewById(R.id.remove_image_preview)
        migrationInfoCancelButton = view.findViewById(R.id.migration_info_cancel_button)
        migrationMessageBody = view.findViewById(R.id.migration_message_body)
        progressBar = view.findViewById(R.id.progress_bar)
        authorImageView = view.findViewById(R.id.author_image_view)
        addGifImageView = view.findViewById(R.id.add_gif_image_view)
        imagePreview = view.findViewById(R.id.image_preview)
        imagePreviewLoading = view.findViewById(R.id.image_preview_loading)
        userLabelsContainer = view.findViewById(R.id.user_labels_container)
        userLabelsDivider = view.findViewById(R.id.user_labels_divider)
        guidelineText = view.findViewById(R.id.guideline_text)
        guidelineContainer = view.findViewById(R.id.guideline_container)
        errorMessage = view.findViewById(R.id.error_message)
        composeMessageBoxContainer = view.findViewById(R.id.compose_message_box_container)
        typingUsersCountTextView = view.findViewById(R.id.typing_users_count_text_view)
        headerReactionsTextView = view.findViewById(R.id.header_reactions_text_view)
        userLabelsTextView = view.findViewById(R.id.user_labels_text_view)
        userLabelsRecyclerView = view.findViewById(R.id.user_labels_recycler_view)
        migrationMessageView = view.findViewById(R.id.migration_message_view)
        migrationMessageTitle = view.findViewById(R.id.migration_message_title)

        return view
    }

    /**
     * Marks data as loaded, then fetches the next page after the adapter's last message, choosing
     * the request by screenName; unknown or null screens fetch nothing.
     */
    private fun loadMore() {
        hasLoadedData = true
        // The adapter must already be set when paging starts; a null lastMessage, or isEndReached
        // being true, makes this a no-op.
        val lastMessageAdapter = adapter!!.lastMessage
        lastMessageAdapter?.apply {
            if (!isEndReached) {
                val lastIndex = index
                when (screenName) {
                    ScreenName.CANVAS -> {
                        // A reply's own index would not page the top-level stream, so a trailing
                        // reply maps to its root message's index and paging continues after that
                        // root.
                        val mappedLastIndex = if (isReply) rootMessage.index else lastIndex
                        fetchStreamWithReplies(sortType, mappedLastIndex, true)
                    }
                    ScreenName.REPLY -> {
                        // The configured reply sort from canvassParams wins; sortType is used only
                        // when none is set.
                        streamPresenter.getRepliesForAMessage(
                                parentMessageId, canvassParams?.replySortBy?.value ?: sortType, lastIndex, true)
                    }
                    // The replies screen always pages newest first, ignoring both sortType and the
                    // configured reply sort.
                    ScreenName.REPLIES -> {
                        streamPresenter.getRepliesForAMessage(
                                parentMessageId, SortType.NEWEST.value, lastIndex, true, false)
                    }
                    ScreenName.TRENDING_TAG -> {
                        val mappedLastIndex = if (isReply) rootMessage.index else lastIndex
                        fetchStreamWithReplies(sortType, mappedLastIndex, true)
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // && binds tighter than ||, so this passes for any RESULT_OK result, or for request 9009
        // when it comes back cancelled; every other cancelled result is ignored.
        if (resultCode == Activity.RESULT_OK || requestCode == 9009
                && resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 9007 && data != null) {
                val gif = data.getParcelableExtra<Gif>("gif")
                gif?.let {
                    inputState = InputState.INPUT_TYPE_GIF
                    selectedGif = it

                    // Only the first gif entry is used; its image set is reduced to the resolution
                    // closest to the preview's max size.
                    it.gifs?.firstOrNull()?.gifImages?.let { gifImages ->
                        val bestImageResolution =
                                resources.getDimensionPixelSize(R.dimen.canvass_image_preview_max_size)
                                        .let { imageSizeDesired ->
                                            ImagePicker.getBestImageResolutionWithDefault(
                                                    gifImages, imageSizeDesired
                                            )
                                        }
                        // This return leaves onActivityResult entirely, before any view is
                        // touched, but inputState and selectedGif have already been switched to
                        // the chosen gif above.
                        if (bestImageResolution.url.isNullOrBlank()) return
                        // The preview area is shown in its loading state and the add-gif icon
                        // hidden until SetupGifForPreviewListener receives the load result.
                        imagePreviewLayout.visibility = View.VISIBLE
                        imagePreview.visibility = View.GONE
                        removeImagePreview.visibility = View.GONE
                        imagePreviewLoading.visibility = View.VISIBLE
                        addGifImageView.visibility = View.GONE
                        // The preview is sized to the image view's max bounds so the gif is not
                        // decoded larger than it can be shown.
                        val overrideOptions = RequestOptions()
                                .override(imagePreview.maxWidth, imagePreview.maxHeight)
                        bestImageResolution.url?.let { gifUrl ->
                            val glideWrapper = glideRequestManager?.let { requestManager ->
                                GlideWrapperImpl(requestManager)
                            }
                            glideWrapper?.load(gifUrl, imagePreview, overrideOptions,
                                    SetupGifForPreviewListener(this))
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the error and deleting states and restores the pre-delete type, returning the message
     * to how it was shown before the delete attempt.
     */
    override fun onCancelInErrorStateClicked(message: Message?) {
        val messageMeta = message?.meta
        val index = adapter!!.getIndexOfItem(message)
        if (message != null && messageMeta != null) {
            // Only messages that went through onDeleteClicked carry an originalMessageType, so
            // other messages are left as they are and only their row is redrawn.
            if (messageMeta.originalMessageType != null) {
                message.inErrorState = false
                message.setIsDeleting(false)
                messageMeta.messageType = messageMeta.originalMessageType
            }
        }
        // getIndexOfItem gives -1 when the message is not in the adapter, including a null
        // message; then no row is refreshed.
        if (index != -1) adapter?.notifyItemChangedSafely(index)
    }

    override fun onCommentTagsClicked(tag: String) {
        requireContext().let {
            TrendingTagActivity.start(
                    it,
                    canvassParams,
                    tag,
                    getCanvassCache()
            )
        }
    }


    override fun onCommentTitleClicked(commentClickDetails: CommentClickDetails) {
        // Anything other than an explicit true (no params, no listener, or a listener returning
        // false) falls back to opening the context URL in a Chrome Custom Tab.
        if (canvassParams?.commentTitleClickListener?.onCommentTitleClicked(commentClickDetails) != true) {
            ViewUtils.launchChromeCustomTabs(
                    activity,
                    commentClickDetails.contextUrl
            )
        }
    }

    override fun onDeleteClicked(message: Message) {
        val messageMeta = message.meta
        messageMeta?.let {
            // The current type is saved before being overwritten with "UNPOSTED" so
            // onCancelInErrorStateClicked can restore it; that restore only runs when
            // originalMessageType is non-null.
            messageMeta.originalMessageType = messageMeta.messageType
            messageMeta.messageType = "UNPOSTED"
            message.setIsDeleting(true)
            message.inErrorState = false
            // A non-blank replyId marks the message as a reply, so it goes to deleteReply;
            // everything else is deleted as a top-level comment.
            if (!message.replyId.isNullOrBlank()) streamPresenter.deleteReply(message)
            else streamPresenter.deleteComment(message)
        }
    }

    /**
     * An unposted message exists only locally, so it is removed from the adapter without calling
     * the presenter.
     */
    override fun onDeleteInUnpostedStateClicked(message: Message) {
        adapter?.removeMessageFromAdapter(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        (adapter as? SafeCanvassAdapter)?.dispose()
    }

}
