/*
 * Zero-argument function whose result is chosen by the index fixed at construction. Index 0 calls
 * SMTaboolaNativeAdView's TAG getter and returns Unit. Indexes 1 through 5 each return the result
 * of a different static call. Any other index, negative ones included, falls through to the
 * notification-permission preferences call.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.composables;

import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdView;
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl;
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils;
import com.yahoo.mobile.client.android.mcs.network.service.mock.MockFlashSaleService;
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandStreamContentFeedbackHandler;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment;
import com.yahoo.mobile.client.android.traffic.preference.PreferenceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StaticAccessorFunction implements Function0 {
    public final int index;

    public StaticAccessorFunction(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                // The TAG value is fetched only for the call and discarded, so this branch still
                // returns Unit.
                SMTaboolaNativeAdView.Companion.getTAG();
                return Unit.INSTANCE;
            }

            case 1: {
                return CGFeatureControl.fetchAppConfig();
            }

            case 2: {
                return EdgeToEdgeUtils.createLazyValue();
            }

            case 3: {
                return MockFlashSaleService.createGson();
            }

            case 4: {
                return NewslandStreamContentFeedbackHandler.getExpiredPeriodMillis();
            }

            case 5: {
                return LifeToolsFragment.createLocationHelper();
            }

            default: {
                // Reached for index 6 and above as well as for any index below 0.
                return PreferenceManager.notificationPermissionPreferences();
            }
        }
    }
}
