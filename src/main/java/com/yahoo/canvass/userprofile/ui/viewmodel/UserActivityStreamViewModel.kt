/*
 * Binds the shared activity stream view model to ActivityStreamType.USER_ACTIVITY. It passes its
 * four injected dependencies straight through, so all behaviour comes from
 * ActivityStreamViewModel.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import javax.inject.Inject

internal class UserActivityStreamViewModel @Inject constructor(
        userProfileApi: UserProfileApi,
        authorStore: AuthorStore,
        streamInteractor: StreamInteractor,
        canvassUser: CanvassUser) :
        ActivityStreamViewModel(userProfileApi, authorStore, streamInteractor, canvassUser, ActivityStreamType.USER_ACTIVITY)
