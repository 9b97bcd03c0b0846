/*
 * Builds an AutoScrollNode from one parsed JSON layout entry. Its only setup is the shared
 * attribute step in the base factory.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.AutoScrollNode;
import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.Map;

public class AutoScrollNodeFactory extends NodeFactory {
    @Override
    public Node getNode(final Map<String, ?> jsonMap) {
        AutoScrollNode node = new AutoScrollNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
