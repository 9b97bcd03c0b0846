/*
 * Binds the replied-message view stub layout, whose root is itself a ReplyMessageView, so no child
 * lookup is needed. Both inflate overloads finish in bind, and bind can also take an already
 * inflated view. getRoot returns the same view that is exposed as tdsBubbleRepliedMessageContent.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView;

public final class TdsViewstubRepliedMessageContentBinding implements ViewBinding {

    @NonNull
    private final ReplyMessageView rootView;

    @NonNull
    public final ReplyMessageView tdsBubbleRepliedMessageContent;

    private TdsViewstubRepliedMessageContentBinding(@NonNull ReplyMessageView rootView, @NonNull ReplyMessageView tdsBubbleRepliedMessageContent) {
        this.rootView = rootView;
        // Both fields hold the same view object, since bind passes the root view for both
        // arguments.
        this.tdsBubbleRepliedMessageContent = tdsBubbleRepliedMessageContent;
    }

    @NonNull
    public static TdsViewstubRepliedMessageContentBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A view that is not a ReplyMessageView fails here with a ClassCastException.
        ReplyMessageView replyMessageView = (ReplyMessageView) view;
        return new TdsViewstubRepliedMessageContentBinding(replyMessageView, replyMessageView);
    }

    @NonNull
    public static TdsViewstubRepliedMessageContentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TdsViewstubRepliedMessageContentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from it
        // without adding the view. When z is true the view is added below, and that step needs a
        // non-null parent.
        View inflate = layoutInflater.inflate(R.layout.tds_viewstub_replied_message_content, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ReplyMessageView getRoot() {
        return this.rootView;
    }
}
