/*
 * Declares the singleton Dagger graph built from four modules. Provision methods hand out shared
 * instances such as the HTTP client, user, caches and stores. Inject methods fill the @Inject
 * fields of objects created outside Dagger, such as fragments, views and presenters.
 * Singleton-scoped bindings are shared by everyone using the same component instance.
 */
package com.yahoo.canvass.stream.ui

import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.stream.cache.CanvassCache
import com.yahoo.canvass.stream.data.entity.app.config.ClientAppConfig
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.data.service.ServiceModule
import com.yahoo.canvass.stream.domain.interactor.StreamInteractor
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.store.PostedMessageStore
import com.yahoo.canvass.stream.ui.presenter.GifPresenter
import com.yahoo.canvass.stream.ui.presenter.StreamPresenter
import com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.userprofile.inject.UserProfileModule
import com.yahoo.canvass.userprofile.ui.fragment.FollowUsersListFragment
import com.yahoo.canvass.userprofile.ui.fragment.UserActivityStreamFragment
import com.yahoo.canvass.userprofile.ui.fragment.UserProfileFragment
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor
import com.yahoo.canvass.utility.inject.UtilityModule
import com.yahoo.canvass.widget.carousel.ui.presenter.CarouselPresenter
import com.yahoo.canvass.widget.carousel.ui.view.views.Carousel
import com.yahoo.canvass.widget.trendingtags.store.TrendingTagsStore
import com.yahoo.canvass.widget.trendingtags.ui.view.views.TrendingTagsView
import dagger.Component
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * StreamModule takes a Context in its constructor, so Dagger cannot create it itself and the
 * component's builder must be given an instance.
 */
@Component(modules = [ServiceModule::class, StreamModule::class, UtilityModule::class, UserProfileModule::class])
@Singleton
interface StreamComponent {
    fun okHttpClient(): OkHttpClient

    fun canvassUser(): CanvassUser

    /**
     * Nullable return: callers must handle the graph providing no listener.
     */
    fun userAuthenticationListener(): UserAuthenticationListener?

    fun customTheme(): CustomTheme

    fun inject(streamPresenter: StreamPresenter)

    fun streamPresenter(): StreamPresenter

    fun inject(canvass: Canvass)

    fun canvassCache(): CanvassCache

    /**
     * GifPresenter calls this from its init block to receive its StreamInteractor.
     */
    fun inject(presenter: GifPresenter)

    fun inject(streamInteractor: StreamInteractor)

    fun streamInteractor(): StreamInteractor

    fun inject(carousel: Carousel)

    fun carouselPresenter(): CarouselPresenter

    fun inject(streamFragment: StreamFragment)

    fun inject(followUsersListFragment: FollowUsersListFragment)

    fun inject(userActivityStreamFragment: UserActivityStreamFragment)

    fun inject(userProfileFragment: UserProfileFragment)

    fun authorStore(): AuthorStore

    fun postedMessageTracker(): PostedMessageStore

    fun userProfileApi(): UserProfileApi

    fun trendingTagsStore(): TrendingTagsStore

    fun inject(trendingTagsView: TrendingTagsView)

    fun utilityInteractor(): UtilityInteractor

    fun clientAppConfig(): ClientAppConfig
}
