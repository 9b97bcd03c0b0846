/*
 * Connects a BottomDialogModule and a click listener to the bottom_dialog views through a bit mask
 * of dirty flags. The setters store a value, OR in its flag (module 0x1, listener 0x2) and request
 * a rebind. executeBindings later takes and clears the flags under the lock. It copies module
 * values into the views only when 0x1 or the initial 0x4 is set, and attaches the two click
 * wrappers only on the initial 0x4 pass. Clicks return through _internalCallbackOnClick with
 * source id 1 for close and 2 for OK.
 */
package com.yahoo.mobile.client.android.abu.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.BR;
import com.yahoo.mobile.client.android.abu.core.R;
import com.yahoo.mobile.client.android.abu.core.view.BottomDialogModule;

public class BottomDialogBindingImpl extends BottomDialogBinding implements com.yahoo.mobile.client.android.abu.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the barrier is looked up by id, and it goes into slot 6 of the seven-slot bindings
        // array.
        sViewsWithIds.put(R.id.main_area_bottom_barrier, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public BottomDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BottomDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 4 close, 1 icon, 6 barrier, 3 description, 5 OK, 2 title. Slot 0 is the root
        // ConstraintLayout. The 0 local fields means no observables are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Barrier) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.ivClose.setTag(null);
        this.ivIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDescription.setTag(null);
        this.tvOk.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so the binding can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.yahoo.mobile.client.android.abu.core.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.yahoo.mobile.client.android.abu.core.generated.callback.OnClickListener(this, 2);
        // Sets 0x4, so the first executeBindings attaches the listeners and applies the module
        // even if it is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR. 0x4 alone already selects both the module block and the
                // listener block in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any flag set by a setter or by invalidateAll, and not yet consumed by
            // executeBindings, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for ids that are neither module nor eventListener, so the caller knows the
        // variable was not taken.
        if (BR.module == variableId) {
            setModule((BottomDialogModule) variable);
        }
        else if (BR.eventListener == variableId) {
            setEventListener((com.yahoo.mobile.client.android.abu.core.view.BottomDialogFragment.BottomDialogClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModule(@Nullable com.yahoo.mobile.client.android.abu.core.view.BottomDialogModule Module) {
        this.mModule = Module;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.module);
        // Only schedules executeBindings. Several setter calls before it runs are merged into one
        // pass because their flags are ORed together.
        super.requestRebind();
    }
    public void setEventListener(@Nullable com.yahoo.mobile.client.android.abu.core.view.BottomDialogFragment.BottomDialogClickListener EventListener) {
        this.mEventListener = EventListener;
        synchronized(this) {
            // No block in executeBindings tests 0x2. The listener is read at click time, so no
            // view needs updating when it changes.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.eventListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so there is never a field change to react to.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing inside one lock keeps any flag set after this point for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int moduleIconResId = 0;
        java.lang.String moduleButtonText = null;
        int moduleMaxLines = 0;
        java.lang.String moduleTitleText = null;
        java.lang.String moduleDescriptionText = null;
        com.yahoo.mobile.client.android.abu.core.view.BottomDialogModule module = mModule;

        if ((dirtyFlags & 0x5L) != 0) {



                if (module != null) {
                    // read module.iconResId
                    moduleIconResId = module.getIconResId();
                    // read module.buttonText
                    moduleButtonText = module.getButtonText();
                    // read module.titleText
                    moduleTitleText = module.getTitleText();
                    // read module.descriptionText
                    moduleDescriptionText = module.getDescriptionText();
                    // read module.maxLines
                    moduleMaxLines = module.getMaxLines();
                }
        }
        // Only the initial pass sets these. The wrappers never change, since they look up
        // mEventListener when clicked.
        if ((dirtyFlags & 0x4L) != 0) {

            this.ivClose.setOnClickListener(mCallback1);
            this.tvOk.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.yahoo.mobile.client.android.abu.core.CoreBindingAdapterKt.loadImage(this.ivIcon, moduleIconResId);
            // A null module leaves max lines at 0.
            this.tvDescription.setMaxLines(moduleMaxLines);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, moduleDescriptionText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOk, moduleButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, moduleTitleText);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.yahoo.mobile.client.android.abu.core.view.BottomDialogFragment.BottomDialogClickListener eventListener = mEventListener;
        // eventListener != null
        boolean eventListenerJavaLangObjectNull = false;



        // With no listener set, the click is ignored.
        eventListenerJavaLangObjectNull = (eventListener) != (null);
        if (eventListenerJavaLangObjectNull) {




            switch(sourceId) {
                case 1: {
                    eventListener.onCloseButtonClosed();
                    break;
                }
                case 2: {
                    eventListener.onOkButtonClicked();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): module
        flag 1 (0x2L): eventListener
        flag 2 (0x4L): null
    flag mapping end*/
}
