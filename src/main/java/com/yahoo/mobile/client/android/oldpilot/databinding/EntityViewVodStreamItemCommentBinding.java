/*
 * Gives typed access to the comment-count layout, a LinearLayout holding one text view and one
 * image view. inflate creates the layout unattached, optionally adds it to a parent, and passes it
 * to bind. bind looks up both children by id and builds the holder only when both are found;
 * otherwise it throws a NullPointerException naming the missing child's resource.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for view entity_view_vod_stream_item_comment.xml.
 */
public final class EntityViewVodStreamItemCommentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView commentCount;

    @NonNull
    public final ImageView commentIcon;

    @NonNull
    public static EntityViewVodStreamItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewVodStreamItemCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the new root is returned for bind; the root is added to the parent
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.entity_view_vod_stream_item_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private EntityViewVodStreamItemCommentBinding(@NonNull LinearLayout rootView,
            @NonNull TextView commentCount, @NonNull ImageView commentIcon) {
        this.rootView = rootView;
        this.commentCount = commentCount;
        this.commentIcon = commentIcon;
    }

    @NonNull
    public static EntityViewVodStreamItemCommentBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a null lookup breaks out with id still set to that child. For example,
        // when the count view exists but the icon does not, the error names id/comment_icon.
        missingId: {
            id = R.id.comment_count;
            TextView commentCount = ViewBindings.findChildViewById(rootView, id);
            if (commentCount == null) {
                break missingId;
            }

            id = R.id.comment_icon;
            ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
            if (commentIcon == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; any other type throws ClassCastException
            // after both lookups have succeeded.
            return new EntityViewVodStreamItemCommentBinding((LinearLayout) rootView, commentCount,
                    commentIcon);
        }
        // Converts the failed id into a resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
