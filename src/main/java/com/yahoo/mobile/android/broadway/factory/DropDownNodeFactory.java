/*
 * Turns a parsed JSON layout entry into a DropDownNode whose only setup is the shared attribute
 * step inherited from NodeFactory.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.DropDownNode;
import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.Map;

public class DropDownNodeFactory extends NodeFactory {
    @Override
    public Node getNode(Map<String, ?> jsonMap) {
        DropDownNode node = new DropDownNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
