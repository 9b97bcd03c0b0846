/*
 * Actor that keeps guid, elsid and esid in the shared DiskCache, running every read and write on
 * its own queue. Each setter writes all three values in one cacheAccountIdentifers call, and the
 * two pairing setters blank the identifier they were not given, so they leave at most one of elsid
 * and esid set. Callbacks receive a numeric code plus the values: 0 on success, and 3 or 4 when a
 * guid comes without its partner identifier. diskCache must be assigned before any method runs.
 */
package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.QueueBase;
import com.yahoo.data.bcookieprovider.internal.InternalCallback;
import com.yahoo.data.bcookieprovider.util.Utils;

public class AccountIdentifiers extends Actor {

    public static final int SUCCESS_CODE = 0;
    public DiskCache diskCache;

    /**
     * AccountIdentifiers base constructor
     *
     * @param name name of this actor
     * @param queue - queue of this actor
     */
    public AccountIdentifiers(String name, QueueBase queue) {
        super(name, queue);
    }

    /**
     * Force refresh Account Identifiers
     *
     * @param refreshCallback callback
     */
    public void forceRefresh(final InternalCallback.AccountIdentifiersForceRefreshCallback refreshCallback) {
        final Actor self = this;
        runAsync(new Runnable() {
            @Override
            public void run() {
                final String logTag = "BCookieProvider";
                Logger.d(logTag, "Account Identifiers force refresh is triggered");
                diskCache.getCachedAccountIdentifiers(new InternalCallback.DiskCacheAccountIdentifiersRetrivalCallback() {
                    @Override
                    public void onCompleted(int resultCode, final String guid, final String elsid, final String esid) {
                        // Re-posts onto this actor's queue, so refreshCallback runs as a task of
                        // this actor rather than directly inside the disk-cache callback.
                        self.runAsync(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshCallback != null) {
                                    refreshCallback.onCompleted(SUCCESS_CODE, guid, elsid, esid);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Remove guid from the account identifiers
     *
     * @param guid guid
     * @param esid esid
     * @param elsid elsid
     * @param setCallback callback
     */
    public void removeGuid(final String guid, final String esid, final String elsid,
                    final InternalCallback.InternalAccountIdentifiersSetCallback setCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // No value is validated or cleared here. The three values are written exactly as
                // passed, in the order guid, esid, elsid, and code 0 is reported.
                diskCache.cacheAccountIdentifers(guid, esid, elsid);
                if (setCallback != null) {
                    setCallback.onCompleted(0, guid, esid, elsid);
                }
            }
        });
    }

    /**
     * Set guid and elsid
     *
     * @param guid guid
     * @param elsid elsid
     * @param setCallback callback
     */
    public void setGuidWithElsid(final String guid, final String elsid,
                          final InternalCallback.InternalAccountIdentifiersSetCallback setCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // A guid without an elsid is rejected with code 3 and nothing is written. An empty
                // guid passes, so guid "" with elsid "" writes all three values empty.
                if (Utils.isEmpty(elsid) && !Utils.isEmpty(guid)) {
                    final String logTag = "BCookieProvider";
                    Logger.d(logTag, "Can not set guid with elsid");
                    if (setCallback != null) {
                        setCallback.onCompleted(3, guid, "", elsid);
                    }
                } else {
                    // esid is written as empty, so this elsid pairing replaces any cached esid.
                    diskCache.cacheAccountIdentifers(guid, "", elsid);
                    if (setCallback != null) {
                        setCallback.onCompleted(0, guid, "", elsid);
                    }
                }
            }
        });
    }

    /**
     * Set guid and esid
     *
     * @param guid guid
     * @param esid esid
     * @param setCallback callback
     */
    public void setGuidWitheSid(final String guid, final String esid,
                         final InternalCallback.InternalAccountIdentifiersSetCallback setCallback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Mirror of setGuidWithElsid: a guid without an esid gets code 4, and a successful
                // write blanks elsid.
                if (Utils.isEmpty(esid) && !Utils.isEmpty(guid)) {
                    final String logTag = "BCookieProvider";
                    Logger.d(logTag, "Can not set guid with esid");
                    if (setCallback != null) {
                        setCallback.onCompleted(4, guid, esid, "");
                    }
                } else {
                    diskCache.cacheAccountIdentifers(guid, esid, "");
                    if (setCallback != null) {
                        setCallback.onCompleted(0, guid, esid, "");
                    }
                }
            }
        });
    }

}
