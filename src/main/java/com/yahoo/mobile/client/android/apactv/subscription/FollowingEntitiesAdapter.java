/*
 * Feeds a RecyclerView from one flat list of rows: an optional header channel strip, a status
 * message row, recommendation sections, and stream cards mixed with native ad cards at fixed
 * spacing. Each public update method rebuilds one group of rows, splices it into subscriptionItems
 * and sends the matching RecyclerView change notifications, so the list and the notifications stay
 * in step. onCreateViewHolder builds a wrapper holder for each view type, and onBindViewHolder
 * turns each row's data into a view model whose clicks open links, pages or comment threads and
 * report to the logger. SubscriptionItem carries each row's type and data, and WidgetDecoration
 * uses that type to space rows and draw dividers between them.
 */
package com.yahoo.mobile.client.android.apactv.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.internal.YahooNativeAd;
import com.flurry.android.internal.YahooNativeAdUnit;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration;
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData;
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData;
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchDataKt;
import com.yahoo.mobile.client.android.abuwebbrowser.RedirectData;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.channel.ChannelPageDelegaterKt;
import com.yahoo.mobile.client.android.apactv.channel.EcEntityImageCallbacks;
import com.yahoo.mobile.client.android.apactv.channel.EntityActivity;
import com.yahoo.mobile.client.android.apactv.channel.EntityImageCallbacks;
import com.yahoo.mobile.client.android.apactv.channel.EntityUtils;
import com.yahoo.mobile.client.android.apactv.channel.EntityVideoCallbacks;
import com.yahoo.mobile.client.android.apactv.common.canvass.CanvassLauncher;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.recyclerview.ItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.BigVideoCardHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.EventViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ImageViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.LoadingItemViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.OutlinkViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.StoryViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EcInfoImageViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityCardViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityClickCallBack;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityEventViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityImageViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityOutlinkViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntitySmartlinkViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityStoryViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityTextViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityYouCardViewModel;
import com.yahoo.mobile.client.android.apactv.community.ad.CommunityYMadLiteViewHolder;
import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.CaInfo;
import com.yahoo.mobile.client.android.apactv.model.smartlink.ca.ec.EcInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.CanvassInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta;
import com.yahoo.mobile.client.android.apactv.model.stream.RecommendEntities;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.subscription.vhmodel.InnerRecyclerViewViewModel;
import com.yahoo.mobile.client.android.apactv.subscription.vhmodel.SectionTitleMenuViewModel;
import com.yahoo.mobile.client.android.apactv.subscription.vhmodel.StreamMsgViewModel;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.InnerRecyclerViewHolder;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.SectionTitleMenuViewHolder;
import com.yahoo.mobile.client.android.apactv.subscription.viewholder.StreamMsgViewHolder;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The adapter works on raw RecyclerView.ViewHolder, so each bind casts the holder to the wrapper
 * type that onCreateViewHolder made for the same view type; the two switches must stay in
 * agreement or the casts in onBindViewHolder fail.
 */
public class FollowingEntitiesAdapter extends RecyclerView.Adapter {
    private static final String TAG = "FollowingEntitiesAdapter";

    /**
     * Ad spacing, counted in entity stream cards: the first ad follows the 2nd card and one more
     * follows every 3rd card after that, so ads land after cards 2, 5, 8, 11 and so on, as long as
     * ad units remain.
     */
    private static final int EVERY_AD_AFTER = 3;
    private static final int FIRST_AD_AFTER = 2;

    /**
     * Index that the header channel row takes in subscriptionItems once updateHeaderChannels has
     * inserted it.
     */
    private static final int HEADER_POSITION = 0;

    /**
     * Click callbacks for the nested channel rows; the adapter only passes this object to each
     * InnerRecyclerViewHolder and never calls these methods itself.
     */
    public interface StreamCallback extends ClickCallBack {
        void onMyChannelListClick();

        void onEntityMetaClicked(EntityMeta entityMeta, int pos, String screenName);

        void onFollowItemClicked(FollowItem followItem, int pos, String screenName);
    }

    /**
     * Also handed to InnerRecyclerViewHolder, together with streamCallback, when a channel or snap
     * strip row is created.
     */
    public interface FollowingEntitiesCallback extends ViewHolder.Callbacks {
        void onSeeAllClicked();
    }

    private Context context;
    private Lifecycle lifecycle;

    private FollowingEntitiesAdapter.StreamCallback streamCallback;
    private FollowingEntitiesCallback followingEntitiesCallback;
    /**
     * Supplies the screen name and space id for tracking and receives every click report;
     * onBindViewHolder and the click callbacks call it directly, so it must be set for entity card
     * rows.
     */
    private FollowingEntitiesLogger logger;

    /**
     * Stays null until setCanvassLauncher is called; before that, comment-message clicks do
     * nothing.
     */
    private CanvassLauncher canvassLauncher;

    /**
     * The current header row, or null when none has been added; its presence in subscriptionItems
     * shifts both the tracking position of stream cards and the place where the message row goes.
     */
    private SubscriptionItem headerChannels;
    /**
     * Stream cards and the ads mixed into them, the same item objects that also sit in
     * subscriptionItems, kept so that removeAll can take exactly this group out again.
     * SubscriptionItem does not override equals, so removal matches by identity.
     */
    private List<SubscriptionItem> transformedStreamCards = new ArrayList<>();
    /**
     * Section-title and channel-strip rows built from the last recommendation list, kept apart for
     * the same removeAll step as the stream cards.
     */
    private List<SubscriptionItem> transformedRecommendList = new ArrayList<>();
    /**
     * The list the adapter actually shows; every position RecyclerView sees is an index into it,
     * plus one trailing loading row while isWaitingAppend is true.
     */
    private List<SubscriptionItem> subscriptionItems = new ArrayList<>();

    /**
     * The single status message row, or null; updateStreamMsg removes the old one before adding a
     * new one, so at most one such row is present.
     */
    private SubscriptionItem streamMsgItem;

    /**
     * While true, getItemCount reports one extra row at index subscriptionItems.size(), which
     * getItemViewType maps to the loading spinner.
     */
    private boolean isWaitingAppend = false;

    private YahooNativeAd ad;

    private String requestId;

    /**
     * Number of ad units taken so far from getAdUnitList, used both as the next index into that
     * list and to work out how many entity cards are already in transformedStreamCards.
     */
    private int currentUsedAdCount = 0;

    private BigVideoCardHolder.Callbacks bigVideoCallbacks;
    private EntityImageCallbacks imageCallbacks;

    public FollowingEntitiesAdapter(Context context,
                                    Lifecycle lifecycle,
                                    StreamCallback streamCallback,
                                    FollowingEntitiesCallback followingEntitiesCallback,
                                    FollowingEntitiesLogger logger) {
        this.context = context;
        this.lifecycle = lifecycle;
        this.streamCallback = streamCallback;
        this.followingEntitiesCallback = followingEntitiesCallback;
        ecImageCallbacks = new EcEntityImageCallbacks(context, null);
        this.logger = logger;
        // The callback fields passed here are declared further down, but Java runs all field
        // initializers before the constructor body, so videoCustomCallback and imageCallback
        // already hold their lambdas at this point.
        this.bigVideoCallbacks = new EntityVideoCallbacks(context, videoCustomCallback);
        this.imageCallbacks = new EntityImageCallbacks(context, imageCallback);
    }

    /**
     * Picks a view model class from the row's view type, wraps the row's Entity in it and attaches
     * tracking extras; any type outside the stream card types yields null, which onBindViewHolder
     * checks for.
     */
    private EntityCardViewHolder.Model<Entity> createEntityCardViewModel(SubscriptionItem subItem, int position) {
        EntityCardViewModel viewModel;
        Entity data = (Entity) subItem.getData();
        switch (subItem.getViewType()) {
            case SubscriptionItem.TYPE_CANVASS_TEXT:
                viewModel = new EntityTextViewModel(context, data);
                break;
            case SubscriptionItem.TYPE_CA_OUTLINK:
                viewModel = new EntityOutlinkViewModel(context, data);
                break;
            case SubscriptionItem.TYPE_CA_SMARTLINK:
                viewModel = new EntitySmartlinkViewModel(context, data);
                break;
            case SubscriptionItem.TYPE_CA_VIDEO:
                viewModel = new EntityVideoViewModel(context, data, false, 0);
                break;
            case SubscriptionItem.TYPE_CA_STORY:
                viewModel = new EntityStoryViewModel(context, data);
                break;
            case SubscriptionItem.TYPE_LOTTERY:
            case SubscriptionItem.TYPE_POLL:
            case SubscriptionItem.TYPE_PK:
            case SubscriptionItem.TYPE_RAFFLE:
                viewModel = new EntityEventViewModel(context,
                        data,
                        context.getString(R.string.event_expire),
                        context.getString(R.string.event_expired),
                        context.getString(R.string.event_participant_number));

                break;
            case SubscriptionItem.TYPE_IMAGE:
                viewModel = new EntityImageViewModel(context, data);

                break;
            case SubscriptionItem.TYPE_YOUCARD:
                viewModel = new EntityYouCardViewModel(context, data);

                break;
            default:
                Log.e(TAG, "getViewModel() unknow view type");
                return null;
        }

        // The tracking position drops by one while the header row is in the list, so with a header
        // at index 0 the card at adapter position 3 is reported as position 2; other non-card rows
        // above the card are not subtracted.
        EntityUtils.setYi13nExtras(viewModel, subscriptionItems.contains(headerChannels) ? position - 1 : position);

        return viewModel;
    }

    /**
     * Chooses the inner holder for a smartlink card at bind time, because its layout depends on
     * the CaInfo inside the model; when the model is not a smartlink model, lacks CaInfo or index,
     * or matches no known kind, an OutlinkViewHolder is used.
     */
    private ViewHolder createSmartLinkViewHolder(EntityCardViewHolder.Model model) {
        ViewHolder smartlinkViewHolder = null;
        if (model instanceof EntitySmartlinkViewModel) {
            EntitySmartlinkViewModel smartlinkViewModel = (EntitySmartlinkViewModel) model;
            CaInfo caInfo = smartlinkViewModel.getCaInfo();
            String infoIndex = smartlinkViewModel.getInfoIndex();
            if (caInfo != null && infoIndex != null) {
                smartlinkViewHolder = createSmartLinkViewHolder(caInfo, infoIndex);
            }
        }
        return smartlinkViewHolder != null ? smartlinkViewHolder : new OutlinkViewHolder(context);
    }

    @Nullable
    private ViewHolder createSmartLinkViewHolder(CaInfo caInfo, String infoIndex) {
        if ("caInfo".equals(infoIndex)) {
            if ("story".equals(caInfo.getType())) {
                return new StoryViewHolder(context, R.layout.entity_ca_story_card);
            }
            if ("cavideo".equals(caInfo.getType())) {
                BigVideoCardHolder viewHolder = new BigVideoCardHolder(context, R.layout.view_video_entity_card);
                // The outline is made taller than the view by one corner radius, so its lower
                // rounded corners fall outside the view and clipping rounds only the top two
                // corners of the video area.
                viewHolder.getVideoWrapper().setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        float cornerRadius = (float) view.getResources().getDimensionPixelOffset(R.dimen.core_radius);
                        outline.setRoundRect(0, 0, view.getWidth(), (int)(view.getHeight() + cornerRadius), cornerRadius);
                    }
                });
                viewHolder.getVideoWrapper().setClipToOutline(true);
                return viewHolder;
            }
        } else if ("ecInfo".equals(infoIndex)) {
            if (caInfo instanceof EcInfo) {
                EcInfo realInfo = (EcInfo) caInfo;
                // Unlike the other inner holders, this one is bound here straight away with the
                // product info, since the outer card's bind only receives the entity model.
                ECProductViewHolder viewHolder = new ECProductViewHolder(context);
                viewHolder.setCallbacks(ecImageCallbacks);
                viewHolder.bind(new EcInfoImageViewModel(realInfo));
                return viewHolder;
            }
        }

        return null;
    }

    /**
     * Wraps each entity in a row whose view type comes from the entity's type string, keeping the
     * input order; an empty input gives an empty list.
     */
    private static List<SubscriptionItem> entityToSubItem(List<Entity> streamList) {
        List<SubscriptionItem> items = new ArrayList<>();
        for (Entity entity : streamList) {
            items.add(new SubscriptionItem(getStreamType(entity), entity));
        }

        return items;
    }

    @Nullable
    private List<YahooNativeAdUnit> getAdUnitList() {
        if (ad != null && ad.getAdUnitsMap() != null && ad.getAdUnitsMap().values() != null && !ad.getAdUnitsMap().values().isEmpty()) {
            return ad.getAdUnitsMap().values().iterator().next();
        } else {
            return null;
        }
    }

    /**
     * Unknown or unlisted type strings, as well as "text", fall through to the plain text card, so
     * every entity gets some stream card type; "lives", "videos" and "cavideo" all share the video
     * card.
     */
    private static int getStreamType(Entity entity) {
        switch(entity.getType()) {
            case "outlink":
                return SubscriptionItem.TYPE_CA_OUTLINK;
            case "smartlink":
                return SubscriptionItem.TYPE_CA_SMARTLINK;
            case "lives":
            case "videos":
            case "cavideo":
                return SubscriptionItem.TYPE_CA_VIDEO;
            case "story":
                return SubscriptionItem.TYPE_CA_STORY;
            case "pk":
                return SubscriptionItem.TYPE_PK;
            case "poll":
                return SubscriptionItem.TYPE_POLL;
            case "lottery":
                return SubscriptionItem.TYPE_LOTTERY;
            case "raffle-event":
                return SubscriptionItem.TYPE_RAFFLE;
            case "images":
                return SubscriptionItem.TYPE_IMAGE;
            case "youcard":
                return SubscriptionItem.TYPE_YOUCARD;
            case "text":
            default:
                return SubscriptionItem.TYPE_CANVASS_TEXT;
        }
    }

    /**
     * Rebuilds the list with ad rows placed after the cards that shouldInsertAd accepts.
     * streamPosition starts at the number of entity cards already shown, so appended pages keep
     * the spacing. Example: starting at 0 with 6 cards and 2 units gives card1, card2, ad0, card3,
     * card4, card5, ad1, card6. With no ad units the input list is returned unchanged.
     */
    private List<SubscriptionItem> insertAdCardToStream(List<SubscriptionItem> streamList, int initialStreamPosition) {
        List<YahooNativeAdUnit> adUnitList = getAdUnitList();
        if (adUnitList == null || adUnitList.isEmpty()) {
            return streamList;
        }

        List<SubscriptionItem> mixedList = new ArrayList<>();
        int streamPosition = initialStreamPosition;
        for (SubscriptionItem item : streamList) {
            // Ad rows already in the input are dropped, so ads are placed afresh from the current
            // count and never doubled.
            if (item.isAdCardType()) {
                continue;
            }

            // Only entity stream cards advance the counter, so section titles or message rows
            // never count towards ad spacing.
            if (item.isEntityStreamType()) {
                streamPosition++;
            }

            mixedList.add(item);

            // Once every unit has been placed, no further ads are added, however many cards
            // follow.
            if (currentUsedAdCount < adUnitList.size() && shouldInsertAd(streamPosition)) {
                mixedList.add(new SubscriptionItem(SubscriptionItem.TYPE_YMAD_ITEM, adUnitList.get(currentUsedAdCount++)));
            }
        }

        return mixedList;
    }

    /**
     * Reports a content click only when title, type, id and source are all present and the
     * position is not -1; entity id and category id go to the logger even when null.
     */
    private void logStreamContentClicked(Bundle extras) {
        String contentTitle = EntityUtils.extractYi13nContentTitle(extras);
        String contentType = EntityUtils.extractYi13nContentType(extras);
        String contentId = EntityUtils.extractYi13nContentId(extras);
        String entityId = EntityUtils.extractYi13nEntityId(extras);
        int position = EntityUtils.extractYi13nPosition(extras);
        String categoryId = EntityUtils.extractYi13nCategoryId(extras);
        String contentSource = EntityUtils.extractYi13nContentSource(extras);
        if (contentTitle != null
                && contentType != null
                && contentId != null
                && position != -1
                && contentSource != null) {
            logger.logStreamContentClick(contentTitle, contentType, contentId, entityId, position, categoryId, contentSource);
        }
    }

    /**
     * Asks the shared link interceptor how to handle the URL: an IntentData result launches
     * itself, a RedirectData opens the in-app browser at its target URL, and any other result,
     * null included, opens the original URL in the in-app browser.
     */
    private static void openLink(Context context, String outLinkUrl) {
        LaunchData data = AbuWebBrowserConfiguration.INSTANCE.getLinkInterceptor().getLaunchData(context, outLinkUrl, null);
        if (data instanceof IntentData) {
            LaunchDataKt.consume(data, context);
        } else if (data instanceof RedirectData) {
            startBrowser(context, ((RedirectData) data).getToUrl());
        } else {
            startBrowser(context, outLinkUrl);
        }
    }

    /**
     * Each recommendation group becomes two rows, a section title carrying the group's name
     * followed by a channel strip carrying its entities, so n groups give 2n rows.
     */
    private static List<SubscriptionItem> recommendToSubItem(Context context, List<RecommendEntities> recommendList) {
        List<SubscriptionItem> items = new ArrayList<>();
        for (RecommendEntities entities : recommendList) {
            SectionTitleMenuViewModel subtitleVM = new SectionTitleMenuViewModel(context,
                    entities.getName(),
                    null,
                    -1,
                    R.dimen.core_yahoo_font_large);
            items.add(new SubscriptionItem(SubscriptionItem.TYPE_SECTION_TITLE, subtitleVM));
            items.add(new SubscriptionItem(SubscriptionItem.TYPE_CHANNEL_S, entities.getEntities()));
        }

        return items;
    }

    private boolean shouldInsertAd(int currentStreamPosition) {
        // Worked cases: position 2 passes, 3 and 4 fail, 5 passes because (5 - 2) % 3 == 0, then
        // 8, 11 and so on; positions 0 and 1 never pass.
        return currentStreamPosition == FIRST_AD_AFTER
                || (currentStreamPosition > FIRST_AD_AFTER && (currentStreamPosition - FIRST_AD_AFTER) % EVERY_AD_AFTER == 0);
    }

    private static void startBrowser(Context context, String url) {
        // A null context or URL makes this return without opening anything.
        if (context == null || url == null) {
            return;
        }
        AbuBrowserActivity.launch(context, url, R.drawable.ic_yahoo_logo_white, null, true, null);
    }

    /**
     * Adds the next page of stream cards at the current end of the list, after any rows already
     * there. The starting position passed to insertAdCardToStream is the card count without ads:
     * with 8 stored rows of which 2 are ads, it is 6, so new cards are numbered 7, 8 and an ad
     * follows card 8. currentUsedAdCount is not reset, so ads continue through the remaining
     * units.
     */
    public void appendStreamCards(List<Entity> streamList) {
        int startIndex = subscriptionItems.size();

        List<SubscriptionItem> subItemList = insertAdCardToStream(entityToSubItem(streamList), transformedStreamCards.size() - currentUsedAdCount);
        transformedStreamCards.addAll(subItemList);
        subscriptionItems.addAll(subItemList);
        // The inserted range starts at the old list size, which also equals the index of a visible
        // loading row, so the new cards appear where the spinner was; that row stays until
        // stopWaitingAppend is called.
        notifyItemRangeInserted(startIndex, subItemList.size());
    }

    /**
     * Drops every row group and the header and message references, then reports the whole old
     * range as removed; isWaitingAppend and currentUsedAdCount are left as they are, and
     * updateStreamCards resets the ad count.
     */
    public void clearData() {
        headerChannels = null;
        streamMsgItem = null;
        transformedStreamCards.clear();
        transformedRecommendList.clear();

        int subItemSize = subscriptionItems.size();
        subscriptionItems.clear();
        notifyItemRangeRemoved(0, subItemSize);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the loading row; it has no entry in subscriptionItems.
        return subscriptionItems.size() + (isWaitingAppend ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only reachable for the trailing loading row that getItemCount adds while isWaitingAppend
        // is true; every other position reads its row's own type.
        if (position == subscriptionItems.size()) {
            return SubscriptionItem.TYPE_LOADING;
        }
        return subscriptionItems.get(position).getViewType();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it send no notifications to
     * RecyclerView.
     */
    public List<SubscriptionItem> getSubscriptionItems() {
        return subscriptionItems;
    }

    /**
     * The caller supplies the index, which must lie within 0 and the current size, and the add and
     * the notification happen together so RecyclerView stays in step.
     */
    public void insertData(int position, SubscriptionItem item) {
        subscriptionItems.add(position, item);
        notifyItemInserted(position);
    }

    boolean isWaitingAppend() {
        return isWaitingAppend;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own type is read instead of calling getItemViewType, so the loading row at
        // index subscriptionItems.size() is caught before the list lookup below, which would fail
        // for that index.
        int viewType = holder.getItemViewType();

        if (viewType == SubscriptionItem.TYPE_EMPTY || viewType == SubscriptionItem.TYPE_LOADING) {
            return;
        }

        SubscriptionItem item = subscriptionItems.get(position);
        ItemViewHolder parentViewHolder = (ItemViewHolder) holder;

        switch (viewType) {
            case SubscriptionItem.TYPE_SNAP_S:
            case SubscriptionItem.TYPE_CHANNEL_S:
                // Strip rows are bound with a fresh InnerRecyclerViewViewModel wrapping the whole
                // row, and tracking info is set only when a logger exists.
                InnerRecyclerViewHolder viewHolder = (InnerRecyclerViewHolder) parentViewHolder.getViewHolder();
                if (logger != null) {
                    viewHolder.setI13nInfo(logger.getScreenName(), logger.getSpaceId());
                }
                viewHolder.bind(new InnerRecyclerViewViewModel(item));
                break;
            case SubscriptionItem.TYPE_SECTION_TITLE:
                SectionTitleMenuViewHolder titleMenuViewHolder = (SectionTitleMenuViewHolder) parentViewHolder.getViewHolder();
                titleMenuViewHolder.bind((SectionTitleMenuViewModel) item.getData());
                break;
            case SubscriptionItem.TYPE_YMAD_ITEM:
                CommunityYMadLiteViewHolder adViewHolder = (CommunityYMadLiteViewHolder) parentViewHolder;
                adViewHolder.bind((YahooNativeAdUnit) item.getData());
                break;
            case SubscriptionItem.TYPE_NO_LOGIN:
            case SubscriptionItem.TYPE_NO_FOLLOW:
            case SubscriptionItem.TYPE_NO_STREAM:
                StreamMsgViewHolder streamMsgViewHolder = (StreamMsgViewHolder) parentViewHolder.getViewHolder();
                streamMsgViewHolder.bind((StreamMsgViewHolder.Model) item.getData());
                // Only the not-logged-in message has a button, so only it gets the callback that
                // starts sign-in.
                if (viewType == SubscriptionItem.TYPE_NO_LOGIN) {
                    streamMsgViewHolder.setCallbacks(streamMsgCallbacks);
                }
                break;
            default:
                // Every other view type is treated as an entity card; the view model is null for
                // types createEntityCardViewModel does not handle, and the error branch below
                // covers that.
                EntityCardViewHolder.Model<Entity> viewModel = createEntityCardViewModel(item, position);
                EntityCardViewHolder entityCardViewHolder = (EntityCardViewHolder) parentViewHolder.getViewHolder();

                // The placeholder outlink holder from onCreateViewHolder is swapped out on every
                // bind, since a recycled smartlink holder may receive a card whose CaInfo needs a
                // different layout.
                if (viewType == SubscriptionItem.TYPE_CA_SMARTLINK) {
                    entityCardViewHolder.setInnerViewHolder(createSmartLinkViewHolder(viewModel));
                }

                if (viewModel != null) {
                    viewModel.setCallBack(callback);
                    Entity data = viewModel.getData();
                    // Menu entries are rebuilt on each bind from the entity id, the canvass title
                    // and the logger's tracking ids, so this path needs a non-null logger.
                    viewModel.setBindMenuData(EntityUtils.getMenuDatas(context, data, logger.getSpaceId(), logger.getScreenName(), data.getId(), viewModel.getCanvassTitle()));
                    entityCardViewHolder.setCallbacks(viewClickCallbacks);
                    entityCardViewHolder.bind(viewModel, true, holder.itemView, logger.getScreenName(), logger.getSpaceId(), requestId);
                } else {
                    Log.e(TAG, "onBindViewHolder unknown type");
                }
                break;
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;

        switch (viewType) {
            case SubscriptionItem.TYPE_SNAP_S:
            case SubscriptionItem.TYPE_CHANNEL_S:
                InnerRecyclerViewHolder innerRecyclerViewHolder = new InnerRecyclerViewHolder(
                        context,
                        streamCallback,
                        followingEntitiesCallback);
                viewHolder = new ItemViewHolder(innerRecyclerViewHolder);
                break;
            case SubscriptionItem.TYPE_SECTION_TITLE:
                SectionTitleMenuViewHolder titleMenuViewHolder = new SectionTitleMenuViewHolder(context);
                viewHolder = new ItemViewHolder(titleMenuViewHolder);
                break;
            case SubscriptionItem.TYPE_CANVASS_TEXT:
                EntityCardViewHolder textCardViewHolder = new EntityCardViewHolder(context);
                viewHolder = new ItemViewHolder(textCardViewHolder);
                break;
            case SubscriptionItem.TYPE_CA_OUTLINK:
            case SubscriptionItem.TYPE_YOUCARD:
                EntityCardViewHolder outlinkCardViewHolder = new EntityCardViewHolder(context);
                // Outlink and youcard cards share the same inner layout.
                outlinkCardViewHolder.setInnerViewHolder(new OutlinkViewHolder(context));
                viewHolder = new ItemViewHolder(outlinkCardViewHolder);
                break;
            case SubscriptionItem.TYPE_CA_SMARTLINK:
                EntityCardViewHolder smartlinkCardViewHolder = new EntityCardViewHolder(context);
                // Placeholder only; onBindViewHolder replaces it with the layout that matches the
                // bound card's CaInfo.
                smartlinkCardViewHolder.setInnerViewHolder(new OutlinkViewHolder(context));
                viewHolder = new ItemViewHolder(smartlinkCardViewHolder);
                break;
            case SubscriptionItem.TYPE_CA_VIDEO:
                EntityCardViewHolder videoCardViewHolder = new EntityCardViewHolder(context);
                // Inner click monitoring is switched off here, as for image cards, and the inner
                // holder gets its own callbacks object, which reports clicks through
                // videoCustomCallback.
                videoCardViewHolder.setMonitorInnerClickEvent(false);
                // Gets the same top-rounded clip as the smartlink video holder: the outline is one
                // corner radius taller than the view, so only the top corners show rounded.
                ViewHolder videoInnerViewHolder = new BigVideoCardHolder(context, R.layout.view_video_entity_card);
                ((BigVideoCardHolder) videoInnerViewHolder).getVideoWrapper().setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        float cornerRadius = (float) view.getResources().getDimensionPixelOffset(R.dimen.core_radius);
                        outline.setRoundRect(0, 0, view.getWidth(), (int)(view.getHeight() + cornerRadius), cornerRadius);
                    }
                });
                ((BigVideoCardHolder) videoInnerViewHolder).getVideoWrapper().setClipToOutline(true);
                ((BigVideoCardHolder) videoInnerViewHolder).setCallbacks(bigVideoCallbacks);
                videoCardViewHolder.setInnerViewHolder(videoInnerViewHolder);
                viewHolder = new ItemViewHolder(videoCardViewHolder);
                break;
            case SubscriptionItem.TYPE_CA_STORY:
                EntityCardViewHolder storyCardViewHolder = new EntityCardViewHolder(context);
                ViewHolder storyViewHolder = new StoryViewHolder(context, R.layout.entity_ca_story_card);
                storyCardViewHolder.setInnerViewHolder(storyViewHolder);
                viewHolder = new ItemViewHolder(storyCardViewHolder);
                break;
            case SubscriptionItem.TYPE_PK:
            case SubscriptionItem.TYPE_POLL:
            case SubscriptionItem.TYPE_LOTTERY:
            case SubscriptionItem.TYPE_RAFFLE:
                EntityCardViewHolder eventCardViewHolder = new EntityCardViewHolder(context);
                ViewHolder eventViewHolder = new EventViewHolder(context);
                eventCardViewHolder.setInnerViewHolder(eventViewHolder);
                viewHolder = new ItemViewHolder(eventCardViewHolder);
                break;
            case SubscriptionItem.TYPE_IMAGE:
                EntityCardViewHolder imageCardViewHolder = new EntityCardViewHolder(context);
                imageCardViewHolder.setMonitorInnerClickEvent(false);
                // Image clicks go through imageCallbacks, which were built with the imageCallback
                // lambda that logs the content click.
                ViewHolder<ImageViewHolder.Model, ImageViewHolder.Callbacks> innerImageViewHolder  = new ImageViewHolder(context);
                innerImageViewHolder.setCallbacks(imageCallbacks);
                imageCardViewHolder.setInnerViewHolder(innerImageViewHolder);
                viewHolder = new ItemViewHolder(imageCardViewHolder);
                break;
            case SubscriptionItem.TYPE_EMPTY:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty_view, parent, false);
                viewHolder = new ItemViewHolder(emptyView);
                break;
            case SubscriptionItem.TYPE_LOADING:
                return LoadingItemViewHolder.newInstance(parent.getContext(), parent);
            case SubscriptionItem.TYPE_NO_LOGIN:
            case SubscriptionItem.TYPE_NO_FOLLOW:
            case SubscriptionItem.TYPE_NO_STREAM:
                // The three message types share one layout; their text and button come from the
                // model that updateStreamMsg stored in the row.
                View streamMsgItem = LayoutInflater.from(context).inflate(R.layout.item_stream_msg, parent, false);
                StreamMsgViewHolder streamMsgViewHolder = new StreamMsgViewHolder(streamMsgItem);
                viewHolder = new ItemViewHolder(streamMsgViewHolder);
                break;
            case SubscriptionItem.TYPE_YMAD_ITEM:
                return CommunityYMadLiteViewHolder.create(LayoutInflater.from(context), parent);
            default:
                Log.e(TAG, "onCreateViewHolder unknown type");
                AppCompatTextView textView = new AppCompatTextView(context);
                viewHolder = new ItemViewHolder(textView);
                break;
        }

        return viewHolder;
    }

    /**
     * Only read when stream cards are built, so it must be set before updateStreamCards or
     * appendStreamCards for ads to be mixed in; changing it does not touch rows already shown.
     */
    public void setAd(YahooNativeAd ad) {
        this.ad = ad;
    }

    public void setCanvassLauncher(CanvassLauncher canvassLauncher) {
        this.canvassLauncher = canvassLauncher;
    }

    /**
     * Passed into every entity card bind; cards bound earlier keep the id they were given.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Adds the loading row at the end at most once; repeated calls while already waiting do
     * nothing.
     */
    void startWaitingAppend() {
        if (!isWaitingAppend) {
            isWaitingAppend = true;
            notifyItemInserted(subscriptionItems.size());
        }
    }

    /**
     * Removes the loading row from index subscriptionItems.size(), so it must be called before
     * rows are removed from or added to the end, or after a change whose end matches the old one.
     */
    public void stopWaitingAppend() {
        if (isWaitingAppend) {
            isWaitingAppend = false;
            notifyItemRemoved(subscriptionItems.size());
        }
    }

    /**
     * Replaces the row at an existing index and reports a change there; the index must already be
     * in range.
     */
    public void updateData(int position, SubscriptionItem item) {
        subscriptionItems.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * The first call inserts the header at index 0 and pushes every row down by one; later calls
     * replace it in place. The extra change notice at index 0 makes the header row rebind either
     * way.
     */
    public void updateHeaderChannels(SubscriptionItem item) {
        if (headerChannels == null) {
            headerChannels = item;
            insertData(HEADER_POSITION, item);
        } else {
            headerChannels = item;
            updateData(HEADER_POSITION, item);
        }
        notifyItemChanged(0);
    }

    /**
     * Swaps the whole recommendation group for a new one. The removed and inserted ranges are both
     * reported from the list size after removal, which matches the real positions when these rows
     * form the tail of the list. An empty input just clears the group.
     */
    public void updateRecommendLists(List<RecommendEntities> channelList) {
        int oldSize = transformedRecommendList.size();
        subscriptionItems.removeAll(transformedRecommendList);
        int startIndex = subscriptionItems.size();
        notifyItemRangeRemoved(startIndex, oldSize);

        transformedRecommendList = recommendToSubItem(context, channelList);
        int newSize = transformedRecommendList.size();
        subscriptionItems.addAll(transformedRecommendList);
        notifyItemRangeInserted(startIndex, newSize);
    }

    /**
     * Replaces every stream card and ad with a freshly built set: the ad count is reset to 0 so
     * placement starts again from the first ad unit, the new rows go to the end, and any loading
     * row is removed last.
     */
    public void updateStreamCards(List<Entity> streamList) {
        int oldSize = transformedStreamCards.size();
        subscriptionItems.removeAll(transformedStreamCards);
        currentUsedAdCount = 0;
        int startIndex = subscriptionItems.size();
        // As with recommendations, the removal is reported as a range starting at the size after
        // removal, which presumes the old stream rows were the last rows.
        notifyItemRangeRemoved(startIndex, oldSize);

        transformedStreamCards = entityToSubItem(streamList);
        transformedStreamCards = insertAdCardToStream(transformedStreamCards, 0);
        subscriptionItems.addAll(transformedStreamCards);
        notifyItemRangeInserted(startIndex, transformedStreamCards.size());
        stopWaitingAppend();
    }

    /**
     * Builds the message text for the given type; only the not-logged-in type has button text and
     * a visible button. An unknown type is logged and still shown, with null texts.
     */
    public void updateStreamMsg(int streamMsgType) {
        int insertPoint = 0;
        String title = null;
        String description = null;
        String buttonText = null;
        boolean showButton = false;
        switch (streamMsgType) {
            case SubscriptionItem.TYPE_NO_LOGIN:
                title = context.getString(R.string.apactv_no_login_title);
                description = context.getString(R.string.apactv_no_login_description);
                buttonText = context.getString(R.string.login);
                showButton = true;
                break;
            case SubscriptionItem.TYPE_NO_FOLLOW:
                title = context.getString(R.string.apactv_no_followed_entity_title);
                description = context.getString(R.string.apactv_no_followed_entity_description);
                break;
            case SubscriptionItem.TYPE_NO_STREAM:
                title = context.getString(R.string.apactv_no_stream_title);
                description = context.getString(R.string.apactv_no_stream_description);
                break;
            default:
                Log.e(TAG, "Developer error: wrong input type");
                break;
        }

        // The old message row is removed first, so at most one message row exists after this call.
        if (streamMsgItem != null) {
            int position = subscriptionItems.indexOf(streamMsgItem);
            subscriptionItems.remove(streamMsgItem);
            notifyItemRemoved(position);
        }

        StreamMsgViewModel streamMsgModel = new StreamMsgViewModel(title, description, buttonText, showButton);
        streamMsgItem = new SubscriptionItem(streamMsgType, streamMsgModel);

        // The message goes directly below the header when a header row is present, otherwise at
        // the very top.
        if (subscriptionItems.contains(headerChannels)) {
            insertPoint = subscriptionItems.indexOf(headerChannels) + 1;
        }

        subscriptionItems.add(insertPoint, streamMsgItem);
        notifyItemInserted(insertPoint);

    }

    /**
     * Sign-in is requested only when the adapter's context is an Activity; with any other context
     * the button does nothing.
     */
    private StreamMsgViewHolder.Callbacks streamMsgCallbacks = model -> {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
            AccountHelper.getInstance().requestLogIn(activity);
        }
    };

    /**
     * Handles clicks from inside entity cards; each handler that opens something also reports the
     * content click through logStreamContentClicked with the card's tracking extras.
     */
    private EntityClickCallBack callback = new EntityClickCallBack() {
        @Override
        public void onEventClicked(Event event, Bundle extras) {
            // Event links open in a Custom Tab rather than through openLink, so the link
            // interceptor is not consulted here.
            if (event != null && event.getLink() != null) {
                if (context != null) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(context, Uri.parse(event.getLink()));

                    FollowingEntitiesAdapter.this.logStreamContentClicked(extras);
                }
            }
        }

        @Override
        public void onImageClicked(Image image, Bundle extras) {
            // Image clicks from this path are only logged; the image body's own clicks go through
            // imageCallbacks.
            Log.e(TAG, "onImageClicked");
        }

        @Override
        public void onOutLinkClicked(String outLinkUrl, Bundle extras) {
            if (outLinkUrl != null) {
                if (context != null) {
                    openLink(context, outLinkUrl);
                    FollowingEntitiesAdapter.this.logStreamContentClicked(extras);
                }
            }
        }

        @Override
        public void onChannelClicked(Channel channel, Bundle extras) {
            if (channel != null) {
                if (context != null) {
                    // Opens the channel's entity screen with the adapter's context.
                    Intent intent = EntityActivity.getLaunchIntent(context, channel);
                    context.startActivity(intent);

                    FollowingEntitiesAdapter.this.logStreamContentClicked(extras);
                }
            }
        }

        @Override
        public void onVideoClicked(Video video, Bundle extras) {

        }
    };

    /**
     * Passed to EntityImageCallbacks in the constructor; it only reports the content click with
     * the image model's tracking extras.
     */
    private Function1<ImageViewHolder.Model, Unit> imageCallback = model -> {
        logStreamContentClicked(model.getExtras());
        return Unit.INSTANCE;
    };

    /**
     * Handles clicks on the card frame: the author opens the host entity's page, comment clicks
     * open the comment thread, and each reports to the logger when tracking extras exist.
     */
    private EntityCardViewHolder.ViewClickCallbacks viewClickCallbacks
            = new EntityCardViewHolder.ViewClickCallbacks() {
        @Override
        public void onTitleClicked(EntityCardViewHolder.Model model) {

        }

        @Override
        public void onAuthorClicked(EntityCardViewHolder.Model model) {
            if (model instanceof EntityCardViewModel) {
                EntityCardViewModel cardViewModel = (EntityCardViewModel) model;
                ChannelPageDelegaterKt.launchEntityPage(cardViewModel.getData().getHost(), context);
                Bundle extras = (Bundle) model.getExtras();
                if (extras != null) {
                    logger.logStreamEntityClick(EntityUtils.extractYi13nEntityName(extras),
                            EntityUtils.extractYi13nEntityType(extras),
                            EntityUtils.extractYi13nEntityId(extras),
                            EntityUtils.extractYi13nPosition(extras));
                }
            }
        }

        @Override
        public void onCaptermClicked(EntityCardViewHolder.Model model) {
            // Only reports the entity click; it opens nothing.
            if (model instanceof EntityCardViewModel) {
                EntityCardViewModel cardViewModel = (EntityCardViewModel) model;
                Bundle extras = (Bundle) model.getExtras();
                if (extras != null) {
                    logger.logStreamEntityClick(EntityUtils.extractYi13nEntityName(extras),
                            EntityUtils.extractYi13nEntityType(extras),
                            EntityUtils.extractYi13nEntityId(extras),
                            EntityUtils.extractYi13nPosition(extras));
                }
            }
        }

        @Override
        public void onHashtagClicked(EntityCardViewHolder.Model model, String hashtag) {

        }

        @Override
        public void onHyperLinkClicked(EntityCardViewHolder.Model model, String url) {
            // Opens the URL in the in-app browser directly, skipping the link interceptor that
            // openLink uses.
            AbuBrowserActivity.launch(context, url);
        }

        @Override
        public void onCommentMessageClicked(EntityCardViewHolder.Model model) {
            // Nothing happens when no CanvassLauncher has been set or the card carries no canvass
            // info.
            if (canvassLauncher != null) {
                CanvassInfo info = model.getCanvassInfo();
                if (info != null) {
                    canvassLauncher.launchCanvass(info.getContextId(), info.getContextUrl(), model.getCanvassTitle(), info.getNamespace());

                    Bundle extras = model.getExtras();
                    if (extras != null) {
                        logger.logStreamCommentClick(EntityUtils.extractYi13nContentTitle(extras),
                                EntityUtils.extractYi13nContentType(extras),
                                EntityUtils.extractYi13nContentId(extras),
                                EntityUtils.extractYi13nPosition(extras),
                                EntityUtils.extractYi13nEntityId(extras),
                                EntityUtils.extractYi13nContentSource(extras));
                    }
                }
            }
        }

        @Override
        public void onExpandableTextClicked(EntityCardViewHolder.Model model, boolean expand) {
        }


        @Override
        public void onMenuOpened(@Nullable Bundle extras) {
            // Menu events are logged only when the extras hold both a content title and a content
            // id.
            if (extras != null) {
                String contentTitle = EntityUtils.extractYi13nContentTitle(extras);
                String contentId = EntityUtils.extractYi13nContentId(extras);
                if (contentTitle != null && contentId != null) {
                    logger.logMenuOpened(contentTitle, contentId);
                }
            }
        }

        @Override
        public void onMenuItemClicked(@NonNull MenuData data, @Nullable Bundle extras) {
            if (extras != null) {
                String contentTitle = EntityUtils.extractYi13nContentTitle(extras);
                String contentId = EntityUtils.extractYi13nContentId(extras);
                if (contentTitle != null && contentId != null) {
                    logger.logMenuItemClicked(data.getId(), contentTitle, contentId);
                }
            }
        }
    };

    /**
     * Passed to EntityVideoCallbacks in the constructor; it reports a content click using the card
     * model's tracking extras.
     */
    private Function1<EntityCardViewModel, Unit> videoCustomCallback = model -> {
        Bundle extras = model.getExtras();
        logStreamContentClicked(extras);
        return Unit.INSTANCE;
    };

    /**
     * Assigned in the constructor with a null second argument and attached to each product holder
     * built for an "ecInfo" smartlink.
     */
    private EcEntityImageCallbacks ecImageCallbacks;

    /**
     * One adapter row: an int view type chosen from the constants below plus untyped data whose
     * class depends on that type, for example an Entity for cards, a SectionTitleMenuViewModel for
     * titles or an ad unit for ads.
     */
    public static class SubscriptionItem<T> {

        @IntDef({TYPE_SNAP_S, TYPE_CHANNEL_S, TYPE_SECTION_TITLE, TYPE_OTHER, TYPE_CANVASS_TEXT, TYPE_CA_OUTLINK, TYPE_CA_SMARTLINK,
        TYPE_CA_VIDEO, TYPE_CA_STORY, TYPE_PK, TYPE_POLL, TYPE_LOTTERY, TYPE_RAFFLE, TYPE_IMAGE, TYPE_YOUCARD})
        @Retention(RetentionPolicy.SOURCE)
        public @interface SubscriptionType {}

        /**
         * These values double as RecyclerView view types, so each must be unique; RecyclerView
         * reuses holders only between rows that share a value.
         */
        public static final int TYPE_SNAP_S       = 0;
        public static final int TYPE_CHANNEL_S    = 16;
        public static final int TYPE_SECTION_TITLE = 2;

        public static final int TYPE_OTHER        = 3;
        public static final int TYPE_CANVASS_TEXT = 4;
        public static final int TYPE_CA_OUTLINK   = 5;
        public static final int TYPE_CA_SMARTLINK = 6;
        public static final int TYPE_CA_VIDEO     = 7;
        public static final int TYPE_CA_STORY     = 8;
        public static final int TYPE_PK     = 9;
        public static final int TYPE_POLL     = 10;
        public static final int TYPE_LOTTERY     = 11;
        public static final int TYPE_RAFFLE     = 12;
        public static final int TYPE_IMAGE     = 13;
        public static final int TYPE_YOUCARD     = 14;
        public static final int TYPE_EMPTY        = 1;
        public static final int TYPE_LOADING        = 15;
        public static final int TYPE_NO_LOGIN = 17;
        public static final int TYPE_NO_FOLLOW = 18;
        public static final int TYPE_NO_STREAM = 19;
        public static final int TYPE_YMAD_ITEM = 20;

        /**
         * Mutable through setViewType, but a change is not seen by RecyclerView until the row is
         * notified as changed.
         */
        private int viewType;
        private T data;


        public SubscriptionItem(int viewType, T data){
            this.data = data;
            this.viewType = viewType;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int type) {
            viewType = type;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        /**
         * Ad rows are skipped by insertAdCardToStream so that ads are never placed twice.
         */
        public boolean isAdCardType() {
            return viewType == TYPE_YMAD_ITEM;
        }

        /**
         * True for every card type that counts towards ad spacing; titles, channel and snap
         * strips, messages, empty, loading and ad rows do not count.
         */
        public boolean isEntityStreamType() {
            return viewType == TYPE_CANVASS_TEXT
                    || viewType == TYPE_CA_OUTLINK
                    || viewType == TYPE_CA_SMARTLINK
                    || viewType == TYPE_CA_VIDEO
                    || viewType == TYPE_CA_STORY
                    || viewType == TYPE_YOUCARD
                    || viewType == TYPE_PK
                    || viewType == TYPE_POLL
                    || viewType == TYPE_LOTTERY
                    || viewType == TYPE_RAFFLE
                    || viewType == TYPE_IMAGE
                    || viewType == TYPE_CANVASS_TEXT;
        }
    }

    /**
     * Adds space above and below each row according to its view type and draws a divider under
     * most rows.
     */
    static class WidgetDecoration extends RecyclerView.ItemDecoration {
        private Drawable thinDivider;
        private Drawable thickDivider;

        public WidgetDecoration(Context context) {
            thinDivider = context.getDrawable(R.drawable.single_line_primary_1dp);
            thickDivider = context.getDrawable(R.drawable.module_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Worked spacing in dp as (top, bottom): section title (8, 0), channel or snap strip
            // (14, 14), message rows (24, 16), anything else (page_padding_half, 2); the dp values
            // are converted to pixels with the device's display metrics.
            int viewType = parent.getChildViewHolder(view).getItemViewType();

            float dividerSpacing;
            float dividerHeight;
            Resources r = view.getResources();

            switch (viewType) {
                case SubscriptionItem.TYPE_SECTION_TITLE:
                    dividerSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
                    dividerHeight = 0;
                    break;
                case SubscriptionItem.TYPE_CHANNEL_S:
                    dividerHeight = dividerSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, r.getDisplayMetrics());
                    break;
                case SubscriptionItem.TYPE_SNAP_S:
                    dividerHeight = dividerSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, r.getDisplayMetrics());
                    break;
                case SubscriptionItem.TYPE_NO_LOGIN:
                case SubscriptionItem.TYPE_NO_FOLLOW:
                case SubscriptionItem.TYPE_NO_STREAM:
                    dividerSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics());
                    dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics());
                    break;
                default:
                    dividerSpacing = r.getDimensionPixelOffset(R.dimen.page_padding_half);
                    dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());
                    break;
            }

            outRect.set((int) 0, (int) dividerSpacing, (int) 0, (int) dividerHeight);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // A negative adapter position marks a child with no current adapter position, such
                // as one being removed, so it gets no divider.
                if (position < 0) {
                    continue;
                }

                // The last attached child gets no divider, so nothing is drawn below the bottom
                // visible row.
                if (i < parent.getChildCount() - 1) {
                    int type = parent.getAdapter().getItemViewType(position);
                    List<Integer> exceptionTypeList = Arrays.asList(new Integer[] {SubscriptionItem.TYPE_NO_FOLLOW,
                                                                                   SubscriptionItem.TYPE_NO_LOGIN,
                                                                                   SubscriptionItem.TYPE_NO_STREAM,
                                                                                   SubscriptionItem.TYPE_SECTION_TITLE,
                                                                                    SubscriptionItem.TYPE_CHANNEL_S});
                    // Message, title and channel-strip rows are skipped, and drawing carries on
                    // with the rows below them.
                    if (exceptionTypeList.contains(type)) {
                        continue;
                    }

                    // Snap strips get the thin divider pushed down by stream_spacing; every other
                    // drawn row gets the thick divider starting right at the child's bottom edge,
                    // spanning the parent's width inside its padding.
                    Drawable drawable = type == SubscriptionItem.TYPE_SNAP_S ? thinDivider
                            : thickDivider;
                    int spacing = child.getResources().getDimensionPixelSize(R.dimen.stream_spacing);
                    int left = parent.getPaddingLeft();
                    int right = parent.getWidth() - parent.getPaddingRight();
                    int top = child.getBottom();
                    int bottom = top + drawable.getIntrinsicHeight();
                    if (type == SubscriptionItem.TYPE_SNAP_S) {
                        top = top + spacing;
                        bottom = top + drawable.getIntrinsicHeight();
                    }
                    drawable.setBounds(left, top, right, bottom);
                    drawable.draw(canvas);
                }
            }
        }
    }
}
