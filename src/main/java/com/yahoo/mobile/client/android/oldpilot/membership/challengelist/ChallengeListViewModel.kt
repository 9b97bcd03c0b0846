/*
 * Serves the challenge list screen: it exposes the challenge rows, the last load error and an
 * optional sponsored ad, each as LiveData. refresh() loads challenges on the IO dispatcher,
 * numbers them from 1 and puts a progress item into the list before posting it. It also asks the
 * ad fetcher for a new ad, but only if setActivity was called earlier and that activity is still
 * reachable. The fetcher's callbacks write to ad through the companion helpers. onCleared releases
 * the fetcher's ad.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.challengelist

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.getTodayChallenge
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.toChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.getChallengeProgressItem
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChallengeListViewModel(
    private val smAdFetcher: SMAdFetcher?
) : ViewModel() {
    private val _list = MutableLiveData<List<ChallengeViewModel>>()
    val list: LiveData<List<ChallengeViewModel>> = _list

    private val _error = MutableLiveData<Throwable?>()
    val error: LiveData<Throwable?> = _error

    private val _ad = MutableLiveData<SMAdPlacement?>()
    val ad: LiveData<SMAdPlacement?> = _ad

    /**
     * Weak reference to the last ad placement that was delivered. It is dropped on activity
     * change, on each refresh, on ad hide and on clear.
     */
    private var smAdPlacementRef: WeakReference<SMAdPlacement>? = null
    private var activityRef: WeakReference<Activity>? = null

    override fun onCleared() {
        super.onCleared()
        smAdFetcher?.releaseAd()
        smAdPlacementRef = null
    }

    companion object {
        /**
         * Assigns with value rather than postValue, which LiveData allows only on the main thread.
         */
        private fun onAdLoaded(viewModel: ChallengeListViewModel, smAdPlacement: SMAdPlacement) {
            viewModel.smAdPlacementRef = WeakReference(smAdPlacement)
            viewModel._ad.value = smAdPlacement
        }

        private fun clearAd(viewModel: ChallengeListViewModel) {
            viewModel.smAdPlacementRef = null
            viewModel._ad.value = null
        }
    }

    fun refresh() {
        // Resets the error synchronously, so observers see the reset before any new result arrives
        // from the coroutine.
        _error.value = null
        // The handler posts any throwable from the fetch or the mapping to error. In that case
        // list keeps its previous value.
        viewModelScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> _error.postValue(throwable) }
        ) {
            val response = MemberShipAPIClient.getChallengeTask()
            // Positions are 1-based, so the first challenge at index 0 gets the number 1.
            val challenges = response.mapIndexed { index, challenge ->
                challenge.toChallengeViewModel(index + 1)
            }.let {
                val todayDailyChallenge = response.getTodayChallenge()
                val progressItem = getChallengeProgressItem(todayDailyChallenge)
                val list = it.toMutableList()
                // The progress item goes right before the first personal challenge, or at the top.
                val index = list.indexOfFirst {
                    it is PersonalChallengeViewModel
                }
                // Example: for [A, B(personal), C] the index is 1, so the list becomes [A, P, B,
                // C]. With no personal challenge the progress item goes in at 0.
                list.add(if (index != -1) index else 0, progressItem)
                list
            }
            _list.postValue(challenges)
            _error.postValue(null)
        }

        // The ad refresh runs on the calling thread, independently of the coroutine. It is skipped
        // if no activity was set or the activity has been collected.
        val context = activityRef?.get()
        context?.let {
            smAdPlacementRef = null
            smAdFetcher?.refreshAd(it, onAdFetched = { onAdLoaded(this@ChallengeListViewModel, it) }, onAdHide = {
                clearAd(
                    this@ChallengeListViewModel
                )
            })
        }
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        // A new activity invalidates any placement that was tied to the previous one.
        smAdPlacementRef = null
    }

    /**
     * Ignores modelClass and always builds a ChallengeListViewModel, so the cast is unchecked.
     */
    class Factory(
        private val smAdFetcher: SMAdFetcher?
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ChallengeListViewModel(smAdFetcher) as T
        }
    }
}
