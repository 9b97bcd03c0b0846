package com.yahoo.canvass.userprofile.interfaces

import com.yahoo.canvass.stream.data.entity.message.Author

/**
 * Receives clicks on the user shown in a following-user activity list item.
 */
interface FollowingUserActivityListItemClickListener {

  /**
   * This method is called when a followingUserInfo field is clicked.
   *
   * @param user The [Author] object.
   */
  fun onUserProfileClicked(user: Author)
}
