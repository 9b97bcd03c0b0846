package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * This abstract base exposes the exploreland menu views as public fields. A generated
 * implementation supplies the mapping into bindings.
 */
public abstract class FragmentExplorelandYmenuBinding extends androidx.databinding.ViewDataBinding {

    public FragmentExplorelandYmenuBinding(final Object bindingComponent, final View root, final int localFieldCount, final com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView explorelandYmenuErrorView, final androidx.constraintlayout.widget.ConstraintLayout explorelandYmenuFragmentContainer, final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout explorelandYmenuFragmentRefresher, final android.widget.ProgressBar explorelandYmenuProgressBar, final androidx.recyclerview.widget.RecyclerView explorelandYmenuRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.explorelandYmenuErrorView = explorelandYmenuErrorView;
        this.explorelandYmenuFragmentContainer = explorelandYmenuFragmentContainer;
        this.explorelandYmenuFragmentRefresher = explorelandYmenuFragmentRefresher;
        this.explorelandYmenuProgressBar = explorelandYmenuProgressBar;
        this.explorelandYmenuRecyclerView = explorelandYmenuRecyclerView;
    }
    @NonNull
    public final com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView explorelandYmenuErrorView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout explorelandYmenuFragmentContainer;
    @NonNull
    public final com.yahoo.mobile.client.android.abu.common.view.ABUSwipeRefreshLayout explorelandYmenuFragmentRefresher;
    @NonNull
    public final android.widget.ProgressBar explorelandYmenuProgressBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView explorelandYmenuRecyclerView;

    /**
     <p>
     Inflates the View hierarchy of this layout using the default data binding component.
     </p>

     @param inflater Inflater to inflate View's
     @param root An optional parent for the inflated binding root View
     @param attachToRoot Whether or not to attach inflated View's as a child of <code>root</code>
     @return A new FragmentExplorelandYmenuBinding
     */
    @NonNull
    public static FragmentExplorelandYmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload delegates to the deprecated four-argument form using the default
        // component, so both paths inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     <p>
     Inflates the View hierarchy of this layout using the default data binding component.
     </p>

     @param inflater Inflater to inflate View's
     @return A new FragmentExplorelandYmenuBinding
     */
    @NonNull
    public static FragmentExplorelandYmenuBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates with no parent and without attaching, so the caller has to add the root
        // view to a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     <p>
     Inflates the View hierarchy of this layout without a parent.
     </p>

     @param inflater Inflater to inflate View's
     @param dataBindingComponent Data binding component to be used during View's inflation
     @return A new FragmentExplorelandYmenuBinding
     */
    @Deprecated
    @NonNull
    public static FragmentExplorelandYmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // A null parent means layout params from the XML root are not applied until the view is
        // attached somewhere.
        return (FragmentExplorelandYmenuBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exploreland_ymenu, null, false, dataBindingComponent);
    }
    /**
     * <p>
     Inflates the View hierarchy of this layout. If <code>root</code> is supplied and attachToRoot is true,
     it will be the parent of the inflated View's.
     </p>

     @param inflater Inflater to inflate View's
     @param root An optional parent for the inflated binding root View
     @param attachToRoot Whether or not to attach inflated View's as a child of <code>root</code>
     @param dataBindingComponent Data binding component to be used during View's inflation
     @return A new FragmentExplorelandYmenuBinding
     */
    @Deprecated
    @NonNull
    public static FragmentExplorelandYmenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        // The cast holds only while the inflated layout resolves to a subclass of this binding. A
        // different layout would throw ClassCastException here.
        return (FragmentExplorelandYmenuBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_exploreland_ymenu, root, attachToRoot, dataBindingComponent);
    }
    /**
     * <p>
     Retrieves the binding associated with an already inflated View hierarchy of this layout.
     </p>

     @param view Root of a View hierarchy for which the binding is requested
     @return Binding associated with <code>view</code>
     */
    @Nullable
    public static FragmentExplorelandYmenuBinding bind(@NonNull View view) {
        // This returns the existing binding if the view already has one. Otherwise a new one is
        // created with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * <p>
     Retrieves the binding associated with an already inflated View hierarchy of this layout.
     </p>

     @param view Root of a View hierarchy for which the binding is requested
     @param dataBindingComponent Data binding component to be used in case of binders creation or re-use
     @return Binding associated with <code>view</code>
     */
    @Deprecated
    @Nullable
    public static FragmentExplorelandYmenuBinding bind(@NonNull View view, @Nullable Object dataBindingComponent) {
        // The view must be the root of this layout, because the lookup goes by this layout's
        // resource id.
        return (FragmentExplorelandYmenuBinding)ViewDataBinding.bind(dataBindingComponent, view, R.layout.fragment_exploreland_ymenu);
    }
}
