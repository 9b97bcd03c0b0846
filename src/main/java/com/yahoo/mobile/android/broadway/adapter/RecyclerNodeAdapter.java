package com.yahoo.mobile.android.broadway.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.List;

/**
 * This class provides node adapter for the {@link RecyclerView}.
 * We use a Node list to create node views.
 * A default FrameLayout container view is always included to support the 'padding' style.
 */
public class RecyclerNodeAdapter extends RecyclerView.Adapter<RecyclerNodeAdapter.NodeViewHolder> {

    private static final int ITEM_TYPE = 101;

    private List<Node> mNodeList;

    public RecyclerNodeAdapter(final List<Node> nodeList) {
        super();
        mNodeList = nodeList;
    }

    /**
     * All nodes are made into ViewHolders
     */
    public static class NodeViewHolder extends RecyclerView.ViewHolder {
        public NodeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the container's content with a freshly created node view. The node view's position
     * is reset unless it already carries {@link RecyclerView.LayoutParams}.
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(NodeViewHolder holder, int position) {
        ViewGroup container = (ViewGroup)holder.itemView;
        // Holders are reused, so the previous node view must be cleared before the new one is
        // added.
        container.removeAllViews();
        Node node = mNodeList.get(position);
        View item = node.createNodeView(container.getContext());
        // Positions are reset unless the view carries RecyclerView params, so the item sits at the
        // container's top left.
        if (!(item.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            item.setX(0);
            item.setY(0);
        }
        // A view can have only one parent; adding it while still attached elsewhere would throw.
        if (item.getParent() instanceof ViewGroup) {
            ((ViewGroup)item.getParent()).removeAllViews();
        }
        container.addView(item);
    }

    public Node getItem(int position) {
        return mNodeList.get(position);
    }

    @Override
    public RecyclerNodeAdapter.NodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A wrapping FrameLayout per item lets the node view keep its own padding and margins
        // inside the list row.
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return new NodeViewHolder(container);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one view type, so every holder can be reused for any node.
        return ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return mNodeList.size();
    }

    /**
     * Set the new node list.
     * @param nodeList
     */
    public void setNodeList(final List<Node> nodeList) {
        // No change notification is sent; the caller must notify the adapter after replacing the
        // list.
        this.mNodeList = nodeList;
    }
}
