/*
 * Assembles the ViewModelProvider.Factory for StoreFrontRewardViewModel from the services of
 * MCSApiClient. One GraphQL service provider feeds most of the repositories and use cases. The
 * prism, flash-sale and coupon repositories take other services of the same client. Some
 * dependencies are created fresh on each produce call and others are obtained through getInstance,
 * and StoreFrontRewardViewModel.provideFactory turns them all into the factory.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.reward

import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSApiClient
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingTokenManager
import com.yahoo.mobile.client.android.mcs.network.MCSUserCouponManager
import com.yahoo.mobile.client.android.mcs.network.repository.FlashSaleActivitiesRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSCampaignRepository
import com.yahoo.mobile.client.android.mcs.network.repository.MCSCouponRepository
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

object StoreFrontRewardViewModelFactoryProducer {
    /**
     * Every dependency is built while produce runs, before provideFactory returns, so each call
     * constructs the whole graph even if the factory never creates a view model.
     */
    fun produce(): ViewModelProvider.Factory {
        // MCSApiClient is used here as a value rather than constructed, so every service used
        // below comes from that one client.
        val mcsService = MCSApiClient
        val gqlServiceProvider = mcsService.gqlServiceProvider
        // Kept in a local because the same instance goes to both storeFrontRepository and
        // RemoteConfigsUseCase. Building it inline twice would give them two separate
        // repositories.
        val mcsStoreFrontRepository = MCSStoreFrontRepository(
            graphQLServiceProvider = gqlServiceProvider,
        )
        // MCSShoppingCookieManager.getInstance() is called separately for each dependency that
        // takes a cookie manager, including inside the token manager passed to
        // UserTargetRepository. The arguments are named, so their order here need not follow the
        // parameter order of provideFactory.
        return StoreFrontRewardViewModel.provideFactory(
            storeFrontTabRepository = MCSStoreFrontTabsRepository.getInstance(gqlServiceProvider),
            storeFrontRepository = mcsStoreFrontRepository,
            dailyDealsRepository = MCSDailyDealsRepository(gqlServiceProvider),
            flashSaleActivitiesRepository = FlashSaleActivitiesRepository.getInstance(mcsService.flashSaleClient),
            prismRepository = MCSPrismRepository(
                mcsService.prismService,
                MCSShoppingCookieManager.getInstance(),
            ),
            userTargetRepository = UserTargetRepository(
                gqlServiceProvider,
                MCSShoppingTokenManager.getInstance(MCSShoppingCookieManager.getInstance()),
                MCSShoppingCookieManager.getInstance(),
            ),
            couponManager = MCSUserCouponManager.getInstance(
                MCSCouponRepository(
                    mcsService.mapiService,
                    mcsService.mapiWithTokenService,
                    gqlServiceProvider,
                ),
                MCSShoppingCookieManager.getInstance(),
            ),
            getYouMayLikePrismItemsUseCase = GetYouMayLikePrismItemsUseCase(),
            getCampaignUseCase = GetCampaignUseCase(
                MCSCampaignRepository.getInstance(gqlServiceProvider),
            ),
            featureConfig = MCSCore.config.featureConfig,
            rewardPointRepository = RewardPointRepository(
                graphQLServiceProvider = gqlServiceProvider,
                cookieManager = MCSShoppingCookieManager.getInstance(),
            ),
            memberInfoRepository = MemberInfoRepository(
                graphQLServiceProvider = gqlServiceProvider,
                cookieManager = MCSShoppingCookieManager.getInstance(),
            ),
            remoteConfigsUseCase = RemoteConfigsUseCase(mcsStoreFrontRepository),
        )
    }
}
