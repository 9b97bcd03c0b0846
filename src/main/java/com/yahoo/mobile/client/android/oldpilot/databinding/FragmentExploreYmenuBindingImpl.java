/*
 * Binds a layout rooted at a FrameLayout that holds a swipe-refresh layout, a RecyclerView, a
 * ProgressBar and an ErrorEmptyView. The constructor maps the root and four id-mapped views into
 * five slots, assigns them to superclass fields, then marks the binding dirty. With no variables
 * or observed fields, a rebind only clears the single dirty bit.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentExploreYmenuBindingImpl extends FragmentExploreYmenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids take slots 1 to 4 and the root takes slot 0, giving the 5 passed to mapBindings.
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.explore_ymenu_swipe_refresh_layout, 1);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.explore_ymenu_recyclerview, 2);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.explore_ymenu_progress_bar, 3);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.explore_ymenu_empty_view, 4);
    }
    private long mDirtyFlags = -1L;

    public FragmentExploreYmenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentExploreYmenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass field order, not slot order: slot 4 comes first and the
        // root slot 0 comes fourth.
        super(bindingComponent, root, 0
            , (com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) bindings[1]
            );
        // Clears the root's mapping tag once the view has been found.
        this.exploreYmenuSwipeContent.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x1 and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
        /* flag mapping
            flag 0 (0x1L): null
        flag mapping end*/

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observed fields, so this never reports a change.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

}
