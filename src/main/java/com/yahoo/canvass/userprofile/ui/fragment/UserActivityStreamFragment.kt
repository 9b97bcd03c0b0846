/*
 * Shows a user's activity stream, or the stream of the users they follow, in a RecyclerView and
 * turns item clicks into view model calls, event bus posts and activity launches. onCreate injects
 * dependencies and picks the view model class from the serialized stream type argument.
 * onCreateView binds the views that setup and observeViewModel later use, so both must run after
 * it. Delete, vote and abuse actions update the view model, notify the host's streamEventsListener
 * and post a CanvassEvent whose source is cacheKey. handleCanvassEvent drops events with that
 * source, so the fragment does not apply its own changes twice.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.ToastDelegate
import com.yahoo.canvass.common.misc.CanvassEvent
import com.yahoo.canvass.common.misc.CanvassEventBus
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.ContextInfo
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.data.entity.message.LinkMessageDetail
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.service.CanvassInjector
import com.yahoo.canvass.stream.external.api.CommentClickDetails
import com.yahoo.canvass.stream.ui.view.activity.DeepLinkActivity
import com.yahoo.canvass.stream.ui.view.activity.FullScreenImageActivity
import com.yahoo.canvass.stream.ui.view.activity.ReplyActivity
import com.yahoo.canvass.stream.ui.view.fragment.OptionsDialogFragment
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.RecyclerViewUtils
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.interfaces.FollowingUserActivityListItemClickListener
import com.yahoo.canvass.userprofile.interfaces.UserActivityListItemClickListener
import com.yahoo.canvass.userprofile.ui.activity.UserProfileActivity
import com.yahoo.canvass.userprofile.ui.adapter.UserActivityStreamAdapter
import com.yahoo.canvass.userprofile.ui.viewmodel.ActivityStreamViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowingActivityStreamViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityStreamViewModel
import com.yahoo.canvass.userprofile.utils.combineWith
import com.yahoo.canvass.userprofile.utils.scrolledToTop
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone
import kotlinx.coroutines.launch
import javax.inject.Inject

class UserActivityStreamFragment : BaseUserProfileFragment(),
    UserActivityListItemClickListener, FollowingUserActivityListItemClickListener, OptionsMenuItemClickListener {

    /**
     * Stays null when the stream component is missing; every use goes through ?., so those calls
     * then do nothing.
     */
    private var viewModel: ActivityStreamViewModel? = null
    internal var adapter: UserActivityStreamAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Assigned in onCreateView; reading any of these lateinit views before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var userActivityStreamRecyclerView: RecyclerView
    internal lateinit var userActivityStreamProgressBar: View
    internal lateinit var conversationInfoGroup: View
    internal lateinit var conversationIcon: ImageView
    internal lateinit var conversationInfoText: TextView

    /**
     * Filled by streamComponent.inject in onCreate and left uninitialized when the component is
     * null.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val streamComponent = CanvassInjector.getDaggerStreamComponent()

        if (streamComponent != null) {
            streamComponent.inject(this)

            // A missing argument, or one of another type, falls back to USER_ACTIVITY; newInstance
            // writes the type under this same key.
            val type = arguments?.getSerializable("ACTIVITY_STREAM_TYPE_KEY") as? ActivityStreamType
                ?: ActivityStreamType.USER_ACTIVITY

            val viewModelClass = when (type) {
                ActivityStreamType.USER_ACTIVITY -> UserActivityStreamViewModel::class.java
                ActivityStreamType.FOLLOWING_ACTIVITY -> FollowingActivityStreamViewModel::class.java
            }
            // Scoped to this fragment, so the same view model instance is returned again after a
            // configuration change.
            viewModel = ViewModelProvider(this, viewModelFactory)[viewModelClass]
        } else {
            // Without a component there is no view model, so the host activity is closed instead
            // of showing an empty stream.
            LoggingUtilsImpl.logHandledException(Throwable("StreamComponent was null during UserActivityStreamFragment onCreate"))
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.canvass_fragment_user_activity_stream, container, false)

        userActivityStreamRecyclerView = view.findViewById(R.id.user_activity_stream_recycler_view)
        userActivityStreamProgressBar = view.findViewById(R.id.user_activity_stream_progress_bar)

        conversationInfoGroup = view.findViewById(R.id.conversation_info_group)
        conversationIcon = view.findViewById(R.id.conversation_icon)
        conversationInfoText = view.findViewById(R.id.conversation_info_text)

        return view
    }

    /**
     * Hides the list and shows the progress bar until the loading observer in observeViewModel
     * switches them. The data observer scrolls to the top when items are inserted at position 0,
     * so rows added at the head are not left above the viewport.
     */
    override fun setup() {
        adapter = UserActivityStreamAdapter().apply {
            userActivityStreamRecyclerView.adapter = this
            userActivityStreamProgressBar.visibility = View.VISIBLE
            userActivityStreamRecyclerView.visibility = View.INVISIBLE
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    if (positionStart == 0) {
                        userActivityStreamRecyclerView.scrollToPosition(0)
                    }
                }
            })
        }

        layoutManager = LinearLayoutManager(context).apply {
            userActivityStreamRecyclerView.layoutManager = this
        }

        // RecyclerView also calls onScrolled with zero deltas after a layout pass; the dy check
        // stops those calls from triggering a page fetch.
        userActivityStreamRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the user scrolls to the end of the stream
                if (dy != 0 && RecyclerViewUtils.hasReachedStreamBottom(layoutManager)) {
                    viewModel?.fetchUserActivity()
                }
            }
        })

        // Collection is cancelled when the view drops below RESUMED and restarted when it resumes;
        // the scope belongs to the view lifecycle, so it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                CanvassEventBus.events.collect { handleCanvassEvent(it) }
            }
        }
    }

    /**
     * Each observer is bound to viewLifecycleOwner and is removed when the view is destroyed,
     * which prevents updates to views that no longer exist.
     */
    override fun observeViewModel() {
        viewModel?.apply {
            userActivity.observe(viewLifecycleOwner, ActivityStreamListObserver(this@UserActivityStreamFragment, this))
            itemPositionChanges.observe(viewLifecycleOwner, ActivityStreamNotifyObserver(this@UserActivityStreamFragment, this))
            // True while the first load is still in progress
            isLoading.combineWith(hasLoaded) { current, last -> current == true && last != true }
                .observe(viewLifecycleOwner) { isLoading ->
                    userActivityStreamProgressBar.visibility = isLoading.toVisibleOrGone()
                    // With isLoading true and hasLoaded false or null, the value is true: the
                    // progress bar is shown and the list is gone. Once hasLoaded is true, later
                    // page loads give false and the list stays visible.
                    userActivityStreamRecyclerView.visibility = (!isLoading).toVisibleOrGone()
                }
            isSelf.observe(viewLifecycleOwner, ActivityStreamEmptyObserver(this@UserActivityStreamFragment, this))
        }
    }

    // Events posted by this fragment itself are ignored
    private fun handleCanvassEvent(canvassEvent: CanvassEvent) {
        if (canvassEvent.source != cacheKey) {
            when (canvassEvent) {
                is CanvassEvent.UpdateMessageEvent -> viewModel?.updateMessagesInternal(canvassEvent.message)
                is CanvassEvent.DeleteMessageEvent -> viewModel?.deleteMessageInternal(canvassEvent.message)
                is CanvassEvent.AddFollowEvent -> {
                    // When viewing one's own stream, a refresh runs only if the list is at the
                    // top; a user scrolled further down keeps their position.
                    if (viewModel?.isSelf?.value == true) {
                        layoutManager?.let {
                            if (it.scrolledToTop()) {
                                viewModel?.onRefreshWithDelay()
                            }
                        }
                    }
                }
                is CanvassEvent.DeleteFollowEvent -> {
                    if (viewModel?.isSelf?.value == true) {
                        // An unfollow removes that user's messages locally instead of reloading
                        // the stream.
                        viewModel?.deleteUserMessagesInternal(canvassEvent.userId)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Deletes through the view model, then posts a DeleteMessageEvent tagged with cacheKey; this
     * fragment ignores that event, while other listeners receive it. Nothing is posted when
     * cacheKey is null.
     */
    override fun onDeleteClicked(message: Message) {
        viewModel?.deleteMessage(message)
        canvassParams?.apply { streamEventsListener?.onCommentDeleted(this, message) }
        showSuccessToast(R.string.canvass_delete_done)
        cacheKey?.apply {
            CanvassEventBus.deleteMessage(message, this)
        }
    }

    override fun onDownVoteClicked(message: Message, previousVoteType: String?) {
        // The request follows message.vote: null or NONE sends "clear", and DOWN sends "down". Any
        // other value, such as UP, sends no vote request, but the listener and the event bus are
        // still notified.
        if (message.vote == null || message.vote == "NONE") {
            viewModel?.vote(message, "clear")
        } else if (message.vote == "DOWN") {
            viewModel?.vote(message, "down")
        }

        canvassParams?.apply { streamEventsListener?.onDownVote(this, message) }
        cacheKey?.apply {
            CanvassEventBus.updateMessage(message, this)
        }
    }

    override fun onMessageClicked(message: Message) {
        DeepLinkActivity.start(requireContext(), message, canvassParams, canvassCache)
    }

    override fun onMoreOptionsClicked(message: Message, position: Int) {
        val optionsList = ArrayList<String>()
        // The author of the message gets "delete" and anyone else gets "abuse"; that first option
        // string is also used as the fragment transaction tag.
        when (message.meta.author?.id) {
            canvassUser.authorId -> optionsList.add("delete")
            else -> optionsList.add("abuse")
        }

        // The options dialog opens only for messages with no abuse reason.
        if (message.abuseReason.isNullOrBlank()) {
            val optionsDialogFragment = OptionsDialogFragment.newInstance(optionsList, message, position).apply {
                setTargetFragment(this@UserActivityStreamFragment, 1337)
            }
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state; the dialog may then be absent after a restore.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(optionsDialogFragment, optionsList[0])
                .commitAllowingStateLoss()
        }
    }

    override fun onUpVoteClicked(message: Message, previousVoteType: String?) {
        if (message.vote == null || message.vote == "NONE") {
            viewModel?.vote(message, "clear")
        } else if (message.vote == "UP") {
            viewModel?.vote(message, "up")
        }

        canvassParams?.apply { streamEventsListener?.onUpVote(this, message) }
        cacheKey?.apply {
            CanvassEventBus.updateMessage(message, this)
        }
    }

    override fun onContextInfoClicked(contextId: String, contextInfo: ContextInfo) {
        val commentClickDetails = CommentClickDetails(contextId, contextInfo.url.orEmpty(), contextInfo.displayText.orEmpty())
        // The host's listener can consume the click by returning true. A false result, or a
        // missing listener or params, opens the URL in a custom tab, and a null URL becomes an
        // empty string.
        if (canvassParams?.commentTitleClickListener?.onCommentTitleClicked(commentClickDetails) != true) {
            ViewUtils.launchChromeCustomTabs(activity, commentClickDetails.contextUrl)
        }
    }

    override fun onLinkMessageClicked(linkMessageDetail: LinkMessageDetail) {
        // A link detail with no url does nothing.
        linkMessageDetail.url?.apply {
            ViewUtils.launchChromeCustomTabs(activity, this)
        }
    }

    override fun onImageMessageClicked(imageMessageDetail: ImageMessageDetail) {
        FullScreenImageActivity.launch(requireContext(), imageMessageDetail)
    }

    override fun onMuteUserClicked(message: Message) {}

    /**
     * Nothing happens without canvassParams; replies open the deep link screen and top-level
     * comments open the reply screen.
     */
    override fun onReplyButtonClicked(message: Message) {
        canvassParams?.apply {
            if (message.isReply) {
                DeepLinkActivity.start(requireContext(), message, this, canvassCache)
            } else {
                ReplyActivity.start(requireContext(), this, message)
            }
        }
    }

    override fun onUserProfileClicked(user: Author) {
        canvassParams?.apply {
            // Does nothing when the clicked user's id equals author?.id, and also when
            // canvassParams is null.
            if (user.id != author?.id) {
                UserProfileActivity.start(requireContext(), this, user)
            }
        }
    }

    /**
     * Reporting abuse is handled like a deletion: the same listener callback, the same success
     * toast and a DeleteMessageEvent, so the message disappears from other streams too.
     */
    override fun onReportAbuseClicked(message: Message, reason: String) {
        viewModel?.reportAbuse(message, reason)
        canvassParams?.apply { streamEventsListener?.onCommentDeleted(this, message) }
        showSuccessToast(R.string.canvass_delete_done)
        cacheKey?.apply {
            CanvassEventBus.deleteMessage(message, this)
        }
    }

    fun onRefresh() {
        viewModel?.onRefresh()
    }

    private fun showSuccessToast(@StringRes messageResId: Int) {
        // The toast is skipped when the fragment is detached or has no activity.
        activity?.let { activity ->
            if (isAdded) {
                Canvass.getInstance().toastDelegate.show(
                    activity, requireView(), ToastDelegate.Type.SUCCESS, ToastDelegate.ToastInfo(
                        activity.getString(messageResId),
                        dismissButtonText = activity.getString(R.string.canvass_dismiss)
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Stores the cache key and the stream type in the arguments; onCreate reads the type back
         * from ACTIVITY_STREAM_TYPE_KEY.
         */
        fun newInstance(cacheKey: String?, type: ActivityStreamType): UserActivityStreamFragment {
            return UserActivityStreamFragment().apply {
                arguments = Bundle().apply {
                    putString("canvass_cache_key", cacheKey)
                    putSerializable("ACTIVITY_STREAM_TYPE_KEY", type)
                }
            }
        }
    }
}
