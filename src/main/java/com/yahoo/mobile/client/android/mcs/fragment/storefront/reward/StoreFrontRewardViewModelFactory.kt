/*
 * Builds a StoreFrontRewardViewModel from thirteen repositories, use cases and config objects
 * handed in at construction. These are the factory's only state, and the same instances go to
 * every ViewModel it creates, so they must be ready before the factory is built. ViewModelProvider
 * calls create only when its store holds no ViewModel of the requested class, so later requests
 * get the stored instance.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.mcs.config.MCSFeatureConfig
import com.yahoo.mobile.client.android.mcs.network.MCSUserCouponManager
import com.yahoo.mobile.client.android.mcs.network.repository.FlashSaleActivitiesRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSDailyDealsRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSPrismRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSStoreFrontTabsRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MemberInfoRepository
import com.yahoo.mobile.client.android.mcs.network.repository.RewardPointRepository
import com.yahoo.mobile.client.android.mcs.network.repository.UserTargetRepository
import com.yahoo.mobile.client.android.mcs.usecase.GetCampaignUseCase
import com.yahoo.mobile.client.android.mcs.usecase.GetYouMayLikePrismItemsUseCase
import com.yahoo.mobile.client.android.mcs.usecase.RemoteConfigsUseCase

class StoreFrontRewardViewModelFactory(
    private val storeFrontTabRepository: MCSStoreFrontTabsRepository,
    private val storeFrontRepository: MCSStoreFrontRepository,
    private val dailyDealsRepository: MCSDailyDealsRepository,
    private val flashSaleActivitiesRepository: FlashSaleActivitiesRepository,
    private val prismRepository: MCSPrismRepository,
    private val userTargetRepository: UserTargetRepository,
    private val couponManager: MCSUserCouponManager,
    private val getYouMayLikePrismItemsUseCase: GetYouMayLikePrismItemsUseCase,
    private val getCampaignUseCase: GetCampaignUseCase,
    private val featureConfig: MCSFeatureConfig,
    private val rewardPointRepository: RewardPointRepository,
    private val memberInfoRepository: MemberInfoRepository,
    private val remoteConfigsUseCase: RemoteConfigsUseCase,
) : ViewModelProvider.Factory {
    
    /**
     * modelClass is not consulted: every call builds a new StoreFrontRewardViewModel and casts it
     * to T, so this factory suits only requests for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Arguments follow the order of the factory's constructor parameters. A change to the
        // ViewModel's constructor needs the same change here and in the factory's parameters.
        return StoreFrontRewardViewModel(
            storeFrontTabRepository,
            storeFrontRepository,
            dailyDealsRepository,
            flashSaleActivitiesRepository,
            prismRepository,
            userTargetRepository,
            couponManager,
            getYouMayLikePrismItemsUseCase,
            getCampaignUseCase,
            featureConfig,
            rewardPointRepository,
            memberInfoRepository,
            remoteConfigsUseCase
        ) as T
    }
}
