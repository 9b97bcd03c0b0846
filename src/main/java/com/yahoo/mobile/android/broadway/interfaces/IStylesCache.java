/*
 * Caches a BroadwayStylesMap and serves StyleSheets by style name, with a style count and a clear
 * operation.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

public interface IStylesCache {
    void cacheStyles(BroadwayStylesMap styleMap);
    void clearCache();
    int getStyleCount();
    StyleSheet getStyleSheet(final String style);
}
