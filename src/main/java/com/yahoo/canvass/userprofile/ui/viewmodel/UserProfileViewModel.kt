/*
 * Backs a user profile screen by exposing, as LiveData, the viewed author, whether that author is
 * the signed-in user, the author's activity meta and two load flags. On creation it publishes the
 * author with custom overrides applied, starts tracking sign-in changes and fetches the meta.
 * follow toggles the follow state through UserProfileApi and reports it on CanvassEventBus, while
 * onRefresh fetches the meta again. All work runs in viewModelScope, so it stops when the view
 * model is cleared.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.yahoo.canvass.common.misc.CanvassEventBus
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.user.CanvassUser
import com.yahoo.canvass.stream.store.AuthorStore
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.userprofile.data.entity.useractivity.meta.UserActivityMeta
import com.yahoo.canvass.userprofile.data.service.UserProfileApi
import com.yahoo.canvass.utility.domain.interactor.UtilityInteractor

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class UserProfileViewModel @Inject constructor(
    private val userProfileApi: UserProfileApi,
    authorStore: AuthorStore,
    private val canvassUser: CanvassUser,
    private val utilityInteractor: UtilityInteractor
) : BaseViewModel() {

    /**
     * Every API call and the is-self check use this author's id, taken once when the view model is
     * built.
     */
    val currentAuthor = authorStore.author.copy()

    private val authorData = MutableLiveData<Author>()
    /**
     * This starts as a one-off comparison, and the collector in init keeps it current afterwards.
     */
    private val selfData = MutableLiveData(canvassUser.authorId == currentAuthor.id)
    private val metaData = MutableLiveData<UserActivityMeta>()
    /**
     * This becomes true once, after the first fetch finishes, whether that fetch succeeded or
     * failed.
     */
    private val hasLoadedData = MutableLiveData(false)
    /**
     * This stays null until a refresh after the first load, so the first fetch shows no refresh
     * indicator.
     */
    private val loadingData = MutableLiveData<Boolean>()

    val author: LiveData<Author> = authorData
    val isSelf: LiveData<Boolean> = selfData
    val meta: LiveData<UserActivityMeta> = metaData
    val hasLoaded: LiveData<Boolean> = hasLoadedData
    val isLoading: LiveData<Boolean> = loadingData

    init {
        setAuthor(currentAuthor)

        // Keep the "is self" flag in sync with the logged-in user
        viewModelScope.launch { canvassUser.authorIdChanges.collect { selfData.value = it == currentAuthor.id } }
        getUserActivityMeta()
    }

    fun follow() {
        viewModelScope.launch {
            // With no meta loaded, the current follow state is unknown, so the tap is ignored.
            val uiModel = metaData.value ?: return@launch
            if (uiModel.isFollowing) {
                // A failed call is logged and ends the coroutine, so the meta and the event bus
                // are left unchanged.
                try {
                    userProfileApi.deleteFollow(currentAuthor.id, region, lang)
                } catch (throwable: Throwable) {
                    LoggingUtilsImpl.logHandledException(throwable)
                    return@launch
                }
                // The event is posted only when the author id is non-null.
                currentAuthor.id?.let { CanvassEventBus.deleteFollow(it) }
            } else {
                try {
                    userProfileApi.addFollow(currentAuthor.id, region, lang)
                } catch (throwable: Throwable) {
                    LoggingUtilsImpl.logHandledException(throwable)
                    return@launch
                }
                currentAuthor.id?.let { CanvassEventBus.addFollow(it) }
            }
            // The follow state flips only after the API call succeeded.
            metaData.value = uiModel.copy(isFollowing = !uiModel.isFollowing)
        }
    }

    @VisibleForTesting
    fun getUserActivityMeta() {
        // While a refresh is in progress, repeat calls do nothing.
        if (isLoading.value == true) return
        if (hasLoaded.value == true) loadingData.value = true
        // Failures end up here, including requireNotNull throwing when userActivity is null. The
        // flags are settled as on success, so the screen leaves its loading state, and the error
        // is logged.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            viewModelScope.launch {
                when (hasLoadedData.value) {
                    false -> hasLoadedData.value = true
                    else -> {}
                }
                loadingData.value = false
            }
            LoggingUtilsImpl.logHandledException(throwable)
        }
        viewModelScope.launch(exceptionHandler) {
            // For example, a refresh after a successful first load sets isLoading to true,
            // replaces the meta, then clears isLoading, while hasLoaded stays true.
            metaData.value = requireNotNull(
                userProfileApi.getUserActivityMeta(
                    currentAuthor.id,
                    region, lang, CanvassParamsProvider.canvassParams?.namespace
                ).userActivity
            )
            when (hasLoadedData.value) {
                false -> hasLoadedData.value = true
                else -> {}
            }
            loadingData.value = false
        }
    }

    fun login() {
        viewModelScope.launch {
            utilityInteractor.login()
        }
    }

    fun onRefresh() {
        getUserActivityMeta()
    }

    @VisibleForTesting
    fun setAuthor(author: Author) {
        // A non-blank nickname or image uri from the custom author replaces the one on the passed
        // object itself, and a null profileImage leaves the image untouched.
        val customAuthor = CanvassParamsProvider.getCustomAuthor(author)
        if (!customAuthor.nickname.isNullOrBlank()) {
            author.nickname = customAuthor.nickname
        }
        if (!customAuthor.profileImage?.uri.isNullOrBlank()) {
            author.profileImage?.uri = customAuthor.profileImage?.uri
        }
        // postValue delivers the value on the main thread, so this works from any thread.
        authorData.postValue(author)
    }
}
