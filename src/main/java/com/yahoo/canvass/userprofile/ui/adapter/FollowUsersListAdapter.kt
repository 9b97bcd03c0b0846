/*
 * Shows follow-user rows through ListAdapter, which diffs submitted lists using the view models'
 * own sameness checks. A full bind passes the whole item to the holder. A partial bind whose first
 * payload is a Bundle carrying the following flag updates only that flag.
 */
package com.yahoo.canvass.userprofile.ui.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.canvass.R
import com.yahoo.canvass.userprofile.ui.viewholder.FollowUserViewHolder
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowUserListItemViewModel

/**
 * An adapter class for the followers / followees list.
 *
 * A Bundle payload holding [FollowUserViewHolder.IS_FOLLOWING_KEY] rebinds only the follow button.
 */
internal class FollowUsersListAdapter : ListAdapter<FollowUserListItemViewModel, FollowUserViewHolder>(
  FollowUsersDiffCallback()
) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowUserViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.canvass_list_item_follow_user, parent, false)
    return FollowUserViewHolder(view)
  }

  override fun onBindViewHolder(holder: FollowUserViewHolder, position: Int) {
    holder.bind(getItem(position))
  }

  override fun onBindViewHolder(holder: FollowUserViewHolder, position: Int, payloads: MutableList<Any>) {
    // Only the first payload is examined. An empty list or any other payload shape goes to super,
    // which performs the full bind.
    val bundle = payloads.firstOrNull() as? Bundle
    if (bundle != null && bundle.containsKey(FollowUserViewHolder.IS_FOLLOWING_KEY)) {
      holder.bind(bundle.getBoolean(FollowUserViewHolder.IS_FOLLOWING_KEY))
    } else {
      super.onBindViewHolder(holder, position, payloads)
    }
  }

  /**
   * Item identity and content equality are delegated entirely to the view model, so the row
   * rebinds whenever its areContentsTheSame returns false.
   */
  private class FollowUsersDiffCallback : DiffUtil.ItemCallback<FollowUserListItemViewModel>() {
    override fun areItemsTheSame(oldItem: FollowUserListItemViewModel, newItem: FollowUserListItemViewModel) =
      oldItem.areItemsTheSame(newItem)

    override fun areContentsTheSame(oldItem: FollowUserListItemViewModel, newItem: FollowUserListItemViewModel) =
      oldItem.areContentsTheSame(newItem)
  }
}
