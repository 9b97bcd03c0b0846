/*
 * Keeps four remote datasets (redeem list, challenge list, kimochi data and dryrun result) and
 * exposes each as LiveData, with each dataset loaded by its own coroutine job on viewModelScope.
 * fetch always loads the redeem list, but loads the other three only when the A TOS state reads as
 * agreed; handleATosChange resets those three and then refetches or clears them. Each loader skips
 * the call if its job is still running (unless forced), cancels the old job, and returns early
 * when it holds a cached value younger than its time limit. It stamps the start time, posts the
 * result only if the job is still active, and on failure resets the stamp and posts an empty
 * value.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * [MemberPanelDataViewModel] manages user's earning point task list as well as user's
 * redeem history.
 */
class MemberPanelDataViewModel(tosManager: TosManager) : ViewModel() {

    /**
     * Set to null once a result is posted or a failure is handled, so checking isActive on it
     * tells whether a request is still in flight.
     */
    private var redeemListJob: Job? = null
    /**
     * Start time in milliseconds of the last redeem request. A value of 0 means nothing is cached,
     * because the current time minus 0 always exceeds the time limit.
     */
    private var redeemListLastFetchTime: Long = 0L

    private var challengeListJob: Job? = null
    private var challengeListLastFetchTime: Long = 0L

    /**
     * Starts as an empty list, which the challenge cache check treats as nothing cached.
     */
    private val _challengeListLiveData = MutableLiveData<List<Challenge>>(listOf())
    val challengeListLiveData: LiveData<List<Challenge>> = _challengeListLiveData

    private val _redeemListLiveData = MutableLiveData<List<Redeem>>(listOf())
    val redeemListLiveData: LiveData<List<Redeem>> = _redeemListLiveData

    private var kimochiJob: Job? = null
    private var kimochiLastFetchTime: Long = 0L
    /**
     * A null value means nothing is cached, and the kimochi cache check never short-circuits on
     * it.
     */
    private val _kimochiLiveData: MutableLiveData<KimochiData?> = MutableLiveData(null)
    val kimochiLiveData: LiveData<KimochiData?> = _kimochiLiveData

    private var dryrunJob: Job? = null
    private var dryrunLastFetchTime: Long = 0L
    /**
     * Must be set before fetchDryrun does any work. While it is null, fetchDryrun returns without
     * launching a job.
     */
    internal var dryrunActionType: ActionType? = null
    private val _dryrunLiveData: MutableLiveData<Dryrun?> = MutableLiveData(null)
    val dryrunLiveData: LiveData<Dryrun?> = _dryrunLiveData

    val aTosData: LiveData<ATosData?> = tosManager.tosLiveData

    /**
     * Cleared at the start of each fetch. Only challenge and redeem failures post DATA_FETCH_ERROR
     * here.
     */
    internal val _error = MutableLiveData<MemberPanelError>()

    companion object {
        // The count passed to getRedeemList.
        internal const val MAX_NUMBER_REDEEM = 100

        // Time limits in milliseconds. Example: a challenge list stamped at t=1000 is reused by an
        // unforced call at t=61000 (difference 60000 <= 60000), but is refetched at t=61001.
        const val MAX_REDEEM_LIST_CACHE_TIME = 300_000L
        const val MAX_CHALLENGE_LIST_CACHE_TIME = 60_000L
        const val MAX_KIMOCHI_CACHE_TIME = 60_000L
        const val MAX_DRYRUN_CACHE_TIME = 60_000L
    }

    private fun cancelAllJob() {
        redeemListJob?.cancel()
        challengeListJob?.cancel()
        kimochiJob?.cancel()
    }

    /**
     * Zeroing the stamp makes the next unforced fetch miss the cache even if data is already
     * shown.
     */
    private fun invalidChallengeListCache() {
        challengeListLastFetchTime = 0L
    }
    private fun invalidRedeemListCache() {
        redeemListLastFetchTime = 0L
    }
    private fun invalidKimochiDataCache() {
        kimochiLastFetchTime = 0L
    }
    private fun invalidDryrunDataCache() {
        dryrunLastFetchTime = 0L
    }

    /**
     * A null job counts as finished because null != true; the result is true only when none of the
     * four jobs is running.
     */
    fun isFetchingComplete(): Boolean {
        return challengeListJob?.isActive != true
                && redeemListJob?.isActive != true
                && kimochiJob?.isActive != true
                && dryrunJob?.isActive != true
    }

    /**
     * _error.value uses setValue, so this must be called on the main thread. The redeem list is
     * loaded whether or not the TOS is agreed.
     */
    fun fetch(forceFetch: Boolean = false) {
        // always fetch latest redeem list.
        _error.value = null
        fetchRedeemList(forceFetch)

        // fetch the following fetch rely on whether user agree on A TOS.
        if (aTosData.value?.isAgreed() == true) {
            fetchAccountRelatedData(forceFetch)
        }
    }

    /**
     * All account-related caches are reset, since data fetched under the previous TOS state may no
     * longer apply; they are refetched with force when agreed, otherwise cleared.
     */
    fun handleATosChange(aTosData: ATosData?) {
        invalidChallengeListCache()
        invalidKimochiDataCache()
        invalidDryrunDataCache()

        // A forced refetch cancels any running jobs and skips the time-limit check. Otherwise the
        // jobs are cancelled and empty values are posted, so account data from the earlier TOS
        // state is no longer shown.
        if (aTosData?.isAgreed() == true) {
            fetchAccountRelatedData(true)
        } else {
            challengeListJob?.cancel()
            kimochiJob?.cancel()
            dryrunJob?.cancel()
            _challengeListLiveData.postValue(listOf())
            _kimochiLiveData.postValue(null)
            _dryrunLiveData.postValue(null)
        }
    }

    /**
     * Each fetch launches its own job, so the three requests run concurrently and finish in no
     * fixed order.
     */
    private fun fetchAccountRelatedData(forceFetch: Boolean = false) {
        fetchChallengeList(forceFetch)
        fetchKimochiData(forceFetch)
        fetchDryrun(forceFetch)
    }

    private fun fetchKimochiData(forceFetch: Boolean = false) {
        // An unforced call made while a request is running reuses that request. A forced call
        // falls through, then cancels and restarts it.
        if (!forceFetch) {
            if (kimochiJob?.isActive == true) {
                return
            }
        }
        kimochiJob?.cancel()


        // The handler runs when the request throws. It clears the job and the stamp so that the
        // next call refetches, and it skips updates once viewModelScope is no longer active.
        kimochiJob = viewModelScope.launch(
            CoroutineExceptionHandler { _, _ ->
                if (viewModelScope.isActive) {
                    kimochiJob = null
                    kimochiLastFetchTime = 0L
                    _kimochiLiveData.postValue(null)
                }
            }
        ) {
            // The cache check runs inside the new job, so even on a cache hit kimochiJob stays
            // non-null but completes at once.
            if (kimochiLiveData.value != null && !forceFetch) {
                if (System.currentTimeMillis() - kimochiLastFetchTime <= MAX_KIMOCHI_CACHE_TIME) {
                    return@launch
                }
            }

            Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchKimochiData() starts $forceFetch")
            // The stamp is taken before the request, so the time limit is measured from when the
            // request started rather than when it finished.
            kimochiLastFetchTime = System.currentTimeMillis()
            val kimochiData = MemberShipAPIClient.getKimochi()
            // This guard stops a job cancelled while waiting, for example by a forced refetch or a
            // TOS withdrawal, from overwriting newer state.
            if (isActive) {
                Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchKimochiData() => data comes back")
                kimochiJob = null
                _kimochiLiveData.postValue(kimochiData)
            }
        }
    }

    fun fetchChallengeList(forceFetch: Boolean = false) {
        if (!forceFetch) {
            if (challengeListJob?.isActive == true) {
                return
            }
        }
        challengeListJob?.cancel()

        challengeListJob = viewModelScope.launch(
            CoroutineExceptionHandler { _, _ ->
                if (viewModelScope.isActive) {
                    challengeListJob = null
                    challengeListLastFetchTime = 0L
                    // Challenge failures also post DATA_FETCH_ERROR, while kimochi and dryrun
                    // failures only clear their data.
                    _error.postValue(MemberPanelError.DATA_FETCH_ERROR)
                    _challengeListLiveData.postValue(listOf())
                }
            }
        ) {
            // Because the check uses isNotEmpty, an empty response is never treated as cached, so
            // every unforced call after one refetches.
            if (challengeListLiveData.value?.isNotEmpty() == true && !forceFetch) {
                if (System.currentTimeMillis() - challengeListLastFetchTime <= MAX_CHALLENGE_LIST_CACHE_TIME) {
                    return@launch
                }
            }

            Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchChallengeList() starts $forceFetch")
            challengeListLastFetchTime = System.currentTimeMillis()
            val challengeList = MemberShipAPIClient.getChallengeTask()
            if (isActive) {
                Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchChallengeList() => data comes back")
                challengeListJob = null
                _challengeListLiveData.postValue(challengeList)
            }
        }
    }

    private fun fetchRedeemList(forceFetch: Boolean = false) {
        if (!forceFetch) {
            if (redeemListJob?.isActive == true) {
                return
            }
        }
        redeemListJob?.cancel()

        redeemListJob = viewModelScope.launch(
            CoroutineExceptionHandler { _, _ ->
                if (viewModelScope.isActive) {
                    redeemListJob = null
                    redeemListLastFetchTime = 0L
                    _error.postValue(MemberPanelError.DATA_FETCH_ERROR)
                    _redeemListLiveData.postValue(listOf())
                }
            }
        ) {
            // An empty redeem list likewise never counts as cached. A non-empty one is reused for
            // up to 300000 ms.
            if (redeemListLiveData.value?.isNotEmpty() == true && !forceFetch) {
                if (System.currentTimeMillis() - redeemListLastFetchTime <= MAX_REDEEM_LIST_CACHE_TIME) {
                    return@launch
                }
            }

            Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchRedeemList() starts $forceFetch")
            redeemListLastFetchTime = System.currentTimeMillis()
            // At most MAX_NUMBER_REDEEM entries are requested.
            val redeemList = MemberShipAPIClient.getRedeemList(MAX_NUMBER_REDEEM)
            if (isActive) {
                Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchRedeemList() => data comes back")
                redeemListJob = null
                _redeemListLiveData.postValue(redeemList)
            }
        }
    }

    fun fetchDryrun(forceFetch: Boolean = false) {
        // The action type is captured once, so changing dryrunActionType during a request does not
        // affect it.
        val actionType = dryrunActionType ?: return

        if (!forceFetch) {
            if (dryrunJob?.isActive == true) {
                return
            }
        }
        dryrunJob?.cancel()


        dryrunJob = viewModelScope.launch(
            CoroutineExceptionHandler { _, _ ->
                if (viewModelScope.isActive) {
                    dryrunJob = null
                    dryrunLastFetchTime = 0L
                    _dryrunLiveData.postValue(null)
                }
            }
        ) {
            if (dryrunLiveData.value != null && !forceFetch) {
                if (System.currentTimeMillis() - dryrunLastFetchTime <= MAX_DRYRUN_CACHE_TIME) {
                    return@launch
                }
            }

            Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchDryrun() starts $forceFetch")
            dryrunLastFetchTime = System.currentTimeMillis()
            val dryrun = MemberShipAPIClient.getDryRun(actionType.value)
            if (isActive) {
                Log.d("MemberTaskPanel", "MemberPanelDataViewModel:fetchDryrun() => data comes back")
                dryrunJob = null
                _dryrunLiveData.postValue(dryrun)
            }
        }
    }

    /**
     * Cancelling the jobs before super.onCleared stops pending requests from posting into a
     * discarded ViewModel.
     */
    override fun onCleared() {
        cancelAllJob()
        super.onCleared()
    }
}
