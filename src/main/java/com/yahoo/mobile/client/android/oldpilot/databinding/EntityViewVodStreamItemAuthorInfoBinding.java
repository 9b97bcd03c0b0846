/*
 * Binds the author-info layout, which is inflated straight into a caller-supplied parent instead
 * of producing its own root. inflate adds the layout's views to the parent and then binds the
 * parent itself, so rootView is that parent. The four children (avatar, follow button, subtitle
 * and title) are then found beneath it. A child missing under the bound view raises a
 * NullPointerException that names its resource.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsatec.android.podcast.follow.view.FollowButton;
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for view entity_view_vod_stream_item_author_info.xml.
 */
public final class EntityViewVodStreamItemAuthorInfoBinding implements ViewBinding {
    /**
     * Typed as a plain View because the root is whatever container the views were added to, not a
     * class fixed by the layout.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final FollowButton followButton;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView title;

    private EntityViewVodStreamItemAuthorInfoBinding(@NonNull View rootView,
            @NonNull AvatarImageView avatar, @NonNull FollowButton followButton,
            @NonNull TextView subTitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.followButton = followButton;
        this.subTitle = subTitle;
        this.title = title;
    }

    @NonNull
    public static EntityViewVodStreamItemAuthorInfoBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id pointing at the absent child. For example, a root
        // holding an avatar and a follow button but no sub_title fails on the third lookup and
        // names id/sub_title.
        missingId: {
            id = R.id.avatar;
            AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.follow_button;
            FollowButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = R.id.sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // No cast is applied, so any view type can serve as the root as long as all four
            // children are found under it.
            return new EntityViewVodStreamItemAuthorInfoBinding(rootView, avatar, followButton,
                    subTitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static EntityViewVodStreamItemAuthorInfoBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The check runs despite the annotation: a null parent fails here with the message
        // "parent", before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Two-argument inflate with a non-null parent attaches the inflated content to that
        // parent; this class offers no detached overload.
        inflater.inflate(R.layout.entity_view_vod_stream_item_author_info, parent);
        // Binds the parent, not the inflated view, because the children now sit directly under the
        // parent.
        return bind(parent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
