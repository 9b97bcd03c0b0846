/*
 * Wraps a RecyclerView that is itself the holder's root view, so that a horizontal or nested list
 * can sit inside one item of an outer list. Each constructor sets the layout manager and an
 * optional shared view pool once. bind then swaps in the model's adapter and at most one item
 * decoration. onCreate has to have assigned recyclerView before init runs.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;

@SuppressWarnings("WeakerAccess")
public class InnerRecyclerViewHolder extends ViewHolder<InnerRecyclerViewHolder.Model, ViewHolder.Callbacks> {
    private RecyclerView recyclerView;

    /**
     * The given view is cast to RecyclerView in onCreate, so it has to be a RecyclerView itself
     * and not a container that holds one.
     */
    public InnerRecyclerViewHolder(@NonNull View v,
                                   @NonNull RecyclerView.LayoutManager layoutManager,
                                   @Nullable RecyclerView.RecycledViewPool recycledViewPool) {
        super(v);
        this.init(layoutManager, recycledViewPool);
    }

    public InnerRecyclerViewHolder(@NonNull Context context,
                                   @NonNull RecyclerView.LayoutManager layoutManager,
                                   @Nullable RecyclerView.RecycledViewPool recycledViewPool) {

        super(context, R.layout.view_only_recyclerview);
        this.init(layoutManager, recycledViewPool);
    }

    private void init(@NonNull RecyclerView.LayoutManager layoutManager, @Nullable RecyclerView.RecycledViewPool recycledViewPool) {
        // Relies on onCreate having already stored the root view in recyclerView.
        this.recyclerView.setLayoutManager(layoutManager);
        // A pool is set only when one is given. Passing the same pool to several inner lists lets
        // them reuse each other's item views.
        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }
    }

    @Override
    protected void onCreate(View view) {
        this.recyclerView = (RecyclerView) view;
        // Stops the inner list from joining nested scrolling with the outer scrolling container.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void bind(@NonNull Model model) {
        recyclerView.setAdapter(model.getAdapter());
        // Only index 0 is removed, which matches bind adding at most one decoration. On a rebind
        // the old decoration is dropped before the new one is added, so they do not stack.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // A null decoration leaves the list with no decoration after the removal above.
        if (model.getItemDecoration() != null) {
            recyclerView.addItemDecoration(model.getItemDecoration());
        }
    }

    /**
     * View model definition for this View Holder.
     */
    public interface Model extends VHModel {
        RecyclerView.Adapter getAdapter();

        RecyclerView.ItemDecoration getItemDecoration();
    }
}
