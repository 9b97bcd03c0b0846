/*
 * Binds the stream item layout, a ConstraintLayout root holding author info, two action-panel
 * barriers, a canvass container, a comment view, an episode selector, a click-more group, two
 * guidelines, a spacer, three text labels, an inset background and a video menu, to typed final
 * fields. Either inflate overload creates the layout and hands its root to bind. bind looks up
 * fifteen children in a fixed order and either returns a fully populated binding or throws.
 * Callers then reach the children through the public fields and the root through getRoot or
 * itemRoot.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView;
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AuthorInfoView;
import com.yahoo.mobile.client.android.oldpilot.tv.episodes.EpisodeSelectorView;

public final class EntityViewP13nStreamItemBinding implements ViewBinding {
  /**
   * Holds the same ConstraintLayout as itemRoot, because bind passes the root in for both
   * constructor arguments.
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
  public final EpisodeSelectorView episodeSelector;

  @NonNull
  public final Group groupClickmore;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Not a searched-for child: bind fills this with the root itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final Space spaceInsertBottom;

  @NonNull
  public final TextView tvInsertLabel;

  @NonNull
  public final TextView tvMisc;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vInsertBackground;

  @NonNull
  public final MenuButton videoMenu;

  private EntityViewP13nStreamItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthorInfoView authorInfo, @NonNull Barrier barrierActionPanelBottom,
      @NonNull Barrier barrierActionPanelTop, @NonNull FrameLayout canvassContainer,
      @NonNull CommentView commentView, @NonNull EpisodeSelectorView episodeSelector,
      @NonNull Group groupClickmore, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ConstraintLayout itemRoot,
      @NonNull Space spaceInsertBottom, @NonNull TextView tvInsertLabel, @NonNull TextView tvMisc,
      @NonNull TextView tvTitle, @NonNull View vInsertBackground, @NonNull MenuButton videoMenu) {
    this.rootView = rootView;
    this.authorInfo = authorInfo;
    this.barrierActionPanelBottom = barrierActionPanelBottom;
    this.barrierActionPanelTop = barrierActionPanelTop;
    this.canvassContainer = canvassContainer;
    this.commentView = commentView;
    this.episodeSelector = episodeSelector;
    this.groupClickmore = groupClickmore;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.itemRoot = itemRoot;
    this.spaceInsertBottom = spaceInsertBottom;
    this.tvInsertLabel = tvInsertLabel;
    this.tvMisc = tvMisc;
    this.tvTitle = tvTitle;
    this.vInsertBackground = vInsertBackground;
    this.videoMenu = videoMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a parent
   * container.
   */
  @NonNull
  public static EntityViewP13nStreamItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntityViewP13nStreamItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false; a non-null parent only supplies layout params for
    // the new root, so the returned view is the layout's own root rather than parent, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.entity_view_p13n_stream_item, parent, false);
    // Passing true for attachToParent needs a non-null parent, since with a null parent the
    // addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntityViewP13nStreamItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step records its id before searching, and the first null result breaks out of this
    // labeled block with id still naming that view, so the method either returns every view or
    // throws.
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

      id = R.id.episode_selector;
      EpisodeSelectorView episodeSelector = ViewBindings.findChildViewById(rootView, id);
      if (episodeSelector == null) {
        break missingId;
      }

      id = R.id.group_clickmore;
      Group groupClickmore = ViewBindings.findChildViewById(rootView, id);
      if (groupClickmore == null) {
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

      // The root is cast instead of looked up, because findChildViewById searches the root's
      // descendants. If the root is not a ConstraintLayout, this throws ClassCastException once
      // the first nine lookups succeed, before the remaining six children are checked.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = R.id.space_insert_bottom;
      Space spaceInsertBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceInsertBottom == null) {
        break missingId;
      }

      id = R.id.tv_insert_label;
      TextView tvInsertLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInsertLabel == null) {
        break missingId;
      }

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

      id = R.id.v_insert_background;
      View vInsertBackground = ViewBindings.findChildViewById(rootView, id);
      if (vInsertBackground == null) {
        break missingId;
      }

      id = R.id.video_menu;
      MenuButton videoMenu = ViewBindings.findChildViewById(rootView, id);
      if (videoMenu == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and itemRoot end up as the same
      // object.
      return new EntityViewP13nStreamItemBinding((ConstraintLayout) rootView, authorInfo,
          barrierActionPanelBottom, barrierActionPanelTop, canvassContainer, commentView,
          episodeSelector, groupClickmore, guidelineEnd, guidelineStart, itemRoot,
          spaceInsertBottom, tvInsertLabel, tvMisc, tvTitle, vInsertBackground, videoMenu);
    }
    // If, say, tv_misc is absent, id equals R.id.tv_misc at the break and the message reads
    // "Missing required view with ID: " followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
