/*
 * Creates an ImageGridNode from a parsed JSON layout entry, configured only by the shared
 * attribute step of NodeFactory.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.ImageGridNode;
import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.Map;

public class ImageGridNodeFactory extends NodeFactory {
    @Override
    public Node getNode(Map<String, ?> jsonMap) {
        ImageGridNode node = new ImageGridNode();
        setAttributes(jsonMap, node);
        return node;
    }
}
