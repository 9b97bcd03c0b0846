/*
 * Builds the list row for one user activity, choosing by activity type which author and message
 * feed its message view models. The init block runs after the property initializers, always fills
 * messageViewModel and fills replyMessageViewModel only for REPLY. areItemsTheSame and
 * areContentsTheSame compare by wrapper equality and creation time, and context-title taps go to a
 * weakly held listener plus an analytics tap event.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityWrapper
import com.yahoo.canvass.userprofile.interfaces.UserActivityListItemClickListener
import java.lang.ref.WeakReference

class UserActivityListItemViewModel(
    userActivityWrapper: UserActivityWrapper,
    listener: UserActivityListItemClickListener
) : ActivityListItemViewModel() {
    val userActivityWrapper: UserActivityWrapper
    override val type = userActivityWrapper.userActivity.type
    val createdAt = userActivityWrapper.userActivity.createdAt
    val contextInfoText = userActivityWrapper.contextInfo?.displayText
    val contextInfoUrl = userActivityWrapper.contextInfo?.url

    /**
     * Still -1 when the init block runs, so both message view models are built with -1;
     * onContextInfoClicked reads whatever value is current at tap time for analytics.
     */
    var position = -1
    private val listener: WeakReference<UserActivityListItemClickListener>
    /**
     * Stays null unless the type is REPLY.
     */
    var replyMessageViewModel: UserActivityMessageViewModel? = null
    var messageViewModel: UserActivityMessageViewModel? = null
    /**
     * Matches on createdAt alone; other fields can change without this reporting different
     * content.
     */
    override fun areContentsTheSame(viewModel: ActivityListItemViewModel): Boolean {
        return if (viewModel is UserActivityListItemViewModel) {
            createdAt == viewModel.createdAt
        } else false
    }

    override fun areItemsTheSame(viewModel: ActivityListItemViewModel): Boolean {
        return if (viewModel is UserActivityListItemViewModel) {
            userActivityWrapper == viewModel.userActivityWrapper
        } else false
    }

    /**
     * Needs both the main message's contextId and the wrapper's contextInfo, or nothing happens.
     * The listener call is skipped once it is collected, but the analytics event is still logged
     * while a message exists.
     */
    fun onContextInfoClicked() {
        val contextId = messageViewModel?.message?.contextId
        contextId?.let { id ->
            userActivityWrapper.contextInfo?.let { contextInfo ->
                listener.get()?.onContextInfoClicked(id, contextInfo)
                val message: Message? = messageViewModel?.message
                message?.let {
                    val scoreAlgo: String? = MessageUtils.getScoreAlgo(it)
                    val commonParams =
                        Analytics.populateCommonParams(
                            Analytics.Itc.STAYING,
                            scoreAlgo,
                            "cmmt_conv",
                            "open conversation"
                        )
                    // Adds the message's stream details and this row's current position to the
                    // common parameters.
                    val paramsMap = Analytics.populateStreamActionInfo(it, commonParams, position)
                    Analytics.logEvent(
                        "canvass_user_history_message_context_title_tap",
                        true,
                        Config.EventTrigger.TAP,
                        paramsMap
                    )
                }

            }
        }
    }

    init {
        this.userActivityWrapper = userActivityWrapper
        this.listener = WeakReference(listener)
        // setup the user activity message view model
        val author: Author?
        val message: Message?
        when (this.type) {
            "REPLY" -> {
                // REPLY: the main message comes from the activity entity, while the user
                // activity's own author and message go into replyMessageViewModel.
                author = userActivityWrapper.activityEntity.author
                message = userActivityWrapper.activityEntity.message
                replyMessageViewModel = UserActivityMessageViewModel(
                    userActivityWrapper.userActivity.author,
                    userActivityWrapper.userActivity.message,
                    position,
                    listener
                )
            }
            "COMMENT" -> {
                // COMMENT: the user activity's own author and message form the main message.
                author = userActivityWrapper.userActivity.author
                message = userActivityWrapper.userActivity.message
            }
            "UP", "DOWN" -> {
                // UP and DOWN take the activity entity's pair like REPLY, but build no reply view
                // model.
                author = userActivityWrapper.activityEntity.author
                message = userActivityWrapper.activityEntity.message
            }
            else -> {
                //ONLY_VISIBLE_TEXT type will fall here
                author = null
                // Any other type leaves both null, yet messageViewModel is still created below
                // with these nulls.
                message = null
            }
        }

        // attach the activity's author to the message meta
        message?.meta?.let { it.author = author }

        // Built for every type, so messageViewModel is non-null right after construction.
        messageViewModel = UserActivityMessageViewModel(author, message, position, listener)
    }
}
