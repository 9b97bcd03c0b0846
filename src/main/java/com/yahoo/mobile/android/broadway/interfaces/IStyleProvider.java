/*
 * Looks up StyleSheets by style name and accepts a BroadwayStylesMap, with calls to update the
 * sheets, check and then update them, and clear a request queue.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.BroadwayStylesMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;

/**
 * Represents the provider of a style.
 */
public interface IStyleProvider {

    void checkAndUpdateStyleSheet();
    void clearRequestQueue();
    StyleSheet getStyleSheet(String styleName);
    void setStyleMap(BroadwayStylesMap styleMap);
    void updateStyleSheet();
}
