/*
 * Holds typed references to the views of the tds_fragment_channel layout, so callers reach them
 * through fields instead of repeated ID lookups. Control enters through either inflate overload,
 * which inflates the layout and hands its root to bind, or through bind directly with a root that
 * is already inflated. bind looks up each required view under the root and throws a
 * NullPointerException naming the first ID it cannot find. If every view is found, bind passes
 * them all to the private constructor. The resulting object keeps no state beyond those final
 * references, and the root itself doubles as tdsChannelContainer.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.yahoo.mobile.client.android.tripledots.R;
import com.yahoo.mobile.client.android.tripledots.ui.AccountInfoView;
import com.yahoo.mobile.client.android.tripledots.ui.ChallengeFloatingButton;
import com.yahoo.mobile.client.android.tripledots.ui.ChannelAnnouncement;
import com.yahoo.mobile.client.android.tripledots.ui.EmptyView;
import com.yahoo.mobile.client.android.tripledots.ui.FeelingBubbleAnimationLayout;
import com.yahoo.mobile.client.android.tripledots.ui.TopicRelatedArticleView;

/**
 * Every public field is final and non-null once construction succeeds, because bind never builds
 * an instance while any required view is missing.
 */
public final class TdsFragmentChannelBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind stores this same object in
   * tdsChannelContainer, so both names refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper that draws nothing and only offers a position derived
   * from the views it references.
   */
  @NonNull
  public final Barrier tdsBarrierFragmentChannelInputPanel;

  @NonNull
  public final ChallengeFloatingButton tdsBtnFragmentChannelChallenge;

  @NonNull
  public final ChannelAnnouncement tdsChannelAnnouncement;

  @NonNull
  public final Barrier tdsChannelBarrierMessageLimit;

  /**
   * Not a child lookup: bind casts the root to fill this field, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout tdsChannelContainer;

  /**
   * Guidelines are invisible ConstraintLayout helpers that only provide a position for
   * constraints, so this reference is for layout adjustments, not content.
   */
  @NonNull
  public final Guideline tdsChannelGuidelinePercent25;

  /**
   * After a ViewStub is inflated or made visible it removes itself from its parent, so from then
   * on this field points at the detached stub, not at the inflated content.
   */
  @NonNull
  public final ViewStub tdsChannelLoadingViewStub;

  @NonNull
  public final ConstraintLayout tdsChannelMessageLimitationContainer;

  @NonNull
  public final TextView tdsChannelMessageLimitationContent;

  @NonNull
  public final TextView tdsChannelMessageLimitationUpgrade;

  @NonNull
  public final FrameLayout tdsChannelTopBannerContainer;

  @NonNull
  public final EmptyView tdsEmptyView;

  @NonNull
  public final FrameLayout tdsFlFragmentChannelContentBackground;

  @NonNull
  public final FrameLayout tdsFlFragmentChannelCoverForeground;

  @NonNull
  public final AccountInfoView tdsFragmentChannelAccountInfo;

  @NonNull
  public final TopicRelatedArticleView tdsFragmentChannelRelatedArticle;

  @NonNull
  public final MaterialButton tdsFragmentChannelScrollToTop;

  @NonNull
  public final ImageView tdsIvFragmentChannelBackToBottom;

  @NonNull
  public final FeelingBubbleAnimationLayout tdsLayoutFragmentChannelFeelingAnimation;

  @NonNull
  public final LottieAnimationView tdsLottieFragmentChannelEmoji;

  @NonNull
  public final LottieAnimationView tdsLottieFragmentChannelFeeling;

  @NonNull
  public final RecyclerView tdsRvFragmentChannel;

  /**
   * Also a Guideline, so it has no visible content and contributes only a constraint position.
   */
  @NonNull
  public final Guideline tdsSnackbarAnchor;

  @NonNull
  public final TextView tdsTvFragmentChannelUnreadCount;

  @NonNull
  public final FrameLayout tdsVgFragmentChannelBlockingViewContainer;

  /**
   * Only bind calls this, after it has confirmed every argument is non-null; the references are
   * stored as given, with no further checks or copying.
   */
  private TdsFragmentChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier tdsBarrierFragmentChannelInputPanel,
      @NonNull ChallengeFloatingButton tdsBtnFragmentChannelChallenge,
      @NonNull ChannelAnnouncement tdsChannelAnnouncement,
      @NonNull Barrier tdsChannelBarrierMessageLimit, @NonNull ConstraintLayout tdsChannelContainer,
      @NonNull Guideline tdsChannelGuidelinePercent25, @NonNull ViewStub tdsChannelLoadingViewStub,
      @NonNull ConstraintLayout tdsChannelMessageLimitationContainer,
      @NonNull TextView tdsChannelMessageLimitationContent,
      @NonNull TextView tdsChannelMessageLimitationUpgrade,
      @NonNull FrameLayout tdsChannelTopBannerContainer, @NonNull EmptyView tdsEmptyView,
      @NonNull FrameLayout tdsFlFragmentChannelContentBackground,
      @NonNull FrameLayout tdsFlFragmentChannelCoverForeground,
      @NonNull AccountInfoView tdsFragmentChannelAccountInfo,
      @NonNull TopicRelatedArticleView tdsFragmentChannelRelatedArticle,
      @NonNull MaterialButton tdsFragmentChannelScrollToTop,
      @NonNull ImageView tdsIvFragmentChannelBackToBottom,
      @NonNull FeelingBubbleAnimationLayout tdsLayoutFragmentChannelFeelingAnimation,
      @NonNull LottieAnimationView tdsLottieFragmentChannelEmoji,
      @NonNull LottieAnimationView tdsLottieFragmentChannelFeeling,
      @NonNull RecyclerView tdsRvFragmentChannel, @NonNull Guideline tdsSnackbarAnchor,
      @NonNull TextView tdsTvFragmentChannelUnreadCount,
      @NonNull FrameLayout tdsVgFragmentChannelBlockingViewContainer) {
    this.rootView = rootView;
    this.tdsBarrierFragmentChannelInputPanel = tdsBarrierFragmentChannelInputPanel;
    this.tdsBtnFragmentChannelChallenge = tdsBtnFragmentChannelChallenge;
    this.tdsChannelAnnouncement = tdsChannelAnnouncement;
    this.tdsChannelBarrierMessageLimit = tdsChannelBarrierMessageLimit;
    this.tdsChannelContainer = tdsChannelContainer;
    this.tdsChannelGuidelinePercent25 = tdsChannelGuidelinePercent25;
    this.tdsChannelLoadingViewStub = tdsChannelLoadingViewStub;
    this.tdsChannelMessageLimitationContainer = tdsChannelMessageLimitationContainer;
    this.tdsChannelMessageLimitationContent = tdsChannelMessageLimitationContent;
    this.tdsChannelMessageLimitationUpgrade = tdsChannelMessageLimitationUpgrade;
    this.tdsChannelTopBannerContainer = tdsChannelTopBannerContainer;
    this.tdsEmptyView = tdsEmptyView;
    this.tdsFlFragmentChannelContentBackground = tdsFlFragmentChannelContentBackground;
    this.tdsFlFragmentChannelCoverForeground = tdsFlFragmentChannelCoverForeground;
    this.tdsFragmentChannelAccountInfo = tdsFragmentChannelAccountInfo;
    this.tdsFragmentChannelRelatedArticle = tdsFragmentChannelRelatedArticle;
    this.tdsFragmentChannelScrollToTop = tdsFragmentChannelScrollToTop;
    this.tdsIvFragmentChannelBackToBottom = tdsIvFragmentChannelBackToBottom;
    this.tdsLayoutFragmentChannelFeelingAnimation = tdsLayoutFragmentChannelFeelingAnimation;
    this.tdsLottieFragmentChannelEmoji = tdsLottieFragmentChannelEmoji;
    this.tdsLottieFragmentChannelFeeling = tdsLottieFragmentChannelFeeling;
    this.tdsRvFragmentChannel = tdsRvFragmentChannel;
    this.tdsSnackbarAnchor = tdsSnackbarAnchor;
    this.tdsTvFragmentChannelUnreadCount = tdsTvFragmentChannelUnreadCount;
    this.tdsVgFragmentChannelBlockingViewContainer = tdsVgFragmentChannelBlockingViewContainer;
  }

  /**
   * Gives back the root passed to bind, the same object as tdsChannelContainer.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no parent LayoutParams to resolve
   * against, and the caller is responsible for attaching the returned root.
   */
  @NonNull
  public static TdsFragmentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsFragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies LayoutParams for the
    // root; attaching happens in the next step.
    View root = inflater.inflate(R.layout.tds_fragment_channel, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing any required ID throws before a binding
    // is returned.
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout. Lookups run in the order the fields
   * are listed, so when several IDs are absent, the failure reports only the first one reached.
   */
  @NonNull
  public static TdsFragmentChannelBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out
    // with its ID kept in `id` for the error message.
    int id;
    missingId: {
      id = R.id.tds_barrier_fragment_channel_input_panel;
      Barrier tdsBarrierFragmentChannelInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (tdsBarrierFragmentChannelInputPanel == null) {
        break missingId;
      }

      id = R.id.tds_btn_fragment_channel_challenge;
      ChallengeFloatingButton tdsBtnFragmentChannelChallenge = ViewBindings.findChildViewById(rootView, id);
      if (tdsBtnFragmentChannelChallenge == null) {
        break missingId;
      }

      id = R.id.tds_channel_announcement;
      ChannelAnnouncement tdsChannelAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelAnnouncement == null) {
        break missingId;
      }

      id = R.id.tds_channel_barrier_message_limit;
      Barrier tdsChannelBarrierMessageLimit = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelBarrierMessageLimit == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup or null check; a root that is not
      // a ConstraintLayout makes this cast throw ClassCastException, and that happens only after
      // the four lookups above have succeeded.
      ConstraintLayout tdsChannelContainer = (ConstraintLayout) rootView;

      id = R.id.tds_channel_guideline_percent_25;
      Guideline tdsChannelGuidelinePercent25 = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelGuidelinePercent25 == null) {
        break missingId;
      }

      id = R.id.tds_channel_loading_view_stub;
      // A stub that has already been inflated is no longer in the tree, so binding a root whose
      // stub was inflated fails here with this ID.
      ViewStub tdsChannelLoadingViewStub = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelLoadingViewStub == null) {
        break missingId;
      }

      id = R.id.tds_channel_message_limitation_container;
      ConstraintLayout tdsChannelMessageLimitationContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelMessageLimitationContainer == null) {
        break missingId;
      }

      id = R.id.tds_channel_message_limitation_content;
      TextView tdsChannelMessageLimitationContent = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelMessageLimitationContent == null) {
        break missingId;
      }

      id = R.id.tds_channel_message_limitation_upgrade;
      TextView tdsChannelMessageLimitationUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelMessageLimitationUpgrade == null) {
        break missingId;
      }

      id = R.id.tds_channel_top_banner_container;
      FrameLayout tdsChannelTopBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsChannelTopBannerContainer == null) {
        break missingId;
      }

      id = R.id.tds_empty_view;
      EmptyView tdsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tdsEmptyView == null) {
        break missingId;
      }

      id = R.id.tds_fl_fragment_channel_content_background;
      FrameLayout tdsFlFragmentChannelContentBackground = ViewBindings.findChildViewById(rootView, id);
      if (tdsFlFragmentChannelContentBackground == null) {
        break missingId;
      }

      id = R.id.tds_fl_fragment_channel_cover_foreground;
      FrameLayout tdsFlFragmentChannelCoverForeground = ViewBindings.findChildViewById(rootView, id);
      if (tdsFlFragmentChannelCoverForeground == null) {
        break missingId;
      }

      id = R.id.tds_fragment_channel_account_info;
      AccountInfoView tdsFragmentChannelAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentChannelAccountInfo == null) {
        break missingId;
      }

      id = R.id.tds_fragment_channel_related_article;
      TopicRelatedArticleView tdsFragmentChannelRelatedArticle = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentChannelRelatedArticle == null) {
        break missingId;
      }

      id = R.id.tds_fragment_channel_scroll_to_top;
      MaterialButton tdsFragmentChannelScrollToTop = ViewBindings.findChildViewById(rootView, id);
      if (tdsFragmentChannelScrollToTop == null) {
        break missingId;
      }

      id = R.id.tds_iv_fragment_channel_back_to_bottom;
      ImageView tdsIvFragmentChannelBackToBottom = ViewBindings.findChildViewById(rootView, id);
      if (tdsIvFragmentChannelBackToBottom == null) {
        break missingId;
      }

      id = R.id.tds_layout_fragment_channel_feeling_animation;
      FeelingBubbleAnimationLayout tdsLayoutFragmentChannelFeelingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (tdsLayoutFragmentChannelFeelingAnimation == null) {
        break missingId;
      }

      id = R.id.tds_lottie_fragment_channel_emoji;
      LottieAnimationView tdsLottieFragmentChannelEmoji = ViewBindings.findChildViewById(rootView, id);
      if (tdsLottieFragmentChannelEmoji == null) {
        break missingId;
      }

      id = R.id.tds_lottie_fragment_channel_feeling;
      LottieAnimationView tdsLottieFragmentChannelFeeling = ViewBindings.findChildViewById(rootView, id);
      if (tdsLottieFragmentChannelFeeling == null) {
        break missingId;
      }

      id = R.id.tds_rv_fragment_channel;
      RecyclerView tdsRvFragmentChannel = ViewBindings.findChildViewById(rootView, id);
      if (tdsRvFragmentChannel == null) {
        break missingId;
      }

      id = R.id.tds_snackbar_anchor;
      Guideline tdsSnackbarAnchor = ViewBindings.findChildViewById(rootView, id);
      if (tdsSnackbarAnchor == null) {
        break missingId;
      }

      id = R.id.tds_tv_fragment_channel_unread_count;
      TextView tdsTvFragmentChannelUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tdsTvFragmentChannelUnreadCount == null) {
        break missingId;
      }

      id = R.id.tds_vg_fragment_channel_blocking_view_container;
      FrameLayout tdsVgFragmentChannelBlockingViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (tdsVgFragmentChannelBlockingViewContainer == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast again for the rootView
      // field, giving the same object as tdsChannelContainer.
      return new TdsFragmentChannelBinding((ConstraintLayout) rootView,
          tdsBarrierFragmentChannelInputPanel, tdsBtnFragmentChannelChallenge,
          tdsChannelAnnouncement, tdsChannelBarrierMessageLimit, tdsChannelContainer,
          tdsChannelGuidelinePercent25, tdsChannelLoadingViewStub,
          tdsChannelMessageLimitationContainer, tdsChannelMessageLimitationContent,
          tdsChannelMessageLimitationUpgrade, tdsChannelTopBannerContainer, tdsEmptyView,
          tdsFlFragmentChannelContentBackground, tdsFlFragmentChannelCoverForeground,
          tdsFragmentChannelAccountInfo, tdsFragmentChannelRelatedArticle,
          tdsFragmentChannelScrollToTop, tdsIvFragmentChannelBackToBottom,
          tdsLayoutFragmentChannelFeelingAnimation, tdsLottieFragmentChannelEmoji,
          tdsLottieFragmentChannelFeeling, tdsRvFragmentChannel, tdsSnackbarAnchor,
          tdsTvFragmentChannelUnreadCount, tdsVgFragmentChannelBlockingViewContainer);
    }
    // Reached only through a break, so id holds the first ID that was not found. getResourceName
    // returns the full package:type/entry name. For example, if the first four views exist but the
    // guideline does not, id is R.id.tds_channel_guideline_percent_25, and the message ends with
    // that entry's full name. The local String can share the block label's name because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
