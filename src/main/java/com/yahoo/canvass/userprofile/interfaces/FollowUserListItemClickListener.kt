package com.yahoo.canvass.userprofile.interfaces

import com.yahoo.canvass.userprofile.data.entity.follow.FollowUser

/**
 * A base interface that RecyclerView.Adapter can implement to get signals related to list item UI
 * events.
 */
interface FollowUserListItemClickListener : AuthenticationListener {

  /**
   * This method is called when a [FollowUser] UI element
   * in the list is clicked.
   *
   * @param followUser The [FollowUser] that was clicked.
   */
  fun onListItemClicked(followUser: FollowUser)

  /**
   * This method is called when the follow/unfollow button in the
   * [FollowUser] UI element is clicked.
   *
   * @param followUser The [FollowUser] to be followed/unfollowed.
   * @param position The position of the [FollowUser] in the adapter.
   */
  fun onFollowButtonClicked(followUser: FollowUser, position: Int)
}
