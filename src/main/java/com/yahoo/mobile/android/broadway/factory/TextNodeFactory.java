/*
 * Creates a TextNode from a JSON layout entry and applies only the base factory's shared attribute
 * setup.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.TextNode;

import java.util.Map;

public class TextNodeFactory extends NodeFactory {
    @Override
    public TextNode getNode(final Map<String, ?> jsonMap) {
        TextNode node = new TextNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
