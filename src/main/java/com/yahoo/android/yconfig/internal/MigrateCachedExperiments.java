/*
 * Returns the cached parsed configuration for an etag and prefers the newer stored format. If only
 * the old format exists, it is parsed, written in the new format as Gson JSON, and the old file is
 * then deleted. If neither format exists, an empty string is returned.
 */
package com.yahoo.android.yconfig.internal;

import com.google.gson.Gson;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.internal.analytics.Analytics;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;

import java.io.IOException;
import java.util.HashMap;

public class MigrateCachedExperiments {

    public String getCachedDataForEtag(final String etag, FeatureMetaTagProcessor metaTagProcessor) {
        // Stays empty when no cached file exists or the old file fails to parse.
        String cachedData = "";

        if(IOUtils.doesV2CachedFileExist(etag)) {
            cachedData = IOUtils.readParsedDataByEtag(etag);
        } else {
            String cachedDataV1 = IOUtils.readV1CachedExpByEtag(etag);
            if (cachedDataV1 != null) {
                Parser parser = new Parser();
                StringBuilder internalLog = new StringBuilder();
                try {
                    ParserResult results = parser.parsePayload(metaTagProcessor, cachedDataV1, internalLog);
                    cachedData = new Gson().toJson(results);

                    // The old file is deleted only after the new copy was stored, so a failed
                    // write leaves the original data in place.
                    if (IOUtils.storeParsedData(cachedData, etag)) { // persist in new format on disk
                        IOUtils.deleteFileByEtag(etag);
                    }
                } catch (IOException e) {
                    /* In case the file has a formatting error. */
                    ConfigManagerImpl.increaseErrorCounter();
                    // Analytics may not be set up yet, so the bad-cache event is logged only when
                    // it exists; the error counter is raised either way.
                    if (ConfigManagerImpl.getAnalytics() != null) {
                        ConfigManagerError error = new ConfigManagerError(ConfigManagerError.Category.NOT_VALID_JSON, e.toString());
                        HashMap<String, Object> param = new HashMap<>();
                        param.put(Analytics.PARAM_DETAIL, "Cache file will be replaced with empty file");
                        ConfigManagerImpl.getAnalytics().logBadCacheEvent(error.getCode(), param);
                    }

                }
            }
        }

        return cachedData;
    }
}
