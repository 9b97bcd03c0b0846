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
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AuthorInfoView;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge.view.VideoChallengeView;

/** A view binding class for layout file entity_view_vod_stream_item_with_video_challenge_view.xml. */
public final class EntityViewVodStreamItemWithVideoChallengeViewBinding implements ViewBinding {
  /** The root view of this generated binding class. */
  @NonNull private final ConstraintLayout rootView;

  /** The view to be bound with this binding instance. */
  @NonNull public final AuthorInfoView authorInfo;

  /** The view to be bound with this binding instance. */
  @NonNull public final Barrier barrierActionPanelBottom;

  /** The view to be bound with this binding instance. */
  @NonNull public final Barrier barrierActionPanelTop;

  /** The view to be bound with this binding instance. */
  @NonNull public final FrameLayout canvassContainer;

  /** The view to be bound with this binding instance. */
  @NonNull public final CommentView commentView;

  /** The view to be bound with this binding instance. */
  @NonNull public final ExpandableTextView expandableText;

  /** The view to be bound with this binding instance. */
  @NonNull public final View fadeOverlay;

  /** The view to be bound with this binding instance. */
  @NonNull public final Guideline guidelineEnd;

  /** The view to be bound with this binding instance. */
  @NonNull public final Guideline guidelineStart;

  /** The view to be bound with this binding instance. */
  @NonNull public final ConstraintLayout itemRoot;

  /** The view to be bound with this binding instance. */
  @NonNull public final TextView tvMisc;

  /** The view to be bound with this binding instance. */
  @NonNull public final TextView tvTitle;

  /** The view to be bound with this binding instance. */
  @NonNull public final VideoChallengeView videoChallengeView;

  /** The view to be bound with this binding instance. */
  @NonNull public final FrameLayout videoChallengeWrapper;

  /** The view to be bound with this binding instance. */
  @NonNull public final MenuButton videoMenu;

  /**
   * Inflates without a parent, so the root gets no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static EntityViewVodStreamItemWithVideoChallengeViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewVodStreamItemWithVideoChallengeViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the layout params come from parent while the
    // view stays detached; attaching is done by hand below so that bind receives the layout's own
    // root rather than the parent.
    final @NonNull View root =
        inflater
            .inflate(R.layout.entity_view_vod_stream_item_with_video_challenge_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private EntityViewVodStreamItemWithVideoChallengeViewBinding(
      @NonNull ConstraintLayout rootView, @NonNull AuthorInfoView authorInfo,
      @NonNull Barrier barrierActionPanelBottom, @NonNull Barrier barrierActionPanelTop,
      @NonNull FrameLayout canvassContainer, @NonNull CommentView commentView,
      @NonNull ExpandableTextView expandableText, @NonNull View fadeOverlay,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ConstraintLayout itemRoot, @NonNull TextView tvMisc, @NonNull TextView tvTitle,
      @NonNull VideoChallengeView videoChallengeView, @NonNull FrameLayout videoChallengeWrapper,
      @NonNull MenuButton videoMenu) {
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
    this.videoChallengeView = videoChallengeView;
    this.videoChallengeWrapper = videoChallengeWrapper;
    this.videoMenu = videoMenu;
  }

  /**
   * Looks up every required child in declaration order and fails on the first one missing;
   * rootView must be the ConstraintLayout root of this layout, or the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static EntityViewVodStreamItemWithVideoChallengeViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's ID,
    // which the code after the block uses for the error message.
    missingId: {
      id = R.id.author_info;
      AuthorInfoView authorInfo = ViewBindings.findChildViewById(rootView, id);
      if (authorInfo == null) {
        break missingId;
      }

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

      // itemRoot is the root view itself, not a child lookup, so it can never be the missing ID.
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

      id = R.id.video_challenge_view;
      VideoChallengeView videoChallengeView = ViewBindings.findChildViewById(rootView, id);
      if (videoChallengeView == null) {
        break missingId;
      }

      id = R.id.video_challenge_wrapper;
      FrameLayout videoChallengeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (videoChallengeWrapper == null) {
        break missingId;
      }

      id = R.id.video_menu;
      MenuButton videoMenu = ViewBindings.findChildViewById(rootView, id);
      if (videoMenu == null) {
        break missingId;
      }

      // rootView and itemRoot are the same object, passed twice under two names.
      return new EntityViewVodStreamItemWithVideoChallengeViewBinding((ConstraintLayout) rootView,
          authorInfo, barrierActionPanelBottom, barrierActionPanelTop, canvassContainer,
          commentView, expandableText, fadeOverlay, guidelineEnd, guidelineStart, itemRoot, tvMisc,
          tvTitle, videoChallengeView, videoChallengeWrapper, videoMenu);
    }
    // Only reached through a break, so id names the first required view that was not found;
    // getResourceName throws if the ID has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
