package com.yahoo.canvass.userprofile.interfaces

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.ContextInfo
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.data.entity.message.LinkMessageDetail
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener

/**
 * A base interface that RecyclerView.Adapter can implement to get signals related to list item UI
 * events.
 */
interface UserActivityListItemClickListener : OptionsMenuItemClickListener, AuthenticationListener {

  /**
   * This method is called when the reply button in a [Message]
   * list item is clicked.
   *
   * @param message The [Message] for which the reply button is clicked.
   */
  fun onReplyButtonClicked(message: Message)

  /**
   * This method is called when the overflow more options button in a [Message] is clicked.
   *
   * @param message The [Message] for which the more options button is clicked.
   * @param position The position of the [Message] in the adapter.
   */
  fun onMoreOptionsClicked(message: Message, position: Int)

  /**
   * This method is called when a [Message] list item is clicked.
   *
   * @param message The [Message] that was clicked.
   */
  fun onMessageClicked(message: Message)

  /**
   * This method is called when a [ContextInfo] view
   * in the [Message] list item is clicked.
   *
   * @param contextId The context id.
   * @param contextInfo The [ContextInfo] object.
   */
  fun onContextInfoClicked(contextId: String, contextInfo: ContextInfo)

  /**
   * This method is called when a user is clicked.
   *
   * @param user The [Author] object.
   */
  fun onUserProfileClicked(user: Author)

  /**
   * This method is called when an image message detail is clicked.
   *
   * @param imageMessageDetail The [ImageMessageDetail] object.
   */
  fun onImageMessageClicked(imageMessageDetail: ImageMessageDetail)

  /**
   * This method is called when a link message detail is clicked.
   *
   * @param linkMessageDetail The [LinkMessageDetail] object.
   */
  fun onLinkMessageClicked(linkMessageDetail: LinkMessageDetail)

  /**
   * This method is called when an up vote button is clicked.
   *
   * @param message The [Message] object.
   * @param previousVoteType The previous vote type.
   */
  fun onUpVoteClicked(message: Message, previousVoteType: String?)

  /**
   * This method is called when a down vote button is clicked.
   *
   * @param message The [Message] object.
   * @param previousVoteType The previous vote type.
   */
  fun onDownVoteClicked(message: Message, previousVoteType: String?)
}
