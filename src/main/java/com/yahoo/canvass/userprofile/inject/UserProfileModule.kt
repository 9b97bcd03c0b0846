/*
 * A Dagger module that builds the Retrofit UserProfileApi and registers each user-profile
 * ViewModel in a map keyed by its class, through @IntoMap and @ViewModelKey. Dagger gathers those
 * entries into a map from class to Provider. provideViewModelFactory hands that map to
 * ViewModelFactory, so ViewModelProvider can create these ViewModels with their dependencies
 * injected. The API and the factory are singletons within the component. The ViewModel methods are
 * unscoped, so each request through a Provider builds a fresh instance.
 */
package com.yahoo.canvass.userprofile.inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.ui.viewmodel.FolloweesListViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowersListViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowingActivityStreamViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityStreamViewModel
import com.yahoo.canvass.userprofile.ui.viewmodel.UserProfileViewModel
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Provider
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class UserProfileModule {

    @Provides
    @Singleton
    @JvmName("provideUserProfileApi\$canvass_apiRelease")
    internal fun provideUserProfileApi(retrofit: Retrofit): UserProfileApi {
        return retrofit.create(UserProfileApi::class.java)
    }

    @Provides
    @IntoMap
    @ViewModelKey(UserProfileViewModel::class)
    @JvmName("provideUserProfileViewModel\$canvass_apiRelease")
    internal fun provideUserProfileViewModel(
            userProfileApi: UserProfileApi,
            authorStore: AuthorStore,
            canvassUser: CanvassUser,
            utilityInteractor: UtilityInteractor) : ViewModel {
        return UserProfileViewModel(userProfileApi, authorStore, canvassUser, utilityInteractor)
    }

    @Provides
    @Singleton
    @JvmName("provideViewModelFactory\$canvass_apiRelease")
    internal fun provideViewModelFactory(viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>): ViewModelProvider.Factory {
        return ViewModelFactory(viewModels)
    }

    @Provides
    @IntoMap
    @ViewModelKey(UserActivityStreamViewModel::class)
    @JvmName("provideUserActivityStreamViewModel\$canvass_apiRelease")
    internal fun provideUserActivityStreamViewModel(
            userProfileApi: UserProfileApi,
            authorStore: AuthorStore,
            streamInteractor: StreamInteractor,
            canvassUser: CanvassUser) : ViewModel {
        return UserActivityStreamViewModel(userProfileApi, authorStore, streamInteractor, canvassUser)
    }

    /**
     * Takes the same dependencies as the user activity stream provider; only the map key and the
     * constructed class differ.
     */
    @Provides
    @IntoMap
    @ViewModelKey(FollowingActivityStreamViewModel::class)
    @JvmName("provideFollowingActivityStreamViewModel\$canvass_apiRelease")
    internal fun provideFollowingActivityStreamViewModel(
            userProfileApi: UserProfileApi,
            authorStore: AuthorStore,
            streamInteractor: StreamInteractor,
            canvassUser: CanvassUser) : ViewModel {
        return FollowingActivityStreamViewModel(userProfileApi, authorStore, streamInteractor, canvassUser)
    }

    /**
     * A ViewModel class with no entry here is absent from the map, and the factory then has no
     * Provider to call for it.
     */
    @Provides
    @IntoMap
    @ViewModelKey(FollowersListViewModel::class)
    @JvmName("provideFollowersListViewModel\$canvass_apiRelease")
    internal fun provideFollowersListViewModel(
            userProfileApi: UserProfileApi,
            authorStore: AuthorStore,
            canvassUser: CanvassUser) : ViewModel {
        return FollowersListViewModel(userProfileApi, authorStore, canvassUser)
    }

    @Provides
    @IntoMap
    @ViewModelKey(FolloweesListViewModel::class)
    @JvmName("provideFolloweesListViewModel\$canvass_apiRelease")
    internal fun provideFolloweesListViewModel(
            userProfileApi: UserProfileApi,
            authorStore: AuthorStore,
            canvassUser: CanvassUser) : ViewModel {
        return FolloweesListViewModel(userProfileApi, authorStore, canvassUser)
    }
}
