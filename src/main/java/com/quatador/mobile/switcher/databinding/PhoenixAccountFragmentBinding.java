/*
 * Binds the phoenix_account_fragment layout to typed fields. inflate creates the view tree without
 * attaching it and adds it to the given parent only when asked. It then hands the tree to bind,
 * which requires the inset RecyclerView and builds the holder. The same root LinearLayout serves
 * as both rootView and fragmentContainer.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.switcher.R;

public final class PhoenixAccountFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout fragmentContainer;

    @NonNull
    public final RecyclerView phnxAccountInsetRecycler;

    /**
     * Stores the views as given; bind passes one LinearLayout as both of the first two arguments.
     */
    public PhoenixAccountFragmentBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull RecyclerView recyclerView) {
        this.rootView = linearLayout;
        this.fragmentContainer = linearLayout2;
        this.phnxAccountInsetRecycler = recyclerView;
    }

    @NonNull
    public static PhoenixAccountFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent the inflater has no parent from which to build the root's layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PhoenixAccountFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false and adding the view afterwards keeps the inflated
        // root, not the parent, as the value passed to bind; a true flag with a null parent fails
        // at addView.
        View inflate = layoutInflater.inflate(R.layout.phoenix_account_fragment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PhoenixAccountFragmentBinding bind(@NonNull View view) {
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.phnx_account_inset_recycler);
        if (recyclerView != null) {
            return new PhoenixAccountFragmentBinding((LinearLayout) view, (LinearLayout) view, recyclerView);
        }
        // Reached only when the RecyclerView lookup returns null; the message carries the resource
        // name of that ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.phnx_account_inset_recycler)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
