/*
 * Creates a BoxNode from a parsed JSON layout entry, with only the base factory's shared attribute
 * handling applied.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.BoxNode;

import java.util.Map;

public class BoxNodeFactory extends NodeFactory {
    @Override
    public BoxNode getNode(final Map<String, ?> jsonMap) {
        BoxNode node = new BoxNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
