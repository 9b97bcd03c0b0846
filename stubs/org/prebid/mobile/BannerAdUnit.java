// Stand-in for the Prebid Mobile SDK (header bidding): no Prebid server is reached, no bids are made.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.configuration.AdUnitConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BannerAdUnit {

    private final AdUnitConfiguration configuration = new AdUnitConfiguration();
    private final List<int[]> sizes = new ArrayList<>();
    private int autoRefreshInterval;
    private BannerParameters bannerParameters;
    private String impOrtbConfig;

    public BannerAdUnit(String configId, int width, int height) {
        configuration.setConfigId(configId);
        sizes.add(new int[]{width, height});
    }

    public AdUnitConfiguration getConfiguration() {
        return configuration;
    }

    public void setAutoRefreshInterval(int seconds) {
        autoRefreshInterval = seconds;
    }

    public void addAdditionalSize(int width, int height) {
        sizes.add(new int[]{width, height});
    }

    public BannerParameters getBannerParameters() {
        return bannerParameters;
    }

    public void setBannerParameters(BannerParameters bannerParameters) {
        this.bannerParameters = bannerParameters;
    }

    public String getImpOrtbConfig() {
        return impOrtbConfig;
    }

    public void setImpOrtbConfig(String impOrtbConfig) {
        this.impOrtbConfig = impOrtbConfig;
    }

    /**
     * No bids: the request is left as it is and the listener hears NO_BIDS, on the main thread.
     */
    public void fetchDemand(Object adObject, final OnCompleteListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ResultCode.NO_BIDS);
            }
        });
    }
}
