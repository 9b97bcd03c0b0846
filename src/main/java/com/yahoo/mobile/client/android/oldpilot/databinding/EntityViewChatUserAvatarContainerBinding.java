/*
 * Wraps the chat user avatar container layout with typed references to its avatar view and badge
 * image. Both inflate overloads end in bind, which only builds an instance once every required
 * child is found, so each public field is non-null.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewChatUserAvatarContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View avatar;

    @NonNull
    public final ImageView ivBadge;

    /**
     * Inflates with no parent, so the root comes back detached and its own layout_* attributes are
     * not applied.
     */
    @NonNull
    public static EntityViewChatUserAvatarContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewChatUserAvatarContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root rather than the parent is returned and bound;
        // with attachToParent true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.entity_view_chat_user_avatar_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    private EntityViewChatUserAvatarContainerBinding(@NonNull FrameLayout rootView, @NonNull View avatar,
            @NonNull ImageView ivBadge) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.ivBadge = ivBadge;
    }

    @NonNull
    public static EntityViewChatUserAvatarContainerBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Any failed lookup breaks out of this block past the constructor, leaving id set to the
        // first missing view; if avatar is found but ivBadge is not, id is R.id.ivBadge.
        missingId: {
            View avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
            if (avatar == null) {
                id = R.id.avatar;
                break missingId;
            }
            ImageView ivBadge = ViewBindings.findChildViewById(rootView, R.id.ivBadge);
            if (ivBadge == null) {
                id = R.id.ivBadge;
                break missingId;
            }
            return new EntityViewChatUserAvatarContainerBinding((FrameLayout) rootView, avatar, ivBadge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
