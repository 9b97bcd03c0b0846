/*
 * Follow flag with an unknown state, stored in isFollowed by name.
 */
package com.valsatec.android.podcast.follow.db

enum class FollowState {
    TRUE, FALSE, UNKNOWN
}
