/*
 * Builds VodStreamViewModel from the stored request, error listener and repository. modelClass is
 * not consulted, so whatever class is requested gets a VodStreamViewModel.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.apactv.ncp.repository.NcpVideoRepository

internal class VodStreamViewModelFactory(
    private val request: VodStreamViewModel.Request,
    private val errorListener: ((Throwable) -> Unit)?,
    private val repository: NcpVideoRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // The cast to T is unchecked because T is erased at runtime.
        @Suppress("UNCHECKED_CAST")
        return VodStreamViewModel(
            repository = repository,
            request = request,
            errorListener = errorListener
        ) as T
    }
}
