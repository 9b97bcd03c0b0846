package com.yahoo.mobile.android.broadway.layout;

import com.facebook.csslayout.CSSNode;
import com.yahoo.mobile.android.broadway.BroadwaySdk;
import com.yahoo.mobile.android.broadway.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/*
 * An abstract class representing Nodes that don't have a corresponding view.
 */
@Keep
public abstract class LogicalNode extends Node {

    // Cached List of Rendered Children.
    protected List<Node> mRenderedChildren = Collections.emptyList();

    // Flag set when a child list node has paging enabled
    boolean childHasPagingEnabled = false;

    // Landing page index for pager nodes, specifies the page to show first.
    int landingPageIndex = 0;

    public LogicalNode() {
    }

    public LogicalNode(LogicalNode node) {
        super(node);
    }

    /**
     * Adds a child node to this node's list of children
     *
     * @param child node to be added as child to this Logical node
     */
    public void addNode(Node child) {
        // Appends at the end of the actual children (index equals the current actual count), not
        // the rendered count, which can differ until computeRenderedChildren runs again.
        addChildAt(child, getActualChildCount());
    }

    /**
     * Adds a list of child nodes to this node's list of children
     *
     * @param childList list of nodes that need to be added as children to this Logical Node
     */
    public void addNodeList(List<Node> childList) {

        // A null list is a no-op rather than an error; an empty list also adds nothing.
        if (childList == null) {
            return;
        }

        for (Node child : childList) {
            addNode(child);
        }
    }

    /**
     * Computes and returns a list of ALL rendered children including Node children of Logical
     * child nodes.
     *
     * @param children Full list of children
     * @return Complete list of render-time children.
     */
    protected ArrayList<Node> computeAndGetAllRenderedChildren(final ArrayList<? extends CSSNode> children) {
        final ArrayList<Node> renderedChildren = new ArrayList<Node>();

        // Logical children contribute their own rendered nodes; other nodes are added directly.
        for (CSSNode child : children) {
            // Flattening recurses one level per logical child: each logical child first recomputes
            // its own rendered list, which already flattens its logical descendants, so nested
            // logical nodes disappear from the rendered tree.
            if (child instanceof LogicalNode) {
                LogicalNode childLogical = (LogicalNode) child;
                childLogical.computeRenderedChildren();
                List<Node> childLogicalRendered = childLogical.getRenderedNodes();
                if (childLogicalRendered != null && !childLogicalRendered.isEmpty()) {
                    for (Node n : childLogicalRendered) {
                        // Rendered grandchildren are reparented to this node so they are attached
                        // to the node that actually hosts their views.
                        n.setParent(this);
                    }
                    renderedChildren.addAll(childLogicalRendered);
                }
            } else {
                renderedChildren.add((Node) child);
            }

            // Checked separately from the logical branch, so a ListNode is inspected whether it
            // was added directly or flattened.
            if (child instanceof ListNode) {
                ListNode list = (ListNode) child;

                if (list.isPagingEnabled()) {
                    // Sticky flag: once set by any list child it is never cleared here, even on
                    // later recomputation.
                    childHasPagingEnabled = true;
                }

                // Zero means no landing page was declared, so only nonzero indices overwrite; with
                // several lists, the last nonzero one wins.
                if (list.getLandingPageIndex() != 0) {
                    // can add multiple horizontal lists, override the the index last declared.
                    this.landingPageIndex = list.getLandingPageIndex();
                }
            }
        }

        return renderedChildren;
    }

    /**
     * Computes and sets the render-time children.
     */
    public void computeRenderedChildren() {
        // Boxed Boolean from an overridable hook; null is treated the same as false.
        Boolean includeChildNodes = includeChildNodes();
        if (includeChildNodes != null && includeChildNodes.booleanValue()) {
            mRenderedChildren = computeAndGetAllRenderedChildren(mChildren);
        } else {
            // A fresh empty mutable list rather than the shared immutable initial one.
            mRenderedChildren = new ArrayList<Node>();
        }
    }

    /**
     * Returns the actual child at the given index, not the rendered one.
     */
    @Override
    public Node getActualChildAt(int i) {
        // Reads the declared children, which may include logical nodes; getChildAt reads the
        // flattened rendered list instead.
        return (Node)mChildren.get(i);
    }

    /**
     * Returns the number of actual children, not rendered ones.
     */
    @Override
    public int getActualChildCount() {
        return mChildren.size();
    }

    /**
     * Returns the number of rendered children.
     */
    @Override
    public int getChildCount() {
        // Stays zero until computeRenderedChildren has run, since the initial rendered list is
        // empty.
        return mRenderedChildren.size();
    }

    /**
     * Gets a list of the rendered child Node objects.
     *
     * @return List of Node objects of rendered child Node views.
     */
    public List<Node> getRenderedNodes() {
        return mRenderedChildren;
    }

    /**
     * Hook method called by computeRenderedChildren to determine if children should be rendered.
     * Default implementation always returns true.
     *
     * @return True if children should nodes should be added to the view, False otherwise.
     */
    public Boolean includeChildNodes() {
        return Boolean.TRUE;
    }

    /**
     * Update node of the children based on nodeList.
     *
     * @param nodeList list of nodes
     */
    public void updateChildNode(List<Map<String, Object>> nodeList, Map<String, Object> context) {
        // Null or empty input skips the layout service call entirely.
        if (nodeList == null || nodeList.isEmpty()) {
            return;
        }

        // New nodes are appended as actual children only when the observable emits; the rendered
        // list is not recomputed here.
        BroadwaySdk.sComponent.layoutService().getNode(nodeList, context,
                mLayoutMap).subscribe(new Action1<List<Node>>() {
            @Override
            public void call(List<Node> nodes) {
                if (nodes != null) {
                    // Add all loaded nodes as children
                    for (Node node : nodes) {
                        addNode(node);
                    }
                }
            }
        });
    }

    /**
     * Store data needed for template remapping in the logical node.
     *
     * @param remappingData map containing remapping data.
     */
    public abstract void storeRemappingData(Map<String, Object> remappingData);

    /**
     * Returns the rendered child at the given index.
     *
     * @param index index of the child
     * @return rendered child node
     */
    @Override
    public Node getChildAt(int index) {
        // Indexes the rendered list, so valid indices are 0 to getChildCount() minus 1, not the
        // actual child count.
        return mRenderedChildren.get(index);
    }
}
