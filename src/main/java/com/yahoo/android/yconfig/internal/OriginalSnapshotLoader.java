/*
 * Builds the launch-time configuration snapshot on a background thread. It reads the stored
 * mapping to find the latest cache key, loads cached experiment data for that key and creates the
 * experiments manager. When a bucket selection file exists, it switches to the opted-in cached
 * payload. It then loads the original snapshot from the default payload plus the cached data and
 * always marks the configuration ready.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.Gson;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONObject;

public final class OriginalSnapshotLoader implements Runnable {
    public final ConfigManagerImpl manager;

    public OriginalSnapshotLoader(ConfigManagerImpl configManagerImpl) {
        this.manager = configManagerImpl;
    }

    public final void run() {
        JSONObject yuidMapping;
        String macro = "";
        String cachedJSON = "";
        ConfigManagerImpl manager;
        manager = this.manager;
        try {
            // Priority 10 is Android's background level. A failure here is only logged, and
            // loading goes on.
            android.os.Process.setThreadPriority(10);
        }
        catch  (Exception e) {
            Log.e("YCONFIG", "Exception while setting Thread priority!", e);
        }
        try {
            yuidMapping = IOUtils.readYUIDMapping();
            if (yuidMapping == null) {
                yuidMapping = new JSONObject();
            }
            // optString returns an empty string when "latest" is missing, so no cached data is
            // looked up and cachedJSON stays empty.
            macro = yuidMapping.optString("latest");
            if (!Util.isEmpty(macro)) {
                cachedJSON = new MigrateCachedExperiments().getCachedDataForEtag(macro, manager.featureMetaTagProcessor);
            }
        }
        catch  (Exception e) {
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "Exception while reading YUIDMapping!", e);
            // No cached data is used when reading it failed
            cachedJSON = null;
        }

        manager.experimentsManager = new ExperimentsManager(manager.appContext, manager.configMeta, manager.environment, manager.sdkInfoManager.getSdkList(), manager.experiments, manager.featureMetaTagProcessor);
        if(IOUtils.doesBucketSlectionFileExist()){
            // When opted in, the cached JSON goes to the experiments manager before optInSetup
            // runs. It is then replaced by the Gson form of the parsed opted-in payload; if
            // parsing fails, the earlier cached JSON is kept.
            manager.experimentsManager.setOriginalCache(cachedJSON);
            manager.optInSetup();
            try {
                ParserResult parserResult = new Parser().parsePayload(manager.featureMetaTagProcessor, manager.experiments.getCachedJSON().toString(), null);
                cachedJSON = new Gson().toJson(parserResult);
            } catch (Exception e) {
                ConfigManagerImpl.increaseErrorCounter();
                Log.e("YCONFIG", "Exception while parsing opted-in cached payload!", e);
            }
            ConfigManagerImpl.optInStatus = true;
        }
        try {
            ConfigManagerImpl.loadOriginalSnapshot(manager, ConfigManagerImpl.loadDefaultPayload(manager), cachedJSON, macro);
        } catch (Exception e){
            ConfigManagerImpl.increaseErrorCounter();
            Log.e("YCONFIG", "Exception in preparing for original snapShot", e);
        } finally {
            // Placed in finally so the configuration is marked ready even when loading the
            // snapshot throws.
            ConfigManagerImpl.markConfigReady(manager);
        }
    }
}
