/*
 * Edits lists of user activity wrappers in place after a message changes: it removes entries for a
 * deleted message or author, drops REPLY entries with no message id, and copies a message's vote
 * and reaction stats into matching entries. Each wrapper holds two messages, one in activityEntity
 * and one in userActivity, and every method checks both.
 */
package com.yahoo.canvass.userprofile.utils

import android.os.Bundle
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.utils.shallowEquals
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityWrapper

internal object UserActivityStreamUtils {
  /**
   * Removes every wrapper in which either message shallow-equals the given one, and returns true
   * only if something was removed.
   */
  fun deleteMessage(
      list: MutableList<UserActivityWrapper>,
      message: Message
  ): Boolean = list.removeAll {
    val activityItemMessage = it.activityEntity.message
    val userActivityMessage = it.userActivity.message

    message.shallowEquals(activityItemMessage) || message.shallowEquals(userActivityMessage)
  }

  fun deleteUserMessages(
      list: MutableList<UserActivityWrapper>,
      userId: String
  ): Boolean = list.removeAll {
    val activityItemAuthorId = it.activityEntity.author?.id
    val userActivityAuthorId = it.userActivity.author?.id

    // A null author id never matches, because null.equals(userId) is false for a non-null userId.
    activityItemAuthorId.equals(userId) || userActivityAuthorId.equals(userId)
  }

  // This is used to filter out wrappers with 'REPLY' type but without any message id.
  fun filterInvalidReplyActivityTypes(list: MutableList<UserActivityWrapper>) {
    list.retainAll {
      if (it.userActivity.type == "REPLY") {
        !it.activityEntity.message?.messageId.isNullOrBlank()
      } else {
        true
      }
    }
  }

  fun calculateVoteAndReactionStatsChanges(
      list: List<UserActivityWrapper>,
      message: Message
  ): Map<Int, Bundle> {
    val result = mutableMapOf<Int, Bundle>()
    list.forEachIndexed { index, userActivityWrapper ->
      val activityItemMessage = userActivityWrapper.activityEntity.message
      val userActivityMessage = userActivityWrapper.userActivity.message

      // The activityEntity message is checked first, so a wrapper that matches on both sides is
      // updated only there and reports IS_REPLY_KEY as false.
      val bundle = when {
        activityItemMessage != null && activityItemMessage.shallowEquals(message) -> {
          activityItemMessage.vote = message.vote
          activityItemMessage.reactionStats = message.reactionStats?.copy()
          // Activity item messages are never marked as replies. Always false
          Bundle().apply {
            putBoolean("IS_REPLY_KEY", false)
          }
        }
        userActivityMessage != null && userActivityMessage.shallowEquals(message) -> {
          userActivityMessage.vote = message.vote
          userActivityMessage.reactionStats = message.reactionStats?.copy()
          // Whether or not the corresponding activity in the user activity is a reply
          Bundle().apply {
            putBoolean("IS_REPLY_KEY",
                userActivityWrapper.userActivity.type == "REPLY")
          }
        }
        else -> null
      }
      // Only wrappers that matched get an entry, keyed by their list index; a single match at
      // index 3 gives the map {3: bundle}.
      bundle?.let {
        it.putString("VOTE_KEY", message.vote)
        it.putParcelable("REACTION_STATS_KEY", message.reactionStats)
        result[index] = it
      }
    }
    return result
  }
}
