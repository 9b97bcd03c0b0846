package com.yahoo.canvass.userprofile.utils

import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.userprofile.data.entity.follow.FollowUsersListWrapper

internal object FollowUsersListUtils {
  /**
   * Marks the first user in FollowUsersListWrapper whose guid is the same as the
   * author id of CanvassUser as self.
   */
  fun checkIsSelf(followUsersListWrapper: FollowUsersListWrapper,
      canvassUser: CanvassUser): FollowUsersListWrapper {
    // A null meta or user list leaves the wrapper unchanged; only the first matching user is
    // marked, later duplicates stay as they were.
    for (user in followUsersListWrapper.meta?.users.orEmpty()) {
      if (user.guid == canvassUser.authorId) {
        user.isSelf = true
        break
      }
    }
    // The same wrapper is returned, changed in place.
    return followUsersListWrapper
  }
}
