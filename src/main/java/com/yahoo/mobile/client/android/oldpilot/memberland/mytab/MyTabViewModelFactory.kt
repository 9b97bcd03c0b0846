/*
 * Supplies MyTabViewModel with its account and terms-of-service LiveData and optional ad fetcher
 * through the ViewModelProvider factory hook.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.oldpilot.newsland.SMAdFetcher

class MyTabViewModelFactory(
    val accountLiveData: LiveData<IAccount>,
    val tosLiveData: LiveData<ATosData?>,
    val smAdFetcher: SMAdFetcher?
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Returns a new MyTabViewModel for any requested class, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MyTabViewModel(
            accountLiveData,
            tosLiveData,
            smAdFetcher
        ) as T
    }
}
