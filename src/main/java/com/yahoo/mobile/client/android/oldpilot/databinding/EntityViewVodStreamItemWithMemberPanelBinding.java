/*
 * Collects typed references into the stream item layout. Its ConstraintLayout root holds author
 * info, comments, expandable text, a member panel, a menu, containers, overlays, guidelines and
 * barriers. The inflate overloads create the root and pass it to bind. bind resolves fourteen
 * children by id in a fixed order, uses the root itself as a fifteenth view, and builds the holder
 * only when every lookup succeeds. The first absent child stops binding with a
 * NullPointerException naming its resource, so the children after it are never searched.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView;
import com.yahoo.mobile.client.android.abu.common.view.ExpandableTextView;
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelContainer;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AuthorInfoView;

/**
 * A view binding class for view entity_view_vod_stream_item_with_member_panel.xml.
 */
public final class EntityViewVodStreamItemWithMemberPanelBinding implements ViewBinding {
    /**
     * Returned by getRoot; it holds the same object as itemRoot because bind passes the root for
     * both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AuthorInfoView authorInfo;

    @NonNull
    public final Barrier barrierActionPanelBottom;

    @NonNull
    public final Barrier barrierActionPanelTop;

    @NonNull
    public final FrameLayout canvassContainer;

    @NonNull
    public final CommentView commentView;

    @NonNull
    public final ExpandableTextView expandableText;

    /**
     * Declared as a plain View, so a view of any class carrying this id satisfies the lookup.
     */
    @NonNull
    public final View fadeOverlay;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    /**
     * Not looked up: bind assigns the root view itself, so this field and rootView always refer to
     * the same object.
     */
    @NonNull
    public final ConstraintLayout itemRoot;

    @NonNull
    public final TextView tvMisc;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final FrameLayout videoChallengeWrapper;

    @NonNull
    public final MemberPanelContainer videoMemberPanel;

    @NonNull
    public final MenuButton videoMenu;

    @NonNull
    public static EntityViewVodStreamItemWithMemberPanelBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewVodStreamItemWithMemberPanelBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so the created root, not the parent, reaches bind;
        // attachToParent then decides whether the root is added to the parent.
        View root = inflater.inflate(R.layout.entity_view_vod_stream_item_with_member_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    private EntityViewVodStreamItemWithMemberPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull AuthorInfoView authorInfo, @NonNull Barrier barrierActionPanelBottom,
            @NonNull Barrier barrierActionPanelTop, @NonNull FrameLayout canvassContainer,
            @NonNull CommentView commentView, @NonNull ExpandableTextView expandableText,
            @NonNull View fadeOverlay, @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineStart, @NonNull ConstraintLayout itemRoot,
            @NonNull TextView tvMisc, @NonNull TextView tvTitle,
            @NonNull FrameLayout videoChallengeWrapper,
            @NonNull MemberPanelContainer videoMemberPanel, @NonNull MenuButton videoMenu) {
        this.rootView = rootView;
        this.authorInfo = authorInfo;
        this.barrierActionPanelBottom = barrierActionPanelBottom;
        this.barrierActionPanelTop = barrierActionPanelTop;
        this.canvassContainer = canvassContainer;
        this.commentView = commentView;
        this.expandableText = expandableText;
        this.fadeOverlay = fadeOverlay;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.itemRoot = itemRoot;
        this.tvMisc = tvMisc;
        this.tvTitle = tvTitle;
        this.videoChallengeWrapper = videoChallengeWrapper;
        this.videoMemberPanel = videoMemberPanel;
        this.videoMenu = videoMenu;
    }

    @NonNull
    public static EntityViewVodStreamItemWithMemberPanelBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the absent
        // child. For example, if canvass_container is missing, the first three lookups pass, the
        // fourth breaks out, and the exception names id/canvass_container.
        missingId: {
            id = R.id.author_info;
            AuthorInfoView authorInfo = ViewBindings.findChildViewById(rootView, id);
            if (authorInfo == null) {
                break missingId;
            }

            // Barriers, like the guidelines below, are ConstraintLayout helper views; their
            // absence aborts binding just as a missing content view would.
            id = R.id.barrier_action_panel_bottom;
            Barrier barrierActionPanelBottom = ViewBindings.findChildViewById(rootView, id);
            if (barrierActionPanelBottom == null) {
                break missingId;
            }

            id = R.id.barrier_action_panel_top;
            Barrier barrierActionPanelTop = ViewBindings.findChildViewById(rootView, id);
            if (barrierActionPanelTop == null) {
                break missingId;
            }

            id = R.id.canvass_container;
            FrameLayout canvassContainer = ViewBindings.findChildViewById(rootView, id);
            if (canvassContainer == null) {
                break missingId;
            }

            id = R.id.comment_view;
            CommentView commentView = ViewBindings.findChildViewById(rootView, id);
            if (commentView == null) {
                break missingId;
            }

            id = R.id.expandable_text;
            ExpandableTextView expandableText = ViewBindings.findChildViewById(rootView, id);
            if (expandableText == null) {
                break missingId;
            }

            id = R.id.fade_overlay;
            View fadeOverlay = ViewBindings.findChildViewById(rootView, id);
            if (fadeOverlay == null) {
                break missingId;
            }

            id = R.id.guideline_end;
            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }

            id = R.id.guideline_start;
            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }

            // The root is taken by a cast rather than a lookup, since findChildViewById searches
            // only below the root. id is not updated here, so a root that is not a
            // ConstraintLayout fails with ClassCastException instead of taking the missing-view
            // path.
            ConstraintLayout itemRoot = (ConstraintLayout) rootView;

            id = R.id.tv_misc;
            TextView tvMisc = ViewBindings.findChildViewById(rootView, id);
            if (tvMisc == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.video_challenge_wrapper;
            FrameLayout videoChallengeWrapper = ViewBindings.findChildViewById(rootView, id);
            if (videoChallengeWrapper == null) {
                break missingId;
            }

            id = R.id.video_member_panel;
            MemberPanelContainer videoMemberPanel = ViewBindings.findChildViewById(rootView, id);
            if (videoMemberPanel == null) {
                break missingId;
            }

            id = R.id.video_menu;
            MenuButton videoMenu = ViewBindings.findChildViewById(rootView, id);
            if (videoMenu == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned views. The root is passed twice,
            // once as rootView and once as itemRoot.
            return new EntityViewVodStreamItemWithMemberPanelBinding((ConstraintLayout) rootView,
                    authorInfo, barrierActionPanelBottom, barrierActionPanelTop, canvassContainer,
                    commentView, expandableText, fadeOverlay, guidelineEnd, guidelineStart,
                    itemRoot, tvMisc, tvTitle, videoChallengeWrapper, videoMemberPanel, videoMenu);
        }
        // id holds the last id tried, which is the absent child, because the itemRoot step never
        // changes it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
