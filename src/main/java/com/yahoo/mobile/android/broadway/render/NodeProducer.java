/*
 * Turns a parsed layout property map into a layout Node by looking up its "type" string in a
 * static registry of NodeFactory instances. The static block fills the registry with ten built-in
 * types when the class loads. registerNode adds or replaces entries at runtime, so a factory
 * registered under an existing key such as "box" overrides the built-in one. getNode logs and
 * returns null for a missing, empty or unknown type, so callers must handle null.
 */
package com.yahoo.mobile.android.broadway.render;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.factory.AutoScrollNodeFactory;
import com.yahoo.mobile.android.broadway.factory.BoxNodeFactory;
import com.yahoo.mobile.android.broadway.factory.DropDownNodeFactory;
import com.yahoo.mobile.android.broadway.factory.ExpandNodeFactory;
import com.yahoo.mobile.android.broadway.factory.IfTrueNodeFactory;
import com.yahoo.mobile.android.broadway.factory.ImageGridNodeFactory;
import com.yahoo.mobile.android.broadway.factory.InputNodeFactory;
import com.yahoo.mobile.android.broadway.factory.ListNodeFactory;
import com.yahoo.mobile.android.broadway.factory.MapNodeFactory;
import com.yahoo.mobile.android.broadway.factory.NodeFactory;
import com.yahoo.mobile.android.broadway.factory.TextNodeFactory;
import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class responsible for providing {@link com.yahoo.mobile.android.broadway.layout.Node} elements based on the input layout properties.
 */
public class NodeProducer {

    private static final String TAG = NodeProducer.class.getSimpleName();

    private static final String TYPE = "type";
    private static final String TEXT = "text";
    private static final String BOX = "box";
    private static final String IMAGE_GRID = "imageGrid";
    private static final String LIST = "list";
    private static final String IFTRUE = "iftrue";
    private static final String MAP = "map";
    private static final String EXPAND = "expand";
    private static final String AUTO_SCROLL = "autoScroll";
    private static final String INPUT = "input";
    private static final String DROP_DOWN = "dropDown";

    /**
     * ConcurrentHashMap lets registerNode run while other threads call getNode; it rejects null
     * keys, which both methods avoid by checking the type first.
     */
    private static ConcurrentHashMap<String, NodeFactory> nodeFactoryMap;

    static {
        nodeFactoryMap = new ConcurrentHashMap<>();
        nodeFactoryMap.put(TEXT, new TextNodeFactory());
        nodeFactoryMap.put(BOX, new BoxNodeFactory());
        nodeFactoryMap.put(LIST, new ListNodeFactory());
        nodeFactoryMap.put(IFTRUE, new IfTrueNodeFactory());
        nodeFactoryMap.put(IMAGE_GRID, new ImageGridNodeFactory());
        nodeFactoryMap.put(MAP, new MapNodeFactory());
        nodeFactoryMap.put(EXPAND, new ExpandNodeFactory());
        nodeFactoryMap.put(AUTO_SCROLL, new AutoScrollNodeFactory());
        nodeFactoryMap.put(INPUT, new InputNodeFactory());
        nodeFactoryMap.put(DROP_DOWN, new DropDownNodeFactory());
    }

    public static Node getNode(Map<String, Object> properties) {
        // A non-String "type" value makes this cast throw; only a String or an absent value
        // reaches the emptiness check.
        String nodeType = (String) properties.get(TYPE);
        if (TextUtils.isEmpty(nodeType)) {
            BroadwayLog.e(TAG, "Node type not specified in the layout");
            return null;
        }

        NodeFactory nodeFactory = nodeFactoryMap.get(nodeType);
        if (nodeFactory != null) {
            // Whatever the factory returns, null included, is passed to watchNode and returned
            // unchanged.
            Node node = nodeFactory.getNode(properties);
            watchNode(node);
            return node;
        } else {
            BroadwayLog.e(TAG, "Unsupported node type received from backend: " + nodeType);
        }

        return null;
    }

    /**
     * register new NodeFactory
     *
     * @param type        node type, will be added to HashMap as key
     * @param nodeFactory new NodeFactory
     */

    public static void registerNode(String type, NodeFactory nodeFactory) {
        // A null or empty type, or a null factory, is ignored without logging and leaves the
        // registry unchanged.
        if (!TextUtils.isEmpty(type) && nodeFactory != null) {
            nodeFactoryMap.put(type, nodeFactory);
        }
    }

    private static void watchNode(Node node) {
        BroadwaySdk.isMemoryLeakWatcherEnabled();
    }
}
