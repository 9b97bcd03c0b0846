package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.internal.utils.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * holds the latest experiments snapshot and original cached experiments snapshot.
 */

public class SnapShots {

    public ExperimentsDataStore originalSnapshot;
    public ExperimentsDataStore latestSnapshot;
    public volatile HashSet<String> bucketCache = new HashSet<String>();

    /**
     * @return - get the loggable data for user's current logString value or experiment bucket values
     */
    public Set<String> getLatestBuckets() {
        HashSet<String> set = new HashSet<String>();
        // Read into a local once so a concurrent setter cannot swap it mid-method.
        ExperimentsDataStore _snapshot = latestSnapshot;

        if (_snapshot != null) {
            String logString = _snapshot.getLogString();
            if(!Utils.isEmpty(logString)) {
                set.add(logString);
            } else {
                HashMap<String, String> expMetaInfo = _snapshot.getExperimentsMetaInfo();
                if (expMetaInfo != null) {
                    Collection<String> values = expMetaInfo.values();
                    set.addAll(values);
                }
            }
        }

        return set;
    }

    /**
     * @return - the latest experiments snapshot of the user
     */
    public ExperimentsDataStore getLatestSnapshot() {
        return latestSnapshot;
    }

    /**
     * @return - get loggable data for the experiment user bucketed on application launch
     */
    public Set<String> getOriginalBuckets() {
        ExperimentsDataStore _snapshot = originalSnapshot;
        HashSet<String> set = new HashSet<String>();
        if (_snapshot != null) {
            String logString = _snapshot.getLogString();
            if(!Utils.isEmpty(logString)) {
                set.add(logString);
            } else {
                HashMap<String, String> originalMetaInfo = _snapshot.getExperimentsMetaInfo();
                if (originalMetaInfo != null) {
                    Collection<String> values = originalMetaInfo.values();
                    set.addAll(values);
                }
            }
        }

        return set;
    }

    /**
     * @return the original (on app launch) experiments snapshot of the user
     */
    public ExperimentsDataStore getOriginalSnapshot() {
        return originalSnapshot;
    }

    /**
     * @return - a copy of the original buckets
     */
    public Set<String> getTestPP() {
        synchronized (bucketCache) {
            bucketCache.clear();
            bucketCache.addAll(getOriginalBuckets());
            return new HashSet<String>(bucketCache);
        }
    }

    /**
     * The original becomes an empty store with an empty logString, so its buckets come out empty;
     * latest is cleared to null.
     */
    public void reset() {
        HashMap<PropertyKey, Object> map = new HashMap<PropertyKey, Object>();
        HashMap<String, String> metaInfoMap = new HashMap<String, String>();

        setOriginalSnapshot(new ExperimentsDataStore(map, metaInfoMap, ""));
        setLatestSnapshot(null);

    }

    public void setLatestSnapshot(ExperimentsDataStore latestSnapshot) {
        this.latestSnapshot = latestSnapshot;
    }

    public void setOriginalSnapshot(ExperimentsDataStore originalSnapshot) {
        this.originalSnapshot = originalSnapshot;
    }
}
