/*
 * Binds a layout whose root FrameLayout holds an included header-title layout, a ViewPager and a
 * ProgressBar, and keeps the included binding in step with its own. The constructor maps the
 * inflated views into a slot array, hands them to the superclass fields, links the header binding
 * as a child and marks everything dirty. invalidateAll, hasPendingBindings, executeBindings and
 * setLifecycleOwner each act on this binding and then forward to the header binding. mDirtyFlags
 * is the only local state, guarded by synchronizing on this.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDisneylandBindingImpl extends FragmentDisneylandBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 4 matches the slot count passed to mapBindings: slot 0 is the root, slot 1 the
        // include, and slots 2 and 3 the id-mapped views.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The view in slot 0 holds the include; its binding lands in slot 1, inflated from the
        // header-title layout.
        sIncludes.setIncludes(0, 
            new String[] {"view_header_title_with_only_one_layer"},
            new int[] {1},
            new int[] {com.yahoo.mobile.client.android.oldpilot.R.layout.view_header_title_with_only_one_layer});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_main_viewpager, 2);
        sViewsWithIds.put(com.yahoo.mobile.client.android.oldpilot.R.id.disneyland_main_progress_bar, 3);
    }
    /**
     * Bit 0x1 marks a change reported by the header binding and bit 0x2 a full invalidation;
     * starting at -1 sets every bit until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentDisneylandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentDisneylandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed field slot, local id 0, which onFieldChange routes to the
        // header binding.
        super(bindingComponent, root, 1
            , (com.yahoo.mobile.client.android.oldpilot.databinding.ViewHeaderTitleWithOnlyOneLayerBinding) bindings[1]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        // Makes this binding the container of the header binding.
        setContainedBinding(this.disneylandMainAppBarOuter);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that was used to find this view while mapping.
        this.mboundView0.setTag(null);
        // Tags the root with this binding so a later bind on the same view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 becomes 0x2; the value stays nonzero,
                // so work is still pending.
                mDirtyFlags = 0x2L;
        }
        // The header binding is invalidated too, so both layouts rebind on the scheduled pass.
        disneylandMainAppBarOuter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with no local flags, a pending change inside the header keeps this binding reported
        // as pending.
        if (disneylandMainAppBarOuter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the header runs, so a change reported during that run sets
            // a bit that survives for the next pass.
            mDirtyFlags = 0;
        }
        // No expressions of its own are evaluated; the pass only runs the header binding's pending
        // work.
        executeBindingsOn(disneylandMainAppBarOuter);
    }
        /* flag mapping
            flag 0 (0x1L): disneylandMainAppBarOuter
            flag 1 (0x2L): null
        flag mapping end*/

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Example: a header notification with fieldId 0 turns flags 0x0 into 0x1 and
                // returns true; any other fieldId returns false and leaves the flags as they were.
                return onChangeDisneylandMainAppBarOuter((com.yahoo.mobile.client.android.oldpilot.databinding.ViewHeaderTitleWithOnlyOneLayerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDisneylandMainAppBarOuter(com.yahoo.mobile.client.android.oldpilot.databinding.ViewHeaderTitleWithOnlyOneLayerBinding DisneylandMainAppBarOuter, int fieldId) {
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
        // Forwarded so the header binding observes with the same lifecycle as this layout.
        disneylandMainAppBarOuter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared here, so nothing is stored and any id yields true.
        boolean variableSet = true;
        return variableSet;
    }

}
