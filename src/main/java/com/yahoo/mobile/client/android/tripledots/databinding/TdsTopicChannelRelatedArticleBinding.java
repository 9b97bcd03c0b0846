/*
 * Holds typed references for a topic channel related-article row: thumbnail, title and date views,
 * positioned by an end barrier and start and end guidelines inside a ConstraintLayout root. The
 * inflate overloads create the row detached, optionally add it to a parent, and hand it to bind.
 * bind requires all six children, including the barrier and both guidelines. It throws a
 * NullPointerException naming the first id not found, so a layout edit that drops any of them
 * breaks binding.
 */
package com.yahoo.mobile.client.android.tripledots.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.tripledots.R;

public final class TdsTopicChannelRelatedArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Kept as a field even though it only positions other views. Removing it from the layout makes
   * bind throw.
   */
  @NonNull
  public final Barrier tdsTopicRelatedArticleBarrierEnd;

  @NonNull
  public final TextView tdsTopicRelatedArticleDate;

  @NonNull
  public final Guideline tdsTopicRelatedArticleGuidelineEnd;

  @NonNull
  public final Guideline tdsTopicRelatedArticleGuidelineStart;

  @NonNull
  public final ImageView tdsTopicRelatedArticleThumbnail;

  @NonNull
  public final TextView tdsTopicRelatedArticleTitle;

  private TdsTopicChannelRelatedArticleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier tdsTopicRelatedArticleBarrierEnd,
      @NonNull TextView tdsTopicRelatedArticleDate,
      @NonNull Guideline tdsTopicRelatedArticleGuidelineEnd,
      @NonNull Guideline tdsTopicRelatedArticleGuidelineStart,
      @NonNull ImageView tdsTopicRelatedArticleThumbnail,
      @NonNull TextView tdsTopicRelatedArticleTitle) {
    this.rootView = rootView;
    this.tdsTopicRelatedArticleBarrierEnd = tdsTopicRelatedArticleBarrierEnd;
    this.tdsTopicRelatedArticleDate = tdsTopicRelatedArticleDate;
    this.tdsTopicRelatedArticleGuidelineEnd = tdsTopicRelatedArticleGuidelineEnd;
    this.tdsTopicRelatedArticleGuidelineStart = tdsTopicRelatedArticleGuidelineStart;
    this.tdsTopicRelatedArticleThumbnail = tdsTopicRelatedArticleThumbnail;
    this.tdsTopicRelatedArticleTitle = tdsTopicRelatedArticleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TdsTopicChannelRelatedArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TdsTopicChannelRelatedArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation, not by the inflater, so the binding always wraps
    // the inflated row. Passing true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.tds_topic_channel_related_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TdsTopicChannelRelatedArticleBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing child can be named in the error.
    int id;
    // Lookups run as barrier, date, end guideline, start guideline, thumbnail, title, and that
    // order decides which id is reported. If both guidelines are missing, the message names
    // tds_topic_related_article_guideline_end because it is checked first.
    missingId: {
      id = R.id.tds_topic_related_article_barrier_end;
      Barrier tdsTopicRelatedArticleBarrierEnd = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleBarrierEnd == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_date;
      TextView tdsTopicRelatedArticleDate = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleDate == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_guideline_end;
      Guideline tdsTopicRelatedArticleGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_guideline_start;
      Guideline tdsTopicRelatedArticleGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleGuidelineStart == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_thumbnail;
      ImageView tdsTopicRelatedArticleThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleThumbnail == null) {
        break missingId;
      }

      id = R.id.tds_topic_related_article_title;
      TextView tdsTopicRelatedArticleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tdsTopicRelatedArticleTitle == null) {
        break missingId;
      }

      // The six found views go to the private constructor in its parameter order. The root cast
      // throws ClassCastException if the row's root is not a ConstraintLayout.
      return new TdsTopicChannelRelatedArticleBinding((ConstraintLayout) rootView,
          tdsTopicRelatedArticleBarrierEnd, tdsTopicRelatedArticleDate,
          tdsTopicRelatedArticleGuidelineEnd, tdsTopicRelatedArticleGuidelineStart,
          tdsTopicRelatedArticleThumbnail, tdsTopicRelatedArticleTitle);
    }
    // Only reachable through a break, so id is the lookup that came back null, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
