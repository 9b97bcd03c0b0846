/*
 * Binds an optional comment view for stream rows. Subclasses can supply a CommentView and change
 * the count threshold. When a subclass overrides bind, it must still call this version, because
 * this version shows or hides the comment view from the row's news content.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.View
import androidx.annotation.CallSuper
import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent

abstract class BaseCommentViewHolder<T>(itemView: View) : BaseViewHolder<T>(itemView) {

  /**
   * Defaults to null, which makes bind a no-op unless a subclass overrides this.
   */
  open val commentView: CommentView? = null

  /**
   * The fewest comments a story needs before the comment view is shown.
   */
  open val defaultLeastCount = 10

  @CallSuper
  override fun bind(data: T) {
    // Binding CommentView
    commentView?.bindCommentView(
      streamContent = ((data as? StreamAdapterItem.StreamContentItem)?.streamContent as StreamContent?) as? NewsStreamContent,
      leastCommentCount = defaultLeastCount,
    )
  }
}
