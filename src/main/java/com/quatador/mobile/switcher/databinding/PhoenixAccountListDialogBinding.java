/*
 * Binds the phoenix_account_list_dialog layout: a logo image, the inset RecyclerView, a title and
 * a title hint under a LinearLayout root. inflate builds the tree unattached and optionally adds
 * it to a parent. bind resolves the four children in a fixed order and fails on the first one
 * absent.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.switcher.R;

public final class PhoenixAccountListDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final RecyclerView phnxAccountInsetRecycler;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView titleHint;

    public PhoenixAccountListDialogBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = linearLayout;
        this.logo = imageView;
        this.phnxAccountInsetRecycler = recyclerView;
        this.title = textView;
        this.titleHint = textView2;
    }

    @NonNull
    public static PhoenixAccountListDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PhoenixAccountListDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent is used only for layout params here; attaching happens in the next step so
        // the inflated root, not the parent, reaches bind. Passing true with a null parent throws
        // at addView.
        View inflate = layoutInflater.inflate(R.layout.phoenix_account_list_dialog, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PhoenixAccountListDialogBinding bind(@NonNull View view) {
        // i always holds the ID being looked up, so when a lookup fails the thrown message names
        // that view; for example, a missing title leaves i at R.id.title after logo and recycler
        // were found.
        int i = R.id.logo;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
        if (imageView != null) {
            i = R.id.phnx_account_inset_recycler;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.phnx_account_inset_recycler);
            if (recyclerView != null) {
                i = R.id.title;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (textView != null) {
                    i = R.id.title_hint;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.title_hint);
                    if (textView2 != null) {
                        // Casting the root assumes the layout's top element is a LinearLayout; any
                        // other type raises ClassCastException.
                        return new PhoenixAccountListDialogBinding((LinearLayout) view, imageView, recyclerView, textView, textView2);
                    }
                }
            }
        }
        // Any null lookup falls through the nested ifs to here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
