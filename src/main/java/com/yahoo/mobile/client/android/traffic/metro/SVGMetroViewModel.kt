/*
 * Holds the metro map for a screen. fetchMetroMap runs the repository call on the IO dispatcher
 * inside viewModelScope and publishes the resulting file pair through metroMap.
 */
package com.yahoo.mobile.client.android.traffic.metro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SVGMetroViewModel(
    private val repo: SVGMetroRepository = SVGMetroRepository()
): ViewModel() {

    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private val _metroMap = MutableLiveData<Pair<File, File>>()
    val metroMap: LiveData<Pair<File, File>> = _metroMap

    // Errors while fetching the map are ignored
    private val errorHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
        }
    }

    fun fetchMetroMap(metro: String) {
        viewModelScope.launch(errorHandler) {
            val metroMap = withContext(ioDispatcher) {
                repo.fetchMetroMap(metro)
            }
            // Runs back on viewModelScope's main dispatcher, and a null repository result is
            // published as null.
            _metroMap.value = metroMap
        }
    }
}
