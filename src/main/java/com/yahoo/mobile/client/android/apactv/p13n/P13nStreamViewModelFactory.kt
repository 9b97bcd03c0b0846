/*
 * Lets ViewModelProvider build a P13nStreamViewModel from the repository and API loader passed in
 * here.
 */
package com.yahoo.mobile.client.android.apactv.p13n

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.apactv.api.tv.TvApiLoader
import com.yahoo.mobile.client.android.apactv.ncp.repository.NcpVideoRepository

class P13nStreamViewModelFactory(private val ncpRepository: NcpVideoRepository, private val tvApiLoader: TvApiLoader) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and a P13nStreamViewModel is always returned, so this factory must
        // only be asked for that class.
        return P13nStreamViewModel(ncpRepository, tvApiLoader) as T
    }
}
