/*
 * Holds typed references to the views of the activity_welcome_gift layout: a LinearLayout root
 * whose children include an error panel, a loading bar, a scrolling result panel and title, body
 * and icon views. inflate creates the hierarchy and delegates to bind. bind resolves all twelve
 * children in a fixed order and builds the instance only when none is missing. The error, loading
 * and result views are separate fields, so callers can show one state at a time by changing their
 * visibility.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class ActivityWelcomeGiftBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, matching the cast bind applies to the root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final ConstraintLayout errorView;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ContentLoadingProgressBar loadingView;

  @NonNull
  public final ScrollView resultView;

  /**
   * Typed as a plain View, so any widget with this ID is accepted; only the ID is required.
   */
  @NonNull
  public final View spacing;

  @NonNull
  public final TextView welcomeNoticeBody;

  @NonNull
  public final TextView welcomeNoticeTitle;

  @NonNull
  public final TextView welcomeResultDesc;

  @NonNull
  public final ImageView welcomeResultIcon;

  @NonNull
  public final TextView welcomeResultTitle;

  private ActivityWelcomeGiftBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImg,
      @NonNull TextView errorMsg, @NonNull ConstraintLayout errorView,
      @NonNull Guideline guidelineTop, @NonNull ContentLoadingProgressBar loadingView,
      @NonNull ScrollView resultView, @NonNull View spacing, @NonNull TextView welcomeNoticeBody,
      @NonNull TextView welcomeNoticeTitle, @NonNull TextView welcomeResultDesc,
      @NonNull ImageView welcomeResultIcon, @NonNull TextView welcomeResultTitle) {
    this.rootView = rootView;
    this.errorImg = errorImg;
    this.errorMsg = errorMsg;
    this.errorView = errorView;
    this.guidelineTop = guidelineTop;
    this.loadingView = loadingView;
    this.resultView = resultView;
    this.spacing = spacing;
    this.welcomeNoticeBody = welcomeNoticeBody;
    this.welcomeNoticeTitle = welcomeNoticeTitle;
    this.welcomeResultDesc = welcomeResultDesc;
    this.welcomeResultIcon = welcomeResultIcon;
    this.welcomeResultTitle = welcomeResultTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for screens that set the root as their content, with no container to attach to or
    // take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the check below, so
    // inflate returns the layout's root and not parent.
    View root = inflater.inflate(R.layout.activity_welcome_gift, parent, false);
    // When this is true the parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeGiftBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // The block exits early on the first null lookup, and only running past every check reaches
    // the return. Any other exit leaves id set to the view that failed.
    missingId: {
      id = R.id.errorImg;
      // findChildViewById is generic, so the cast to ImageView happens at this assignment. A view
      // with this ID but a different class throws ClassCastException rather than being treated as
      // missing.
      ImageView errorImg = ViewBindings.findChildViewById(rootView, id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.errorMsg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.errorView;
      ConstraintLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      // A Guideline is still a View child of the hierarchy, so it must be found like any other
      // field, even though it only positions other views.
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.loadingView;
      // This lookup asks for ContentLoadingProgressBar itself, so a plain ProgressBar under this
      // ID would fail the cast at this assignment.
      ContentLoadingProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.resultView;
      ScrollView resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.spacing;
      View spacing = ViewBindings.findChildViewById(rootView, id);
      if (spacing == null) {
        break missingId;
      }

      id = R.id.welcomeNoticeBody;
      TextView welcomeNoticeBody = ViewBindings.findChildViewById(rootView, id);
      if (welcomeNoticeBody == null) {
        break missingId;
      }

      id = R.id.welcomeNoticeTitle;
      TextView welcomeNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeNoticeTitle == null) {
        break missingId;
      }

      id = R.id.welcomeResultDesc;
      TextView welcomeResultDesc = ViewBindings.findChildViewById(rootView, id);
      if (welcomeResultDesc == null) {
        break missingId;
      }

      id = R.id.welcomeResultIcon;
      ImageView welcomeResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (welcomeResultIcon == null) {
        break missingId;
      }

      id = R.id.welcomeResultTitle;
      TextView welcomeResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeResultTitle == null) {
        break missingId;
      }

      // Every local here is non-null by this point. The root cast is the last step that can fail,
      // throwing ClassCastException if the root is not a LinearLayout.
      return new ActivityWelcomeGiftBinding((LinearLayout) rootView, errorImg, errorMsg, errorView,
          guidelineTop, loadingView, resultView, spacing, welcomeNoticeBody, welcomeNoticeTitle,
          welcomeResultDesc, welcomeResultIcon, welcomeResultTitle);
    }
    // The failed ID is turned into its resource name, for example one ending in
    // id/welcomeResultTitle when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
