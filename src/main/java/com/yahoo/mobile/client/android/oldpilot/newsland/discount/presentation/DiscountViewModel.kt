/*
 * Holds the discount list for the UI and reloads it on request. invalidateData cancels any running
 * load and optionally clears the repository cache. It then rebuilds the data through
 * DiscountDataSource on the IO dispatcher and publishes the result to stream. A failed load
 * publishes an empty list instead.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.DiscountDataSource
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.DiscountRepository
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountAdapterData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DiscountViewModel(
    private val repository: DiscountRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ViewModel() {
    /**
     * Keeps the latest load so that a new request can cancel it before starting another.
     */
    private var loadJob: Job? = null
    private val _stream = MutableLiveData<List<DiscountAdapterData>>()
    val stream: LiveData<List<DiscountAdapterData>> = _stream

    /**
     * Built with viewModelScope and the same repository whose cache invalidateData may clear.
     */
    internal val dataSource = DiscountDataSource(viewModelScope, repository)

    fun invalidateData(isClearCache: Boolean = true) {
        loadJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }

        if (isClearCache) {
            repository.cleanCache()
        }
        // The data source call runs on ioDispatcher, and the assignment after withContext runs
        // back on viewModelScope's main dispatcher, where setting value is allowed.
        loadJob = viewModelScope.launch(exceptionHandler()) {
            withContext(ioDispatcher) {
                dataSource.invalidateData()
            }.let {
                _stream.value = it
            }
        }
    }

    /**
     * Each launch gets a new handler that replaces the stream with an empty list on any uncaught
     * exception; cancellation by a newer call does not reach it.
     */
    private fun exceptionHandler() = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            _stream.value = emptyList()
        }
    }
}
