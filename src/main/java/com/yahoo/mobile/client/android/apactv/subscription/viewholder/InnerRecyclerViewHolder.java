/*
 * Shows the inner items of a following-list row in a horizontal RecyclerView with nested scrolling
 * turned off. onCreate finds the list, adds a spacing decoration and a horizontal
 * LinearLayoutManager. bind creates an InnerRecyclerViewAdapter on first use and later passes new
 * models to that same adapter. The adapter gets the constructor's stream and entities callbacks,
 * and the screen name and space id from setI13nInfo, only when it is created, so setI13nInfo has
 * to run before the first bind.
 */
package com.yahoo.mobile.client.android.apactv.subscription.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.subscription.FollowingEntitiesAdapter;
import com.yahoo.mobile.client.android.apactv.subscription.InnerRecyclerViewAdapter;
import com.yahoo.mobile.client.android.apactv.subscription.vhmodel.InnerRecyclerViewViewModel;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Holds a horizontal recycler view that shows the inner items.
 */
public class InnerRecyclerViewHolder extends ViewHolder<InnerRecyclerViewViewModel, ViewHolder.Callbacks> {

    private static final String TAG = "InnerRecyclerViewHolder";

    private FollowingEntitiesAdapter.StreamCallback callback;
    private FollowingEntitiesAdapter.FollowingEntitiesCallback entitiesCallback;

    private InnerRecyclerViewAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private String screenName;
    private long spaceId;

    public interface Model<T> extends VHModel {
        T getData();
        int getViewType();
    }

    public InnerRecyclerViewHolder(@NonNull Context context,
                                   FollowingEntitiesAdapter.StreamCallback callback,
                                   FollowingEntitiesAdapter.FollowingEntitiesCallback entitiesCallback) {
        super(context, R.layout.view_only_recyclerview);
        this.callback = callback;
        this.entitiesCallback = entitiesCallback;
    }

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(View itemView) {
        recyclerView = itemView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new RecyclerViewDecoration(context));
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        recyclerView.setLayoutParams(params);
        // An existing manager is reused instead of being replaced by a new one.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        }
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, this horizontal list takes no part in its parent's nested
        // scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void setI13nInfo(String screenName, long spaceId) {
        this.screenName = screenName;
        this.spaceId = spaceId;
    }

    @Override
    public void bind(InnerRecyclerViewViewModel model) {
        // The adapter is built once per holder. On a rebind, updateData swaps in the new model, so
        // the adapter and the i13n values it got at creation stay in use.
        if (adapter == null) {
            adapter = new InnerRecyclerViewAdapter(context, model, callback, entitiesCallback);
            adapter.setI13nInfo(screenName, spaceId);
        }else {
            adapter.updateData(model);
        }
        recyclerView.setAdapter(adapter);
    }

    private static class RecyclerViewDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        public RecyclerViewDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets depend on the child's view type and its adapter position. The horizontal gap
            // comes from a dimen and is halved between neighbours. For view types 0 and 101 with a
            // 16px gap, the first item gets left 16 and right 8, middle items get right 8, and the
            // last gets right 16. A one-item list takes the position 0 branch, so its item gets
            // left 16 and right 8.
            int viewType = parent.getChildViewHolder(view).getItemViewType();
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();
            Resources resources = context.getResources();
            float spaceBetweenItem = resources.getDimension(R.dimen.h_recyclerview_horizontal_space);
            float left, top, right, bottom;
            left = top = right = bottom = 0;

            switch (viewType) {
                case 0:
                case 101:
                    right = spaceBetweenItem/2;
                    if (position == 0){
                        left = spaceBetweenItem;
                    }else if (position == count - 1){
                        right = spaceBetweenItem;
                    }
                    break;
                // View type 16 adds top and bottom space from their own dimens and a full gap on
                // the right of each item. The first item also gets a full gap on the left.
                case 16:
                    top = resources.getDimension(R.dimen.h_recyclerview_top_space);
                    bottom = resources.getDimension(R.dimen.h_recyclerview_bottom_space);
                    if (position == 0) {
                        left = spaceBetweenItem;
                        right = spaceBetweenItem;
                    }else {
                        right = spaceBetweenItem;
                    }
                    break;
                // Any other view type is logged and gets zero offsets.
                default:
                    Log.e(TAG, "viewType: " + viewType);
            }
            // The float offsets are truncated to whole pixels, so a 15px gap gives a 7px half-gap.
            outRect.set((int)left, (int)top, (int)right, (int)bottom);
        }
    }
}
