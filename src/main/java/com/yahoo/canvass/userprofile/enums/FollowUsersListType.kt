package com.yahoo.canvass.userprofile.enums

/**
 * Selects which follow list to load, followers or followees.
 */
internal enum class  FollowUsersListType {
    FOLLOWERS,
    FOLLOWEES
}
