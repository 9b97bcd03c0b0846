/*
 * Binds the sidebar action-item layout: a RelativeLayout root holding a bottom divider, an icon
 * and a menu-item label. inflate makes the view unattached and optionally adds it to a parent.
 * bind resolves the three children in order and fails on the first that is absent.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.switcher.R;

public final class PhoenixSidebarViewholderActionItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Kept as a plain View, so any view type with this ID in the layout satisfies it.
     */
    @NonNull
    public final View yahooAccountDividerBottom;

    @NonNull
    public final AppCompatImageView yahooAccountImgIcon;

    @NonNull
    public final TextView yahooAccountTxtMenuItem;

    public PhoenixSidebarViewholderActionItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull View view, @NonNull AppCompatImageView appCompatImageView, @NonNull TextView textView) {
        this.rootView = relativeLayout;
        this.yahooAccountDividerBottom = view;
        this.yahooAccountImgIcon = appCompatImageView;
        this.yahooAccountTxtMenuItem = textView;
    }

    @NonNull
    public static PhoenixSidebarViewholderActionItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PhoenixSidebarViewholderActionItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaching by hand afterwards keeps bind's input the inflated item; a true flag requires
        // a non-null parent.
        View inflate = layoutInflater.inflate(R.layout.phoenix_sidebar_viewholder_action_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PhoenixSidebarViewholderActionItemBinding bind(@NonNull View view) {
        // i tracks the ID under search so the exception names the missing view; when only the
        // divider is found, i holds the icon's ID at the throw.
        int i = R.id.yahoo_account_divider_bottom;
        // No cast is needed because the divider field is typed View.
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.yahoo_account_divider_bottom);
        if (findChildViewById != null) {
            i = R.id.yahoo_account_img_icon;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.yahoo_account_img_icon);
            if (appCompatImageView != null) {
                i = R.id.yahoo_account_txt_menu_item;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.yahoo_account_txt_menu_item);
                if (textView != null) {
                    // The root must be a RelativeLayout, or the cast throws ClassCastException.
                    return new PhoenixSidebarViewholderActionItemBinding((RelativeLayout) view, findChildViewById, appCompatImageView, textView);
                }
            }
        }
        // Any of the three null results reaches this throw, with i naming that view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
