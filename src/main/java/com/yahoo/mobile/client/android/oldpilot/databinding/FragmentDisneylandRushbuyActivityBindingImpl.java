/*
 * Binds a layout rooted at a ConstraintLayout that holds a RecyclerView, a hint TextView and a
 * hint ImageView, with no variables or observed fields. The constructor maps the views into slots,
 * hands them to the superclass and marks the binding dirty. executeBindings only clears that mark,
 * since there are no expressions to evaluate. mDirtyFlags is the only state and is guarded by
 * synchronizing on this.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDisneylandRushbuyActivityBindingImpl extends FragmentDisneylandRushbuyActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root and the three ids fill slots 1 to 3, which gives the total of 4
        // passed to mapBindings.
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_activity_fragment_recyclerview, 1);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_activity_fragment_hint_textview, 2);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_rushbuy_activity_fragment_hint_image, 3);
    }
    /**
     * Only bit 0x1 is used; the initial -1 is narrowed to 0x1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentDisneylandRushbuyActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDisneylandRushbuyActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange never has a change to route.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.disneylandRushbuyActivityFragmentContainer.setTag(null);
        // Tags the root with this binding so a later bind on the same view finds it again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

}
