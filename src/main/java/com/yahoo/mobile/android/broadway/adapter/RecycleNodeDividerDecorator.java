package com.yahoo.mobile.android.broadway.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.layout.Node;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;

import java.util.List;

/**
 * The RecycleNodeDividerDecorator use an {@link RecyclerView.ItemDecoration} to add offset to each item. Thie offset is used
 * to simulate the "margin"s of the corresponding nodes. The offsets of each node is hold in a node list with the
 * same sequence.
 * @see RecyclerView.ItemDecoration#getItemOffsets(Rect, View, RecyclerView, RecyclerView.State)
 */
public class RecycleNodeDividerDecorator extends RecyclerView.ItemDecoration {

    private List<Node> mNodeList;

    /**
     * The constructor requires node list in sequence.
     * @param nodeList
     */
    public RecycleNodeDividerDecorator(List<Node> nodeList) {
        mNodeList = nodeList;
    }

    /**
     * The Item "margin"s are simulated by resetting the offsets of each item.
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position indexes mNodeList, so this list must stay in the same order and
        // size as the adapter's list.
        int position = parent.getChildPosition(view);
        // Throws if the view's position is beyond the list, for example when only the adapter's
        // list was replaced.
        Node node = mNodeList.get(position);
        DisplayUtils.nodeMarginToRect(node, outRect);
    }

    /**
     * Change the node list.
     *
     * @param nodeList The new node list.
     */
    public void setNodeList(final List<Node> nodeList) {
        // Does not invalidate item decorations; existing offsets stay until the RecyclerView lays
        // out again.
        mNodeList = nodeList;
    }
}
