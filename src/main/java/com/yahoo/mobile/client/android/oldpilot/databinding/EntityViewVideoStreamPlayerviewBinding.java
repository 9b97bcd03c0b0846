/*
 * Wraps the video stream player layout, whose root view is itself the player view, together with
 * two required children: an orb control view and a video surface layout. inflate creates the
 * layout detached, optionally adds it to a parent, and hands it to bind. bind casts the root,
 * looks up both children by id, and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView;
import com.dratemex.mobile.client.android.player.ui.VideoSurfaceLayout;
import com.yahoo.mobile.client.android.abu.video.playerview.AbuPlayerView;
import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A view binding class for view entity_view_video_stream_playerview.xml.
 */
public final class EntityViewVideoStreamPlayerviewBinding implements ViewBinding {
    @NonNull
    private final AbuPlayerView rootView;

    /**
     * The same object as rootView: the layout's root is the player view, so bind fills both fields
     * from a single cast.
     */
    @NonNull
    public final AbuPlayerView abuPlayerView;

    @NonNull
    public final PlayOrbControlView playOrbView;

    @NonNull
    public final VideoSurfaceLayout playVideoSurfaceLayout;

    @NonNull
    public static EntityViewVideoStreamPlayerviewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the layout is inflated detached and gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewVideoStreamPlayerviewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view is the new root rather than the parent, which is
        // what bind needs.
        View root = inflater.inflate(R.layout.entity_view_video_stream_playerview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public AbuPlayerView getRoot() {
        return rootView;
    }

    private EntityViewVideoStreamPlayerviewBinding(@NonNull AbuPlayerView rootView,
            @NonNull AbuPlayerView abuPlayerView, @NonNull PlayOrbControlView playOrbView,
            @NonNull VideoSurfaceLayout playVideoSurfaceLayout) {
        this.rootView = rootView;
        this.abuPlayerView = abuPlayerView;
        this.playOrbView = playOrbView;
        this.playVideoSurfaceLayout = playVideoSurfaceLayout;
    }

    @NonNull
    public static EntityViewVideoStreamPlayerviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast rather than looked up, so a root of any other type fails with
            // ClassCastException before the child checks run, and id is never set for it.
            AbuPlayerView abuPlayerView = (AbuPlayerView) rootView;

            id = R.id.play_orb_view;
            PlayOrbControlView playOrbView = ViewBindings.findChildViewById(rootView, id);
            if (playOrbView == null) {
                break missingId;
            }

            id = R.id.play_video_surface_layout;
            VideoSurfaceLayout playVideoSurfaceLayout = ViewBindings.findChildViewById(rootView, id);
            if (playVideoSurfaceLayout == null) {
                break missingId;
            }

            return new EntityViewVideoStreamPlayerviewBinding((AbuPlayerView) rootView,
                    abuPlayerView, playOrbView, playVideoSurfaceLayout);
        }
        // id holds the failed lookup, either play_orb_view or play_video_surface_layout, because
        // the root cast can never reach this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
