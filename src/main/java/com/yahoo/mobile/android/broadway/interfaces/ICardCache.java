/*
 * Caches raw card JSON for each Query with a lifetime in milliseconds and returns it as a
 * CardResponse.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.CardResponse;
import com.yahoo.mobile.android.broadway.model.Query;

public interface ICardCache {
    void cacheCard(Query query, String cardJSON, long ttlInMillis);
    CardResponse getCachedCards(Query query);
    void clearCache();
}
