/*
 * Wraps the vertical entity info layout: a LinearLayout root with a follow button, a follow count
 * view, an avatar image, an expandable description and two plain text views for summary and title.
 * inflate creates the root, optionally attaches it, and passes it to bind; bind looks up all six
 * children in order and builds the holder only when every one is present. Because the constructor
 * is private, every instance comes from bind, so each public field is a non-null view of the
 * declared type.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valsatec.android.podcast.follow.view.FollowButton;
import com.yahoo.mobile.client.android.abu.common.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.common.view.ExpandableTextView;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.entity.EntityFollowCountView;

public final class EntityViewInfoVerticalBinding implements ViewBinding {
    /**
     * getRoot returns this as a LinearLayout, so callers get the root's concrete type without
     * casting.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FollowButton btnEntityViewInfoFollow;

    @NonNull
    public final EntityFollowCountView followCountEntityViewInfo;

    @NonNull
    public final AvatarImageView ivEntityViewInfoAvatar;

    @NonNull
    public final ExpandableTextView tvEntityViewInfoDescription;

    @NonNull
    public final TextView tvEntityViewInfoSummary;

    @NonNull
    public final TextView tvEntityViewInfoTitle;

    private EntityViewInfoVerticalBinding(@NonNull LinearLayout rootView,
            @NonNull FollowButton btnEntityViewInfoFollow,
            @NonNull EntityFollowCountView followCountEntityViewInfo,
            @NonNull AvatarImageView ivEntityViewInfoAvatar,
            @NonNull ExpandableTextView tvEntityViewInfoDescription,
            @NonNull TextView tvEntityViewInfoSummary, @NonNull TextView tvEntityViewInfoTitle) {
        this.rootView = rootView;
        this.btnEntityViewInfoFollow = btnEntityViewInfoFollow;
        this.followCountEntityViewInfo = followCountEntityViewInfo;
        this.ivEntityViewInfoAvatar = ivEntityViewInfoAvatar;
        this.tvEntityViewInfoDescription = tvEntityViewInfoDescription;
        this.tvEntityViewInfoSummary = tvEntityViewInfoSummary;
        this.tvEntityViewInfoTitle = tvEntityViewInfoTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent with no attachment, so the returned view has no layout params from a
     * parent and is not in any hierarchy until the caller adds it.
     */
    @NonNull
    public static EntityViewInfoVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewInfoVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the returned view is the layout root; attaching is then
        // done by hand, and requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.entity_view_info_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EntityViewInfoVerticalBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Lookups follow field order, so the first absent view decides the message: with the
        // follow button present but follow_count_entity_view_info missing, id is that count view's
        // id and the later four are never searched.
        missingId: {
            // findChildViewById is generic in its return type, so each result is cast to the
            // declared type at assignment; a child of the wrong class throws ClassCastException
            // rather than being reported as missing.
            FollowButton btnEntityViewInfoFollow = ViewBindings.findChildViewById(rootView, R.id.btn_entity_view_info_follow);
            if (btnEntityViewInfoFollow == null) {
                id = R.id.btn_entity_view_info_follow;
                break missingId;
            }
            EntityFollowCountView followCountEntityViewInfo = ViewBindings.findChildViewById(rootView, R.id.follow_count_entity_view_info);
            if (followCountEntityViewInfo == null) {
                id = R.id.follow_count_entity_view_info;
                break missingId;
            }
            AvatarImageView ivEntityViewInfoAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_entity_view_info_avatar);
            if (ivEntityViewInfoAvatar == null) {
                id = R.id.iv_entity_view_info_avatar;
                break missingId;
            }
            ExpandableTextView tvEntityViewInfoDescription = ViewBindings.findChildViewById(rootView, R.id.tv_entity_view_info_description);
            if (tvEntityViewInfoDescription == null) {
                id = R.id.tv_entity_view_info_description;
                break missingId;
            }
            TextView tvEntityViewInfoSummary = ViewBindings.findChildViewById(rootView, R.id.tv_entity_view_info_summary);
            if (tvEntityViewInfoSummary == null) {
                id = R.id.tv_entity_view_info_summary;
                break missingId;
            }
            TextView tvEntityViewInfoTitle = ViewBindings.findChildViewById(rootView, R.id.tv_entity_view_info_title);
            if (tvEntityViewInfoTitle == null) {
                id = R.id.tv_entity_view_info_title;
                break missingId;
            }
            return new EntityViewInfoVerticalBinding((LinearLayout) rootView, btnEntityViewInfoFollow, followCountEntityViewInfo, ivEntityViewInfoAvatar, tvEntityViewInfoDescription, tvEntityViewInfoSummary, tvEntityViewInfoTitle);
        }
        // Converts the numeric id into its package:type/entry resource name so the exception shows
        // which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
