/*
 * Binds a layout whose root FrameLayout holds an included header-title layout, a pager, an
 * ErrorEmptyView and a progress view, and keeps the included binding in step with this one. The
 * constructor maps five slots, hands them to superclass fields, links the header binding as a
 * child, then invalidates. Invalidation, pending checks, binding passes and the lifecycle owner
 * are handled locally first and then forwarded to the header binding. mDirtyFlags is guarded by
 * synchronizing on this.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentExplorelandBindingImpl extends FragmentExplorelandBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Size 5 equals the slot count: slot 0 is the root, slot 1 the include, and slots 2 to 4
        // the id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The view in slot 0 holds the include, whose binding fills slot 1 from the header-title
        // layout.
        sIncludes.setIncludes(0, 
            new String[] {"view_header_title_with_only_one_layer"},
            new int[] {1},
            new int[] {com.yahoo.mobile.client.android.oldpilot.R.layout.view_header_title_with_only_one_layer});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.exploreland_main_viewpager, 2);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.exploreland_main_empty_view, 3);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.exploreland_main_progress_bar, 4);
    }
    /**
     * Bit 0x1 records a change from the header binding and 0x2 a full invalidation; -1 becomes 0x2
     * once the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentExplorelandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentExplorelandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot, local id 0, is reserved for the header binding.
        super(bindingComponent, root, 1
            , (com.yahoo.mobile.client.android.oldpilot.databinding.ViewHeaderTitleWithOnlyOneLayerBinding) bindings[1]
            , (com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (com.yahoo.mobile.client.android.abu.common.view.viewpager.SafeViewPager) bindings[2]
            );
        // Makes this binding the container of the header binding.
        setContainedBinding(this.explorelandMainAppBarOuter);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs only after every field is set, because it also invalidates the header binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Example: flags of 0x1 from a header change become 0x2, which is still nonzero,
                // so a rebind stays pending.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the header binding as well, so both layouts redraw their bindings on the
        // scheduled pass.
        explorelandMainAppBarOuter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the header binding counts as pending here even when the local
        // flags are 0.
        if (explorelandMainAppBarOuter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the header runs, so a change reported during that run leaves a bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own; the pass only runs the header binding's
        // pending work.
        executeBindingsOn(explorelandMainAppBarOuter);
    }
        /* flag mapping
            flag 0 (0x1L): explorelandMainAppBarOuter
            flag 1 (0x2L): null
        flag mapping end*/

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Example: fieldId 0 ORs 0x1 into the flags and returns true; any other fieldId
                // returns false and leaves the flags unchanged.
                return onChangeExplorelandMainAppBarOuter((com.yahoo.mobile.client.android.oldpilot.databinding.ViewHeaderTitleWithOnlyOneLayerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeExplorelandMainAppBarOuter(com.yahoo.mobile.client.android.oldpilot.databinding.ViewHeaderTitleWithOnlyOneLayerBinding ExplorelandMainAppBarOuter, int fieldId) {
        // field id 0 means all fields changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header binding observes with the same lifecycle.
        explorelandMainAppBarOuter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared here, so nothing is stored and any id yields true.
        boolean variableSet = true;
        return variableSet;
    }

}
