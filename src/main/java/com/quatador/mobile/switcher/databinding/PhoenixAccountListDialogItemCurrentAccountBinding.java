/*
 * Binds the current-account row layout to typed fields. Its RelativeLayout root holds an alert
 * icon, a coordinator, display name, info and username text views, a key icon, a names container,
 * a profile image and an active-account tick. inflate creates the row unattached and optionally
 * adds it to a parent. bind then looks up all nine children by ID in a fixed order and fails on
 * the first missing one, so a built binding has every field set. It matches the noncurrent-account
 * binding except for the required tick.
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

/**
 * Fields are final and set once in the constructor, so a binding keeps the views found at bind
 * time and is never re-pointed.
 */
public final class PhoenixAccountListDialogItemCurrentAccountBinding implements ViewBinding {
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
    public final AppCompatImageView activeAccountTick;

    @NonNull
    public final RelativeLayout rootView;

    /**
     * Parameter order differs from field order: the root comes first, then the children in
     * alphabetical ID order, as bind supplies them.
     */
    public PhoenixAccountListDialogItemCurrentAccountBinding(@NonNull RelativeLayout relativeLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull SingleLineTextView singleLineTextView, @NonNull SingleLineTextView singleLineTextView2, @NonNull AppCompatImageView appCompatImageView2, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull SingleLineTextView singleLineTextView3, @NonNull AppCompatImageView appCompatImageView3) {
        this.rootView = relativeLayout;
        this.accountAlert = appCompatImageView;
        this.accountCoordinator = coordinatorLayout;
        this.accountDisplayName = singleLineTextView;
        this.accountInfo = singleLineTextView2;
        this.accountKey = appCompatImageView2;
        this.accountNames = linearLayout;
        this.accountProfileImage = imageView;
        this.accountUsername = singleLineTextView3;
        this.activeAccountTick = appCompatImageView3;
    }

    @NonNull
    public static PhoenixAccountListDialogItemCurrentAccountBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PhoenixAccountListDialogItemCurrentAccountBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating against the parent with attach off gives the row the parent's layout params
        // while bind still receives the row itself; a true flag with a null parent throws at
        // addView.
        View inflate = layoutInflater.inflate(R.layout.phoenix_account_list_dialog_item_current_account, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PhoenixAccountListDialogItemCurrentAccountBinding bind(@NonNull View view) {
        // i is updated before each lookup so the exception below reports the view that was
        // actually missing.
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
                        // Worked case: if account_key is absent, the first four lookups succeed, i
                        // becomes R.id.account_key, this lookup returns null and control drops to
                        // the throw with that ID.
                        i = R.id.account_key;
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.account_key);
                        if (appCompatImageView2 != null) {
                            i = R.id.account_names;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.account_names);
                            if (linearLayout != null) {
                                i = R.id.account_profile_image;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.account_profile_image);
                                if (imageView != null) {
                                    i = R.id.account_username;
                                    SingleLineTextView singleLineTextView3 = (SingleLineTextView) ViewBindings.findChildViewById(view, R.id.account_username);
                                    if (singleLineTextView3 != null) {
                                        // The tick is the one child this row requires beyond the
                                        // noncurrent-account row.
                                        i = R.id.active_account_tick;
                                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.active_account_tick);
                                        if (appCompatImageView3 != null) {
                                            // The root is cast to RelativeLayout; a layout whose
                                            // top element is another type fails here with
                                            // ClassCastException.
                                            return new PhoenixAccountListDialogItemCurrentAccountBinding((RelativeLayout) view, appCompatImageView, coordinatorLayout, singleLineTextView, singleLineTextView2, appCompatImageView2, linearLayout, imageView, singleLineTextView3, appCompatImageView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever lookup returned null; getResourceName turns the ID into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
