package com.yahoo.mobile.android.broadway.cache;

import com.yahoo.mobile.android.broadway.interfaces.IStylesCache;
import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

/**
 * Simple cache for storing styles. This class does not let two different class/themes from having the
 * same name. As such the next cache should give warnings or ignore themes / classes with the same name
 */
public class StyleCache implements IStylesCache {

    protected BroadwayStylesMap mStylesMap = new BroadwayStylesMap();

    /**
     * Takes a map of class/theme name and the corresponding StyleObject pairs and adds them to the StylesCache
     * @param cacheUpdates - BroadwayStylesMap
     */
    @Override
    public synchronized void cacheStyles(BroadwayStylesMap cacheUpdates) {
        // Merge all the cached pairs with the provided class hash Map
        if (cacheUpdates != null) {
            // Keep a copy of the currently cached styles before clearing
            BroadwayStylesMap oldStylesMap = new BroadwayStylesMap();
            // Existing styles are restored last so they win over new entries with the same name;
            // first definition wins.
            oldStylesMap.putAll(mStylesMap);
            mStylesMap.clear();
            mStylesMap.putAll(cacheUpdates);
            // Always copy in old styles overriding similar styles from the new styles map
            mStylesMap.putAll(oldStylesMap);
        }
    }

    /**
     * Clears the styles cache
     */
    @Override
    public synchronized void clearCache() {
        // Synchronized, like cacheStyles.
        mStylesMap.clear();
    }

    /**
     * Returns the number of total styles the cache has
     * @return - Integer indicating number of total style entries currently in the cache
     */
    @Override
    public synchronized int getStyleCount() {
        return mStylesMap.size();
    }

    /**
     * Returns the styleobject for the given style name
     * @param style - className / themeName for which styleobject is needed
     * @return - StyleObject
     */
    @Override
    public synchronized StyleSheet getStyleSheet(String style) {
        return mStylesMap.get(style);
    }
}
