package com.yahoo.mobile.android.broadway.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.android.broadway.layout.Node;

import java.util.List;

/**
 * This class provides node adapter for the {@link ViewPager}. It uses a Node list
 * to create node views and destroy node views.
 */
public class PagerNodeAdapter extends PagerAdapter {

    // The list of nodes.
    private List<Node> mNodeList;

    public PagerNodeAdapter(final List<Node> nodes) {
        mNodeList = nodes;
    }

    /**
     * @see PagerAdapter#destroyItem(ViewGroup, int, Object)
     */
    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object view) {
        // The view is the object returned by instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) view);
    }

    /**
     * The count of nodes.
     *
     * @return The size of the node list.
     */
    @Override
    public int getCount() {
        return mNodeList.size();
    }

    /**
     * Create the node view and add it to the container at the expected postion.
     *
     * @param container The container for current node view.
     * @param position The expected position.
     * @return The newly created node view.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final Node node = mNodeList.get(position);
        final View nodeView = node.createNodeView(container.getContext());
        // Node views without pager layout params may carry a position from the template; resetting
        // to zero keeps the page at the pager's origin.
        if (!(nodeView.getLayoutParams() instanceof ViewPager.LayoutParams)) {
            nodeView.setX(0);
            nodeView.setY(0);
        }
        // The view is added before being returned so isViewFromObject can match it by identity.
        container.addView(nodeView);
        return nodeView;
    }

    /**
     * Each node view is included in a ViewPager container.
     *
     * @param view The created node view.
     * @param object The node view container.
     * @return True if they are the same, false otherwise.
     */
    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == object;
    }

    /**
     * Change the node list and notify the UI thread to update.
     *
     * @param nodeList The new node list.
     */
    public void setNodeList(final List<Node> nodeList) {
        mNodeList = nodeList;
        // Because getItemPosition always returns POSITION_NONE, this rebuilds every page rather
        // than moving existing ones.
        notifyDataSetChanged();
    }

    /**
     * Return POSITION_NONE will rebuild each item in the list all the time.
     *
     * @see PagerAdapter#getItemPosition(Object)
     * @see #POSITION_NONE
     * @param object
     * @return POSITION_NONE
     */
    @Override
    public int getItemPosition(@NonNull final Object object) {
        // Every page is treated as gone on any data change, so pages are destroyed and recreated
        // after setNodeList.
        return POSITION_NONE;
    }

}
