/*
 * Names which of the two follow lists is meant: followers or followees.
 */
package com.yahoo.canvass.userprofile.enums

enum class  FollowUsersListType {
    FOLLOWERS,
    FOLLOWEES
}
