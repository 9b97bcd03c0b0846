/*
 * Builds an ExpandNode from a JSON layout entry, storing two raw child layout lists beside the
 * shared attributes.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.ExpandNode;

import java.util.List;
import java.util.Map;

public class ExpandNodeFactory extends NodeFactory {

    private static final String EXPANDED = "expanded";
    private static final String COLLAPSED = "collapsed";

    @SuppressWarnings("unchecked")
    @Override
    public ExpandNode getNode(final Map<String, ?> jsonMap) {
        ExpandNode node = new ExpandNode();
        setAttributes(jsonMap, node);
        // Each list is passed on unparsed; an absent key gives null, and a value that is not a
        // List fails this cast.
        node.setExpandedLayout((List<Map<String, Object>>) jsonMap.get(EXPANDED));
        node.setCollapsedLayout((List<Map<String, Object>>) jsonMap.get(COLLAPSED));
        return node;
    }
}
