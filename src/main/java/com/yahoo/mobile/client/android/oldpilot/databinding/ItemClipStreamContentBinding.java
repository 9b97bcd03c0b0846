/*
 * Wraps one inflated item_clip_stream_content tree, whose root is an AbuPlayerView, and keeps
 * direct references to eleven descendant views found by id plus the root itself, so callers skip
 * repeated lookups. Both inflate overloads end in bind. bind resolves every required child in a
 * fixed order and either builds the holder or throws, naming the first id it could not find. All
 * fields are final and set once in the private constructor, so a binding always reflects exactly
 * the tree that was passed to bind.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.ControlsLayout;
import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView;
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView;
import com.yahoo.mobile.client.android.curation.bookmark.view.BookmarkButton;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.vsdk.ClipPlayPauseControlView;
import com.yahoo.mobile.client.android.oldpilot.clipland.view.ClipScrollExpandableTextView;
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AuthorInfoView;

/**
 * A class used to access the layout XML file item_clip_stream_content using respective Views
 * within that layout.
 */
public final class ItemClipStreamContentBinding implements ViewBinding {
    /**
     * Same object as videoRootView; getRoot returns it with its concrete player-view type, so
     * callers need no cast.
     */
    @NonNull
    private final AbuPlayerView rootView;

    @NonNull
    public final ControlsLayout cliplandStreamVideoControls;

    @NonNull
    public final BookmarkButton videoBookmark;

    @NonNull
    public final ConstraintLayout videoBottomContainer;

    @NonNull
    public final View videoBottomMask;

    @NonNull
    public final CommentView videoComment;

    @NonNull
    public final View videoFullShadow;

    @NonNull
    public final ClipPlayPauseControlView videoPlayPause;

    @NonNull
    public final AuthorInfoView videoPublisher;

    /**
     * Not looked up by id: bind fills it by casting the root view, so it is the very object held
     * in rootView.
     */
    @NonNull
    public final AbuPlayerView videoRootView;

    @NonNull
    public final ImageView videoShare;

    @NonNull
    public final TextView videoTimestamp;

    @NonNull
    public final ClipScrollExpandableTextView videoTitle;

    /**
     * Private so instances come only from bind, which has already rejected every null lookup
     * before calling here.
     */
    private ItemClipStreamContentBinding(@NonNull AbuPlayerView rootView,
            @NonNull ControlsLayout cliplandStreamVideoControls,
            @NonNull BookmarkButton videoBookmark,
            @NonNull ConstraintLayout videoBottomContainer, @NonNull View videoBottomMask,
            @NonNull CommentView videoComment, @NonNull View videoFullShadow,
            @NonNull ClipPlayPauseControlView videoPlayPause,
            @NonNull AuthorInfoView videoPublisher, @NonNull AbuPlayerView videoRootView,
            @NonNull ImageView videoShare, @NonNull TextView videoTimestamp,
            @NonNull ClipScrollExpandableTextView videoTitle) {
        this.rootView = rootView;
        this.cliplandStreamVideoControls = cliplandStreamVideoControls;
        this.videoBookmark = videoBookmark;
        this.videoBottomContainer = videoBottomContainer;
        this.videoBottomMask = videoBottomMask;
        this.videoComment = videoComment;
        this.videoFullShadow = videoFullShadow;
        this.videoPlayPause = videoPlayPause;
        this.videoPublisher = videoPublisher;
        this.videoRootView = videoRootView;
        this.videoShare = videoShare;
        this.videoTimestamp = videoTimestamp;
        this.videoTitle = videoTitle;
    }

    @Override
    @NonNull
    public AbuPlayerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemClipStreamContentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is attached to
        // nothing; the caller must add it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemClipStreamContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because LayoutInflater would then return
        // the parent instead of the new root that bind needs; passing parent still lets the root's
        // layout params be built for that container.
        View root = inflater.inflate(R.layout.item_clip_stream_content, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemClipStreamContentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was missing.
        int id;
        // Any lookup that returns null breaks out of this labeled block to the throw below;
        // falling through to the return means every lookup succeeded.
        missingId: {
            id = R.id.clipland_stream_video_controls;
            // Lookups run in field order and stop at the first miss, so when several views are
            // absent only the first one is reported.
            ControlsLayout cliplandStreamVideoControls = ViewBindings.findChildViewById(rootView, id);
            if (cliplandStreamVideoControls == null) {
                break missingId;
            }

            id = R.id.video_bookmark;
            BookmarkButton videoBookmark = ViewBindings.findChildViewById(rootView, id);
            if (videoBookmark == null) {
                break missingId;
            }

            id = R.id.video_bottom_container;
            ConstraintLayout videoBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (videoBottomContainer == null) {
                break missingId;
            }

            id = R.id.video_bottom_mask;
            View videoBottomMask = ViewBindings.findChildViewById(rootView, id);
            if (videoBottomMask == null) {
                break missingId;
            }

            id = R.id.video_comment;
            CommentView videoComment = ViewBindings.findChildViewById(rootView, id);
            if (videoComment == null) {
                break missingId;
            }

            id = R.id.video_full_shadow;
            View videoFullShadow = ViewBindings.findChildViewById(rootView, id);
            if (videoFullShadow == null) {
                break missingId;
            }

            id = R.id.video_play_pause;
            ClipPlayPauseControlView videoPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (videoPlayPause == null) {
                break missingId;
            }

            id = R.id.video_publisher;
            AuthorInfoView videoPublisher = ViewBindings.findChildViewById(rootView, id);
            if (videoPublisher == null) {
                break missingId;
            }

            // The root doubles as videoRootView; this cast, like the one in the return, throws
            // ClassCastException if the root passed in is not an AbuPlayerView.
            AbuPlayerView videoRootView = (AbuPlayerView) rootView;

            id = R.id.video_share;
            ImageView videoShare = ViewBindings.findChildViewById(rootView, id);
            if (videoShare == null) {
                break missingId;
            }

            id = R.id.video_timestamp;
            TextView videoTimestamp = ViewBindings.findChildViewById(rootView, id);
            if (videoTimestamp == null) {
                break missingId;
            }

            id = R.id.video_title;
            ClipScrollExpandableTextView videoTitle = ViewBindings.findChildViewById(rootView, id);
            if (videoTitle == null) {
                break missingId;
            }

            return new ItemClipStreamContentBinding((AbuPlayerView) rootView,
                    cliplandStreamVideoControls, videoBookmark, videoBottomContainer,
                    videoBottomMask, videoComment, videoFullShadow, videoPlayPause, videoPublisher,
                    videoRootView, videoShare, videoTimestamp, videoTitle);
        }
        // getResourceName gives the full package:type/entry form; e.g. if the first eight lookups
        // succeed and video_share is absent, id still holds R.id.video_share and the message ends
        // in :id/video_share.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
