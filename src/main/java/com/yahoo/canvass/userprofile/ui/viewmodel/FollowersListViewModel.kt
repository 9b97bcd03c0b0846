/*
 * Fixes the shared follow-users list view model to the FOLLOWERS list type; the injected
 * UserProfileApi, AuthorStore and CanvassUser pass unchanged to the parent, and nothing else is
 * added.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.enums.FollowUsersListType
import javax.inject.Inject

class FollowersListViewModel @Inject constructor(
    userProfileApi: UserProfileApi,
    authorStore: AuthorStore,
    canvassUser: CanvassUser
) : FollowUsersListViewModel(
    userProfileApi,
    authorStore,
    canvassUser,
    FollowUsersListType.FOLLOWERS
)
