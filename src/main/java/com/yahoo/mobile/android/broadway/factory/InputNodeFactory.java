/*
 * Creates an InputNode from one JSON layout entry and hands it to the base factory's shared
 * attribute setup.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.InputNode;

import java.util.Map;

public class InputNodeFactory extends NodeFactory {
    @Override
    public InputNode getNode(final Map<String, ?> jsonMap) {
        InputNode node = new InputNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
