/*
 * Supplies BroadwayLayoutMaps for sets of layout ids through an Observable, and initLayoutMap
 * prepares its layout map.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;

import java.util.Set;

import rx.Observable;

public interface ILayoutProvider {

    void initLayoutMap();

    Observable<BroadwayLayoutMap> getBroadwayLayouts(Set<String> layoutIds);
}
