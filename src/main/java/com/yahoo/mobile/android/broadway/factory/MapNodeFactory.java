/*
 * Creates a MapNode from a parsed JSON layout entry, with the base factory's shared attribute
 * handling as its only setup.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.MapNode;
import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.Map;

public class MapNodeFactory extends NodeFactory {
    @Override
    public Node getNode(Map<String, ?> jsonMap) {
        MapNode node = new MapNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
