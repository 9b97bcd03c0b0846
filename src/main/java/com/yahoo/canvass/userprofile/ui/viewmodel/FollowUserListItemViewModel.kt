/*
 * Wraps a FollowUser for one list row, copying its author, following and self flags once at
 * construction. Rows match by guid for identity and by full equality for content, and clicks go to
 * a weakly held listener. The follow button checks sign-in first: signed-out users get a sign-in
 * request instead of a follow action.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.userprofile.data.entity.follow.FollowUser
import com.yahoo.canvass.userprofile.interfaces.AuthenticationListener
import com.yahoo.canvass.userprofile.interfaces.FollowUserListItemClickListener

import java.lang.ref.WeakReference

class FollowUserListItemViewModel(val followUser: FollowUser, listener: FollowUserListItemClickListener) {
    val author: Author? = followUser.toAuthor()
    val isFollowing: Boolean = followUser.isFollowing
    val isSelf: Boolean = followUser.isSelf
    /**
     * Held weakly so the row does not keep the listener alive; once it is collected, clicks do
     * nothing.
     */
    private val listenerRef: WeakReference<FollowUserListItemClickListener> = WeakReference(listener)

    fun areItemsTheSame(viewModel: FollowUserListItemViewModel): Boolean {
        return followUser.guid == viewModel.followUser.guid
    }

    fun areContentsTheSame(viewModel: FollowUserListItemViewModel): Boolean {
        return followUser == viewModel.followUser
    }

    fun onListItemClicked() {
        val listener = listenerRef.get()
        listener?.onListItemClicked(followUser)
    }

    fun onFollowButtonClicked(position: Int) {
        val isUserSignedIn = UserAuthUtils.isUserSignedIn()
        if (!isUserSignedIn) {
            // The same click listener also serves as the AuthenticationListener, since its type is
            // assignable to it.
            val authenticationListener: AuthenticationListener? = listenerRef.get()
            authenticationListener?.onUserSignInRequired()
        } else {
            val followUserListItemClickListener = listenerRef.get()
            followUserListItemClickListener?.onFollowButtonClicked(followUser, position)
        }
    }
}
