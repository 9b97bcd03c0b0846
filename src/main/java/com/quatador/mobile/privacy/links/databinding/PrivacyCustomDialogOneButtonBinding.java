/*
 * Holds typed references to the one-button dialog layout's root LinearLayout, its button, and its
 * message and title text views. The inflate methods build the view tree and pass its root to bind.
 * bind looks up each child by ID and creates the instance. If a child is missing, bind throws
 * instead of returning a partial binding.
 */
package com.quatador.mobile.privacy.links.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quatador.mobile.privacy.links.R;

public final class PrivacyCustomDialogOneButtonBinding implements ViewBinding {

    @NonNull
    public final Button privacyCustomDialogButton;
    @NonNull
    public final TextView privacyCustomDialogMessage;
    @NonNull
    public final TextView privacyCustomDialogTitle;
    @NonNull
    public final LinearLayout root;

    public PrivacyCustomDialogOneButtonBinding(@NonNull LinearLayout root,
            @NonNull Button privacyCustomDialogButton,
            @NonNull TextView privacyCustomDialogMessage,
            @NonNull TextView privacyCustomDialogTitle) {
        this.root = root;
        this.privacyCustomDialogButton = privacyCustomDialogButton;
        this.privacyCustomDialogMessage = privacyCustomDialogMessage;
        this.privacyCustomDialogTitle = privacyCustomDialogTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PrivacyCustomDialogOneButtonBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to the single error path below, with id
        // still holding the ID that was not found. Reaching the return means all three views were
        // present.
        missingId: {
            id = R.id.privacy_custom_dialog_button;
            Button privacyCustomDialogButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (privacyCustomDialogButton == null) {
                break missingId;
            }

            id = R.id.privacy_custom_dialog_message;
            TextView privacyCustomDialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyCustomDialogMessage == null) {
                break missingId;
            }

            id = R.id.privacy_custom_dialog_title;
            TextView privacyCustomDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (privacyCustomDialogTitle == null) {
                break missingId;
            }

            return new PrivacyCustomDialogOneButtonBinding((LinearLayout) rootView,
                    privacyCustomDialogButton, privacyCustomDialogMessage, privacyCustomDialogTitle
            );
        }
        // This line is only reached through a break, so id names the first missing view. For
        // example, if the message view is absent, the exception names the message ID and the title
        // is never looked up.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    @NonNull
    public static PrivacyCustomDialogOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyCustomDialogOneButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false for attach lets the parent supply layout parameters without adding the
        // view. The step below is then the only place the view joins the parent, so parent must
        // not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.privacy_custom_dialog_one_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
