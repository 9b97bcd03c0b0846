/*
 * Builds MCSStoreFrontScienceViewModel instances from the tab, prism and promise repositories and
 * the campaign use case passed in. Every instance it creates shares these same dependency objects.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPrismRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPromiseRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontTabsRepository
import com.yahoo.mobile.client.android.mcs.usecase.GetCampaignUseCase

class ScienceViewModelFactory(
    private val storeFrontTabRepository: MCSStoreFrontTabsRepository,
    private val prismRepository: MCSPrismRepository,
    private val promiseRepository: MCSPromiseRepository,
    private val getCampaignUseCase: GetCampaignUseCase
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked, so every call returns a new MCSStoreFrontScienceViewModel. If a
     * different ViewModel class were requested, the unchecked cast would surface as a
     * ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MCSStoreFrontScienceViewModel(storeFrontTabRepository,
                                      prismRepository,
                                      promiseRepository,
                                      getCampaignUseCase)
            as T

}
