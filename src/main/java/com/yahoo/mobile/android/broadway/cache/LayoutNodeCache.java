package com.yahoo.mobile.android.broadway.cache;

import android.text.TextUtils;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;
import com.yahoo.mobile.android.broadway.util.LRUConcurrentCache;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache for storing the nodes which represent template after inflating. Uses layout template name
 * along with timestamp as the key to store the list of node tree information.
 */

public class LayoutNodeCache {

    /**
     * NodeCacheKey as a key to the LRU cache. Contains the template name for the node tree and
     * timestamp of when the template was last modified.
     */
    public static class NodeCacheKey {

        private String mTemplate;
        private long mLastModified;

        public NodeCacheKey(String templateName, long lastModifiedTimeStamp) {
            mTemplate = templateName;
            mLastModified = lastModifiedTimeStamp;
        }

        /**
         * Api to get the last modified time stamp in ms
         * @return Long value denoting time in ms
         */
        public long getLastModifiedTimestamp() {
            return mLastModified;
        }

        /**
         * Api to get the name of the template associated with this key
         * @return String of name of the template.
         */
        public String getTemplateName() {
            return mTemplate;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 17;
            result = prime * result + ((mTemplate == null) ? 0 : mTemplate.hashCode());
            // The timestamp is folded from 64 to 32 bits and added without the prime multiplier.
            result = result + (int) (mLastModified ^ (mLastModified >>> 32));
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Layout: ").append(mTemplate).append(" lastModified: ").append(mLastModified);
            return sb.toString();
        }
    }

    /**
     * Class to define the structure of the value as stored in the cache.
     */
    private static class NodeCacheValue {
        private List<Node> nodeList;
        private long timestamp;

        public NodeCacheValue(List<Node> nodeList, long timestamp) {
            this.nodeList = nodeList;
            this.timestamp = timestamp;
        }

        public long getLastModifiedTimestamp() {
            return timestamp;
        }

        public List<Node> getNodeList() {
            return nodeList;
        }
    }

    private final static String TAG = "LayoutNodeCache";
    /**
     * Entries are keyed by template name only, so one template keeps only its latest version;
     * capacity is 32 entries.
     */
    private LRUConcurrentCache<String, NodeCacheValue> mNodeCache = new LRUConcurrentCache<String, NodeCacheValue>(32);

    /**
     * Caches the list of nodes against the key
     *
     * @param key      LayoutNodeCache.NodeCacheKey object used to identify a list of nodes.
     * @param nodeList List of nodes to be cached
     * @return True if the value was cached successfully, false otherwise
     */
    public boolean cacheNodeList(NodeCacheKey key, List<Node> nodeList) {
        // Empty or missing input is never cached, so an empty node list never counts as a hit.
        if (key == null || TextUtils.isEmpty(key.getTemplateName())
                || nodeList == null || nodeList.size() == 0) {
            return false;
        }
        NodeCacheValue existingNodeCacheValue = mNodeCache.get(key.getTemplateName());
        // Skips the write when the same template with the same timestamp is already stored.
        if (existingNodeCacheValue != null && isCacheCurrent(key, existingNodeCacheValue)) {
            return false;
        }
        BroadwayLog.d(TAG, "Caching nodeCacheKey: " + key);
        // A different timestamp replaces the older entry for the same template name.
        mNodeCache.put(key.getTemplateName(), new NodeCacheValue(
                createDeepCopy(nodeList),
                key.getLastModifiedTimestamp()));
        return true;
    }

    /**
     * Removes all entries from the cache
     */
    public void clearCache() {
        mNodeCache.clear();
    }

    /**
     * Create a deep copy of a list of nodes
     * @param nodes List of nodes to be copied
     * @return A deep copied list of nodes
     */
    private List<Node> createDeepCopy(List<Node> nodes) {
        List<Node> copiedList = new ArrayList<>(nodes.size());
        for (Node node : nodes) {
            /**
             * Make a copy of node tree to prevent the model to be updated
             * Each node holds a reference to the model and if the template
             * is rendered later it will sudden show up with wrong data.
             */
            final Node copiedNode = node.deepCopy();
            copiedList.add(copiedNode);
        }
        return copiedList;
    }

    /**
     * Checks to see if the cache is up to date by comparing the mLastModified time stamp of the key and the
     * NodeCacheValue
     * @param key          Key used to store the NodeCacheValue in the cache
     * @param cacheValue   Value object stored in the cache
     * @return True if the cache is current and false otherwise
     */
    private boolean isCacheCurrent(NodeCacheKey key, NodeCacheValue cacheValue) {
        // The cached value is only valid when timestamps match exactly; an older or newer one is a
        // miss.
        return (key != null && cacheValue != null && key.getLastModifiedTimestamp() == cacheValue.getLastModifiedTimestamp());
    }

    /**
     * Gets the List of nodes for a corresponding nodeCacheKey object
     *
     * @param key - LayoutNodeCache.NodeCacheKey object used to identify a list of nodes
     * @return List of nodes if present in cache else returns null
     */
    public List<Node> getNodeList(NodeCacheKey key) {
        List<Node> nodeList = null;
        if (key != null
                && !TextUtils.isEmpty(key.getTemplateName())
                && mNodeCache.containsKey(key.getTemplateName())) {
            // Read again after containsKey, so the entry may have been evicted in between;
            // isCacheCurrent handles null.
            NodeCacheValue cacheValue = mNodeCache.get(key.getTemplateName());
            if (isCacheCurrent(key, cacheValue)) {
                // Each caller gets a fresh copy so rendering one result cannot alter the cached
                // tree or another caller's nodes.
                nodeList = createDeepCopy(cacheValue.getNodeList());
                BroadwayLog.d(TAG, "Cached node-tree present, reusing it: " + key);
            }
        }
        return nodeList;
    }
}
