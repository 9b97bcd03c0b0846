/*
 * A ViewModel that prepares a read-price challenge repository only while the user is logged in and
 * has agreed to the terms data, and exposes the outcome of callForAction as LiveData. Construction
 * registers a terms listener and calls fetch. Every terms change calls fetch again, and onCleared
 * unregisters the listener.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.activity

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.IDataChangeListener
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class PriceCompareViewModel(
    private val tosManager: TosManager = TosManager.getInstance(CommonModule.application),
    private val accountHelper: AccountHelper = AccountHelper.getInstance(),
    private val repository: ReadPriceChallengeRepository = ReadPriceChallengeRepository()
) : ViewModel() {
    private val _readPriceTaskCompleted = MutableLiveData<Result<Int>>()
    val readPriceTaskCompleted: LiveData<Result<Int>> = _readPriceTaskCompleted

    private val tosListener = object : IDataChangeListener {
        override fun onDataChange(tosData: ATosData?) {
            fetch()
        }
    }

    private fun canPlayChallenge(): Boolean {
        // Both conditions are required. Missing terms data counts as not agreed.
        return accountHelper.isUserLoggedIn && tosManager.tosData?.isAgreed() ?: false
    }

    private fun fetch() {
        // fetch can run on every terms change, so repository.init may be called more than once.
        if (!canPlayChallenge()) return

        // Errors are ignored
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
        }) {
            repository.init()
        }
    }

    fun callForAction() {
        // Errors are ignored
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
        }) {
            // This runs on viewModelScope's main dispatcher, so setting value directly is allowed.
            // A thrown error leaves the previous value unchanged.
            _readPriceTaskCompleted.value = repository.callForAction()
        }
    }

    init {
        // The listener is registered before the first fetch. The manager keeps a reference to it
        // until onCleared removes it.
        tosManager.dataChangeListeners.add(tosListener)
        fetch()
    }

    override fun onCleared() {
        super.onCleared()
        tosManager.dataChangeListeners.remove(tosListener)
    }
}
