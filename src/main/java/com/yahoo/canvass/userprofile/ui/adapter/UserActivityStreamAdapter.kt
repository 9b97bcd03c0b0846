/*
 * Shows a mixed list of activity view models as three kinds of rows. getItemViewType maps each
 * item's type string to a view-type constant. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills a holder only when its class matches the item's class. Payload updates go
 * straight to UserActivityViewHolder. DiffUtil comparisons are handed to the view models
 * themselves.
 */
package com.yahoo.canvass.userprofile.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.userprofile.ui.viewholder.FollowingUserActivityViewHolder
import com.yahoo.canvass.userprofile.ui.viewholder.SimpleTextViewHolder
import com.yahoo.canvass.userprofile.ui.viewholder.UserActivityViewHolder
import com.yahoo.canvass.userprofile.ui.viewmodel.ActivityListItemViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowingUserActivityListItemViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityListItemViewModel

/**
 * An adapter class to handle user's activity stream.
 *
 * The [ListAdapter] is designed to simplify the management of [RecyclerView.ViewHolder]
 * objects using [androidx.recyclerview.widget.DiffUtil] natively.
 *
 * @see androidx.recyclerview.widget.ListAdapter
 */
class UserActivityStreamAdapter : ListAdapter<ActivityListItemViewModel, RecyclerView.ViewHolder>(
  UserActivityStreamDiffCallback()
) {
  companion object {
    /**
     * These values come out of getItemViewType and are switched on in onCreateViewHolder, so they
     * must stay distinct.
     */
    const val ONLY_VISIBLE_TEXT_VIEW_TYPE = 0
    const val FOLLOWING_USER_ACTIVITY_VIEW_TYPE = 1
    const val USER_ACTIVITY_VIEW_TYPE = 2
  }

  /**
   * No branch binds a SimpleTextViewHolder, so text rows keep whatever their inflated layout
   * shows.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (val item = getItem(position)) {
      is FollowingUserActivityListItemViewModel -> {
        if (holder is FollowingUserActivityViewHolder) {
          holder.bind(item)
        }
      }
      is UserActivityListItemViewModel -> {
        if (holder is UserActivityViewHolder) {
          holder.bind(item)
        }
      }
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
    payloads: MutableList<Any>
  ) {
    // Only the first payload is used, cast to Bundle or null. An empty payload list, or any other
    // holder, falls back to the full bind above through super.
    if (holder is UserActivityViewHolder && payloads.isNotEmpty()) {
      holder.bind(payloads[0] as? Bundle)
    } else {
      super.onBindViewHolder(holder, position, payloads)
    }
  }

  override fun getItemViewType(position: Int): Int {
    // For example, "FOLLOW" gives 1, and every unknown or other type string gives 2.
    return when (getItem(position).type) {
      "ONLY_VISIBLE_TEXT" -> ONLY_VISIBLE_TEXT_VIEW_TYPE
      "FOLLOW" -> FOLLOWING_USER_ACTIVITY_VIEW_TYPE
      else -> USER_ACTIVITY_VIEW_TYPE
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // The fallback branch returns an empty placeholder holder, which the full bind above leaves
    // untouched.
    return when (viewType) {
      ONLY_VISIBLE_TEXT_VIEW_TYPE -> {
        val view = inflater.inflate(R.layout.canvass_list_item_only_visible_text, parent, false) as TextView
        SimpleTextViewHolder(view)
      }
      FOLLOWING_USER_ACTIVITY_VIEW_TYPE -> {
        val view = inflater.inflate(R.layout.canvass_list_item_following_user_activity, parent, false)
        FollowingUserActivityViewHolder(view)
      }
      USER_ACTIVITY_VIEW_TYPE -> {
        val view = inflater.inflate(R.layout.canvass_list_item_user_activity, parent, false)
        UserActivityViewHolder(view)
      }
      else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
    }
  }

  /**
   * DiffUtil calls areItemsTheSame first and calls areContentsTheSame only for pairs it matched.
   */
  class UserActivityStreamDiffCallback : DiffUtil.ItemCallback<ActivityListItemViewModel>() {

    override fun areItemsTheSame(
      oldItem: ActivityListItemViewModel,
      newItem: ActivityListItemViewModel
    ): Boolean {
      return oldItem.areItemsTheSame(newItem)
    }

    override fun areContentsTheSame(
      oldItem: ActivityListItemViewModel,
      newItem: ActivityListItemViewModel
    ): Boolean {
      return oldItem.areContentsTheSame(newItem)
    }
  }
}
