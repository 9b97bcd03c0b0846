/*
 * Backs a Canvass message stream in a RecyclerView whose list starts with null placeholder slots
 * for special rows (context view, trending tags, top-message bar, empty-replies row,
 * view-newer-replies row), followed by Message items. setupAdapter inserts those placeholders
 * according to screenName. getItemViewType maps positions to row types using the same per-screen
 * layout, and topIndexOfAdapter gives the per-screen offset subtracted from positions. Binding
 * chooses per-row data such as the highlight color for the deeplinked message or reply and
 * presence by position. The removal methods delete a comment's trailing replies along with it and
 * lower the root's reply count when a reply goes.
 */
package com.yahoo.canvass.stream.ui.view.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.message.ViewHolderBindData
import com.yahoo.canvass.stream.data.entity.presence.MessagePresence
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.viewholder.ContextViewHolder
import com.yahoo.canvass.stream.ui.view.viewholder.EmptyRepliesViewHolder
import com.yahoo.canvass.stream.ui.view.viewholder.ImageMessageViewHolder
import com.yahoo.canvass.stream.ui.view.viewholder.MessageViewHolder
import com.yahoo.canvass.stream.ui.view.viewholder.MessageViewHolderFactory
import com.yahoo.canvass.stream.ui.view.viewholder.TabViewHolder
import com.yahoo.canvass.stream.ui.view.viewholder.ViewNewerRepliesTextViewHolder
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.ThemeUtils
import com.yahoo.canvass.stream.utils.shallowEquals
import kotlin.jvm.JvmOverloads
import kotlin.math.max

/**
 * screenName is a var because setupAdapter turns a null value into COMMENTS; canvassParams may be
 * null, and view type 100 is returned only when it carries a customContextViewHolder.
 */
class StreamAdapter(
    private val context: Context,
    private val actionIconsClickedListener: ActionIconsClickedListener,
    private var screenName: ScreenName?,
    private val canvassParams: CanvassParams?,
    private val requestManager: RequestManager,
    recyclerView: RecyclerView)
    : SafeCanvassAdapter<Any, RecyclerView.ViewHolder>(recyclerView) {

  companion object {
    /**
     * Per-screen position offsets read by topIndexOfAdapter; the COMMENTS value 3 equals the three
     * placeholders setupAdapter adds for that screen.
     */
    const val TOP_MESSAGE_INDEX_FOR_DEEPLINK = 2
    const val TOP_MESSAGE_INDEX_FOR_REPLIES = 2
    const val TOP_MESSAGE_INDEX_FOR_DEEPLINK_REPLIES = 3
    const val TOP_MESSAGE_INDEX_FOR_COMMENTS = 3
    /**
     * Position 0 holds the context view on COMMENTS; COMMENTS_TRENDING_TAGS_VIEWHOLDER_VIEW is a
     * position (1), not a view type.
     */
    const val PARENT_MESSAGE_INDEX = 0
    const val PINNED_DEEPLINK_MESSAGE_INDEX = 0
    const val COMMENTS_TRENDING_TAGS_VIEWHOLDER_VIEW = 1

    /**
     * Maps a message's meta type to a row view type: LINK 1, IMAGE 2, UNPOSTED 4, and anything
     * else, including a null message or meta, 0; these ids are passed to
     * MessageViewHolderFactory.create.
     */
    fun getMessageViewType(message: Message?)
        = when {
      message?.meta?.messageType == "LINK" -> 1
      message?.meta?.messageType == "IMAGE" -> 2
      message?.meta?.messageType == "UNPOSTED" -> 4
      else -> 0
    }
  }

  /**
   * Compared against each bound message to pick the highlight color: this id is matched only on
   * non-replies by messageId, deeplinkReplyMessageId only on replies by replyId.
   */
  var deeplinkMessageId: String? = null
  var deeplinkReplyMessageId: String? = null
  /**
   * Only checked for null or empty, which sets the flag passed to the view-newer-replies row.
   */
  var previousIndex: String? = null
  var onViewNewerRepliesClick: OnViewNewerRepliesClick? = null
  var trendingTags: List<String> = emptyList()
  /**
   * Keyed by absolute adapter position, not the relative position the holder receives.
   */
  var positionPresenceMap: Map<Int, MessagePresence> = emptyMap()

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Placeholder slots hold null, so message is null for them and binding falls through to the
    // holder-type branches.
    val message = getItem(position) as Message?
    actionIconsClickedListener.let {
      if (message != null && holder is MessageViewHolder) {
        var backgroundColor: Int
        // Example: with deeplinkReplyMessageId "r1", a reply whose replyId is "r1" is highlighted
        // even if its messageId equals deeplinkMessageId, because the first branch excludes
        // replies.
        backgroundColor = if (!message.isReply && deeplinkMessageId == message.messageId) {
          ContextCompat.getColor(context, R.color.canvass_message_view_highlight_color)
        } else if (message.isReply && deeplinkReplyMessageId == message.replyId) {
          ContextCompat.getColor(context, R.color.canvass_message_view_highlight_color)
        } else {
          ThemeUtils.getCardBackgroundColor(context)
        }
        // we need to subtract the top index of the adapter so we can get the positional index of
        // the any message view holder, eliminating the special views
        val topIndexOfAdapter = this.topIndexOfAdapter
        val presence = positionPresenceMap[position]
        // Example: on COMMENTS, position 5 is bound as position 2, the third message after the
        // three special rows.
        holder.bind(ViewHolderBindData.Builder()
                .message(message)
                .messagePresence(presence)
                .actionIconsClickedListener(it)
                .position(position - topIndexOfAdapter)
                .canvassParams(canvassParams)
                .backgroundColor(backgroundColor)
                .build())
      } else if (holder is TabViewHolder) {
        holder.bind(ViewHolderBindData.Builder()
                .actionIconsClickedListener(it)
                .build())
      } else if (holder is ViewNewerRepliesTextViewHolder) {
        // The second argument is true once previousIndex holds a non-empty value.
        holder.bind(onViewNewerRepliesClick, !previousIndex.isNullOrEmpty())
      } else if (holder is EmptyRepliesViewHolder) {
        // Passes true when the list holds exactly one Message; null placeholders are not counted
        // by filterIsInstance.
        holder.bind(objects.filterIsInstance<Message>().size == 1)
      }
    }
  }

  /**
   * Removes the message provided
   * @param message the message to be removed
   * @param shallowEquals set this to true if the message returned is missing some information.
   * When using this, in the case of replies, the root message may be incorrect.
   * @param updateRootMessageCount whether to update the root message reply count.
   */
  @JvmOverloads
  fun removeMessageFromAdapter(message: Message,
                               shallowEquals: Boolean = false,
                               updateRootMessageCount: Boolean = true) =
      getIndexOfMessage(message, shallowEquals).run {
        // Returns false when nothing matches, since getIndexOfMessage gives -1 and
        // removeMessageAtIndex rejects it.
        removeMessageAtIndex(this, updateRootMessageCount)
      }

  /**
   * Partial rebind: only the first payload is used and is cast to a Bundle of changed fields;
   * holders other than MessageViewHolder ignore payloads.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position)
      return
    }
    getItem(position)?.let { message ->
      if (holder is MessageViewHolder) {
        val bundle = payloads[0] as Bundle
        holder.bindDiff(bundle)
      }
    }
  }

  /**
   * True only when the deeplinked message sits at index 0, which moves the DEEPLINK top-message
   * row to position 1 and makes topIndexOfAdapter 2.
   */
  fun isDeeplinkMessageFirst(): Boolean {
    if (deeplinkMessageId == null || objects.isEmpty()) {
      return false
    }
    val message = objects[0] as Message?
    return message?.messageId == deeplinkMessageId
  }

  /**
   * Walks from the last item down so removals never shift indexes still to be visited. The leading
   * placeholder slots are kept unless removeTopIndex is true, in which case setupAdapter re-adds
   * them. Example: 10 items on COMMENTS removes items 9 down to 3 and notifies a range of 7 from
   * index 3.
   */
  fun clearData(removeTopIndex: Boolean = false) {
    var firstIndex = if (removeTopIndex) 0 else topIndexOfAdapter
    var messageCount = 0
    val size = itemCount
    for (i in size - 1 downTo firstIndex) {
      remove(getItem(i) as Message?)
      messageCount++
    }
    notifyItemRangeRemovedSafely(firstIndex, messageCount)
    if (removeTopIndex) {
      setupAdapter()
    }
  }

  /**
   * Counts only Message items, so placeholder slots are excluded.
   */
  fun getMessageCount() = objects.filterIsInstance<Message>().size

  /**
   * Returns false for -1, for a null placeholder slot, or when remove fails. Removing a comment
   * also removes the replies right after it that share its messageId. Removing a reply can lower
   * the root message's reply count instead.
   */
  fun removeMessageAtIndex(index: Int, updateRootMessageCount: Boolean): Boolean =
      when {
        index == -1 -> false
        else -> {
          var messagePosition = index
          var messageCount = 0
          val message = objects[index] as Message?
          if (message == null) false
          else {
            val successfullyRemoved = remove(message)
            if (successfullyRemoved) {
              notifyItemRemovedSafely(index)
              // Clears the id so the removed message no longer drives isDeeplinkMessageFirst or
              // highlighting.
              if (screenName == ScreenName.DEEPLINK && message.messageId == deeplinkMessageId) {
                deeplinkMessageId = null
              }
              // A reply removed with updateRootMessageCount false leaves the root count untouched.
              if (!message.isReply) {
                // remove all references to this message if it's a parent/comment;
                // each removal shifts the next item into the same position
                while (messagePosition != objects.size && (objects[messagePosition] as Message?)?.isReply == true && (objects[messagePosition] as Message?)?.messageId == message.messageId) {
                  val messageToBeRemoved = objects[messagePosition] as Message
                  remove(messageToBeRemoved)
                  messageCount++
                }
                // This notifies from index for messageCount items, so a comment with no following
                // replies sends a zero-length range.
                notifyItemRangeRemovedSafely(index, messageCount)
              } else if (updateRootMessageCount) {
                // update the parent post or root post reply count
                message.rootMessage?.let { rootMessage ->
                  val rootMessageIndex = getIndexOfMessage(rootMessage)
                  if (rootMessageIndex != -1) {
                    (objects[rootMessageIndex] as Message?)?.run {
                      // max keeps a count already at 0 from going negative.
                      reactionStats.replyCount = max(0, reactionStats.replyCount - 1)
                      notifyItemChangedSafely(rootMessageIndex)
                    }
                  }
                }
              }
            }
            successfullyRemoved
          }
        }
      }

  /**
   * Linear scan returning the first matching index, or -1; null slots never match. With
   * shallowEquals the shallowEquals extension decides, otherwise Message equality does.
   */
  fun getIndexOfMessage(message: Message, shallowEquals: Boolean = false): Int {
    for (mPosition in objects.indices) {
      // TODO: convert to filter
      if (!objects[mPosition].run {
            val currentMessage = objects[mPosition] as Message?
            return@run if (currentMessage == null) false
            else if (shallowEquals) message.shallowEquals(currentMessage)
            else message == currentMessage
          }) continue
      return mPosition
    }
    return -1
  }

  /**
   * Special rows are chosen by position per screen; any other position falls through to the item's
   * message type, so a null placeholder at an unmatched position yields 0.
   */
  override fun getItemViewType(position: Int): Int {
    when (screenName) {
      ScreenName.COMMENTS -> {
        if (position == PARENT_MESSAGE_INDEX) {
          // 100: custom context view, 200: default context view
          return if (canvassParams?.customContextViewHolder != null) {
            100
          } else {
            200
          }
        } else if (position == COMMENTS_TRENDING_TAGS_VIEWHOLDER_VIEW) {
          // trending tags view
          return 6
        } else if (position == TOP_MESSAGE_INDEX_FOR_COMMENTS - 1) {
          // top message view
          return 5
        }
      }
      ScreenName.REPLIES -> {
        // empty replies view
        if (position == (if (getMessageCount() > 0) 1 else 0)) {
          return 8
        }
      }
      ScreenName.DEEPLINK -> {
        // top message view
        if (position == (if (isDeeplinkMessageFirst()) 1 else 0)) {
          return 5
        }
      }
      ScreenName.REPLY_DEEPLINK -> {
        var viewNewerRepliesPosition = 0
        // With messages present, view-newer-replies is at 1 and empty-replies at 2; with none,
        // they are at 0 and 1.
        if (getMessageCount() > 0) {
          viewNewerRepliesPosition++
        }
        if (position == viewNewerRepliesPosition) {
          // view newer replies text
          return 7
        } else if (position == viewNewerRepliesPosition + 1) {
          // empty replies view
          return 8
        }
      }
      else -> {}
    }
    return getMessageViewType(getItem(position) as Message?)
  }

  fun getLastMessage(): Message? = objects.findLast { it is Message } as? Message

  /**
   * Offset subtracted from positions in onBindViewHolder and used as the lower bound in clearData
   * and removeBlockedUserMessages; for DEEPLINK it is 2 when the deeplinked message is first, else
   * 1.
   */
  val topIndexOfAdapter get() =
      when (screenName) {
        ScreenName.COMMENTS -> TOP_MESSAGE_INDEX_FOR_COMMENTS
        ScreenName.REPLIES -> TOP_MESSAGE_INDEX_FOR_REPLIES
        ScreenName.DEEPLINK -> {
          if (isDeeplinkMessageFirst()) TOP_MESSAGE_INDEX_FOR_DEEPLINK
          else TOP_MESSAGE_INDEX_FOR_DEEPLINK - 1
        }
        ScreenName.REPLY_DEEPLINK -> TOP_MESSAGE_INDEX_FOR_DEEPLINK_REPLIES
        else -> 0
      }

  /**
   * Type 100 returns the holder instance held in canvassParams rather than inflating one, relying
   * on getItemViewType emitting 100 only when that holder is set; other types go to
   * MessageViewHolderFactory with the Glide RequestManager.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
      when (viewType) {
        // default context view
        200 -> ContextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.canvass_default_context_view, parent, false)!!)
        // custom context view
        100 -> canvassParams!!.customContextViewHolder!!
        else -> MessageViewHolderFactory.create(parent, viewType, requestManager)
      }

  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    super.onViewDetachedFromWindow(holder)
    (holder as? MessageViewHolder)?.unBind()
  }

  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    super.onViewRecycled(holder)
    // Only image rows release resources on recycle.
    val imageMessageViewHolder = holder as? ImageMessageViewHolder
    imageMessageViewHolder?.dispose()
  }

  fun removeBlockedUserMessages(blockedUserId: String): List<Message> {
    val messagesToBeRemoved = ArrayList<Message>()
    // Iterates downward so each removal, including a comment's trailing replies, only shifts
    // positions already visited; matched messages are returned bottom to top.
    for (position in (itemCount - 1) downTo (topIndexOfAdapter)) {
      val message: Message? = getItem(position) as Message?
      if (message != null && MessageUtils.getUserIdFromMessage(message) == blockedUserId) {
        messagesToBeRemoved.add(message)
        removeMessageAtIndex(position, true)
      }
    }
    return messagesToBeRemoved
  }

  /**
   * Must run before messages are added, because getItemViewType and topIndexOfAdapter assume these
   * null slots lead the list. Only COMMENTS sends an insert notification here.
   */
  fun setupAdapter() {
    if(screenName == null) {
      screenName = ScreenName.COMMENTS
    }
    when (screenName) {
      ScreenName.COMMENTS -> {
        // The first index is the parent post, the second is the trending tags, the third is for the TOP_MESSAGE
        add(null) // this is the parent post
        add(null) // this is for the trending tags
        add(null) // this is for the TOP_MESSAGE view
        notifyItemRangeInsertedSafely(0, 3)
      }
      ScreenName.REPLIES -> {
        add(null) // this is the empty replies view
      }
      ScreenName.DEEPLINK -> {
        add(null) // this is the TOP_MESSAGE
      }
      ScreenName.REPLY_DEEPLINK -> {
        add(null) // this is the view newer replies text
        add(null) // this is the empty replies view
      }
      else -> {}
    }
  }

  fun toggleEmptyReplies() {
    // Rebinds the first row of type 8 so its holder re-evaluates the empty flag.
    val emptyRepliesIndex = (0..getItemCount()).indexOfFirst { value ->
      getItemViewType(value) == 8
    }
    if (emptyRepliesIndex != -1) {
      notifyItemChangedSafely(emptyRepliesIndex)
    }
  }

  fun toggleViewNewerReplies() {
    // Rebinds the first row of type 7 so its holder re-reads the previousIndex flag.
    val newerRepliesIndex = (0..getItemCount()).indexOfFirst { value ->
      getItemViewType(value) == 7
    }
    if (newerRepliesIndex != -1) {
      notifyItemChangedSafely(newerRepliesIndex)
    }
  }
}
