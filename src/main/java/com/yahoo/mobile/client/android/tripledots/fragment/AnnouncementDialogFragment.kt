/*
 * Shows an announcement's title and description in a dialog and, for message-type announcements,
 * renders the attached message below them as a collection bubble, a sticker bubble or clickable
 * text links. The announcement and channel come from the arguments bundle built by newInstance and
 * are read in onCreate. The listener and message are set through setListener and setMessage, and
 * onViewCreated reads them through handleMessageType. The dialog window is made edge to edge in
 * onCreateDialog, and the close button is shifted below the status bar to match. Views are
 * inflated through an inflater cloned with the TDS style.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.MessageBubbleListAdapter
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.ViewHolderFactory
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentAnnouncementBinding
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.LinkMovementMethod
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

/**
 * Shows an announcement to the user
 */
internal class AnnouncementDialogFragment : BaseDialogFragment(R.layout.tds_fragment_announcement) {
    /**
     * Bound to the fragment's view, so it is only usable between onViewCreated and the destruction
     * of that view.
     */
    private val binding by viewBinding(TdsFragmentAnnouncementBinding::bind)

    /**
     * Computed once at construction and used as layout margins in handleMessageType.
     */
    private val marginTopCollection = getDpInt(40)
    private val marginStartSmall = getDpInt(16)

    private lateinit var channel: TDSChannel
    private lateinit var announcement: Announcement
    private lateinit var viewHolderFactory: ViewHolderFactory
    /**
     * Must be set through setListener before a bubble is built or a link is clicked; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: MessageBubbleListAdapter.EventListener
    /**
     * When null, handleMessageType falls into its else branch and only the title and description
     * are shown.
     */
    private var message: TDSMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog)

        // Throws IllegalStateException if the fragment was created without these arguments, for
        // example without newInstance.
        announcement = checkNotNull(arguments?.getParcelable<Announcement>(ARG_ANNOUNCEMENT)) { "announcement can't not be null" }
        channel = checkNotNull(arguments?.getParcelable<TDSChannel>(ARG_CHANNEL)) { "channel can't not be null" }
        viewHolderFactory = ViewHolderFactory()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog.window?.enableEdgeToEdge())
        // Status bar icons are set to the light-status-bar appearance only when the theme is not
        // dark, so they stay readable against the background.
        dialog.window?.setAppearanceLightStatusBars(!ThemeUtils.isDarkTheme(themedContext))

        return dialog
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // The cloned inflater makes every view inflated for this fragment pick up the TDS style.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The window was made edge to edge in onCreateDialog, so the close button is extended past
        // the top system bar to stay reachable.
        binding.tdsIvClose.getEdgeToEdgeModifier().extendToTopSystemBar()
        binding.tdsIvClose.setOnClickListener {
            // Allowing state loss avoids an exception if the close button is tapped after the host
            // has saved its state.
            dismissAllowingStateLoss()
        }

        binding.tdsTvTitle.text = announcement.title
        binding.tdsTvSubtitle.text = announcement.description

        // The type is compared with the enum's value, so only announcements whose type equals
        // MESSAGE render message content.
        if (announcement.type == Announcement.Type.MESSAGE.value) {
            handleMessageType()
        }
    }

    private fun handleMessageType() {
        // A null message or null content gives a null type, which matches the else branch and does
        // nothing.
        when (message?.content?.messageType) {
            TDSMessageType.COLLECTION -> {
                binding.tdsContainer.apply {
                    visibility = View.VISIBLE
                    // Relies on a COLLECTION message type always carrying
                    // TDSMessageContentCollection; any other content throws ClassCastException
                    // here.
                    val messageContentCollection = message?.content as TDSMessageContentCollection

                    addView(createContentCollection(binding.tdsContainer, messageContentCollection))
                    // goneTopMargin only applies when the container's top constraint target is
                    // GONE, and reassigning layoutParams makes the layout pick up the change.
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        goneTopMargin = marginTopCollection
                        layoutParams = this
                    }
                }
                // The title is hidden for collections and stickers, so the bubble takes its place
                // while the subtitle stays visible.
                binding.tdsTvTitle.visibility = View.GONE
                binding.tdsTvSubtitle.apply {
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        marginStart = marginStartSmall
                        layoutParams = this
                    }
                }
            }
            TDSMessageType.STICKER -> {
                binding.tdsContainer.apply {
                    visibility = View.VISIBLE
                    addView(createContentSticker(binding.tdsContainer))

                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        marginStart = marginStartSmall
                        layoutParams = this
                    }
                }
                binding.tdsTvTitle.visibility = View.GONE
            }
            TDSMessageType.TEXT -> {
                val content = message?.content as TDSMessageContentText
                // Links are resolved against the channel; with no links the title keeps its
                // default movement method.
                if (content.getLinks(channel).isNotEmpty()) {
                    // make link clickable
                    if (binding.tdsTvTitle.movementMethod !is LinkMovementMethod) {
                        binding.tdsTvTitle.movementMethod =
                            LinkMovementMethod(object : LinkMovementMethod.OnLinkClickedListener {
                                override fun onLinkClicked(url: String, urlIndex: Int): Boolean {
                                    // Returning true marks the click as handled. The message is
                                    // read from the field when the click happens.
                                    listener.onLinkClicked(url, message, urlIndex)
                                    return true
                                }
                            })
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Create collection
     */
    private fun createContentCollection(parent: ViewGroup, messageContent: TDSMessageContentCollection): View {
        // The collection is built full width and styled as sent by others, with its theme looked
        // up from the content's theme id.
        val viewHolder = viewHolderFactory.createCollectionBubble(
            parent,
            CollectionTheme.fromThemeId(messageContent.theme),
            viewLifecycleOwner,
            listener,
            TDSMessageAdapterViewType.PresentType.FULL_WIDTH,
            TDSMessageAdapterViewType.SenderType.OTHERS
        )
        // Binds the current message to the view holder, and only the holder's itemView is added to
        // the container.
        viewHolder.showAsMessageContent(MessageBubble(message))
        return viewHolder.itemView
    }

    /**
     * Create sticker bubble
     */
    private fun createContentSticker(parent: ViewGroup): View {
        // Stickers use the default presentation instead of full width.
        val viewHolder = viewHolderFactory.createStickerBubble(
            parent,
            listener,
            TDSMessageAdapterViewType.PresentType.DEFAULT,
            TDSMessageAdapterViewType.SenderType.OTHERS
        )
        viewHolder.showAsMessageContent(MessageBubble(message))
        return viewHolder.itemView
    }

    /**
     * Call before the view is created if the message has a collection, a sticker or links.
     */
    fun setListener(listener: MessageBubbleListAdapter.EventListener) {
        this.listener = listener
    }

    /**
     * Call before the view is created; a later call does not redraw the content.
     */
    fun setMessage(message: TDSMessage?) {
        this.message = message
    }

    companion object {
        private const val ARG_ANNOUNCEMENT = "arg_announcement"
        private const val ARG_CHANNEL = "arg_channel"

        @JvmStatic
        fun newInstance(announcement: Announcement, channel: TDSChannel): AnnouncementDialogFragment {
            val fragment = AnnouncementDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ARG_ANNOUNCEMENT, announcement)
                putParcelable(ARG_CHANNEL, channel)
            }

            return fragment
        }
    }
}
