/*
 * Binds the non-current-account row layout to typed fields. Its RelativeLayout root holds an alert
 * icon, a coordinator, display-name, info and username text views, a key icon, a names container
 * and a profile image. inflate makes the row unattached and optionally adds it to a parent. bind
 * looks up the eight children by ID in order and throws on the first one missing, so every field
 * of a built binding is set. Unlike the current-account binding, it has no active-account tick.
 */
package com.quatador.mobile.switcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.platform.phoenix.core.SingleLineTextView;
import com.quatador.mobile.switcher.R;

public final class PhoenixAccountListDialogItemNoncurrentAccountBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView accountAlert;

    @NonNull
    public final CoordinatorLayout accountCoordinator;

    @NonNull
    public final SingleLineTextView accountDisplayName;

    @NonNull
    public final SingleLineTextView accountInfo;

    @NonNull
    public final AppCompatImageView accountKey;

    @NonNull
    public final LinearLayout accountNames;

    @NonNull
    public final ImageView accountProfileImage;

    @NonNull
    public final SingleLineTextView accountUsername;

    @NonNull
    public final RelativeLayout rootView;

    /**
     * The root comes first, then the children in the same order that bind finds them.
     */
    public PhoenixAccountListDialogItemNoncurrentAccountBinding(@NonNull RelativeLayout relativeLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull SingleLineTextView singleLineTextView, @NonNull SingleLineTextView singleLineTextView2, @NonNull AppCompatImageView appCompatImageView2, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull SingleLineTextView singleLineTextView3) {
        this.rootView = relativeLayout;
        this.accountAlert = appCompatImageView;
        this.accountCoordinator = coordinatorLayout;
        this.accountDisplayName = singleLineTextView;
        this.accountInfo = singleLineTextView2;
        this.accountKey = appCompatImageView2;
        this.accountNames = linearLayout;
        this.accountProfileImage = imageView;
        this.accountUsername = singleLineTextView3;
    }

    @NonNull
    public static PhoenixAccountListDialogItemNoncurrentAccountBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PhoenixAccountListDialogItemNoncurrentAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Attaching is done by addView below so bind receives the row rather than the parent;
        // passing z true with a null parent throws there.
        View inflate = layoutInflater.inflate(R.layout.phoenix_account_list_dialog_item_noncurrent_account, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PhoenixAccountListDialogItemNoncurrentAccountBinding bind(@NonNull View view) {
        // i names the ID being searched; it is set before each lookup so the message below matches
        // the one that failed.
        int i = R.id.account_alert;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.account_alert);
        if (appCompatImageView != null) {
            i = R.id.account_coordinator;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(view, R.id.account_coordinator);
            if (coordinatorLayout != null) {
                i = R.id.account_display_name;
                SingleLineTextView singleLineTextView = (SingleLineTextView) ViewBindings.findChildViewById(view, R.id.account_display_name);
                if (singleLineTextView != null) {
                    i = R.id.account_info;
                    SingleLineTextView singleLineTextView2 = (SingleLineTextView) ViewBindings.findChildViewById(view, R.id.account_info);
                    if (singleLineTextView2 != null) {
                        i = R.id.account_key;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.account_key);
                        if (appCompatImageView2 != null) {
                            // Example: a row missing account_names passes the first five lookups,
                            // sets i to R.id.account_names, gets null here and throws naming that
                            // ID.
                            i = R.id.account_names;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.account_names);
                            if (linearLayout != null) {
                                i = R.id.account_profile_image;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.account_profile_image);
                                if (imageView != null) {
                                    i = R.id.account_username;
                                    SingleLineTextView singleLineTextView3 = (SingleLineTextView) ViewBindings.findChildViewById(view, R.id.account_username);
                                    if (singleLineTextView3 != null) {
                                        // Casting assumes a RelativeLayout root; another root type
                                        // fails with ClassCastException.
                                        return new PhoenixAccountListDialogItemNoncurrentAccountBinding((RelativeLayout) view, appCompatImageView, coordinatorLayout, singleLineTextView, singleLineTextView2, appCompatImageView2, linearLayout, imageView, singleLineTextView3);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every null lookup ends here with the resource name of the last ID assigned to i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
