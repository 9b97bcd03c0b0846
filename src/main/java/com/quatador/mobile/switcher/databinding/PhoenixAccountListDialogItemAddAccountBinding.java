/*
 * Binds the add-account row layout, a LinearLayout holding one required ImageView. inflate creates
 * the row unattached and optionally adds it to a parent. bind finds the image by ID and wraps both
 * views.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.switcher.R;

public final class PhoenixAccountListDialogItemAddAccountBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView phoenixAddAccount;

    public PhoenixAccountListDialogItemAddAccountBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView) {
        this.rootView = linearLayout;
        this.phoenixAddAccount = imageView;
    }

    @NonNull
    public static PhoenixAccountListDialogItemAddAccountBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PhoenixAccountListDialogItemAddAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaching is done by hand below so bind always receives the inflated row; a true flag
        // needs a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.phoenix_account_list_dialog_item_add_account, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PhoenixAccountListDialogItemAddAccountBinding bind(@NonNull View view) {
        // The lookup is scoped to this row, so a view with the same ID elsewhere on screen is not
        // picked up.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.phoenix_add_account);
        if (imageView != null) {
            return new PhoenixAccountListDialogItemAddAccountBinding((LinearLayout) view, imageView);
        }
        // Thrown when the row lacks phoenix_add_account, naming that resource so the layout
        // mismatch is easy to find.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.phoenix_add_account)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
