/*
 * A layout-only node that repeats a template of child nodes once for each item of a bound data
 * list. bindData resolves the list through the data key and copies surrounding data into every
 * item map. It then reads an optional landing index, builds the template once from the children
 * layout and the first item, and creates or reconciles children. Children are stored flat: item i
 * owns the run of template-size children starting at i * templateSize, and each run is bound with
 * the item's map plus _Index and _Index_1. Long lists are built in parallel batches on the
 * injected executor, waiting a bounded time before results are added in data order.
 */
package com.yahoo.mobile.android.broadway.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.instrumentation.InstrumentationTN;
import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;
import com.yahoo.mobile.android.broadway.interfaces.ILayoutService;
import com.yahoo.mobile.android.broadway.model.BroadwayLayoutMap;
import com.yahoo.mobile.android.broadway.model.StyleSheet;
import com.yahoo.mobile.android.broadway.util.BindUtils;
import com.yahoo.mobile.android.broadway.util.BroadwayLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.functions.Action1;

public class ListNode extends LogicalNode {
    private final static String TAG = "ListNode";
    /**
     * Lists with at least this many items to create, counted from the start index, are built in
     * parallel; shorter ones are built on the calling thread.
     */
    private final static int PARALLEL_CHILD_CREATION_THRESHOLD = 10;
    /**
     * Data items per background task; 23 items give ceil(23 / 5) = 5 tasks.
     */
    private final static int PARALLEL_CHILD_CREATION_BATCH_SIZE = 5;
    /**
     * Upper bound on the wait for all batches; nodes from batches still running after it are not
     * added.
     */
    private final static int PARALLEL_CHILD_CREATION_TIMEOUT_IN_SECONDS = 3;

    /**
     * Filled by BroadwaySdk.sComponent in both constructors and used to run the parallel child
     * batches.
     */
    @Inject
    protected IExecutorUtils mExecutorUtils;
    @Inject
    protected ILayoutService mLayoutService;

    private List<Object> mDataArray;
    /**
     * Template nodes for one data item; each child run is a deep copy of this list. It stays null
     * until the template is built.
     */
    protected List<Node> mChildrenTemplateNodes = null ;
    private List<Map<String, Object>> mChildrenLayoutTemplate;
    private String mDataKey;
    private String mGlobalDataKey;
    private boolean pagingEnabled = false;
    private int landingPageIndex = 0;

    public ListNode() {
        BroadwaySdk.sComponent.inject(this);
    }

    /**
     * Positions are one-based: getNodes passes index + 1, so the first item's nodes get position
     * 1.
     */
    private static void addInstrumentationInfo(Node node, int position) {
        if (node.getInstrumentationInfo() == null) {
            node.setInstrumentationInfo(new InstrumentationTN());
        }
        node.setPosition(position);
    }

    /**
     * Binding works on a copy of the item map, so _Index (zero-based) and _Index_1 (one-based)
     * never land in the shared data; index 2 binds _Index 2 and _Index_1 3.
     */
    private void bindNodeWithChildIndex(List<Node> nodes, Map<String, Object> data, int index) {
        Map<String, Object> dataCopy = new HashMap<>(data);
        dataCopy.put("_Index", index);
        dataCopy.put("_Index_1", index + 1);
        mLayoutService.bindNode(nodes, dataCopy, mLayoutMap);
    }

    @NonNull
    private List<Node> getNodes(int index, Map<String, Object> data) {
        List<Node> nodes = new ArrayList<>(mChildrenTemplateNodes.size());
        for (Node n : mChildrenTemplateNodes) {
            Node copy = n.deepCopy();
            addInstrumentationInfo(copy, index + 1);
            nodes.add(copy);
        }
        bindNodeWithChildIndex(nodes, data, index);
        return nodes;
    }

    /**
     * Every key of the surrounding data except the list's own data key is evaluated against that
     * data and offered to each item map.
     */
    private void insertGlobalData(Map<String, Object> dataMap) {
        // Populate the current data context with global data
        for (Map.Entry<String,Object> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            if (!key.equals(mDataKey)) {
                Object value = BindUtils.evaluateNonMustacheExpression(key, dataMap);
                insertGlobalDataValue(key, value);
            }
        }
    }

    private void insertGlobalDataValue(String key, Object value) {
        if (mDataArray != null) {
            for (Object o : mDataArray) {
                if (o instanceof Map) {
                    Map<String, Object> map = (Map<String, Object>)o;
                    // Existing keys in an item win over surrounding data. The item maps are the
                    // ones held in mDataArray, which can be the caller's own list, so they are
                    // changed in place.
                    if (!map.containsKey(key)) {
                        map.put(key, value);
                    }
                }
            }
        }
    }

    /**
     * A List replaces mDataArray by reference, not by copy. A single Map becomes a new one-item
     * list, and any other value, including null, swaps an existing list for a new empty one, so a
     * list bound before is left as it was.
     */
    private synchronized void processDataReceived(Object data) {
        // Check whether the data is a List or just a Map
        if (data instanceof List) {
            // Holding this node's lock, the same one createChildNodesStartingAt takes, keeps the
            // list from being swapped while children are being created.
            this.setListData((List)data);
        } else if (data instanceof Map) {
            mDataArray = new ArrayList<>();
            mDataArray.add(data);
        } else if (mDataArray != null) {
            mDataArray = new ArrayList<>();
        }
    }

    /**
     * Rebinds existing children for items from startIndex up to endIndex, exclusive, without
     * creating nodes; with template size 2, item 3 rebinds children 6 and 7. Non-map items bind
     * with an empty map.
     */
    private void updateChildNodes(int childTemplateSize, int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            Object item = getData().get(i);
            Map<String, Object> dataMap = item instanceof Map ? (Map) item : new HashMap<String, Object>();
            List<Node> nodes = new ArrayList<>(childTemplateSize);
            int childIndex = i * childTemplateSize;
            for (int j = 0; j < childTemplateSize; j++) {
                nodes.add((Node) mChildren.get(childIndex + j));
            }
            bindNodeWithChildIndex(nodes, dataMap, i);
        }
    }

    /**
     * Appends the nodes in list order after any existing children.
     */
    public void addChildNodesList(ArrayList <Node> childrenNodes) {
        for(Node n : childrenNodes)
            this.addNode(n);
    }

    @Override
    public void addLogItems(StringBuilder sb) {
        super.addLogItems(sb);
        if (!TextUtils.isEmpty(mDataKey)) {
            sb.append(" - mDataKey: ");
            sb.append(mDataKey);
        }
        if (mDataArray != null) {
            sb.append(" - mDataArray size: ");
            sb.append(mDataArray.size());
        }
    }

    @Override
    public void applyStyles(StyleSheet styleSheet) {
        // No styles for the logical node.
    }

    @Override
    public void applyInlineStyles() {
        // No styles for the logical node.
    }

    @Override
    public void bindData(Map<String, Object> data, BroadwayLayoutMap layoutMap) {
        Map<String, Object> dataMap = getDataMapAfterTemplateRemapping(data);
        String dataKey = this.getDataKey();
        if (!TextUtils.isEmpty(dataKey)) {
            Object object = BindUtils.evaluateNonMustacheExpression(dataKey, dataMap);
            processDataReceived(object);
        }

        insertGlobalData(dataMap);

        // A string landing index is an expression evaluated against the data, and an unparsable
        // result is logged while the previous index is kept. Any other value is cast straight to
        // Integer.
        if(mAttributes.containsKey("landingIndex")) {
            if(mAttributes.get("landingIndex") instanceof String) {
                String landingIndexKey = (String)mAttributes.get("landingIndex");
                Object landingIndexObject = BindUtils.evaluateExpressionString(landingIndexKey, dataMap);
                if (landingIndexObject != null) {
                    try {
                        setLandingPageIndex(Integer.valueOf(landingIndexObject.toString()));
                    } catch (NumberFormatException e) {
                        BroadwayLog.w(TAG, "Invalid landingIndex: " + landingIndexObject);
                    }
                }
            } else {
                Integer pageIndex = (Integer)mAttributes.get("landingIndex");
                setLandingPageIndex(pageIndex);
            }
        }

        // With no data list, neither the superclass binding nor child creation runs, and existing
        // children are left as they are.
        if(getData() != null) {
            super.bindData(dataMap, layoutMap);

            // Check if we already have a template
            if(mChildrenTemplateNodes == null) {
                createChildrenTemplateNode();
            }
            int childrenSize = mChildren.size();
            if (childrenSize == 0) {
                // No children yet, create them all
                createChildNodesStartingAt(0);
            } else {
                int dataSize = mDataArray.size();
                // A template size of at least 1 keeps the division below from dividing by zero
                // when the template is empty.
                int childTemplateSize = 1;
                if (mChildrenTemplateNodes.size() > 0) {
                    childTemplateSize = mChildrenTemplateNodes.size();
                }
                // The old item count is derived from the child count: 8 children with a template
                // of 2 mean 4 items. Growing to 6 items rebinds items 0 to 3 and creates items 4
                // and 5; shrinking to 3 rebinds items 0 to 2 and removes the last 2 children.
                int oldDataSize = getActualChildCount() / childTemplateSize;
                int dataDiffSize = dataSize - oldDataSize;
                if (dataDiffSize == 0) {
                    // The data size is same. Just update the data.
                    updateChildNodes(childTemplateSize, 0, dataSize);
                } else if (dataDiffSize > 0) {
                    // The data size increased, only need to update the old one, then add new extra nodes
                    updateChildNodes(childTemplateSize, 0, oldDataSize);
                    createChildNodesStartingAt(oldDataSize);
                } else {
                    // The data size decreased, update the rest and delete the unused one
                    updateChildNodes(childTemplateSize, 0, dataSize);
                    // Children are removed from the end, one template run for each dropped item.
                    int removeCount = -dataDiffSize * childTemplateSize;
                    for (int i = 0; i < removeCount; i++) {
                        removeChildAt(getActualChildCount() - 1);
                    }
                }
            }
        }
    }

    /**
     * Creates and appends children for items from startIndex to the end of the data list, one
     * template run per item. Nothing happens without a non-empty template.
     */
    protected synchronized void createChildNodesStartingAt(final int startIndex) {
        if (mChildrenTemplateNodes != null && !mChildrenTemplateNodes.isEmpty()) {
            final int dataItemsCount = mDataArray.size();
            final int totalToIterate = dataItemsCount - startIndex;

            if(totalToIterate >= PARALLEL_CHILD_CREATION_THRESHOLD) {
                final int templateNodeSize = mChildrenTemplateNodes.size();
                final int totalNodesNeeded = totalToIterate * templateNodeSize;
                // Each batch writes only its own slots, so the shared array needs no locking. Item
                // i's run starts at (i - startIndex) * templateSize, so with startIndex 4 and
                // template size 2, item 7 fills slots 6 and 7.
                final Node[] nodesCreated = new Node[totalNodesNeeded];

                final int totalBatches = (int) Math.ceil((float)totalToIterate / (float)PARALLEL_CHILD_CREATION_BATCH_SIZE);
                final CountDownLatch countDownLatch = new CountDownLatch(totalBatches);

                int batchIndex = 0;
                // Batches start at startIndex and advance by the batch size, and each task stops
                // at the end of the data, so for 23 items from 0 the last task covers items 20 to
                // 22.
                int curIndex = startIndex;
                while (batchIndex < totalBatches) {
                    BroadwayLog.d(TAG, "[createChildNodesStartingAt] triggering at startIndex: " + curIndex);
                    final int finalCurIndex = curIndex;
                    mExecutorUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            int finalTotalToIterate = Math.min(finalCurIndex + PARALLEL_CHILD_CREATION_BATCH_SIZE, dataItemsCount);
                            BroadwayLog.d(TAG, "[createChildNodesStartingAt] Need to iterate through "
                                    + finalCurIndex + " to " + finalTotalToIterate);
                            for(int i = finalCurIndex; i < finalTotalToIterate; i++) {
                                Object o = getDataArray(ListNode.this).get(i);
                                // Non-map items still get a full run of nodes, bound with an empty
                                // map, so slot positions stay aligned with the data.
                                if (!(o instanceof Map)) { o = new HashMap<String, Object>(); }
                                if(o instanceof Map) {
                                    int cursor = 0;
                                    for (Node n : (List<Node>) getNodesForIndex(ListNode.this, i, (Map<String, Object>) o)) {
                                        int ind = ((i - startIndex) * templateNodeSize) + cursor;
                                        nodesCreated[ind] = n;
                                        cursor++;
                                    }
                                }
                            }

                            BroadwayLog.d(TAG, "[createChildNodesStartingAt] counting down latch!");
                            // This runs only after the batch's loop finishes, so an exception
                            // inside the loop leaves the latch uncounted and the wait below runs
                            // to its timeout.
                            countDownLatch.countDown();
                        }
                    });

                    batchIndex++;
                    curIndex += PARALLEL_CHILD_CREATION_BATCH_SIZE;
                }

                try {
                    // The calling thread blocks here for up to three seconds; a timeout or an
                    // interruption is only logged, and whatever has been created so far is added.
                    if (!countDownLatch.await(PARALLEL_CHILD_CREATION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)) {
                        BroadwayLog.w(TAG, "Parallel child creation await got timed-out...");
                    }
                } catch (InterruptedException e) {
                    BroadwayLog.w(TAG, "Parallel child creation got interrupted..", e);
                }

                // Nodes are added in slot order, so children keep data order whichever batch
                // finished first. Slots that are still null, from late batches, add nothing.
                for(int i = 0; i < totalNodesNeeded; i++) {
                    Node n = nodesCreated[i];
                    if(n != null) {
                        addNode(n);
                    }
                }
            } else {
                // Short lists are built on the calling thread and appended in one pass once every
                // item is done.
                ArrayList<Node> nodes = new ArrayList<>(4);

                for(int i = startIndex; i < dataItemsCount; i++) {
                    Object o = mDataArray.get(i);
                    if (!(o instanceof Map)) { o = new HashMap<String, Object>(); }
                    if(o instanceof Map) {
                        nodes.addAll(getNodes(i, (Map<String, Object>)o));
                    }
                }

                if(nodes.size() > 0) {
                    addChildNodesList(nodes);
                }
            }
        }
    }

    /**
     * Static accessors that the anonymous worker task uses to reach this node's data list and its
     * node creation.
     */
    static List getNodesForIndex(ListNode node, int index, Map map) {
        return node.getNodes(index, map);
    }

    static List getDataArray(ListNode node) {
        return node.mDataArray;
    }

    /**
     * Builds the per-item template from the children layout through the layout service, binding it
     * with the first data item, or with an empty map when that item is not a map. With no data
     * nothing is built, and the template stays as it was. The template is stored in the
     * subscription callback, so callers see it only once that callback has run.
     */
    public void createChildrenTemplateNode(){
        List<Map<String, Object>> childNodesLayout = getChildrenLayout();

        if (mDataArray != null && mDataArray.size() != 0) {
            Map<String, Object> info;
            if (getData().get(0) instanceof Map) {
                info = (Map<String, Object>) getData().get(0);
            } else {
                info = new HashMap<>();
            }
            mLayoutService.getNode(childNodesLayout, info, mLayoutMap).subscribe(new Action1<List<Node>>() {
                @Override
                public void call(List<Node> nodes) {
                    mChildrenTemplateNodes = nodes;
                }
            });
        }

    }

    @Override
    public void dirty() {
        if(mParent != null) {
            mParent.dirty();
        }
    }

    /**
     * The function to get the layout json list for its children
     */
    public List<Map<String,Object>> getChildrenLayout() {
        return mChildrenLayoutTemplate;
    }

    public void setChildrenTemplate(List layout) {
        this.mChildrenLayoutTemplate = layout;
    }

    public List<Object> getData() {
        return this.mDataArray;
    }

    public String getDataKey() {
        return mDataKey;
    }

    public String getGlobalDataKey() {
        return mGlobalDataKey;
    }

    public int getLandingPageIndex() {
        return landingPageIndex;
    }

    public Node getTemplateChildAt(int index) {
        if (mChildrenTemplateNodes == null) {
            return null;
        }
        return mChildrenTemplateNodes.get(index);
    }

    public int getTemplateChildCount() {
        if (mChildrenTemplateNodes == null) {
            return 0;
        }
        return mChildrenTemplateNodes.size();
    }

    /**
     * Children are included only while the data list is non-empty.
     */
    @Override
    public Boolean includeChildNodes() {
        return (getData() != null && getData().size() > 0);
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public void setDataKey(String dataKey) {
        mDataKey = dataKey;
    }

    public void setGlobalDataKey(String dataKey) {
        mGlobalDataKey = dataKey;
    }

    public void setLandingPageIndex(int index) {
        landingPageIndex = index;
    }

    public void setListData(List data) {
        this.mDataArray = data;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    /**
     * Remapping data is stored for each template child on its own, passed as a single-node list.
     */
    @Override
    public void storeRemappingData(Map<String, Object> remappingData) {
        int childrenCount = getTemplateChildCount();
        for (int i = 0; i < childrenCount; i++) {
            Node node = getTemplateChildAt(i);
            List<Node> nodeList = Collections.singletonList(node);
            BindUtils.storeRemappingData(nodeList, remappingData);
        }
    }

    /**
     * The list creates no view of its own.
     */
    @Override
    protected View createNodeViewInternal(Context context) {
        // Do nothing
        return null;
    }

    @Override
    public ListNode deepCopy() {
        return new ListNode(this);
    }

    /**
     * The copy shares the children layout list with the source and deep-copies each template node,
     * but it does not take the data list, which stays null until bindData. Dependencies are
     * injected again because this constructor does not go through the no-argument one.
     */
    public ListNode(ListNode anotherNode) {
        super(anotherNode);
        if (anotherNode == null) {
            // Do nothing
            return;
        }
        BroadwaySdk.sComponent.inject(this);
        this.mDataKey = anotherNode.mDataKey;
        this.mGlobalDataKey = anotherNode.mGlobalDataKey;
        this.pagingEnabled = anotherNode.pagingEnabled;
        this.landingPageIndex = anotherNode.landingPageIndex;
        this.mChildrenLayoutTemplate = anotherNode.mChildrenLayoutTemplate;
        if (anotherNode.mChildrenTemplateNodes != null) {
            this.mChildrenTemplateNodes = new ArrayList<>(anotherNode.mChildrenTemplateNodes.size());
            for (Node c : anotherNode.mChildrenTemplateNodes) {
                mChildrenTemplateNodes.add(c.deepCopy());
            }
        }
    }
}
