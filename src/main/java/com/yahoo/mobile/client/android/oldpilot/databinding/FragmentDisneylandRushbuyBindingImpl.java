/*
 * Binds a layout rooted at an ABUSwipeRefreshLayout that contains a CoordinatorLayout with an app
 * bar, a header, an announcement, tabs, a pager, and empty and progress views. The constructor
 * collects ten id-mapped views plus the root into an 11-slot array and passes each one to a
 * superclass field. After that the binding keeps a single dirty bit. With no variables or observed
 * fields, executeBindings only clears that bit, so the class mainly gives typed access to the
 * views.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDisneylandRushbuyBindingImpl extends FragmentDisneylandRushbuyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot from 1 to 10; slot 0 is reserved for the root, which is why
        // mapBindings is told 11.
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_content, 1);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_container, 2);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_activities_pager, 3);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_appbarlayout, 4);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_activities_header_container, 5);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_activities_header, 6);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_activities_announcement, 7);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_activities_tablayout, 8);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_emptyview, 9);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_fragment_progress_bar, 10);
    }
    /**
     * Only bit 0x1 is used; the initial -1 becomes 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentDisneylandRushbuyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentDisneylandRushbuyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass field order, not slot order; each cast must match the
        // view class in the layout, or a ClassCastException is thrown here during construction.
        super(bindingComponent, root, 0
            , (com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushBuyAnnouncementView) bindings[7]
            , (com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.view.RushBuyHeaderView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (com.yahoo.mobile.client.android.abu.common.view.viewpager.SafeViewPager) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.yahoo.mobile.client.android.abu.common.view.AdjustOffsetFrameLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView) bindings[9]
            , (android.widget.ProgressBar) bindings[10]
            , (com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout) bindings[0]
            );
        // The root refresher's mapping tag is cleared once the view has been found.
        this.disneylandRushbuyFragmentRefresher.setTag(null);
        // Tags the root with this binding so a later bind on it returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; with a single bit, this marks the whole binding dirty.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for a later pass instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings resets the flags to 0.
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
        // No observed fields exist, so no notification can mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and every id yields true.
        boolean variableSet = true;
        return variableSet;
    }

}
