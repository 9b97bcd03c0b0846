/*
 * Wraps the manage-account row layout, whose only bound view is its LinearLayout root. inflate
 * creates it unattached and optionally adds it to a parent, and bind casts the root.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quatador.mobile.switcher.R;

public final class PhoenixAccountListDialogItemManageAccountBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public PhoenixAccountListDialogItemManageAccountBinding(@NonNull LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @NonNull
    public static PhoenixAccountListDialogItemManageAccountBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PhoenixAccountListDialogItemManageAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaching is deferred to addView so bind gets the row; with z true the parent must be
        // non-null.
        View inflate = layoutInflater.inflate(R.layout.phoenix_account_list_dialog_item_manage_account, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PhoenixAccountListDialogItemManageAccountBinding bind(@NonNull View view) {
        // No children are looked up, so the only failures are a root of the wrong type and a null
        // view, which throws with the message rootView.
        if (view != null) {
            return new PhoenixAccountListDialogItemManageAccountBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
