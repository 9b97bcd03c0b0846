/*
 * Binds a layout made of a single ErrorEmptyView with no child ids, no variables and no observed
 * fields; it gives typed access to that view and tracks one dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDisneylandRushbuyEmptyBindingImpl extends FragmentDisneylandRushbuyEmptyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both tables are null because the only slot is the root, so mapBindings is asked for 1
        // slot.
        sViewsWithIds = null;
    }
    /**
     * Holds -1 until the constructor's invalidateAll sets 0x1; executeBindings returns it to 0.
     */
    private long mDirtyFlags = -1L;

    public FragmentDisneylandRushbuyEmptyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentDisneylandRushbuyEmptyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView) bindings[0]
            );
        // The root's mapping tag is cleared after lookup, and then the root is tagged with this
        // binding.
        this.disneylandRushbuyEmptyFragmentEmpty.setTag(null);
        setRootTag(root);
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
            // Pending only between invalidateAll and the next executeBindings.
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
        // Without observed fields, no change notification applies.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and any id returns true.
        boolean variableSet = true;
        return variableSet;
    }

}
