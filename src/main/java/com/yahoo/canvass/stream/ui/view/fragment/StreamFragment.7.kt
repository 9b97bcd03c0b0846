package com.yahoo.canvass.stream.ui.view.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.annotation.UiThread
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.ui.view.activity.DeepLinkActivity
import com.yahoo.canvass.stream.ui.view.adapter.StreamAdapter
import com.yahoo.canvass.stream.ui.view.adapter.TrendingTagStreamAdapter
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.PasteActionEditText
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.ViewUtils
import com.yahoo.canvass.userprofile.ui.activity.UserProfileActivity

import java.lang.ref.WeakReference

import javax.inject.Inject
import kotlin.jvm.JvmField
import kotlinx.coroutines.FlowPreview

@Suppress("LargeClass")
@FlowPreview
open class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener, EditTextActionListener,
    TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    private lateinit var emptyTagsView: View

    private var handler: Handler? = null

    private var streamViewRef: WeakReference<StreamView>? = null

    private var isVisibleTrackingPaused: Boolean = false

    // Used to track time spent on this screen
    private var startTimeMillis: Long? = null

    private var adapter: StreamAdapter? = null

    private var trendingTagAdapter: TrendingTagStreamAdapter? = null

    private var canvassParams: CanvassParams? = null

    private var screenName: ScreenName? = null

    private lateinit var messageBox: PasteActionEditText

    private var parentMessageId: String? = null

    private var parentMessage: Message? = null

    private var sortType: String? = null

    @Inject
    @JvmField
    var userAuthenticationListener: UserAuthenticationListener? = null

    private var selectedTags: MutableList<String>? = ArrayList()

    private var contextTags: List<String> = ArrayList()

    // Maps of message id to pos
    private val indexByMessageId = HashMap<String, Int>()
    // Tags the comments stream is filtered by
    private var pendingTags: List<String> = ArrayList()

    override fun onStart() {
        super.onStart()
        streamPresenter.setStreamViewValues(streamViewRef, parentMessage)
        streamPresenter.setCanvassParams(canvassParams)
        adapter?.let {
            for (i in it.topIndexOfAdapter until it.itemCount) {
                val message: Message? = it.getItem(i) as Message?
                if (message != null && message.meta != null &&
                    !TextUtils.equals(message.meta?.messageType, "UNPOSTED")) {
                    // Only the first posted message from the top of the adapter counts, and only
                    // on these four screens; other screens never resubscribe here.
                    if (screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK ||
                        screenName == ScreenName.REPLIES || screenName == ScreenName.REPLY_DEEPLINK) {
                        val position = message.index
                        // The break means at most one subscription starts per onStart, keyed on
                        // the first qualifying message's replyId and index.
                        streamPresenter.subscribe(message.replyId, sortType, position, true)
                        break
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // When visible tracking is paused the seen map already holds what was collected, so the
        // current visible rows are only merged in while tracking is live.
        if (!isVisibleTrackingPaused) {
            indexByMessageId.putAll(getVisibleMessagesMap(false, true))
        }

        // Nothing is logged when no message was seen or the screen is unknown, so an empty stop
        // sends no events.
        if (indexByMessageId.isNotEmpty() && screenName != null) {
            val entryIterator = indexByMessageId.entries.iterator()
            if (screenName == ScreenName.COMMENTS || screenName == ScreenName.DEEPLINK) {
                val analyticsParams = Analytics.populateCommonParams(
                    null,
                    getTopItemScoreAlgo(),
                    "cmmt_seen",
                    indexByMessageId.size.toString()
                )
                // msg_count goes only on the summary event; it is removed before the per-message
                // loop so each message event carries slk, msg_id and cpos instead.
                analyticsParams["msg_count"] = indexByMessageId.size

                Analytics.logTimedEvent("canvass_stream_num_messages_seen", analyticsParams)

                analyticsParams.remove("msg_count")
                analyticsParams["reply_lv"] = !parentMessageId.isNullOrBlank()
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    analyticsParams["slk"] = entry.key
                    analyticsParams["msg_id"] = entry.key
                    analyticsParams["cpos"] = entry.value
                    // Duration is whole seconds since the screen start, e.g. 12500 ms elapsed
                    // gives dur 12; it is skipped when no start time was recorded.
                    startTimeMillis?.let { startTime ->
                        analyticsParams["dur"] = (System.currentTimeMillis() - startTime) / 1000
                    }
                    // Entries are removed through the iterator while walking, so the map drains
                    // without a concurrent modification error.
                    entryIterator.remove()
                    // The same params map is reused, so each event overwrites the previous
                    // message's keys rather than building a new map.
                    Analytics.logEvent("canvass_stream_message_seen", true, Config.EventTrigger.UNCATEGORIZED, analyticsParams)
                }
                indexByMessageId.clear()
            } else {
                // Other screens log the same events as above but never attach a dur value.
                val analyticsParams = Analytics.populateCommonParams(
                    null,
                    getTopItemScoreAlgo(),
                    "cmmt_seen",
                    indexByMessageId.size.toString()
                )
                analyticsParams["msg_count"] = indexByMessageId.size

                Analytics.logTimedEvent("canvass_stream_num_messages_seen", analyticsParams)

                analyticsParams.remove("msg_count")
                analyticsParams["reply_lv"] = !parentMessageId.isNullOrBlank()
                while (entryIterator.hasNext()) {
                    val entry = entryIterator.next()
                    analyticsParams["slk"] = entry.key
                    analyticsParams["msg_id"] = entry.key
                    analyticsParams["cpos"] = entry.value
                    entryIterator.remove()
                    Analytics.logEvent("canvass_stream_message_seen", true, Config.EventTrigger.UNCATEGORIZED, analyticsParams)
                }
                indexByMessageId.clear()
            }
        }
        // Pending callbacks are dropped on stop so none run against a stopped fragment.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onTagClicked(tag: String) {
        // Tag taps are ignored until the trending tag adapter exists.
        if (trendingTagAdapter != null) {
            messageBox.append(tag)
            // A bare "#" starts a new tag, so no trailing space is added and the suggestion list
            // is left untouched.
            if (TextUtils.equals(tag, "#")) {
                val analyticsParams = Analytics.populateCommonParamsForContextTags(
                    contextTags,
                    "add_new_tag",
                    Analytics.Itc.STAYING
                )
                Analytics.logEvent("canvass_compose_tag_add_new_tap", true, Config.EventTrigger.TAP, analyticsParams)
            } else {
                // A space ends the suggested tag so the next typed text is not merged into it.
                messageBox.append(" ")
                val analyticsParams = Analytics.populateCommonParamsForContextTags(
                    contextTags,
                    "suggested_tag",
                    Analytics.Itc.STAYING
                )
                analyticsParams["tag_added"] = tag
                Analytics.logEvent("canvass_compose_tag_suggested_tap", true, Config.EventTrigger.TAP, analyticsParams)
                trendingTagAdapter?.removeTagFromAdapter(tag)
                // An item count of 1 is treated as no suggestions left, so the empty-tags view is
                // shown.
                if (trendingTagAdapter?.itemCount == 1) {
                    ViewUtils.displayViewWithAnimation(emptyTagsView)
                }
            }
        }
    }

    override fun onTrendingTagsClicked(tags: List<String>) {
        // The chosen tags replace any earlier filter rather than adding to it.
        pendingTags = tags
        // The sort type is re-read from the shared mutable params so the refetch uses the current
        // sort choice.
        sortType = CanvassParamsProvider.MutableParams.sortType
        streamPresenter.setIsPollingAllowed(true)
        streamPresenter.getDataForCommentsScreen(sortType, pendingTags)
    }

    @UiThread
    override fun onUserInformationNotAvailable() {
        streamPresenter.getLoggedInUserDetails(requireActivity(), true)
    }

    override fun onUserProfileClicked(author: Author?) {
        author?.let {
            // The profile opens only when both an author and params are present; otherwise the tap
            // does nothing.
            canvassParams?.let { canvassParams ->
                UserProfileActivity.start(
                    requireContext(),
                    canvassParams,
                    author
                )
            }
        }
    }

    override fun onUserSignInRequired() {
        // The injected listener wins; the one carried in the params is used only when nothing was
        // injected.
        val authListener = userAuthenticationListener ?: canvassParams?.userAuthenticationListener
        // Without a listener or an attached activity, no sign-in prompt is shown and no login
        // event is logged.
        if (authListener != null && activity != null) {
            authListener.userActionRequiresSignIn(requireActivity())
            val analyticsParams =
                Analytics.populateCommonParams(Analytics.Itc.LEAVING, null, "cmmt_login", "login")
            Analytics.logEvent("canvass_compose_login_prompted", true, Config.EventTrigger.SCREEN_VIEW, analyticsParams)
        }
    }

    override fun onViewClicked(message: Message, position: Int) {
        DeepLinkActivity.start(requireContext(), message, canvassParams, canvassCache)
    }
}
