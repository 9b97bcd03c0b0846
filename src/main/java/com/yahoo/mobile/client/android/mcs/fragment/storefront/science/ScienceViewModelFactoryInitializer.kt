/*
 * Assembles the science storefront's ViewModel factory from network-backed repositories and hands
 * them to MCSStoreFrontScienceViewModel.provideFactory. Because it is a singleton object typed as
 * a function, it can be passed wherever a factory producer is expected.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science

import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.mcs.network.MCSApiClient
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.repository.MCSCampaignRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPrismRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPromiseRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontTabsRepository
import com.yahoo.mobile.client.android.mcs.usecase.GetCampaignUseCase

internal object ScienceViewModelFactoryInitializer : () -> ViewModelProvider.Factory {

    /**
     * Each call builds a new MCSPrismRepository and GetCampaignUseCase. The tab, promise and
     * campaign repositories come from getInstance calls, and all three share
     * MCSApiClient.gqlServiceProvider, while the prism repository uses prismService and the
     * shopping cookie manager.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return MCSStoreFrontScienceViewModel.provideFactory(
            MCSStoreFrontTabsRepository.getInstance(
                MCSApiClient.gqlServiceProvider
            ),
            MCSPrismRepository(
                MCSApiClient.prismService,
                MCSShoppingCookieManager.getInstance()
            ),
            MCSPromiseRepository.getInstance(
                MCSApiClient.gqlServiceProvider
            ),
            GetCampaignUseCase(
                MCSCampaignRepository.getInstance(MCSApiClient.gqlServiceProvider)
            )
        )
    }
}
