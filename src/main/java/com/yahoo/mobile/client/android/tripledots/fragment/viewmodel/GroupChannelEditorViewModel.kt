/*
 * Backs a group channel editor screen: it loads channel categories, tracks the chosen category and
 * its recommended hashtags, holds the verification rule, uploads an image and posts the new
 * channel. Each piece of state sits in a private MutableLiveData exposed read-only. Fetching and
 * posting run in viewModelScope, set isLoading to true first and back to false in finally, and
 * send any failure to the log and to onErrorOccurred. Recommended tags only resolve once
 * categories are loaded, and posting needs a selected category that has an id.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.MediaFileRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.launch

internal class GroupChannelEditorViewModel(
    notification: Notification,
    telemetryTracker: TelemetryTracker
) : ViewModel() {

    private val repository = MediaFileRepository(notification, telemetryTracker)
    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()

    private val _categories = MutableLiveData<List<PapiCategory>>()
    val categories: LiveData<List<PapiCategory>> = _categories

    private val _category = MutableLiveData<PapiCategory>()
    val category: LiveData<PapiCategory> = _category

    private val _recommendedTags = MutableLiveData<List<String>>()
    val recommendedTags: LiveData<List<String>> = _recommendedTags

    /**
     * Starts as None, so the rule check in postGroupChannel passes even if the user never picks a
     * rule.
     */
    private val _verificationRule = MutableLiveData<GroupChannelVerificationRule>(GroupChannelVerificationRule.None)
    val verificationRule: LiveData<GroupChannelVerificationRule> = _verificationRule

    private val _imageUploadResult = MutableLiveData<ImageUploadResult>()
    val imageUploadResult: LiveData<ImageUploadResult> = _imageUploadResult

    private val _postChannelResult = MutableLiveData<String>()
    val postChannelResult: LiveData<String> = _postChannelResult

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val property = TDSEnvironment.configProvider.papiProperty

    /**
     * Set by the screen and invoked inside the coroutines when fetching or posting fails;
     * onCleared sets it back to null.
     */
    var onErrorOccurred: ((Throwable) -> Unit)? = null

    private fun updateRecommendedTags(category: PapiCategory) {
        // Matches the category by id against the loaded list. If categories are not loaded yet or
        // no id matches, tags become an empty list.
        val recommendHashtags = _categories.value?.find { it.id == category.id }?.recommendHashtags
        _recommendedTags.value = recommendHashtags ?: emptyList()
    }

    fun fetchCategories() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                val list = ApiClient.getChannelCategories(property = property)
                // Assigned before the preselection below, so updateRecommendedTags can find the
                // first category's hashtags.
                _categories.value = list
                // Preselect the first category when none has been chosen yet
                if (_category.value == null) {
                    list?.firstOrNull()?.let {
                        setCategory(it)
                    }
                }
            } catch (error: Exception) {
                TDSLog.e(TAG, "[fetchCategories]${error.getStackTraceString()}")
                onErrorOccurred?.invoke(error)
            } finally {
                _isLoading.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping the callback releases the reference this view model holds to the screen's error
        // handler.
        _isLoading.value = false
        onErrorOccurred = null
    }

    fun postGroupChannel(
        subject: String,
        description: String?,
        imageUrl: String?,
        hashtags: List<String>?
    ) {
        // Each guard returns quietly, with no loading state and no error callback, when the
        // category, its id or the rule is missing.
        val category = _category.value ?: return
        val categoryId = category.id ?: return

        val rule = _verificationRule.value ?: return

        viewModelScope.launch {
            try {
                _isLoading.value = true
                val result = service.postGroupChannel(
                    subject = subject,
                    description = description,
                    categoryId = categoryId,
                    imageUrl = imageUrl,
                    hashtags = hashtags,
                    rule = rule
                )
                // Only a successful call publishes a result; a failure leaves postChannelResult
                // unchanged.
                _postChannelResult.value = result
            } catch (error: Exception) {
                TDSLog.e(TAG, error.getStackTraceString())
                onErrorOccurred?.invoke(error)
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun setCategory(category: PapiCategory) {
        _category.value = category
        updateRecommendedTags(category)
    }

    fun updateVerifyRule(verifyRule: GroupChannelVerificationRule) {
        // Passwords of three characters or fewer fall back to no verification
        if (verifyRule is GroupChannelVerificationRule.Password && verifyRule.password.length <= 3) {
            _verificationRule.value = GroupChannelVerificationRule.None
        } else {
            // Any other rule is stored as given, including a password of four or more characters
            // such as "abcd".
            _verificationRule.value = verifyRule
        }
    }

    suspend fun uploadImage(
        path: String,
        callback: ProgressCallback<Unit>? = null
    ): ImageUploadResult {
        // There is no try/catch and isLoading is not touched here, so a failed upload throws into
        // the caller's coroutine and leaves imageUploadResult as it was.
        return repository.uploadImage(path, progressCallback = callback).also {
            _imageUploadResult.value = it
        }
    }

    companion object {
        private const val TAG = "GroupChannelEditorViewModel"
    }
}
