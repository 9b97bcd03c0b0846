/*
 * Turns card data into Node layouts: getNode maps data maps and headers to Node lists, bindNode
 * binds a data map to nodes, applyStyles styles a layout, and generateCard assembles Cards from
 * CardInfos, each working against a BroadwayLayoutMap.
 */
package com.yahoo.mobile.android.broadway.interfaces;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.Card;
import com.yahoo.mobile.android.broadway.model.CardInfo;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface ILayoutService {
    void applyStyles(Node layout);
    void bindNode(List<? extends Node> nodes, Map<String, Object> data, BroadwayLayoutMap layoutMap);
    Observable<Card> generateCard(List<CardInfo> cards, BroadwayLayoutMap layoutMap);
    Observable<List<Node>> getNode(List<Map<String, Object>> data, Map<String, Object> headers, BroadwayLayoutMap layoutMap);
}
