/*
 * Builds a ListNode from a JSON layout entry. It reads the data key, the global data key and an
 * optional paging flag from attrs, and takes the raw children template, before running the shared
 * attribute step.
 */
package com.yahoo.mobile.android.broadway.factory;

import com.yahoo.mobile.android.broadway.layout.ListNode;

import java.util.List;
import java.util.Map;

public class ListNodeFactory extends NodeFactory {

    private static final String DATA = "data";
    private static final String GLOBAL_DATA = "globalData";
    private static final String CHILDREN = "children";
    public static final String LANDING_INDEX = "landingIndex";
    private static final String PAGING_ENABLED = "pagingEnabled";

    @SuppressWarnings("unchecked")
    @Override
    public ListNode getNode(final Map<String, ?> jsonMap) {
        ListNode node = new ListNode();
        // ATTRS is inherited from NodeFactory, and this method reads several values from that map,
        // so the entry must include attrs.
        node.setDataKey((String) ((Map) jsonMap.get(ATTRS)).get(DATA));
        node.setGlobalDataKey((String) ((Map) jsonMap.get(ATTRS)).get(GLOBAL_DATA));
        node.setChildrenTemplate((List<Object>) jsonMap.get(CHILDREN));
        // The containsKey check leaves the node's default paging setting alone when attrs omits
        // it; a present value that is not a Boolean fails the cast.
        if (((Map) jsonMap.get(ATTRS)).containsKey(PAGING_ENABLED)) {
            node.setPagingEnabled((Boolean) ((Map) jsonMap.get(ATTRS)).get(PAGING_ENABLED));
        }
        setAttributes(jsonMap, node);
        return node;
    }
}
