/*
 * Holds the search SDK's layout and style maps in a lazily created singleton, with a network copy
 * and a disk copy of each. Construction injects dependencies, starts the network maps empty and
 * schedules a disk config load; the load's callback fills the disk maps and may seed preferences.
 * Network results arrive through cacheConfigurations, which merges them and stores config values
 * via applyConfigPreferences. getLayoutsById and getStylesMap emit the network map when it has
 * entries, and otherwise the disk map, which is null until the disk load finishes.
 */
package com.yahoo.search.nativesearch.config;

import android.content.Context;
import android.util.Log;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.IStyleProvider;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.network.NetworkAsync;
import com.yahoo.mobile.android.broadway.parser.CardResponseContainer;
import com.yahoo.mobile.android.broadway.parser.StyleParserUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.search.nativesearch.NativeSearchSdk;
import com.yahoo.search.nativesearch.data.wrapper.SblResponseWrapper;
import com.yahoo.search.nativesearch.fetcher.DiskConfigFetcher;
import com.yahoo.search.nativesearch.interfaces.IConfigFetcher;
import com.yahoo.search.nativesearch.util.Util;

import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action1;

public class Configurations {
    /**
     * getInstance reads this without locking, and volatile lets the double-checked creation
     * publish a fully built instance.
     */
    public static volatile Configurations instance;
    public volatile BroadwayLayoutMap networkLayoutMap = null;
    public volatile BroadwayStylesMap networkStylesMap = null;
    /**
     * These stay null until the disk config has loaded or a setter fills them.
     */
    public volatile BroadwayLayoutMap diskLayoutMap = null;
    public volatile BroadwayStylesMap diskStylesMap = null;
    public final ConfigurationParser parser = new ConfigurationParser();
    /**
     * Passed to the disk fetcher as the app ID; it is empty until setParamsOfConfigurations runs.
     */
    public String appId = "";
    public String spaceId = "";

    @Inject
    protected IExecutorUtils mExecutorUtils;

    @Inject
    protected IConfigFetcher mDiskConfigFetcherProvider;

    @Inject
    protected NetworkAsync mNetworkAsync;

    @Inject
    protected IStyleProvider mStyleProvider;

    /**
     * Stores the config values of the response in the preferences.
     * Returns whether any value was stored.
     */
    public static boolean applyConfigPreferences(Context context, SblResponseWrapper sblResponseWrapper) {
        boolean z;
        // Requires a non-null mSblResponse and mConfig, or this line throws. cacheConfigurations
        // checks both before calling.
        SblResponseWrapper.ConfigData configData = sblResponseWrapper.mSblResponse.mConfig;
        // A block counts as stored whenever it is present, even if the values inside it are null,
        // because the setters get whatever the block holds.
        if (configData.mVersion != null) {
            ConfigPreferences.setLayoutVersion(context, configData.mVersion);
            z = true;
        } else {
            z = false;
        }
        if (configData.mMeta != null) {
            ConfigPreferences.setPartner(context, configData.mMeta.mPartner);
            ConfigPreferences.setTrackId(context, configData.mMeta.mTrackId);
            z = true;
        }
        if (configData.mCache != null) {
            ConfigPreferences.setCacheTtl(context, configData.mCache.mTtl);
            z = true;
        }
        if (configData.mSettings != null) {
            ConfigPreferences.setSafeSearch(context, configData.mSettings.mSafeSearch);
            ConfigPreferences.setDebugEnabled(context, configData.mSettings.mDebug);
            z = true;
        }
        if (configData.mUrlParams != null) {
            ConfigPreferences.setUrlSsn(context, configData.mUrlParams.mSsn);
            ConfigPreferences.setUrlScheme(context, configData.mUrlParams.mScheme);
            z = true;
        }
        if (configData.mBuckets != null) {
            ConfigPreferences.setBucketsAd(context, configData.mBuckets.mAd);
            ConfigPreferences.setBucketsSa(context, configData.mBuckets.mSa);
            z = true;
        }
        if (configData.mAds != null) {
            ConfigPreferences.setAdsLimits(context, configData.mAds.mLimit);
            z = true;
        }
        if (configData.mSearchAssist != null) {
            ConfigPreferences.setSaLimits(context, configData.mSearchAssist.mLimit);
            ConfigPreferences.setSaShowApp(context, configData.mSearchAssist.mShowApps);
            ConfigPreferences.setSaShowContacts(context, configData.mSearchAssist.mShowContacts);
            ConfigPreferences.setSaShowHistory(context, configData.mSearchAssist.mSearchHistory);
            z = true;
        }
        if (configData.mCards != null) {
            ConfigPreferences.setCardsVideo(context, configData.mCards.mVideo);
            ConfigPreferences.setCardsImages(context, configData.mCards.mImages);
            ConfigPreferences.setCardsNews(context, configData.mCards.mNews);
            ConfigPreferences.setCardsLocal(context, configData.mCards.mLocal);
            z = true;
        }
        // A present notice block makes the result true whatever the earlier blocks did.
        if (configData.mNotice != null) {
            ConfigPreferences.setNoticeMsg(context, configData.mNotice.mMessage);
            ConfigPreferences.setNoticeTtl(context, configData.mNotice.mTtl);
            return true;
        }
        return z;
    }

    public static Configurations getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two racing first callers from both
            // building an instance.
            synchronized (Configurations.class) {
                if (instance == null) {
                    instance = new Configurations();
                }
            }
        }
        return instance;
    }

    private Configurations() {
        // Injection must come first, because the executor used below is an injected field.
        NativeSearchSdk.getComponent().inject(this);
        // The network maps start empty rather than null. This lets the getters fall back to the
        // disk maps and lets cacheConfigurations merge into them with putAll.
        this.networkStylesMap = new BroadwayStylesMap();
        this.networkLayoutMap = new BroadwayLayoutMap();
        // Loads the configuration bundled on disk off the calling thread.
        this.mExecutorUtils.execute(() -> initSearchConfigFromDisk(NativeSearchSdk.getComponent().context()));
    }

    public Observable<BroadwayLayoutMap> getLayoutsById(Set<String> set) {
        // The network map is preferred once it has any entry. For example, an empty network map
        // makes this emit the disk map, which is null before the disk load completes. The emitted
        // map is whichever one is held at call time.
        return Observable.just((this.networkLayoutMap == null || this.networkLayoutMap.size() == 0) ? this.diskLayoutMap : this.networkLayoutMap);
    }

    public String getSafeSearch(Context context) {
        return ConfigPreferences.getSafeSearch(context);
    }

    public Observable<BroadwayStylesMap> getStylesMap() {
        return Observable.just((this.networkStylesMap == null || this.networkStylesMap.size() == 0) ? this.diskStylesMap : this.networkStylesMap);
    }

    public String getAppID(Context context) {
        return ConfigPreferences.getAppId(context);
    }

    public String getSPACEID(Context context) {
        return ConfigPreferences.getSpaceId(context);
    }

    public void initSearchConfigFromDisk(final Context context) {
        // The injected fetcher must be a DiskConfigFetcher, or this cast throws.
        DiskConfigFetcher diskConfigFetcher = (DiskConfigFetcher) this.mDiskConfigFetcherProvider;
        if (diskConfigFetcher.isConfigured()) {
            boolean z = this.diskStylesMap != null;
            boolean z2 = this.diskLayoutMap != null;
            // A fetch happens only while at least one disk map is missing. When both are already
            // set, control falls through to the log line below.
            if (!z || !z2) {
                diskConfigFetcher.fetchConfig(context, this.appId, this.parser).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        ConfigurationObject configurationObject = (ConfigurationObject) obj;
                        if (configurationObject != null) {
                            Configurations.this.diskLayoutMap = configurationObject.layoutMap;
                            Configurations.this.diskStylesMap = configurationObject.stylesMap;
                            // Disk values seed the preferences only when no layout version is
                            // stored or the stored version is v0. Any other stored version keeps
                            // them from overwriting values applied earlier.
                            if (ConfigPreferences.getLayoutVersion(context) == null || ConfigPreferences.getLayoutVersion(context).equals("v0")) {
                                // ConfigurationParser builds an object only when mConfig is
                                // non-null, and applyConfigPreferences needs that.
                                Configurations.applyConfigPreferences(context, configurationObject.response);
                            }
                        } else {
                            BroadwayCrashManager.leaveBreadcrumb("Null response parsing config from disk.");
                        }
                    }
                });
                return;
            }
        }
        // This is logged both when the fetcher is not configured and when both disk maps are
        // already loaded.
        BroadwayLog.d("Configurations", "Disk config fetcher is not configured.");
    }

    public void setParamsOfConfigurations(Context context, String str, String str2) {
        // initSearchConfigFromDisk passes this appId to the disk fetcher. The preference copies
        // are what getAppID and getSPACEID read back.
        this.appId = str;
        this.spaceId = str2;
        ConfigPreferences.setAppId(context, str);
        ConfigPreferences.setSpaceId(context, this.spaceId);
        StyleParserUtils.registerStyleConverters();
    }

    /**
     * Merges the maps into the network maps and records the update time when
     * a map was merged or preferences were stored.
     */
    public void cacheConfigurations(Context context, ConfigurationObject configurationObject) {
        boolean z = true;
        boolean z2;
        if (configurationObject.layoutMap != null && configurationObject.layoutMap.size() > 0) {
            // Merges into the existing network map, so keys missing from this response keep their
            // earlier layouts. networkLayoutMap must be non-null here.
            this.networkLayoutMap.putAll(configurationObject.layoutMap);
            z2 = true;
        } else {
            z2 = false;
        }
        if (configurationObject.stylesMap != null && configurationObject.stylesMap.size() > 0) {
            this.networkStylesMap.putAll(configurationObject.stylesMap);
            // The style provider receives the merged network map itself.
            this.mStyleProvider.setStyleMap(this.networkStylesMap);
        } else {
            // z ends true when styles merged, and otherwise copies z2. For example, layouts merged
            // with no styles gives true, while neither merging gives false.
            z = z2;
        }
        boolean preferencesUpdated = false;
        try {
            // The null checks short-circuit before applyConfigPreferences, which would throw on a
            // missing config. A failure inside it is logged and counted as no update, but setters
            // that already ran keep their values.
            preferencesUpdated = configurationObject.response != null && configurationObject.response.mSblResponse != null && configurationObject.response.mSblResponse.mConfig != null && applyConfigPreferences(context, configurationObject.response);
        } catch (Exception e2) {
            Log.e("Configurations", e2.getMessage());
        }
        if (!preferencesUpdated && !z) {
            return;
        }
        // The time is stamped when a map merged or preferences changed. For example, an empty
        // response with no config returns above and keeps the old stamp.
        ConfigPreferences.setLastUpdatedTime(context, Util.getTimeIntervalSince1970());
    }

    public void setNetworkLayoutMap(BroadwayLayoutMap broadwayLayoutMap) {
        // A non-empty replacement makes the getters emit it. A null one makes them fall back to
        // the disk map, and it must be replaced before cacheConfigurations, which merges with
        // putAll.
        this.networkLayoutMap = broadwayLayoutMap;
    }

    public void setNetworkStylesMap(BroadwayStylesMap broadwayStylesMap) {
        this.networkStylesMap = broadwayStylesMap;
    }

    public void setDiskLayoutMap(BroadwayLayoutMap broadwayLayoutMap) {
        // Setting both disk maps to non-null values makes initSearchConfigFromDisk skip its fetch.
        this.diskLayoutMap = broadwayLayoutMap;
    }

    public void setDiskStylesMap(BroadwayStylesMap broadwayStylesMap) {
        this.diskStylesMap = broadwayStylesMap;
    }

    /**
     * Bundles one parsed config. ConfigurationParser fills the response and both maps and leaves
     * cardResponseContainer null.
     */
    public static class ConfigurationObject {
        public final CardResponseContainer cardResponseContainer;
        public final BroadwayLayoutMap layoutMap;
        public final SblResponseWrapper response;
        public final BroadwayStylesMap stylesMap;

        public ConfigurationObject(SblResponseWrapper sblResponseWrapper, CardResponseContainer cardResponseContainer, BroadwayLayoutMap broadwayLayoutMap, BroadwayStylesMap broadwayStylesMap) {
            this.response = sblResponseWrapper;
            this.cardResponseContainer = cardResponseContainer;
            this.layoutMap = broadwayLayoutMap;
            this.stylesMap = broadwayStylesMap;
        }

        public CardResponseContainer getCardResponseContainer() {
            return this.cardResponseContainer;
        }
    }
}
