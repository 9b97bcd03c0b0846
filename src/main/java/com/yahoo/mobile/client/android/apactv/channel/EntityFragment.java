/*
 * Shows a channel page for an entity, a capterm or an alias: a collapsing header with banner,
 * avatar, title, follow button and notification bell sits above a tab pager. onCreate reads the
 * arguments, builds the pager adapter and the header presenter, and starts the fetches through the
 * activity-scoped EntityViewModel. The entity observer then fills the header, hands the metadata
 * to the adapter and adds the active-stream tab. The story and video observers and the product
 * check add their tabs only when data exists, and tabs are kept sorted by page-type constant.
 * onCreateView depends on objects built in onCreate, and a retrying task switches to the requested
 * tab once pages exist. The app bar's scroll offset drives a fading toolbar title, and per-tab
 * screen-view logging starts once the entity, story and video fetches have all reported.
 */
package com.yahoo.mobile.client.android.apactv.channel;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UpdateAppearance;
import android.util.Property;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.comments.ActionbarController;
import com.yahoo.mobile.client.android.abu.core.comments.CommentsPresenter;
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueManager;
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage;
import com.yahoo.mobile.client.android.abu.core.i13n.OnI13nRefreshListener;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.utils.StringFormatUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToolbarUtilsKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarFallbackGeneratorKt;
import com.yahoo.mobile.client.android.abu.core.view.AvatarImageView;
import com.yahoo.mobile.client.android.abu.core.view.BottomDialogFragment;
import com.yahoo.mobile.client.android.abu.core.view.BottomDialogModule;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abu.core.view.ExpandableTextView;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuButton;
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abu.common.CommonModule;
import com.yahoo.mobile.client.android.abu.monocle_helper.MonocleHelper;
import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs;
import com.yahoo.mobile.client.android.abu.monocle_helper.fragment.EntityProductFragment;
import com.yahoo.mobile.client.android.apactv.ApacTv;
import com.yahoo.mobile.client.android.apactv.BackKeyMonitorFragment;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.follow.FollowApiLoader;
import com.yahoo.mobile.client.android.apactv.common.FragmentViewPagerDispatcher;
import com.yahoo.mobile.client.android.apactv.common.canvass.CanvassLauncher;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowCountView;
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem;
import com.yahoo.mobile.client.android.apactv.common.follow.LogFollowEvent;
import com.yahoo.mobile.client.android.apactv.common.util.BellFeatureCuePrefsKt;
import com.yahoo.mobile.client.android.apactv.common.view.menubutton.ShareMenuData;
import com.yahoo.mobile.client.android.apactv.model.Image;
import com.yahoo.mobile.client.android.apactv.model.stream.CaptermMeta;
import com.yahoo.mobile.client.android.apactv.model.stream.ECExtensionInfo;
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta;
import com.yahoo.mobile.client.android.apactv.model.stream.Meta;
import com.yahoo.mobile.client.android.apactv.model.stream.StreamList;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequencyKt;
import com.yahoo.mobile.client.android.apactv.subscription.view.BellView;
import com.yahoo.mobile.client.share.logging.Log;

import kotlin.Unit;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Entity page layout fragment
 */
public class EntityFragment extends BackKeyMonitorFragment implements CanvassLauncher, ActionbarController,
        OnI13nRefreshListener, AccountHelper.Listener {

    /**
     * Passed as the focus tab by the short factory methods. It equals PAGE_ACTIVE_STREAM, so pages
     * built by those methods open on the active stream tab.
     */
    public static final int DEFAULT_FRAGMENT_INDEX = 0;

    /**
     * Page-type constants. addPage sorts the tab list by these values, so their numeric order is
     * the left-to-right tab order: story (1) sits before videos (2) whatever order their data
     * arrives in. They are also the keys of the adapter's fragment cache and of pageDataStatusMap.
     */
    public static final int PAGE_ACTIVE_STREAM = 0;
    public static final int PAGE_STORY = 1;
    public static final int PAGE_VIDEOS = 2;
    public static final int PAGE_ABOUT = 3;
    public static final int PAGE_SUB_CHANNELS = 4;
    public static final int PAGE_EC_PRODUCTS = 5;

    public static final String ACTION_ENTITY_MODIFIED = "action_entity_modified";

    // String constants for fragment arguments
    private static final String KEY_ID = "key_id";
    private static final String KEY_REQUEST_TYPE = "key_request_type";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_BANNER_URL = "key_banner_url";
    private static final String KEY_AVATAR_URL = "key_avatar_count";
    private static final String KEY_FOLLOW_COUNT = "key_follow_count";
    private static final String KEY_HIGHLIGHT_ID = "key_highlight_id";
    private static final String KEY_FOCUS_TAB = "key_focus_tab";
    private static final String KEY_SPECIAL_PROMOTE = "key_special_promote";

    // The request types to fetch data from remote data source
    static final int REQUEST_TYPE_ENTITY = 1;
    static final int REQUEST_TYPE_CAPTERM = 2;
    static final int REQUEST_TYPE_ALIAS = 3;

    private static final String TAG = "EntityFragment";

    /**
     * Static, so shared by every instance while the process lives. Once the user closes the
     * notification-awaken dialog, no instance schedules or shows it again until the process
     * restarts.
     */
    private static boolean isAvailableNotiAwaken = true;
    /**
     * LiveData handles kept in fields so the one-shot observers can detach themselves from the
     * exact object they observed. fetchData and fetchStream replace them on every fetch.
     */
    private LiveData<StreamList> entitiesData, videosData, storiesData;
    private String channelId, avatarUrl, title, type, categoryName, categoryId, bannerUrl, highlightId,
            tabScreenName;
    /**
     * dynamicCount is the entity's message count shown in the header summary. focusTab is a page
     * type, not a pager position; pageInRunnable looks it up in the adapter's page list to find
     * the position.
     */
    private int followCount, dynamicCount, focusTab;
    private InfoPresenter infoPresenter;
    private EntityPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentViewPagerDispatcher pageChangeListener;
    private int requestType;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView ivBanner;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private Spanned spannedTitle;
    private ValueAnimator titleAnimator;
    private ForegroundAlphaSpan foregroundAlphaSpan;
    /**
     * Set from the argument for entity requests and from the fetched meta for the other request
     * types. It is handed to InfoPresenter.inflate when the header is rebuilt.
     */
    private String entityId;
    private View shadowView;
    private ProgressBar progressBar;
    private ErrorEmptyView errorEmptyView;
    private FollowButton headerFollowButton;
    private MenuButton menuButton;
    private boolean showTitle = false;
    private View rootView, commentsContainer;
    private CommentsPresenter commentsPresenter;
    /**
     * shouldCollapsingAppbar is true when a highlight id was given and makes the page start with
     * the app bar collapsed. isNotiAwakenArranged ensures the awaken dialog is scheduled at most
     * once per instance; it is also set once a follow callback reports the channel as followed.
     */
    private boolean shouldCollapsingAppbar = false, isNotiAwakenArranged = false;
    /**
     * One-shot promotion flag. onCreate replaces it from the arguments, and the first follow
     * callback that sees it set clears it again.
     */
    private AtomicBoolean isSpecialPromote = new AtomicBoolean(false);
    /**
     * startPageTimestamp is set at the end of onCreate and is the reference point for
     * MIN_PAGE_VIEW_DURATION. spaceId is the analytics space used by logEvent, tab screen views
     * and the share menu.
     */
    private long startPageTimestamp, spaceId = SpaceIdUtils.getSpaceId("spaceIdCommunityEntity");
    /**
     * store the data fetch status (done/failed)
     */
    private SparseBooleanArray pageDataStatusMap = new SparseBooleanArray();
    /**
     * If given fetch nearly done(received when all queries submitted), we enable Tab switch logging
     */
    private boolean enableTabScreenViewLog = false;
    /**
     * Temporary flag records first page has been shown. Related to <code>enableTabScreenViewLog</code> variable
     */
    private boolean isFirstTabScreenViewLogged = false;
    /**
     * Milliseconds the page must have been open before the awaken dialog may appear;
     * checkForNotificationAwaken delays the dialog by whatever part of this is left.
     */
    private static final int MIN_PAGE_VIEW_DURATION = 5000;
    /**
     * Number of distinct fetches that must report to markDataFetchStatusDone before tab
     * screen-view logging is switched on.
     */
    private static final int MAX_PAGE_COUNT = 3;
    /**
     * Returned by getPageTypeByPosition for positions outside the page list. getFragmentByPageType
     * maps it to null instead of looking it up.
     */
    private static final int PAGE_INVALID = -1;

    /**
     * Handles the first stories result only. The fetch counts as done even when it failed or came
     * back empty, so tab logging can still turn on. The Story tab is added only for an error-free,
     * non-empty result.
     */
    private Observer<StreamList> storiesObserver = new Observer<StreamList>() {
        @Override
        public void onChanged(@NonNull StreamList streamList) {
            markDataFetchStatusDone(PAGE_STORY);

            if (streamList.getError() == null && streamList.getInflatedContents().size() > 0) {
                addPage(PAGE_STORY);
            }

            storiesData.removeObserver(this); // only load once
        }
    };
    /**
     * Same pattern as storiesObserver for the Videos tab: it marks the fetch done, adds the tab
     * only for error-free non-empty data, then detaches itself.
     */
    private Observer<StreamList> videosObserver = new Observer<StreamList>() {
        @Override
        public void onChanged(@NonNull StreamList streamList) {
            markDataFetchStatusDone(PAGE_VIDEOS);

            if (streamList.getError() == null && streamList.getInflatedContents().size() > 0) {
                addPage(PAGE_VIDEOS);
            }

            videosData.removeObserver(this); // only load once

        }
    };

    /**
     * Handler created with the fragment. It carries both the tab-focus retry and the delayed
     * awaken dialog; onDestroyView removes only pageInRunnable.
     */
    private Handler handler = new Handler();

    /**
     * Current notification frequency, held as a NotiFrequency constant name. It starts as UNKNOW
     * and is later set from the fetched meta, the follow callback, the bell's frequency choice or
     * the promote action.
     */
    private String notiFrequency = NotiFrequency.UNKNOW.name();

    /**
     * Bell listener handed to InfoPresenter. Choosing a frequency also stores it in notiFrequency,
     * so later follow callbacks that get no usable server value keep the user's choice.
     */
    private BellView.OnBellClickListener onBellClickListener = new BellView.OnBellClickListener() {
        @Override
        public void onBellClicked() {
            logSubscribeEvent(Yi13nParam.EVENT_SUBSCRIBE_CLICK, null);
        }

        @Override
        public void onFrequencySelected(@NotNull String frequency) {
            notiFrequency = frequency;
            logSubscribeEvent(Yi13nParam.EVENT_SUBSCRIBE_FREQUENCY, frequency);
        }

        // Reads the fragment's fields at the moment of the event, so the params reflect the last
        // onGetEntities. "sec" is added only when a frequency is passed, so a plain bell click
        // never carries it.
        private void logSubscribeEvent(String event, @Nullable String sec) {
            Map<String, String> params = new HashMap<>();
            params.put(Yi13nParam.SCREEN_NAME, Yi13nParam.SCREEN_NAME_COMMUNITY_ENTITY);
            params.put(Yi13nParam.PSTAID, channelId);
            params.put(Yi13nParam.TITLE, title);
            params.put(Yi13nParam.TYPE, type);
            params.put(Yi13nParam.P_CT, categoryId);
            if (!TextUtils.isEmpty(sec)) {
                params.put("sec", sec);
            }
            logEvent(event, params);
        }
    };


    /**
     * Moves the pager to focusTab once three things hold: there is more than one page, focusTab is
     * in the page list, and getItem has already built the fragment at position 0. Otherwise it
     * reposts itself every 500 ms. If the focus tab's data never arrives, it keeps polling until
     * onDestroyView removes it. When the adapter is null it stops without reposting.
     */
    private Runnable pageInRunnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                List<Integer> availablePages = adapter.getPageList();
                int index = availablePages.indexOf(focusTab);
                if (availablePages.size() > 1 && index > -1 && adapter.getFragmentByPosition(0) != null) {
                    // Fragment is attached and loaded data
                    viewPager.setCurrentItem(index);
                    // Called directly because ViewPager's setCurrentItem reports no page selection
                    // when the index is already current, for example index 0 on first load.
                    pageChangeListener.onPageSelected(index);

                    // We will force log tab view other than waiting until page size exceeds threshold if not logged yet
                    if (!isFirstTabScreenViewLogged) {
                        logTabScreenView(index, true);
                    }
                } else {
                    handler.postDelayed(this, 500L);
                }

            }

        }
    };

    /**
     * Only opening the share panel is logged here; item clicks are not handled in this listener.
     */
    private MenuButton.MenuButtonListener menuButtonListener = new MenuButton.MenuButtonListener() {

        @Override
        public void onMenuOpened(@Nullable Bundle cookie) {
            logEvent("soc_panel", createMenuParams());
        }

        // Uses getTabLogScreenName, so the screen name is that of the last logged tab, or of the
        // current position if no tab has been logged yet.
        private Map<String, String> createMenuParams() {
            Map<String, String> params = new HashMap<>();
            params.put(Yi13nParam.SCREEN_NAME, getTabLogScreenName());
            params.put(Yi13nParam.PSTAID, channelId);
            return params;
        }

        @Override
        public void onMenuItemClicked(@NonNull MenuData data, @Nullable Bundle cookie) {
        }
    };

    /**
     * Puts the flag that onCreate reads into isSpecialPromote; only newInstanceForAlias calls
     * this.
     */
    private static Bundle addOnSpecialPromote(Bundle bundle) {
        bundle.putBoolean(KEY_SPECIAL_PROMOTE, true);
        return bundle;
    }

    /**
     * Adds a page type to the tab list without duplicates and re-sorts it. It works on a copy and
     * writes it back through updatePageList. For example, with [0], videos arriving gives [0, 2],
     * and story arriving later gives [0, 1, 2], so Story slots in between. Tabs and the shadow
     * show only with two or more pages. It uses tabLayout and shadowView, so it needs onCreateView
     * to have run.
     */
    private void addPage(int pageType) {
        List<Integer> availablePages = new ArrayList<>(adapter.getPageList());
        if (availablePages.indexOf(pageType) == -1) { // Not added yet
            availablePages.add(pageType);
        }
        Collections.sort(availablePages, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                // Plain subtraction cannot overflow for these small non-negative page-type
                // constants, so it gives ascending order.
                return o1 - o2;
            }
        });
        adapter.updatePageList(availablePages);
        tabLayout.setVisibility(availablePages.size() > 1 ? VISIBLE : GONE);
        shadowView.setVisibility(availablePages.size() > 1 ? VISIBLE : GONE);
    }

    /**
     * Runs from the header follow button's promote callback. It sets ALWAYS locally, sends the new
     * state through FollowApiLoader, and shows the frequency toast on the bell.
     * showFrequencyChange uses the bell view, so the header must already be inflated.
     */
    private void doSubscribeAlways(String tag, String type) {
        notiFrequency = NotiFrequency.ALWAYS.name();
        FollowApiLoader.getInstance(getContext()).updateSubscribeState(tag, type, notiFrequency);
        infoPresenter.showFrequencyChange(NotiFrequency.ALWAYS);
    }

    /**
     * Shows the notification awaken dialog once the page has been visible
     * for at least MIN_PAGE_VIEW_DURATION milliseconds.
     */
    private void checkForNotificationAwaken() {
        // Remaining wait before the dialog. If the page opened 2000 ms ago, the delay is 5000 −
        // 2000 = 3000 ms. If it opened 7000 ms ago, the delay is 0 and the task runs on the next
        // loop.
        long duration = System.currentTimeMillis() - startPageTimestamp;
        if (duration < MIN_PAGE_VIEW_DURATION) {
            duration = MIN_PAGE_VIEW_DURATION - duration;
        } else {
            duration = 0L;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task can run after the user has left, so it does nothing once the activity
                // is gone or finishing. showNotificationAwakenDialog rechecks the static flag,
                // because the dialog may have been closed on another page during the wait.
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                showNotificationAwakenDialog();
            }
        }, duration);
    }

    /**
     * Span that changes only the text's alpha, so the toolbar title can fade while its colour is
     * set separately. Implementing UpdateAppearance marks it as affecting drawing only. The
     * animator re-sets the title on each frame so the new alpha is drawn.
     */
    private static class ForegroundAlphaSpan extends CharacterStyle implements UpdateAppearance {

        private int alpha;

        public ForegroundAlphaSpan(int alpha) {
            setAlpha(alpha);
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            // Keeps only the low 8 bits, so the value stays in 0–255: 300 becomes 44 and 256
            // becomes 0.
            this.alpha = alpha & 0xFF;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            ds.setAlpha(alpha);
        }
    }

    /**
     * Pager adapter whose pages are the page types in pageList; a position is an index into that
     * list. Fragments are cached by page type, so when a tab is inserted before another, the
     * existing instance is reused at its new position. The cache is emptied whenever the meta is
     * replaced.
     */
    private static class EntityPagerAdapter extends FragmentStatePagerAdapter {
        private List<Integer> pageList = new ArrayList<>();
        private SparseArray<Fragment> fragments;
        private Context context;
        private Meta meta;
        private CanvassLauncher canvassLauncher;
        private String highlightId;
        private OnI13nRefreshListener listener;

        public EntityPagerAdapter(Context context, FragmentManager fm, CanvassLauncher canvassLauncher,
                                  String highlightId, OnI13nRefreshListener listener) {
            super(fm);
            this.context = context;
            this.fragments = new SparseArray<>();
            this.canvassLauncher = canvassLauncher;
            this.highlightId = highlightId;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // Returns zero until updateMeta has run. Tabs added by the stream observers before the
            // entity metadata arrives stay hidden, since getItem needs meta for every page type.
            return meta == null ? 0 : pageList.size();
        }

        @Nullable
        Fragment getFragmentByPageType(int pageType) {
            // Returns null for PAGE_INVALID or an empty cache. pageInRunnable relies on this to
            // tell whether position 0 has been built.
            return pageType == PAGE_INVALID || fragments.size() <= 0
                    ? null
                    : fragments.get(pageType);
        }

        @Nullable
        Fragment getFragmentByPosition(int position) {
            int pageType = getPageTypeByPosition(position);
            return getFragmentByPageType(pageType);
        }

        /**
         * Builds a page's fragment lazily and caches it. Feed pages pass the capterm key for
         * CaptermMeta and the id otherwise. Any meta that is not EntityMeta is treated as
         * CaptermMeta.
         */
        @Override
        public Fragment getItem(int position) {
            int pageType = pageList.get(position);

            Fragment fragment = fragments.get(pageType);
            if (null != fragment) {
                return fragment;
            }

            switch (pageType) {
                case PAGE_ACTIVE_STREAM:
                    EntityWallFragment entityWallFragment;
                    if (meta instanceof EntityMeta) {
                        EntityMeta entityMeta = (EntityMeta) meta;
                        // 1: entity feed
                        entityWallFragment = EntityWallFragment.newInstance(entityMeta.getId(),
                                1,
                                UtilsKt.getChannelInfo(entityMeta), highlightId);
                        entityWallFragment.setCanvassLauncher(canvassLauncher);
                    } else {
                        CaptermMeta captermMeta = (CaptermMeta) meta;
                        // 2: capterm feed
                        entityWallFragment = EntityWallFragment.newInstance(captermMeta.getKey(),
                                2,
                                UtilsKt.getChannelInfo(captermMeta), highlightId);
                        entityWallFragment.setCanvassLauncher(canvassLauncher);
                    }
                    entityWallFragment.setOnI13nRefreshListener(listener);
                    fragment = entityWallFragment;
                    break;
                case PAGE_STORY:
                    String id = (meta instanceof CaptermMeta)
                            ? ((CaptermMeta) meta).getKey()
                            : meta.getId();

                    EntitySourceType type = meta instanceof CaptermMeta
                            ? EntitySourceType.CAPTERM
                            : EntitySourceType.ENTITY;
                    EntityPageFragment entityPageFragment = EntityPageFragment.newInstance(id, EntityViewModel.Filter.ARTICLE, type);
                    entityPageFragment.setOnI13nRefreshListener(listener);
                    fragment = entityPageFragment;
                    break;
                case PAGE_VIDEOS:
                    id = meta instanceof CaptermMeta
                            ? ((CaptermMeta) meta).getKey()
                            : meta.getId();
                    type = meta instanceof CaptermMeta
                            ? EntitySourceType.CAPTERM
                            : EntitySourceType.ENTITY;
                    entityPageFragment = EntityPageFragment.newInstance(id, EntityViewModel.Filter.VIDEO, type);
                    entityPageFragment.setOnI13nRefreshListener(listener);
                    fragment = entityPageFragment;
                    break;
                // About, sub-channel and unknown page types all get a ChannelAboutFragment built
                // from the meta id with an empty second argument.
                case PAGE_ABOUT:
                case PAGE_SUB_CHANNELS:
                default:
                    fragment = ChannelAboutFragment.newInstance(this.meta.getId(), "");
                    break;

                // Only reached after fetchECProducts has seen an EntityMeta with a non-empty query
                // rule. The cast and the extension-info reads depend on that.
                case PAGE_EC_PRODUCTS:
                    EntityMeta entityMeta = (EntityMeta) meta;
                    ECExtensionInfo ecExtensionInfo = entityMeta.getEcExtensionInfo();
                    fragment = EntityProductFragment.newInstance(entityMeta.getId(),
                            ecExtensionInfo.getQueryRule(),
                            ecExtensionInfo.getPartnerCode());
                    break;
            }
            // Caches the fragment before returning it, so later calls for this page type, even at
            // a new position, return the same instance.
            fragments.put(pageType, fragment);
            return fragment;
        }

        @Override
        @NonNull
        public CharSequence getPageTitle(int pos) {
            // Tab titles follow the page type at the position; an unknown type gets an empty
            // title.
            switch (pageList.get(pos)) {
                case PAGE_ACTIVE_STREAM:
                    return context.getString(R.string.apactv_active_stream);
                case PAGE_STORY:
                    return context.getString(R.string.apactv_article);
                case PAGE_VIDEOS:
                    return context.getString(R.string.apactv_video);
                case PAGE_SUB_CHANNELS:
                    return context.getString(R.string.apactv_related_channel);
                case PAGE_ABOUT:
                    return context.getString(R.string.apactv_about);
                case PAGE_EC_PRODUCTS:
                    return context.getString(R.string.apactv_product);
                default:
                    return "";
            }
        }

        /**
         * Returns the live list, not a copy. addPage copies it before editing and hands the result
         * back through updatePageList.
         */
        public List<Integer> getPageList() {
            return pageList;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-request every page on each
            // notifyDataSetChanged, so inserting a tab in the middle re-lays all positions. The
            // fragment cache supplies the same instances again.
            return POSITION_NONE;
        }

        @Nullable
        String getPageLogScreenNameByPos(int position) {
            return getPageLogScreenNameByPageType(getPageTypeByPosition(position));
        }

        @Nullable
        String getPageLogScreenNameByPageType(@PageType int pageType) {
            // Returns null for about, sub-channel and invalid types. For those tabs
            // logTabScreenView logs nothing and leaves tabScreenName unchanged.
            switch (pageType) {
                case PAGE_ACTIVE_STREAM:
                    return "entity_view_classic";
                case PAGE_STORY:
                    return "entity_story_classic";
                case PAGE_VIDEOS:
                    return "entity_video_classic";
                case PAGE_SUB_CHANNELS:
                    return null;
                case PAGE_ABOUT:
                    return null;
                case PAGE_EC_PRODUCTS:
                    return "entity_ec_classic";
                default:
                    return null;
            }
        }

        @PageType
        int getPageTypeByPosition(int position) {
            // With pageList [0, 2], position 1 gives 2 (videos) and position 2 gives PAGE_INVALID.
            return (pageList.isEmpty() || position >= pageList.size())
                    ? PAGE_INVALID
                    : pageList.get(position);
        }

        /**
         * A new meta invalidates every cached fragment, since their arguments came from the old
         * one. It runs on each entity load, including the refresh after login.
         */
        void updateMeta(Meta meta) {
            this.meta = meta;
            fragments.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the contents in place, so the object returned by getPageList stays the same
         * one.
         */
        void updatePageList(List<Integer> pageList) {
            this.pageList.clear();
            this.pageList.addAll(pageList);
            notifyDataSetChanged();
        }

        private Map<String, String> getChannelWallScreenViewParam() {
            Map<String, String> param = new HashMap<>();
            param.put("prod_sec", "channel");
            param.put("prod_subsec", "channel_stream_" + meta.getId());
            return param;
        }
    }

    /**
     * Holds the header's views and the last values set on them. Each setter stores its value and
     * updates the view only if it is inflated, so inflate can reapply everything when
     * resetInfoViewAndBanner rebuilds the header.
     */
    private static class InfoPresenter {
        @NonNull
        private Context context;
        private String title, avatar, description, dynamic, categoryName, followId, followType;
        private CharSequence summary;

        private TextView tvSummary;
        private TextView tvCategoryName;
        private TextView tvTitle;
        private BellView ivBell;
        private FollowButton followButton;
        private FollowCountView followCountView;
        private View rootView;
        private AvatarImageView orbIvAvatar;
        private ExpandableTextView expandableTextView;
        private BellView.OnBellClickListener onBellClickListener;
        private String FRAGMENT_TAG_CHOOSE_ID = "ChooseIdentityFragment";
        /**
         * Set by inflate to the fragment's request type. REQUEST_TYPE_CAPTERM selects the hash-tag
         * layout and keeps the bell hidden.
         */
        private int requestType = TYPE_NORMAL;

        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * Values returned by getInfoType. resetInfoViewAndBanner hides the banner for
         * TYPE_HASH_TAG.
         */
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_HASH_TAG = 1;

        InfoPresenter(@NonNull Context context, BellView.OnBellClickListener listener) {
            this.context = context;
            this.onBellClickListener = listener;
        }

        /**
         * Returns 1 only when data and meta are present and the meta is not an EntityMeta. Null
         * data or null meta gives 0, so the banner stays shown.
         */
        static int getInfoType(StreamList entityData) {
            if (entityData != null && entityData.getMeta() != null) {
                if (!(entityData.getMeta() instanceof EntityMeta)) {
                    return 1;
                }
            }
            return 0;
        }

        private void reset() {
            avatar = null;
            title = null;
            description = null;
            summary = null;
            dynamic = null;
            followId = null;
            followType = null;
        }

        public int getRequestType() {
            return requestType;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Inflates the header for the request type, looks up its views, and reapplies the stored
         * title, description, summary, category and avatar. Follow info is reapplied only if
         * setFollowInfo ran earlier. The caller attaches the returned view.
         */
        View inflate(LayoutInflater inflater, ViewGroup container,
                     int requestType, String id, String followCid) {

            this.requestType = requestType;
            if (requestType == REQUEST_TYPE_CAPTERM) {
                rootView = inflater.inflate(R.layout.entity_info_hash_tag, container, false);
            } else {
                rootView = inflater.inflate(R.layout.entity_info_vertical, container, false);
            }

            tvTitle = rootView.findViewById(R.id.tvTitle);
            orbIvAvatar = rootView.findViewById(R.id.orbIvAvatar);
            followButton = rootView.findViewById(R.id.btn_follow);
            ivBell = rootView.findViewById(R.id.ivBell);
            ivBell.setBellClickListener(onBellClickListener);
            // The bell stays hidden for capterm pages or when followed-channel notifications are
            // disabled in settings; setBell applies the same rule later.
            if (requestType == REQUEST_TYPE_CAPTERM || !ApacTv.getSettings().getEnableFollowedNoti()) {
                ivBell.setVisibility(GONE);
            }
            tvSummary = rootView.findViewById(R.id.tvSummary);
            tvCategoryName = rootView.findViewById(R.id.tvTrend);
            expandableTextView = rootView.findViewById(R.id.tvDescription);
            followCountView = rootView.findViewById(R.id.follow_count);
            followCountView.setUiHelper(new FollowCountView.SimpleUiHelper(context) {

                @Override
                public void updateCount(TextView view, int count) {
                    // Renders the follower count as the shortened number in bold, enlarged and
                    // primary-coloured, followed by the summary tail string.
                    String tail = InfoPresenter.this.context.getString(R.string.entity_summary_tail);
                    view.setText(getCountStringBuilder(InfoPresenter.this.context, StringFormatUtils.shortenNumberString(InfoPresenter.this.context, count), tail));
                }
            });
            // Capterm headers get no image URL, only a generated fallback built from the title
            // with the "hashtag" style.
            if (requestType == REQUEST_TYPE_CAPTERM) {
                orbIvAvatar.setImageURL(null, AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, orbIvAvatar, title, "hashtag"));
            } else {
                setAvatar(avatar);
            }

            setTitle(title);
            setDescription(description);
            setSummary(summary);
            setCategoryName(categoryName);

            if (followId != null) {
                setFollowInfo(followId, followType, title, followCid);
            }
            return rootView;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
            if (orbIvAvatar != null) {
                orbIvAvatar.setImageURL(avatar, AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, orbIvAvatar, null, "entity"));
            }
        }

        /**
         * Shows or hides the bell and binds it to the entity and frequency. When shown and not yet
         * subscribed, it asks for the bell feature cue if the prefs allow. The cue is recorded as
         * shown only when FeatureCueManager.request returns non-null, so a cue that could not be
         * placed is tried again next time.
         */
        public void setBell(String entityId, String notiFrequency, int visibility) {
            if (requestType != REQUEST_TYPE_CAPTERM && ApacTv.getSettings().getEnableFollowedNoti()) {
                ivBell.setVisibility(visibility);
                ivBell.setup(entityId, notiFrequency);
                if (visibility == VISIBLE) {
                    if (!NotiFrequencyKt.isSubscribed(notiFrequency)) {
                        Context context = ivBell.getContext();
                        if (BellFeatureCuePrefsKt.shouldShow(context)) {
                            FeatureCueMessage feature = new FeatureCueMessage(context.getString(R.string.apactv_bell_feature_cue));
                            if (FeatureCueManager.request(ivBell, feature) != null) {
                                BellFeatureCuePrefsKt.notifyShown(context);
                            }
                        }
                    }
                }
            } else {
                ivBell.setVisibility(GONE);
            }
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
            if (tvCategoryName != null) {
                tvCategoryName.setText(categoryName);
                // The category line is hidden when empty or null; description and summary follow
                // the same rule.
                tvCategoryName.setVisibility(TextUtils.isEmpty(categoryName) ? GONE : VISIBLE);
            }
        }

        public void setDescription(String description) {
            this.description = description;
            if (expandableTextView != null) {
                expandableTextView.setText(description);
                expandableTextView.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
            }
        }

        /**
         * Binds the follow button and the follower count to the tag. The follow log event carries
         * the cid passed in; the fragment's callers pass its categoryId.
         */
        public void setFollowInfo(@NonNull String tag, String type, String name, String cid) {
            this.followId = tag;
            this.followType = type;
            if (followButton != null) {
                followButton.setup(tag, type, name);
                LogFollowEvent logFollowEvent = new LogFollowEvent(
                        type,
                        SpaceIdUtils.getSpaceId("spaceIdCommunityEntity"),
                        Yi13nParam.SCREEN_NAME_COMMUNITY_ENTITY,
                        cid);
                followButton.setLogFollow(logFollowEvent);
            }
            if (followCountView != null) {
                followCountView.setup(tag, type, name);
            }
            UtilsKt.updateVisibility(followButton, type, true);
        }

        public void setSummary(CharSequence summary) {
            this.summary = summary;
            if (tvSummary != null) {
                tvSummary.setText(summary);
                tvSummary.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
            }
        }

        public void setTitle(String title) {
            this.title = title;
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }

        /**
         * Uses the bell view directly, so inflate must have run first.
         */
        public void showFrequencyChange(NotiFrequency frequency) {
            ivBell.showToast(frequency);
        }
    }

    /**
     * Property adapter that lets ObjectAnimator read and write the span's alpha; the string is
     * only the property's label.
     */
    private static class ForegroundAlphaProperty extends Property<ForegroundAlphaSpan, Integer> {
        public ForegroundAlphaProperty() {
            super(Integer.class, "ForegroundAlphaSpan$ForegroundAlphaProperty");
        }

        @Override
        public Integer get(ForegroundAlphaSpan object) {
            return object.getAlpha();
        }

        @Override
        public void set(ForegroundAlphaSpan object, Integer value) {
            object.setAlpha(value);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }

    /**
     * Entity page with no preloaded header values, opening on the default tab.
     */
    public static EntityFragment newInstance(String entityId) {
        EntityFragment fragment = new EntityFragment();
        Bundle args = generateArgs(entityId, REQUEST_TYPE_ENTITY, null, null,
                null, 0, null, DEFAULT_FRAGMENT_INDEX);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * New wrapper method by entity alias.
     */
    public static EntityFragment newInstanceForAlias(String aliasTag, boolean isSpecialPromote) {
        // The alias is resolved to a channel only by the fetch; createEntityObserver then sets the
        // entity id and starts the stream fetches.
        EntityFragment fragment = new EntityFragment();
        Bundle args = generateArgs(aliasTag, REQUEST_TYPE_ALIAS, null, null,
                null, 0, null, DEFAULT_FRAGMENT_INDEX);
        if (isSpecialPromote) {
            addOnSpecialPromote(args);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Here the id is a capterm key; the header uses the hash-tag layout and the banner is hidden
     * once data arrives.
     */
    public static EntityFragment newInstanceForCapterm(String channelId) {
        EntityFragment fragment = new EntityFragment();
        Bundle args = generateArgs(channelId, REQUEST_TYPE_CAPTERM, null, null,
                null, 0, null, DEFAULT_FRAGMENT_INDEX);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The preloaded title, banner, avatar and count are shown by onCreateView before the fetch
     * completes. focusTab is a page type.
     */
    public static EntityFragment newInstance(String entityId, String title, String bannerUrl, String avatarUrl,
                                             int followCount, String highlightId, @PageType int focusTab) {
        EntityFragment fragment = new EntityFragment();

        Bundle args = generateArgsForId(entityId, title, bannerUrl, avatarUrl,
                followCount, highlightId, focusTab);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_entity_page, container, false);
        toolbar = root.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar.setTitle("");
        ToolbarUtilsKt.setupCommonToolbar(activity, toolbar);
        toolbar.setNavigationIcon(R.drawable.core_ic_white_back_icon);
        tabLayout = root.findViewById(R.id.tabs);
        // On first view creation the adapter has no meta yet, so getCount is 0 and the tabs stay
        // hidden until addPage shows them.
        tabLayout.setVisibility(adapter.getCount() > 1 ? VISIBLE : GONE);
        viewPager = root.findViewById(R.id.viewpager);
        shadowView = root.findViewById(R.id.shadowView);

        appBarLayout = root.findViewById(R.id.app_bar);

        collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Calculate the distance to start showing the title when swiping up
                int height = bottom - top;

                // The header may not be inflated yet, for example when no entity data handle
                // existed; in that case the trigger is left unchanged.
                View infoRootView = infoPresenter.getRootView();
                if (null == infoRootView) {
                    return;
                }

                int infoRootViewHeight = infoRootView.getHeight();
                CollapsingToolbarLayout.LayoutParams infoRootParam = (CollapsingToolbarLayout.LayoutParams) infoRootView.getLayoutParams();
                int triggerDistance;
                // With a banner, a 1000 px tall layout gives 1000 / 5 * 4 = 800. Without one, a
                // 400 px header gives 1000 − 400 * 3 / 4 = 700. The title starts showing once less
                // than this height remains visible.
                if (ivBanner.getVisibility() == VISIBLE) {
                    triggerDistance = height / 5 * 4;
                } else {
                    triggerDistance = height - infoRootViewHeight * 3 / 4;
                }
                collapsingToolbar.setScrimVisibleHeightTrigger(triggerDistance);
            }
        });
        progressBar = root.findViewById(R.id.progressBar);
        errorEmptyView = root.findViewById(R.id.rootErrorView);
        ivBanner = root.findViewById(R.id.banner);

        menuButton = root.findViewById(R.id.menu_button);
        menuButton.setMenuButtonListener(menuButtonListener);
        headerFollowButton = root.findViewById(R.id.header_btn_follow);

        // Shows the loading state, rebuilds the header, and fills it from the argument values
        // (with no description) so something shows before the fetch returns.
        updateViewStatus(4);
        resetInfoViewAndBanner();
        positionInfoViewAndBanner();
        updateInfo(channelId, type, avatarUrl, title, null, bannerUrl, followCount, dynamicCount, categoryName);
        setupTitleAndPager();
        // Trigger tab switch inside postDelayed block
        // that ensures pager adapter being initialized properly for those tabs which has no data.
        handler.postDelayed(pageInRunnable, 500L);

        this.rootView = root;
        // With a highlight id the app bar starts collapsed without animation, leaving the
        // highlighted feed item in view.
        if (shouldCollapsingAppbar) {
            appBarLayout.setExpanded(false, false);
        }
        // Paired with removeListener in onDestroyView, so login events reach this fragment only
        // while its view exists.
        AccountHelper.getInstance().addListener(this);
        return root;
    }

    @Override
    protected boolean onBackKeyPressed(View view) {
        // Returns true when an open comments page was closed, which consumes the back key.
        return commentsPresenter.closeCommentsPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default; requestType 0 then matches no case in
        // fetchData, so nothing is fetched.
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString(KEY_ID);
            requestType = bundle.getInt(KEY_REQUEST_TYPE);
            title = bundle.getString(KEY_TITLE);
            bannerUrl = bundle.getString(KEY_BANNER_URL);
            followCount = bundle.getInt(KEY_FOLLOW_COUNT);
            avatarUrl = bundle.getString(KEY_AVATAR_URL);
            highlightId = bundle.getString(KEY_HIGHLIGHT_ID);
            focusTab = bundle.getInt(KEY_FOCUS_TAB);
            // Replaces the field's instance with one seeded from the arguments.
            isSpecialPromote = new AtomicBoolean(bundle.getBoolean(KEY_SPECIAL_PROMOTE));
        }

        shouldCollapsingAppbar = !TextUtils.isEmpty(highlightId);

        Context context = getContext();

        // A no-op once the app has set it up: the price comparison home opens the shopping land's
        // price search, links go through the app's deep links, and login pages are the browser's.
        MonocleHelper.init(context,
                CommonModule.INSTANCE.getApp().getCustomScheme() + "://disneyland/pricesearch",
                (linkContext, url) -> {
                    CommonModule.INSTANCE.getApp().handleDeepLink(linkContext, url, null);
                    return Unit.INSTANCE;
                },
                url -> AllowListConfigs.Companion.getInstance(context).checkMatch(url, AllowListConfigs.LOGIN)
                        && !AllowListConfigs.Companion.getInstance(context).checkMatch(url, AllowListConfigs.LOGIN_EXCEPTION));

        // Adapter and presenter are created here, before any view, because onCreateView and the
        // fetch observers both use them. The fragment serves as both canvass launcher and refresh
        // listener.
        adapter = new EntityPagerAdapter(context, getChildFragmentManager(), this, highlightId, this);

        infoPresenter = new InfoPresenter(context, onBellClickListener);
        // The view does not exist yet, so the loading state inside fetchData is a no-op here;
        // onCreateView sets it itself.
        fetchData(false);

        commentsPresenter = new CommentsPresenter(getActivity(), this);

        startPageTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the follow callback and removing the retry task stop them from touching the
        // destroyed view. The follow callback is set again by onGetEntities.
        headerFollowButton.setFollowCallback(null);
        handler.removeCallbacks(pageInRunnable);
        AccountHelper.getInstance().removeListener(this);
    }

    @Override
    public void onLogin(String accountId) {
        // Refetches with forceRefresh set, so the follow and subscription state are reloaded for
        // the logged-in account.
        fetchData(true);
    }

    @Override
    public void onLogout() {
        // do nothing
    }

    public static Bundle generateArgsForId(String id, String title, String bannerUrl, String avatarUrl,
                                           int followCount, String highlightId, @PageType int focusTab) {
        return generateArgs(id, REQUEST_TYPE_ENTITY, title, bannerUrl, avatarUrl,
                followCount, highlightId, focusTab);
    }

    private static Bundle generateArgs(String id, int requestType, String title, String bannerUrl,
                                       String avatarUrl, int followCount, String highlightId, @PageType int focusTab) {
        Bundle b = new Bundle();
        b.putString(KEY_ID, id);
        b.putInt(KEY_REQUEST_TYPE, requestType);
        b.putString(KEY_TITLE, title);
        b.putString(KEY_BANNER_URL, bannerUrl);
        b.putString(KEY_AVATAR_URL, avatarUrl);
        b.putInt(KEY_FOLLOW_COUNT, followCount);
        b.putString(KEY_HIGHLIGHT_ID, highlightId);
        b.putInt(KEY_FOCUS_TAB, focusTab);
        return b;
    }

    /**
     * For summary "12" and a tail, the text becomes "12 " plus the tail, with the spans covering
     * characters 0–2: bold, 1.3 times size and primary colour. The tail keeps default styling.
     */
    private static SpannableStringBuilder getCountStringBuilder(Context context, String summary, String tail) {
        SpannableStringBuilder builder = new SpannableStringBuilder(summary + " " + tail);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, summary.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.3f), 0, summary.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_primary_color)), 0, summary.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Prefers the last logged tab name. It falls back to the current position's name, which can be
     * null for about or sub-channel tabs.
     */
    private String getTabLogScreenName() {
        return tabScreenName != null
                ? tabScreenName
                : adapter.getPageLogScreenNameByPos(viewPager.getCurrentItem());
    }

    /**
     * trigger data fetch when page init;
     * also called on error retry or when the user logs in.
     *
     * @param forceRefresh false (default) / true
     */
    private void fetchData(boolean forceRefresh) {
        // The ViewModel comes from the activity's store, so it outlives this fragment.
        updateViewStatus(4);

        FragmentActivity activity = getActivity();
        EntityViewModel viewModel = new ViewModelProvider(activity).get(EntityViewModel.class);

        switch (requestType) {
            // Alias requests fetch only the channel here; its streams wait until the alias
            // resolves. Capterm and entity requests start the story and video fetches at once, and
            // only entity requests know the entity id up front.
            case REQUEST_TYPE_ALIAS:
                entitiesData = viewModel.getEntityData(activity, channelId, EntitySourceType.ALIAS, 10, forceRefresh, highlightId);
                break;

            case REQUEST_TYPE_CAPTERM:
                entitiesData = viewModel.getEntityData(activity, channelId, EntitySourceType.CAPTERM, 10, forceRefresh, highlightId);
                fetchStream(channelId, EntitySourceType.CAPTERM, forceRefresh);
                break;

            case REQUEST_TYPE_ENTITY:
                setEntityId(channelId);
                entitiesData = viewModel.getEntityData(activity, channelId, EntitySourceType.ENTITY, 10, forceRefresh, highlightId);
                fetchStream(channelId, EntitySourceType.ENTITY, forceRefresh);
                break;
        }

        // Null when requestType matched no case. Each call attaches a fresh observer that detaches
        // itself after the first value, so a retry does not stack observers.
        if (entitiesData != null) {
            entitiesData.observe(this, createEntityObserver(requestType, forceRefresh));
        }

    }

    private Observer<StreamList> createEntityObserver(int requestType, boolean forceRefresh) {
        // The alias observer tolerates a null list and treats it as an error. The other observer
        // assumes a non-null list.
        if (requestType == REQUEST_TYPE_ALIAS) {
            return new Observer<StreamList>() {
                @Override
                public void onChanged(@Nullable StreamList streamList) {
                    markDataFetchStatusDone(PAGE_ACTIVE_STREAM); // since active stream tab is always shown, assume it is done.
                    if (streamList != null && streamList.getError() == null) {
                        Meta channel = streamList.getMeta();
                        // the entity id is only known after fetching by alias
                        setEntityId(channel.getId());
                        onGetEntities();

                        // fetch the streams of the resolved channel
                        String id = channel instanceof CaptermMeta ? ((CaptermMeta) channel).getKey() : channel.getId();
                        EntitySourceType type = channel instanceof CaptermMeta ? EntitySourceType.CAPTERM : EntitySourceType.ENTITY;
                        fetchStream(id, type, forceRefresh);
                        fetchECProducts(channel);
                    } else { // error exists
                        // Shows the error view, whose retry button calls fetchData(true).
                        updateViewStatus(3);
                    }

                    entitiesData.removeObserver(this); // only load once
                }
            };
        } else {
            return new Observer<StreamList>() {
                @Override
                public void onChanged(@NonNull StreamList streamList) {
                    markDataFetchStatusDone(PAGE_ACTIVE_STREAM); // since active stream tab is always shown, assume it is done.
                    if (streamList.getError() == null) {
                        Meta channel = streamList.getMeta();
                        setEntityId(channel.getId());
                        onGetEntities();

                        fetchECProducts(channel);
                    } else {
                        updateViewStatus(3);
                    }

                    entitiesData.removeObserver(this); // only load once
                }
            };
        }
    }

    /**
     * Requests 10 items for each stream and replaces the stream fields. The same observer
     * instances are reused, and each detaches itself from whichever LiveData is current after its
     * first value.
     */
    private void fetchStream(String entityId, EntitySourceType type, boolean refresh) {
        FragmentActivity activity = getActivity();
        EntityViewModel viewModel = new ViewModelProvider(activity).get(EntityViewModel.class);
        videosData = viewModel.getEntityStreamData(activity, entityId, type, EntityViewModel.Filter.VIDEO, 10, refresh);
        storiesData = viewModel.getEntityStreamData(activity, entityId, type, EntityViewModel.Filter.ARTICLE, 10, refresh);
        videosData.observe(this, videosObserver);
        storiesData.observe(this, storiesObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-level screen view is logged on every resume. The tab screen view is logged only
        // once tab logging has been enabled.
        logScreenView();
        logTabScreenView(viewPager.getCurrentItem(), false);
    }

    /**
     * Adds the product tab only for an EntityMeta whose extension info has a non-empty query rule;
     * getItem depends on this.
     */
    private void fetchECProducts(Meta meta) {
        if (meta instanceof EntityMeta) {
            ECExtensionInfo ecExtensionInfo = ((EntityMeta) meta).getEcExtensionInfo();
            if (ecExtensionInfo != null && !TextUtils.isEmpty(ecExtensionInfo.getQueryRule())) {
                // data exist, add tab
                addPage(PAGE_EC_PRODUCTS);
            }
        }
    }

    private void initErrorView() {
        errorEmptyView.setParams(ErrorEmptyView.NetWorkErrorParams.createParam(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View v) {
                fetchData(true);
            }
        }));
    }

    /**
     * Applies the entity result to the header, share menu, follow button and pager. It shows the
     * loaded state and rebuilds the header before checking the value, so a null value leaves a
     * re-inflated header with the previously stored values.
     */
    private void onGetEntities() {
        if (entitiesData == null) {
            return;
        }

        StreamList value = entitiesData.getValue();
        updateViewStatus(1);
        resetInfoViewAndBanner();
        positionInfoViewAndBanner();

        if (value == null) {
            return;
        }

        Meta meta = value.getMeta();
        // The id from the meta replaces the argument, which matters for alias requests where the
        // argument was an alias.
        channelId = meta.getId();

        title = meta.getTitle();
        type = meta.getType();
        followCount = meta.getFollowingCount();
        notiFrequency = meta.getNotiFrequency();

        String descriptionText = "";
        if (meta instanceof EntityMeta) {
            EntityMeta entity = (EntityMeta) meta;
            descriptionText = entity.getDescription();
            Image avatarImg = entity.getAvatar();
            Image bannerImg = entity.getBanner();
            avatarUrl = avatarImg == null ? null : avatarImg.getOriginImagUrl();
            bannerUrl = bannerImg == null ? null : bannerImg.getOriginImagUrl();
            categoryName = entity.getCategory().getName();
            categoryId = entity.getCategory().getId();

            dynamicCount = entity.getMessageCount();

            // The share menu is bound and shown only when the entity has a link, and only for
            // EntityMeta. Capterm pages leave the button as it was.
            if (!TextUtils.isEmpty(meta.getLink())) {
                HashMap<String, String> params = new HashMap<>();
                // The screen name is captured when the menu is bound: the tab current at load
                // time, usually the first.
                params.put(Yi13nParam.SCREEN_NAME, adapter.getPageLogScreenNameByPos(viewPager.getCurrentItem()));
                params.put(Yi13nParam.TITLE, meta.getTitle());
                params.put(Yi13nParam.PSTAID, channelId);

                MenuData menuData = new ShareMenuData(getString(R.string.video_menu_share), R.id.core_menu_share,
                        entity.getTitle(), meta.getLink(), spaceId, params);
                List<MenuData> list = new ArrayList<>();
                list.add(menuData);
                menuButton.bind(list, rootView);
                menuButton.setVisibility(VISIBLE);
            } else {
                menuButton.setVisibility(GONE);
            }
        }

        // Reacts to follow-state changes of the header button. It shows the bell and adopts the
        // server frequency when followed, and hides the bell with NEVER when not followed. It then
        // runs either the one-shot promotion or the one-time awaken scheduling.
        headerFollowButton.setFollowCallback(new FollowButton.FollowCallback() {
            @Override
            public void onFollowed(FollowItem item) {
                // Follow events for other channels are ignored.
                if (!item.getId().equals(channelId)) {
                    return;
                }
                if (item.isFollowed()) {
                    String serverFrequency = item.getNotiFrequency();

                    // A null or UNKNOW server frequency keeps the local value, for example one
                    // just chosen on the bell.
                    if (serverFrequency != null && !serverFrequency.equals(NotiFrequency.UNKNOW.name())) {
                        notiFrequency = serverFrequency;
                    }

                    infoPresenter.setBell(channelId, notiFrequency, VISIBLE);
                    // A followed channel never gets the awaken dialog scheduled, since the branch
                    // below requires this flag to be false.
                    isNotiAwakenArranged = true;
                } else {
                    notiFrequency = NotiFrequency.NEVER.name();
                    infoPresenter.setBell(channelId, notiFrequency, GONE);
                }
                // Promotion runs once. It forces the promote action unless the channel is already
                // followed with ALWAYS, then clears the flag so later callbacks skip it.
                if (isSpecialPromote.get()) {
                    if (!item.isFollowed() ||
                            (!NotiFrequency.ALWAYS.name().equals(notiFrequency))) {
                        headerFollowButton.forcePromoteAction();
                    }
                    isSpecialPromote.compareAndSet(true, false);
                } else if (isAvailableNotiAwaken && !isNotiAwakenArranged && !item.isFollowed()) {
                    isNotiAwakenArranged = true;
                    checkForNotificationAwaken();
                }
            }
        });

        // The promote action subscribes with ALWAYS through doSubscribeAlways.
        headerFollowButton.setPromoteCallback((tag, followType) -> doSubscribeAlways(tag, followType));
        headerFollowButton.setup(channelId, type, null);
        LogFollowEvent logFollowEvent = new LogFollowEvent(
                type,
                SpaceIdUtils.getSpaceId("spaceIdCommunityEntity"),
                Yi13nParam.SCREEN_NAME_COMMUNITY_ENTITY,
                categoryId);
        headerFollowButton.setLogFollow(logFollowEvent);

        // Passes the entity's description, which is empty for capterm meta, and the category name
        // read above.
        updateInfo(channelId, type, avatarUrl, title, descriptionText, bannerUrl, followCount, dynamicCount, this.categoryName);
        // updateMeta makes getCount non-zero and empties the fragment cache before the active
        // stream tab is added.
        adapter.updateMeta(meta);
        addPage(PAGE_ACTIVE_STREAM);

        // When starting collapsed, the header follow button is shown at once, because no offset
        // change may arrive to show it.
        if (shouldCollapsingAppbar) {
            appBarLayout.setExpanded(false, false);
            UtilsKt.updateVisibility(headerFollowButton, type, true);
        }

    }

    /**
     * Attaches this fragment's Toolbar as the support action bar.
     */
    @Override
    public void attachActionbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
    }

    /**
     * Detaches this fragment's Toolbar from the support action bar.
     */
    @Override
    public void detachActionbar() {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(null);
    }

    @Override
    public void onI13nRefresh() {
        // Forced, so a refresh is logged even before all fetches have reported.
        logTabScreenView(viewPager.getCurrentItem(), true);
    }

    @Override
    public void launchCanvass(@NotNull String id, @Nullable String title, @NotNull String type, @NonNull String url) {
        // Registers the comments container for back-key handling, so back closes the comments
        // before leaving the page.
        commentsContainer = commentsPresenter.openCommentsPage(id, title, type, url);
        setBackKeyListenerForView(commentsContainer);
    }

    private void positionInfoViewAndBanner() {
        Context context = getContext();
        Resources res = context.getResources();
        // The banner is half the display width tall; on a 1080 px wide display it is 540 px.
        int bannerULength = DisplayUtils.getDisplayWidthPixels(context) / 2;

        // determine banner image height
        ivBanner.getLayoutParams().height = bannerULength;

        View rootView = infoPresenter.getRootView();

        if (rootView == null) {
            return;
        }

        CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) rootView.getLayoutParams();
        // With a banner, the header's top margin is the banner height minus half the avatar size,
        // so the avatar straddles the banner's bottom edge. Without one, the header moves down by
        // the toolbar's height through extra top padding.
        if (ivBanner.getVisibility() == VISIBLE) {
            lp.topMargin = bannerULength - res.getDimensionPixelSize(R.dimen.tv_entity_avatar) / 2;
        } else {
            int tmpTop = toolbar.getHeight();
            // Before the toolbar has been measured its height is 0, so its minimum height is used
            // instead.
            if (tmpTop <= 0) {
                tmpTop = toolbar.getMinimumHeight();
            }
            lp.topMargin = ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin;
            rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + tmpTop,
                    rootView.getPaddingRight(), rootView.getPaddingBottom());
        }
        rootView.setLayoutParams(lp);
    }

    /**
     * Drop old info view, inflate new one according to the current status.
     */
    private void resetInfoViewAndBanner() {
        // clean leaked view
        collapsingToolbar.removeView(infoPresenter.getRootView());
        // With no data handle, only the old header is removed and no new one is added.
        if (entitiesData == null) {
            return;
        }

        int infoType = InfoPresenter.getInfoType(entitiesData.getValue());
        infoPresenter.inflate(getLayoutInflater(), collapsingToolbar, requestType, entityId, categoryId);
        // The banner is hidden for capterm data and shown otherwise, including while the value is
        // still null.
        ivBanner.setVisibility(infoType == InfoPresenter.TYPE_HASH_TAG ? GONE : VISIBLE);
        View rootView = infoPresenter.getRootView();
        CollapsingToolbarLayout.LayoutParams rootLayoutParam = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inserting at the toolbar's current index places the header before the toolbar among the
        // children, so the toolbar is drawn on top of it.
        collapsingToolbar.addView(rootView, collapsingToolbar.indexOfChild(toolbar), rootLayoutParam);
    }

    private void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    /**
     * Starts a fade only when visibility changes; repeated offset events with the same result do
     * nothing.
     */
    private void setShowTitle(boolean show) {
        if (showTitle != show) {
            showTitle = show;

            titleAnimator.cancel();

            // Given a single value, the animator takes its start from the span's current alpha.
            // Fading out mid-way through a fade-in that reached 120 runs 120 → 0.
            titleAnimator.setIntValues(show ? 255 : 0);
            titleAnimator.start();
        }
    }

    private void setupTitleAndPager() {
        foregroundAlphaSpan = new ForegroundAlphaSpan(0);

        // The values 0 and 1 are placeholders; setShowTitle replaces them before each start.
        titleAnimator = ObjectAnimator.ofInt(foregroundAlphaSpan, new ForegroundAlphaProperty(), 0, 1);
        titleAnimator.setTarget(foregroundAlphaSpan);
        titleAnimator.setDuration(300);
        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Re-setting the same spanned title makes the toolbar redraw with the span's new
                // alpha.
                toolbar.setTitle(spannedTitle);
            }
        });

        //Toolbar logic.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and negative when collapsing. With a 1000 px
                // layout, a trigger of 800 and an offset of −250, 750 px remain, which is below
                // 800, so the title and dark icons show.
                int remainHeight = collapsingToolbar.getHeight() + verticalOffset;
                int scrimVisibleHeightTrigger = collapsingToolbar.getScrimVisibleHeightTrigger();
                boolean needShow = remainHeight < scrimVisibleHeightTrigger;
                setShowTitle(needShow);

                if (needShow) {
                    toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
                    toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.icon_primary_color), PorterDuff.Mode.SRC_ATOP);
                    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));
                    menuButton.setIcon(R.drawable.icon_more_black);
                    menuButton.getIcon().setColorFilter(getResources().getColor(R.color.icon_primary_color), PorterDuff.Mode.SRC_ATOP);

                    if (appBarLayout.getVisibility() == VISIBLE) {
                        UtilsKt.updateVisibility(headerFollowButton, type, true);

                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                        // Ends the toolbar where the action buttons container begins, so the title
                        // does not run under those buttons.
                        params.rightMargin = rootView.getRight() - rootView.findViewById(R.id.action_buttons_container).getLeft();
                        toolbar.setLayoutParams(params);
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.core_ic_white_back_icon);
                    // White icons are used only over a banner; without one the header background
                    // needs the primary colour.
                    boolean useWhiteIcon = ivBanner.getVisibility() == VISIBLE;
                    toolbar.getNavigationIcon().setColorFilter(getResources().getColor(useWhiteIcon ? R.color.icon_inverted_color : R.color.icon_primary_color), PorterDuff.Mode.SRC_ATOP);
                    toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), useWhiteIcon ? R.color.text_inverted_color : R.color.text_primary_color));
                    menuButton.setIcon(useWhiteIcon ? R.drawable.icon_more : R.drawable.icon_more_black);

                    UtilsKt.updateVisibility(headerFollowButton, type, false);
                }
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        pageChangeListener = new FragmentViewPagerDispatcher(adapter);
        // Keeps up to three pages on each side of the current one alive, so tab switches do not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                logTabSelect(position);
            }
        });
        // The adapter is set after the listeners are attached.
        viewPager.setAdapter(adapter);

        initErrorView();
    }

    private void showNotificationAwakenDialog() {
        // Rechecked because the static flag can change between scheduling and running.
        if (!isAvailableNotiAwaken) {
            Log.d(TAG, "not allowed to show notification awaken dialog");
            return;
        }
        BottomDialogModule module = new BottomDialogModule(
                getString(R.string.apactv_entity_notification_awaken_title),
                getString(R.string.apactv_entity_notification_awaken_description),
                getString(R.string.apactv_entity_notification_awaken_button),
                R.drawable.ic_notification,
                1);
        BottomDialogFragment popup = BottomDialogFragment.newInstance(module);
        popup.setListener(new BottomDialogFragment.BottomDialogClickListener() {
            @Override
            public void onCloseButtonClosed() {
                isAvailableNotiAwaken = false; // do not show popup again while the process lives
                popup.dismiss();
            }

            @Override
            public void onOkButtonClicked() {
                // Clicking the header follow button from code follows the channel just as a user
                // tap would.
                headerFollowButton.callOnClick();
                popup.dismiss();
            }
        });
        popup.show(getChildFragmentManager(), "NotificationAwakenBottomDialog");
    }

    private void updateInfo(String channelId, String type, String avatar, String title,
                            String description, String banner, int followCount,
                            int dynamicCount, String categoryName) {

        Context context = getContext();
        ImageLoader
                .load(banner)
                .centerCrop()
                .placeholder(R.drawable.default_entity_cover)
                .into(ivBanner);

        // Capterm titles get a "#" prefix: "news" is shown as "#news" in the header and the
        // toolbar.
        String prepareTitle = "cap-term".equals(type) ? "#" + title : title;

        if ("cap-term".equals(type)) {
            infoPresenter.orbIvAvatar.setImageURL(null,
                    AvatarFallbackGeneratorKt.genOrbFallbackDrawable(context, infoPresenter.orbIvAvatar, title, "hashtag"));
        } else {
            infoPresenter.setAvatar(avatar);
        }

        infoPresenter.setTitle(prepareTitle);

        String summary = null, tail = null;
        // The dynamic summary appears only for a positive message count; otherwise the summary
        // line is hidden.
        if (dynamicCount > 0) {
            summary = String.valueOf(StringFormatUtils.shortenNumberString(context, dynamicCount));
            tail = summary == null ? null : getString(R.string.entity_dynamic_tail);
        }
        CharSequence dynamicSummary = summary == null ? null : getCountStringBuilder(context, summary, tail);
        infoPresenter.setSummary(dynamicSummary);
        infoPresenter.setCategoryName(categoryName);

        // With no channel id, no follow info is bound and the follow views keep whatever they had.
        if (channelId != null) {
            infoPresenter.setFollowInfo(channelId, type, title, categoryId);
        }
        infoPresenter.setDescription(description);

        updateToolbarTitle(prepareTitle);
    }

    private void updateToolbarTitle(CharSequence title) {
        if (title == null) {
            return;
        }
        SpannableString styledText = new SpannableString(title);
        // INCLUSIVE_INCLUSIVE spans the whole title, so all of it fades. The result is kept in
        // spannedTitle for the animator to re-set.
        styledText.setSpan(foregroundAlphaSpan, 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannedTitle = styledText;
        toolbar.setTitle(spannedTitle);
    }

    // viewState: 1 = loaded, 3 = error, 4 = loading
    private void updateViewStatus(int viewState) {
        // Does nothing before the view exists or while the fragment is being removed, so calls
        // from onCreate or late callbacks are ignored.
        if (!isAdded() || isRemoving() || null == appBarLayout || null == viewPager
                || null == errorEmptyView || null == progressBar) {
            return;
        }
        errorEmptyView.setVisibility(GONE);
        switch (viewState) {
            case 4:
                // When starting collapsed, loading leaves the app bar's visibility as it is.
                if (!shouldCollapsingAppbar) {
                    appBarLayout.setVisibility(VISIBLE);
                }
                progressBar.setVisibility(VISIBLE);
                viewPager.setVisibility(GONE);

                break;
            case 1:
                appBarLayout.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                viewPager.setVisibility(VISIBLE);

                break;

            case 3:
                FujiToastUtils.INSTANCE.showErrorMessage();
                errorEmptyView.setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps the app bar's space in the layout while the
                // error view shows.
                appBarLayout.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(GONE);
                viewPager.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void logEvent(@NonNull String eventName, @Nullable Map<String, String> params) {
        Yi13nUtil.logEvent(eventName, spaceId, params);
    }

    private void logScreenView() {
        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_COMMUNITY_ENTITY, true, SpaceIdUtils.getSpaceId("spaceIdCommunityEntity"), null);
    }

    private void logTabScreenView(int index, boolean force) {
        // Before all three fetches report, only forced calls log.
        if (!enableTabScreenViewLog && !force) {
            return;
        }

        String screenName = adapter.getPageLogScreenNameByPos(index);
        if (screenName != null) {
            Map<String, String> params = new HashMap<>();
            params.put(Yi13nParam.P_SEC, channelId);
            Yi13nUtil.logScreenView(screenName, true, spaceId, params);
            // Records the name for getTabLogScreenName and marks the first tab view as logged,
            // which enables tab_select events.
            tabScreenName = screenName;
            isFirstTabScreenViewLogged = true;
        }
    }

    private void logTabSelect(int index) {
        // tab_select is logged only after a first tab view. Its screen name is read before
        // logTabScreenView below updates tabScreenName, so the event carries the tab being left.
        if (isFirstTabScreenViewLogged) {
            String pageTitle = adapter.getPageTitle(index).toString();
            Map<String, String> params = new HashMap<>();
            params.put(Yi13nParam.SCREEN_NAME, getTabLogScreenName());
            params.put(Yi13nParam.TITLE, pageTitle);
            logEvent("tab_select", params);
        }

        logTabScreenView(index, false);
    }

    private void markDataFetchStatusDone(int pageType) {
        pageDataStatusMap.put(pageType, true);

        // Only three page types are ever marked done here (active stream, which the entity
        // observer passes, story and videos), so tab view logging turns on once the entity,
        // stories and videos fetches have all reported; the size counts distinct keys, so repeated
        // marks of one page do not add up.
        if (pageDataStatusMap.size() >= EntityFragment.MAX_PAGE_COUNT) {
            enableTabScreenViewLog = true;
        }
    }
}
