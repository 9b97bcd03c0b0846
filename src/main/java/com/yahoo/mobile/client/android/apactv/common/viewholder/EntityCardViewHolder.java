/*
 * Binds one stream card model to a card layout: an author header with follow count and menu, an
 * optional inner view holder placed in a frame container, title, misc text, an expandable message
 * with hashtag and link spans, a comment count, a rating button and e-commerce product cards.
 * onCreate looks up the child views, and bind(model) then runs the per-part binders in a fixed
 * order and stores the model last. Click listeners recover the model from the stored field or from
 * the tapped view's tag, and forward to ViewClickCallbacks. Video calls are passed to the inner
 * holder only when it is a BigVideoCardHolder, so setInnerViewHolder should run before bind for
 * inner content and product-card sizing to reflect it.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.abu.core.comments.CanvassManager;
import com.yahoo.mobile.client.android.abu.core.comments.view.CommentView;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.utils.YCrashHelper;
import com.yahoo.mobile.client.android.abu.core.view.ExpandableTextView;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.EntityUtils;
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent;
import com.yahoo.mobile.client.android.apactv.common.presenter.VideoPresenter;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.manager.TvStreamAutoPlayManager;
import com.yahoo.mobile.client.android.apactv.common.video.videosdk.presentation.TvStreamVideoPresentation;
import com.yahoo.mobile.client.android.apactv.common.view.AuthorInfoView;
import com.yahoo.mobile.client.android.apactv.common.view.ResponseMessageView;
import com.yahoo.mobile.client.android.apactv.common.view.ec.ECProductCardsView;
import com.yahoo.mobile.client.android.apactv.common.view.ec.LogECProductCardEvent;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityCardViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.stream.CanvassInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.ECProductCard;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;
import com.yahoo.mobile.client.android.ratingview.model.RatingState;
import com.yahoo.mobile.client.android.ratingview.view.LogRatingEvent;
import com.yahoo.mobile.client.android.ratingview.view.RatingButtonCountImp;
import com.yahoo.mobile.client.android.yvideosdk.ui.presentation.VideoPresentation;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;

/**
 * View holder for an entity stream card.
 */

public class EntityCardViewHolder extends ViewHolder<EntityCardViewHolder.Model, EntityCardViewHolder.ViewClickCallbacks>
        implements VideoPresenter<TvStreamAutoPlayManager> {

    /**
     * Log tag, used when setInnerViewHolder receives null.
     */
    private static final String TAG = "EntityCardViewHolder";

    /**
     * Card data contract; T is the payload type, and for EntityCardViewModel getData is read as an
     * Entity. The extras bundle feeds both the menu button and the analytics fields pulled out by
     * EntityUtils.
     */
    public interface Model<T> extends VHModel {
        String getPostId();

        String getOwnerId();

        @Nullable
        String getTitle();

        String getName();

        String getThumbnailUrl();

        long getCreateTime();

        @Nullable
        CanvassInfo getCanvassInfo();

        CharSequence getMessage();

        boolean isTextExpand();

        void setTextExpand(boolean isExpand);

        @Nullable
        String getMiscText();

        String getCapterm();

        T getData();

        List<ECProductCard> getECProductCards();

        void setBindMenuData(List<MenuData> menuDataList);

        List<MenuData> getBindMenuData();

        RatingState getRatingState();

        boolean showHeader();

        @Nullable Bundle getExtras();
        void setExtras(Bundle bundle);

        String getCanvassTitle();

        boolean isAdministrator();
    }

    /**
     * Extends MenuButtonListener so setCallbacks can hand the same object to the menu button.
     */
    public interface ViewClickCallbacks extends Callbacks, MenuButton.MenuButtonListener {
        void onAuthorClicked(Model model);
        void onExpandableTextClicked(Model model, boolean isExpanded);
        void onHashtagClicked(Model model, String hashtag);
        void onHyperLinkClicked(Model model, String hyperLink);
        void onTitleClicked(Model model);
        void onCaptermClicked(Model model);
        void onCommentMessageClicked(Model model);
    }

    /**
     * Author click listeners are attached only when this is true at bind time.
     */
    private boolean authorInfoClickable = false;

    /**
     * Logging context for rating and product-card events; these defaults apply until the
     * six-argument bind replaces them.
     */
    private String screenName = "community_post_view_classic";
    private Long spaceId = SpaceIdUtils.getSpaceId("spaceIdCommunityPost");

    /**
     * Stays null until the six-argument bind sets it; passed into LogRatingEvent.
     */
    private String requestId;

    private AuthorInfoView authorInfoView;

    /**
     * The title, misc and message views are nullable and checked before each use, since lookups in
     * onCreate may find no such view in the layout.
     */
    @Nullable
    private ExpandableTextView expandableTextView;

    @Nullable
    private TextView titleTextView;

    @Nullable
    private TextView miscTextView;

    private ResponseMessageView responseMessageView;
    private CommentView commentView;

    private RatingButtonCountImp ratingButtonCountImp;

    private ECProductCardsView ecProductCardsView;

    private MenuButton menuButton;

    /**
     * Frame that hosts the inner holder's item view; setInnerViewHolder clears it before adding,
     * so it holds at most one inner view.
     */
    private FrameLayout innerContainer;
    private ViewHolder innerViewHolder;


    /**
     * Last bound model, assigned at the end of bind and read by replyMessageModelListener rather
     * than a view tag.
     */
    private Model model;

    /**
     * Decides whether bindInnerViewHolder tags the inner view and wires innerViewHolderListener.
     */
    private boolean monitorInnerClickEvent = true;

    public EntityCardViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Uses the default stream item layout.
     */
    public EntityCardViewHolder(@NonNull Context context) {
        this(context, R.layout.view_item_stream);
    }

    public EntityCardViewHolder(@NonNull Context context, @LayoutRes int layoutRes) {
        super(context, layoutRes);
    }

    public EntityCardViewHolder(@NonNull Context context, @LayoutRes int layoutRes,
                                @Nullable ViewGroup parent) {
        super(context, layoutRes, parent);
    }

    /**
     * Stores logging context before calling bind(model) because the rating and product-card
     * binders build log events from spaceId, screenName and requestId. The menu is bound
     * afterwards with the model's menu data and extras.
     */
    public void bind(final Model model, boolean authorInfoClickable,
                     final @Nullable View videoMenuHolder,
                     final String screenName,
                     final Long spaceId,
                     final String requestId) {
        this.authorInfoClickable = authorInfoClickable;
        this.screenName = screenName;
        this.spaceId = spaceId;
        this.requestId = requestId;
        bind(model);

        menuButton.bind(model.getBindMenuData(), videoMenuHolder, model.getExtras());
    }

    /**
     * With showHeader false, the author view and menu button are hidden together; the click wiring
     * below still runs either way.
     */
    private void bindHeader(Model model) {
        if (model.showHeader()) {
            authorInfoView.bind(model.getThumbnailUrl(), model.getName(), model.getCreateTime(),
                    model.getCapterm(), model.isAdministrator());
            authorInfoView.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.VISIBLE);

            // The follow count is bound only for EntityCardViewModel data whose entity and host
            // are both non-null.
            if (model instanceof EntityCardViewModel) {
                Entity entity = ((EntityCardViewModel) model).getData();
                if (entity != null) {
                    Entity.Host host = entity.getHost();
                    if (host != null) {
                        authorInfoView.bindFollowCount(host.getEntityId(), host.getType(), null);
                    }
                }
            }
        } else {
            authorInfoView.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
        }

        // The model is stored as the view's tag so the shared listeners can recover it on click.
        if (authorInfoClickable) {
            authorInfoView.setTag(model);
            authorInfoView.setOnClickListener(authorInfoViewListener);
            authorInfoView.setOnAuthorClickListener(authorClickListener);
        }
    }

    /**
     * Does nothing until setInnerViewHolder has supplied a holder; the inner holder is bound with
     * the same model.
     */
    private void bindInnerViewHolder(final Model model) {
        if (innerViewHolder != null) {
            innerViewHolder.bind(model);
            View innerItemView = innerViewHolder.getItemView();
            // Tagging lets innerViewHolderListener call the model's onClicked.
            if (monitorInnerClickEvent) {
                innerItemView.setTag(model);
                innerItemView.setOnClickListener(innerViewHolderListener);
            }
        }
    }

    /**
     * A null title uses INVISIBLE, not GONE, so the view keeps its layout space; the click
     * listener is set even when hidden.
     */
    private void bindTitleView(Model data) {
        if (titleTextView != null) {
            String title = data.getTitle();
            if (title == null) {
                titleTextView.setVisibility(View.INVISIBLE);
            } else {
                titleTextView.setText(title);
                titleTextView.setVisibility(View.VISIBLE);
            }
            titleTextView.setTag(data);
            titleTextView.setOnClickListener(titleClickListener);
        }
    }

    /**
     * Same INVISIBLE rule as the title: a null misc text keeps its space.
     */
    private void bindMiscView(Model data) {
        if (miscTextView != null) {
            String misc = data.getMiscText();
            if (misc == null) {
                miscTextView.setVisibility(View.INVISIBLE);
            } else {
                miscTextView.setText(misc);
                miscTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With a rating state, the button is set up under the owner id and given a LogRatingEvent
     * built from the extras. A null state is reported as a handled exception, with 300L passed to
     * the helper, and the button is hidden.
     */
    private void bindRatingView(Model model) {

        final RatingState ratingState = model.getRatingState();
        if (ratingState != null) {
            ratingButtonCountImp.setVisibility(View.VISIBLE);
            ratingButtonCountImp.setup(model.getOwnerId(), ratingState);
            Bundle extras = model.getExtras();
            ratingButtonCountImp.setLogRating(new LogRatingEvent(spaceId,
                    screenName,
                    EntityUtils.extractYi13nContentTitle(extras),
                    EntityUtils.extractYi13nContentType(extras),
                    EntityUtils.extractYi13nContentId(extras),
                    EntityUtils.extractYi13nEntityId(extras),
                    EntityUtils.extractYi13nContentSource(extras),
                    requestId));
        }  else {
            Exception e = new Exception("The ratingState is null, hide ratingView.");;
            YCrashHelper.logHandledExceptionInBackground(e, 300L);
            ratingButtonCountImp.setVisibility(View.GONE);
        }
    }

    /**
     * Only EntityCardViewModel is handled; for other models the product view keeps its previous
     * visibility. isBigVideoCard is true when no inner holder is set, so the order of
     * setInnerViewHolder and bind matters here.
     */
    private void bindECProductCards(Model model) {
        if (model instanceof EntityCardViewModel) {
            Entity entity = ((EntityCardViewModel) model).getData();
            Bundle extras = model.getExtras();
            boolean isBigVideoCard = innerViewHolder == null;
            // A null or empty product list hides the cards; any non-empty list shows and binds
            // them with a click log event.
            if (entity.getECProductCards() != null && !entity.getECProductCards().isEmpty()) {
                ecProductCardsView.setVisibility(View.VISIBLE);
                ecProductCardsView.bind(entity, isBigVideoCard);
                ecProductCardsView.setLogEvent(new LogECProductCardEvent(spaceId,
                        screenName,
                        EntityUtils.extractYi13nContentTitle(extras),
                        EntityUtils.extractYi13nContentId(extras),
                        EntityUtils.extractYi13nEntityId(extras)));
            } else {
                ecProductCardsView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The comment count appears only when canvass info exists and comments are enabled for this
     * context. The response message view is hidden on every bind.
     */
    private void bindResponsedMessage(CanvassInfo canvassInfo) {
        if (canvassInfo != null && CanvassManager.isCommentEnabled(context)) {
            commentView.setup(canvassInfo.getCommentsCount());
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }
        responseMessageView.setVisibility(View.GONE);
    }

    /**
     * Looks up the child views and extends the comment touch area. responseMessageView is hidden
     * here at creation.
     */
    @Override
    protected void onCreate(View view) {

        authorInfoView = view.findViewById(R.id.author_info);
        expandableTextView = view.findViewById(R.id.expandable_text);
        responseMessageView = view.findViewById(R.id.response_message);
        responseMessageView.setVisibility(View.GONE);
        commentView = view.findViewById(R.id.comment_view);
        innerContainer = view.findViewById(R.id.canvass_container);

        ecProductCardsView = view.findViewById(R.id.ec_product_cards);

        menuButton = view.findViewById(R.id.video_menu);

        ratingButtonCountImp = view.findViewById(R.id.rating_btn_count_imp);

        miscTextView = view.findViewById(R.id.tv_misc);

        titleTextView = view.findViewById(R.id.tv_title);

        // Must run after commentView is assigned, since the touch delegate targets it.
        increaseMessageTouchArea();
    }

    /**
     * Expands itemView's hit rect by 20dp on top, bottom and left and 40dp on the right, then
     * routes touches in that rect to commentView. At a density of 2.0, 20dp gives 40px, so the
     * rect grows by 40px on three sides and 80px on the right.
     */
    private void increaseMessageTouchArea() {
        Rect rect = new Rect();
        itemView.getHitRect(rect);
        int left = DisplayUtils.toPixels(context, 20);
        int right = 2 * left;
        rect.top -= left;
        rect.bottom += left;
        rect.left -= left;
        rect.right += right;
        itemView.setTouchDelegate(new TouchDelegate(rect, commentView));
    }

    /**
     * True only when the inner holder is a BigVideoCardHolder; null fails the instanceof test.
     */
    private boolean isBigVideoCardHolder() {
        return innerViewHolder != null && innerViewHolder instanceof BigVideoCardHolder;
    }

    /**
     * Passes the follow log event to the author view, if onCreate has assigned one.
     */
    public void bindFollowEvent(LogFollowEvent logFollowEvent) {
        if (authorInfoView != null) {
            authorInfoView.bindLogFollow(logFollowEvent);
        }
    }

    /**
     * Keeps the inner view's existing layout params, which must be FrameLayout.LayoutParams or
     * null or the cast throws. Null params become full width and wrapped height. On a null holder
     * the field is cleared and an error logged, while the container keeps whatever view it already
     * holds.
     */
    public void setInnerViewHolder(ViewHolder innerViewHolder) {
        this.innerViewHolder = innerViewHolder;

        if (innerViewHolder != null) {
            View view = innerViewHolder.getItemView();

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                );
            }
            innerContainer.removeAllViews();
            innerContainer.addView(view, lp);
        } else {
            Log.e(TAG, "innerViewHolder is null!");
        }
    }

    /**
     * Applies at once to the current inner view by setting or clearing its listener. The tag is
     * set only on the next bind, and only while monitoring is on.
     */
    public void setMonitorInnerClickEvent(boolean isMonitor) {
        monitorInnerClickEvent = isMonitor;
        if (innerViewHolder != null) {
            View innerItemView = innerViewHolder.getItemView();
            innerItemView.setOnClickListener(monitorInnerClickEvent ? innerViewHolderListener : null);
        }
    }

    /**
     * innerOnly makes the card and container fill the parent and hides every other part. false
     * restores wrapped heights and shows the parts again without checking model data, except the
     * message (shown only when it has text) and the comment view (shown only if comments are
     * enabled). A later bind re-applies the per-model visibility.
     */
    public void showInnerOnly(boolean innerOnly) {
        if (innerOnly) {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            innerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            authorInfoView.setVisibility(View.GONE);

            if (expandableTextView != null) {
                expandableTextView.setVisibility(View.GONE);
            }

            responseMessageView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);

            ratingButtonCountImp.setVisibility(View.GONE);
            ecProductCardsView.setVisibility(View.GONE);

            if (miscTextView != null) {
                miscTextView.setVisibility(View.GONE);
            }

            if (titleTextView != null) {
                titleTextView.setVisibility(View.GONE);
            }

        } else {
            itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            innerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            authorInfoView.setVisibility(View.VISIBLE);

            if (expandableTextView != null && !TextUtils.isEmpty(expandableTextView.getText())) {
                expandableTextView.setVisibility(View.VISIBLE);
            }

            responseMessageView.setVisibility(View.GONE);
            if (CanvassManager.isCommentEnabled(context)) {
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
            }
            menuButton.setVisibility(View.VISIBLE);
            ratingButtonCountImp.setVisibility(View.VISIBLE);
            ecProductCardsView.setVisibility(View.VISIBLE);

            if (miscTextView != null) {
                miscTextView.setVisibility(View.VISIBLE);
            }

            if (titleTextView != null) {
                titleTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expandable means collapsed to two lines; otherwise the line count is unlimited.
     */
    public void textExpandable(boolean isExpandable) {
        if (expandableTextView != null) {
            expandableTextView.setMaxLines(isExpandable ? 2 : Integer.MAX_VALUE);
        }
    }

    /**
     * Binder order matters: bindECProductCards reads innerViewHolder, and the listeners set after
     * the binders rely on the model stored at the end.
     */
    @Override
    public void bind(final Model model) {

        bindHeader(model);
        bindInnerViewHolder(model);
        bindResponsedMessage(model.getCanvassInfo());
        bindTitleView(model);
        bindRatingView(model);
        bindECProductCards(model);
        bindMiscView(model);

        commentView.setOnClickListener(replyMessageModelListener);
        responseMessageView.setOnClickListener(replyMessageModelListener);

        // An empty message hides the text view but its text, movement method and listener are
        // still set.
        final CharSequence messageText = model.getMessage();
        if (expandableTextView != null) {
            expandableTextView.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
            expandableTextView.setText(messageText, TextView.BufferType.SPANNABLE);
            expandableTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // Writes the expanded state back into the model so the next bind of the same model
            // restores it through isTextExpand.
            expandableTextView.setCustomEventListener(new ExpandableTextView.OnCustomEventListener() {
                @Override
                public void onEvent(boolean isExpand) {
                    model.setTextExpand(isExpand);
                    if (getCallbacks() != null) {
                        getCallbacks().onExpandableTextClicked(model, isExpand);
                    }
                }
            });
            // Restores expansion from the model instead of keeping state left on the view by a
            // previous bind.
            if (model.isTextExpand()) {
                expandableTextView.expand();
            } else {
                expandableTextView.collapse();
            }
        }
        // Span clicks are routed through a callback installed on the model; null or empty hashtag
        // and link strings are dropped, as are clicks while no callbacks are set.
        if (model instanceof EntityCardViewModel) {
            ((EntityCardViewModel) model).setClickCallback(
                    new EntityCardViewModel.ClickableSpanCallback() {
                        @Override
                        public void onHashtagClick(String hashtag) {
                            if (!TextUtils.isEmpty(hashtag) && getCallbacks() != null) {
                                getCallbacks().onHashtagClicked(model, hashtag);
                            }
                        }

                        @Override
                        public void onHyperLinkClick(String hyperLink) {
                            if (!TextUtils.isEmpty(hyperLink) && getCallbacks() != null) {
                                getCallbacks().onHyperLinkClicked(model, hyperLink);
                            }
                        }
                    });
        }
        // Stored last, after all sub-views are bound.
        this.model = model;
    }

    /**
     * Intentionally empty here; video content comes through the inner holder.
     */
    @Override
    public void bindVideo(@NonNull Video video) {

    }

    @Override
    public boolean hasVideo() {
        // False unless the inner holder is a BigVideoCardHolder that itself reports a video.
        return isBigVideoCardHolder() && ((BigVideoCardHolder) innerViewHolder).hasVideo();
    }

    /**
     * Also registers the callbacks as the menu listener, so menuButton must already be assigned by
     * onCreate.
     */
    @Override
    public void setCallbacks(ViewClickCallbacks callbacks) {
        super.setCallbacks(callbacks);
        menuButton.setMenuButtonListener(callbacks);
    }

    /**
     * Returns null unless the inner BigVideoCardHolder has a video. A non-null presentation from
     * it is cast to TvStreamVideoPresentation and given the inner holder's video before being
     * returned.
     */
    @Nullable
    @Override
    public VideoPresentation bindAutoPlayManager(TvStreamAutoPlayManager autoPlayManager) {
        if (isBigVideoCardHolder() && hasVideo()) {
            VideoPresentation videoPresentation = ((BigVideoCardHolder) innerViewHolder).bindAutoPlayManager(autoPlayManager);
            if (videoPresentation != null) {
                ((TvStreamVideoPresentation) videoPresentation).setVideo(((BigVideoCardHolder) innerViewHolder).getVideo());
            }
            return videoPresentation;
        }
        return null;
    }

    public ViewHolder getInnerViewHolder() {
        return innerViewHolder;
    }

    // View OnClick Listeners
    private View.OnClickListener replyMessageModelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the comment and response views; it uses the stored model, so clicks before
            // the first bind are ignored.
            ViewClickCallbacks callbacks = getCallbacks();
            if (model != null && callbacks != null) {
                callbacks.onCommentMessageClicked(model);
            }
        }
    };

    /**
     * Reads the model from the tag set in bindHeader, so it only fires usefully once
     * authorInfoClickable was true at bind time.
     */
    private View.OnClickListener authorInfoViewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                callbacks.onAuthorClicked((Model) v.getTag());
            }
        }
    };

    /**
     * Both author-name and capterm clicks cast the passed view's tag to Model before forwarding.
     */
    private AuthorInfoView.AuthorClickListener authorClickListener = new AuthorInfoView.AuthorClickListener() {
        @Override
        public void onAuthorClick(View v) {
            ViewClickCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                callbacks.onAuthorClicked((Model) v.getTag());
            }
        }

        @Override
        public void onCaptermClick(View v) {
            ViewClickCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                callbacks.onCaptermClicked((Model) v.getTag());
            }
        }
    };

    /**
     * Uses the tag bindTitleView sets on every bind, so the title reports the current model.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickCallbacks callbacks = getCallbacks();
            if (callbacks != null) {
                callbacks.onTitleClicked((Model) v.getTag());
            }
        }
    };

    /**
     * Skips the callbacks and calls the tagged model's own onClicked; a missing or non-VHModel tag
     * is ignored.
     */
    private View.OnClickListener innerViewHolderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof VHModel) {
                ((VHModel) object).onClicked();
            }

        }
    };
}
