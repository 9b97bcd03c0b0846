/*
 * Binds item_cozy_discover_article: a ConstraintLayout root holding an image inside a card, two
 * mention rows with their own containers, counts and labels, time and title texts, and an embedded
 * video section with its own binding. inflate builds the tree and passes it to bind. bind looks up
 * eleven plain views and one container by id, in field order. It then binds that container through
 * EntityViewVideoStreamPlayerviewBinding and stores the result rather than the raw view. If any
 * lookup returns null, bind throws, naming the first missing id; otherwise it builds an immutable
 * holder over the tree.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

/**
 * A class used to access the layout XML file item_cozy_discover_article using respective Views
 * within that layout.
 */
public final class ItemCozyDiscoverArticleBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting the argument, not by an id lookup.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView cozyDiscoverArticleIv;

    @NonNull
    public final CardView cozyDiscoverArticleIvContainer;

    /**
     * The mention-all row and the plain mention row each have their own container and count views,
     * looked up separately by distinct ids.
     */
    @NonNull
    public final ConstraintLayout cozyDiscoverArticleMentionAllContainer;

    @NonNull
    public final TextView cozyDiscoverArticleMentionAllCount;

    @NonNull
    public final ImageView cozyDiscoverArticleMentionAllImg;

    @NonNull
    public final TextView cozyDiscoverArticleMentionAllUnit;

    @NonNull
    public final ConstraintLayout cozyDiscoverArticleMentionContainer;

    @NonNull
    public final TextView cozyDiscoverArticleMentionCount;

    @NonNull
    public final TextView cozyDiscoverArticleMentionName;

    @NonNull
    public final TextView cozyDiscoverArticleTime;

    @NonNull
    public final TextView cozyDiscoverArticleTitle;

    /**
     * Holds a nested binding rather than a View; it is built in bind from the view found under
     * cozy_discover_article_video.
     */
    @NonNull
    public final EntityViewVideoStreamPlayerviewBinding cozyDiscoverArticleVideo;

    /**
     * Private, so instances come only from bind, which passes the nested binding in place of the
     * raw video view.
     */
    private ItemCozyDiscoverArticleBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView cozyDiscoverArticleIv,
            @NonNull CardView cozyDiscoverArticleIvContainer,
            @NonNull ConstraintLayout cozyDiscoverArticleMentionAllContainer,
            @NonNull TextView cozyDiscoverArticleMentionAllCount,
            @NonNull ImageView cozyDiscoverArticleMentionAllImg,
            @NonNull TextView cozyDiscoverArticleMentionAllUnit,
            @NonNull ConstraintLayout cozyDiscoverArticleMentionContainer,
            @NonNull TextView cozyDiscoverArticleMentionCount,
            @NonNull TextView cozyDiscoverArticleMentionName,
            @NonNull TextView cozyDiscoverArticleTime,
            @NonNull TextView cozyDiscoverArticleTitle,
            @NonNull EntityViewVideoStreamPlayerviewBinding cozyDiscoverArticleVideo) {
        this.rootView = rootView;
        this.cozyDiscoverArticleIv = cozyDiscoverArticleIv;
        this.cozyDiscoverArticleIvContainer = cozyDiscoverArticleIvContainer;
        this.cozyDiscoverArticleMentionAllContainer = cozyDiscoverArticleMentionAllContainer;
        this.cozyDiscoverArticleMentionAllCount = cozyDiscoverArticleMentionAllCount;
        this.cozyDiscoverArticleMentionAllImg = cozyDiscoverArticleMentionAllImg;
        this.cozyDiscoverArticleMentionAllUnit = cozyDiscoverArticleMentionAllUnit;
        this.cozyDiscoverArticleMentionContainer = cozyDiscoverArticleMentionContainer;
        this.cozyDiscoverArticleMentionCount = cozyDiscoverArticleMentionCount;
        this.cozyDiscoverArticleMentionName = cozyDiscoverArticleMentionName;
        this.cozyDiscoverArticleTime = cozyDiscoverArticleTime;
        this.cozyDiscoverArticleTitle = cozyDiscoverArticleTitle;
        this.cozyDiscoverArticleVideo = cozyDiscoverArticleVideo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCozyDiscoverArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must attach the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCozyDiscoverArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the new ConstraintLayout, which bind
        // casts; the parent, when given, only supplies layout params.
        View root = inflater.inflate(R.layout.item_cozy_discover_article, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCozyDiscoverArticleBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it names exactly the view that was missing.
        int id;
        // A null from any lookup breaks to the throw after this block; reaching the return means
        // all twelve lookups succeeded.
        missingId: {
            id = R.id.cozy_discover_article_iv;
            // Lookups stop at the first miss, so if several views are absent only the earliest in
            // this order is reported.
            AppCompatImageView cozyDiscoverArticleIv = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleIv == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_iv_container;
            CardView cozyDiscoverArticleIvContainer = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleIvContainer == null) {
                break missingId;
            }

            // Each mention row's container is checked on its own; a layout with only one row's
            // container fails at the other row's id.
            id = R.id.cozy_discover_article_mention_all_container;
            ConstraintLayout cozyDiscoverArticleMentionAllContainer =
                    ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleMentionAllContainer == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_mention_all_count;
            TextView cozyDiscoverArticleMentionAllCount = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleMentionAllCount == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_mention_all_img;
            ImageView cozyDiscoverArticleMentionAllImg = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleMentionAllImg == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_mention_all_unit;
            TextView cozyDiscoverArticleMentionAllUnit = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleMentionAllUnit == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_mention_container;
            ConstraintLayout cozyDiscoverArticleMentionContainer =
                    ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleMentionContainer == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_mention_count;
            TextView cozyDiscoverArticleMentionCount = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleMentionCount == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_mention_name;
            TextView cozyDiscoverArticleMentionName = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleMentionName == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_time;
            TextView cozyDiscoverArticleTime = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleTime == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_title;
            TextView cozyDiscoverArticleTitle = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleTitle == null) {
                break missingId;
            }

            id = R.id.cozy_discover_article_video;
            // Found as a plain View because its children are resolved by the nested binding below,
            // not here.
            View cozyDiscoverArticleVideo = ViewBindings.findChildViewById(rootView, id);
            if (cozyDiscoverArticleVideo == null) {
                break missingId;
            }
            // Runs only after every lookup in this method has succeeded; an exception thrown by
            // this call passes out as is and does not produce the message below.
            EntityViewVideoStreamPlayerviewBinding binding = EntityViewVideoStreamPlayerviewBinding.bind(cozyDiscoverArticleVideo);

            // Throws ClassCastException if the root passed in is not a ConstraintLayout.
            return new ItemCozyDiscoverArticleBinding((ConstraintLayout) rootView,
                    cozyDiscoverArticleIv, cozyDiscoverArticleIvContainer,
                    cozyDiscoverArticleMentionAllContainer, cozyDiscoverArticleMentionAllCount,
                    cozyDiscoverArticleMentionAllImg, cozyDiscoverArticleMentionAllUnit,
                    cozyDiscoverArticleMentionContainer, cozyDiscoverArticleMentionCount,
                    cozyDiscoverArticleMentionName, cozyDiscoverArticleTime,
                    cozyDiscoverArticleTitle, binding);
        }
        // getResourceName gives the package:type/entry name; e.g. if only
        // cozy_discover_article_time is absent, id still holds that id when the block breaks, so
        // the message ends in :id/cozy_discover_article_time.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
