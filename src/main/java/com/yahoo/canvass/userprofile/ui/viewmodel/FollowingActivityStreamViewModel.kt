/*
 * Fixes the shared activity stream view model to the FOLLOWING_ACTIVITY stream type, forwarding
 * the injected UserProfileApi, AuthorStore, StreamInteractor and CanvassUser unchanged; this
 * subclass adds no state or behavior, so any change belongs in ActivityStreamViewModel.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import javax.inject.Inject

class FollowingActivityStreamViewModel @Inject constructor(
    userProfileApi: UserProfileApi,
    authorStore: AuthorStore,
    streamInteractor: StreamInteractor,
    canvassUser: CanvassUser
) : ActivityStreamViewModel(
    userProfileApi,
    authorStore,
    streamInteractor,
    canvassUser,
    ActivityStreamType.FOLLOWING_ACTIVITY
)
