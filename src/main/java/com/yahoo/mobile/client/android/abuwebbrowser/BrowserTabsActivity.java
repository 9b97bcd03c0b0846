/*
 * Shows the saved browser tabs as a horizontal list of cards and reports the user's choice back to
 * the caller through the activity result. onCreate reads the stack key of the tab the user came
 * from, wires the three header buttons and starts observing all tabs from the view model. Every
 * list the observer receives replaces the adapter's data. Tapping a card sets a result intent for
 * that tab and finishes. Deleting a card removes the tab and its cached screenshot file. A new
 * search goes through the search SDK and comes back in onActivityResult.
 */
package com.yahoo.mobile.client.android.abuwebbrowser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowserTabViewModel;
import com.yahoo.mobile.client.android.abuwebbrowser.model.BrowserTab;
import com.yahoo.search.nativesearch.SearchSdkManager;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provides a list a browser tab thumbnails for users to switch among browser tabs
 */
public class BrowserTabsActivity extends BaseActivity {
    private static final String TAG = BrowserTabsActivity.class.getSimpleName();

    /**
     * Carries the creation time of the tab the user came from; -1 means the screen was opened
     * without a current tab.
     */
    private static final String EXTRA_KEY_FROM_TAB_STACK_KEY = "from_tab_stack_key";

    /**
     * Request codes that onActivityResult checks to tell a search result from a new-tab result.
     */
    private static final int CODE_REQUEST_NEW_TAB = 10;
    private static final int CODE_REQUEST_SEARCH_FROM_TAB = 1003;

    private RecyclerView recyclerView;
    private TextView tvClearAll;
    private ImageView ivClose;
    private TextView tvNewSearch;

    /**
     * Compared with each tab's creation time when a tab is deleted; it stays -1 when the intent
     * has no extra.
     */
    private long fromTabStackKey = -1L;

    private BrowserTabAdapter adapter;

    // ViewModel for db operation
    protected BrowserTabViewModel browserTabViewModel;
    /**
     * Kept in a field so that onDestroy can remove the observer from the same LiveData it was
     * added to.
     */
    private LiveData<List<BrowserTab>> liveBrowserTab;

    /**
     * Deletes every stored tab first and then every cached screenshot file, so no screenshot is
     * left without its tab.
     */
    private void clearAllBrowserTabs() {
        if (browserTabViewModel != null) {
            browserTabViewModel.clearAllBrowserTabs();
            deleteAllTabsCacheView();
        }
    }

    private void deleteAllTabsCacheView() {
        // Builds the screenshot cache directory under the app's files directory from a string
        // resource; deleteTabCacheView builds the same path, so both methods work on the same
        // files.
        File itemDir = new File(getFilesDir().getAbsolutePath() + getString(R.string.browser_tab_cache_img_dir));
        if (itemDir.exists() && itemDir.isDirectory())  {
            File[] files = itemDir.listFiles();
            for (File file : files) {
                file.delete(); // delete each image
            }
        }
    }

    private void deleteTabCacheView(BrowserTab browserTab) {
        File itemDir = new File(getFilesDir().getAbsolutePath() + getString(R.string.browser_tab_cache_img_dir));
        // The screenshot file name is the resource pattern formatted with the tab's creation time,
        // so the creation time identifies each tab's image.
        String imageName = getString(R.string.browser_tab_cache_img_name, browserTab.getCreateTabTime());
        File tabCache = new File(itemDir, imageName);
        if (tabCache.exists()) {
            tabCache.delete();
        }
    }

    private BrowserTabAdapter.BrowserTabListener browserTabListener = new BrowserTabAdapter.BrowserTabListener() {
        @Override
        public void onTabClick(BrowserTab browserTab) {
            if (browserTab == null) {
                Log.e(TAG, "onTabClick: browserTab is null");
                return;
            }

            // The result is set before finish so that the caller receives this tab;
            // setActivityResult leaves the result untouched when the tab has no urls.
            setActivityResult(browserTab);

            finish();
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim_2);

            // This logging still runs after finish, because finish only schedules the close; a
            // null url is logged as an empty string.
            String pstaid = browserTab.getUrl();
            pstaid = (pstaid == null) ? "" : pstaid;
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put(Yi13nParam.PSTAID, pstaid);
            Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_HISTORY_PAGE_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeHistory"), extraParams);
        }

        @Override
        public void onDeleteClick(BrowserTab browserTab) {
            if (browserTabViewModel != null) {
                browserTabViewModel.deleteBrowserTab(browserTab);
                BrowserTabsActivity.this.deleteTabCacheView(browserTab);
                Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_HISTORY_DELETE_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeHistory"), null);
                //if they delete the one last added from this page, set the next one to be the accessed
                if (browserTab.getCreateTabTime() == fromTabStackKey && adapter.getItemCount() > 1) {
                    // Picks the first item, or the second one when the first is the deleted tab.
                    // Example: with fromTabStackKey 500 and items [500, 300], the tab created at
                    // 300 becomes the result, so the result never names the tab that was just
                    // deleted.
                    BrowserTab nextTab = adapter.getItem(0);
                    if (nextTab.getCreateTabTime() == fromTabStackKey) {
                        nextTab = adapter.getItem(1);
                    }
                    setActivityResult(nextTab);
                }
            }
        }
    };

    private void launchSearchbySearchSDK(String query) {
        // The search opens with the given query, which is empty from the new-search button. App
        // and contact suggestions, grouped assist results, the footer and inline permission
        // requests are turned off. The account cookie and the configured environment are passed
        // in.
        SearchSdkManager.SettingsBuilder settings = new SearchSdkManager.SettingsBuilder();
        settings
                .setGroupSearchAssistResults(false)
                .setQueryString(query)
                .showAppSuggestions(false)
                .showContactSuggestions(false)
                .setInlinePermissionRequest(false)
                .showFooterView(false)
                .setYTCookie(AccountHelper.getYTCookie())
                .setEnv(AbuWebBrowserConfiguration.INSTANCE.getSearchSdkEnvProvider().getSearchSdkEnv());

        // Started for a result under CODE_REQUEST_SEARCH_FROM_TAB, which onActivityResult handles.
        SearchSdkManager.getInstance().startSearchActivity(this, settings, CODE_REQUEST_SEARCH_FROM_TAB);
    }

    private void setActivityResultCleanOut() {
        Intent data = new Intent();
        // Tells the caller that every tab was removed while this screen was open.
        data.putExtra("browser_tab_clean_out", true);
        setResult(Activity.RESULT_OK, data);
    }

    private void setActivityResult(BrowserTab browserTab) {
        // A tab without urls produces no result, because the result intent needs the last url of
        // the stack.
        ArrayList<String> urls = browserTab.getUrls();
        if (urls == null || urls.isEmpty()) {
            Log.e(TAG, "onTabClick: urls is null or empty");
            return;
        }

        // Passes the last url, the last page title and the creation time, which is the tab's stack
        // key, so that the caller can reopen that tab stack.
        Intent data = AbuBrowserActivity.Companion.getDataIntent(BrowserTabsActivity.this,
                urls.get(urls.size() - 1),
                R.drawable.ic_yahoo_logo_white,
                browserTab.getLastPageTitle(),
                true,
                browserTab.getCreateTabTime(),
                null,
                false,
                null);
        setResult(Activity.RESULT_OK, data);
    }

    private void initRecyclerView() {
        // set rv layout params
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // ItemDecoration adds the edge spacing and centers a single card.
        recyclerView.addItemDecoration(new ItemDecoration(this));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // set adapter
        adapter = new BrowserTabAdapter(BrowserTabsActivity.this, browserTabListener);
        recyclerView.setAdapter(adapter);

        // set view model
        browserTabViewModel = new ViewModelProvider(this).get(BrowserTabViewModel.class);

        // get results
        if (browserTabViewModel != null) {
            // Observing with this activity as the lifecycle owner; each list that arrives replaces
            // the adapter's data.
            liveBrowserTab = browserTabViewModel.getAllBrowserTabs();

            // set observer to the live data
            liveBrowserTab.observe(this, observer);
        }
    }

    private static Intent getBasicIntent(Context context) {
        return new Intent(context, BrowserTabsActivity.class);
    }

    /**
     * Both factories set the from-tab extra: -1 here for no current tab, and the tab's creation
     * time in getIntentFromTab.
     */
    public static Intent getIntentFromNoTab(Context context) {
        Intent intent = getBasicIntent(context);
        intent.putExtra(EXTRA_KEY_FROM_TAB_STACK_KEY, -1L);
        return intent;
    }

    public static Intent getIntentFromTab(Context context, long createTabTime) {
        Intent intent = getBasicIntent(context);
        intent.putExtra(EXTRA_KEY_FROM_TAB_STACK_KEY, createTabTime);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CODE_REQUEST_SEARCH_FROM_TAB:
                // A successful search opens its url in the browser when one is returned, then
                // closes this screen with a canceled result. A canceled search only sets a
                // canceled result and keeps this screen open.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String openedUrl = data.getStringExtra("url");
                        if (openedUrl != null) {
                            AbuBrowserActivity.launch(this, openedUrl);
                        }
                    }

                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    setResult(Activity.RESULT_CANCELED);
                }
                break;

                case CODE_REQUEST_NEW_TAB:
                    // A result from a new tab is forwarded unchanged to this activity's caller,
                    // and the screen closes.
                    if (resultCode == Activity.RESULT_OK) {
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                    break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so that the clean-out result is already in place when the
        // activity finishes.
        if (adapter.isBrowserTabCleanOut()) {
            setActivityResultCleanOut();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setInTransition(R.anim.slide_in_bottom);
        setOutTransition(R.anim.slide_out_bottom);
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.callout_area_grey_color)));

        // Falls back to the field's -1 when the extra is missing.
        fromTabStackKey = getIntent().getLongExtra(EXTRA_KEY_FROM_TAB_STACK_KEY, fromTabStackKey);

        setContentView(R.layout.browser_activity_browser_tabs);
        recyclerView = findViewById(R.id.recyclerView);
        tvClearAll = findViewById(R.id.clear_all);
        ivClose = findViewById(R.id.close);
        tvNewSearch = findViewById(R.id.new_search);

        tvClearAll.setOnClickListener(onClickListener);
        ivClose.setOnClickListener(onClickListener);
        tvNewSearch.setOnClickListener(onClickListener);

        initRecyclerView();

        Yi13nUtil.logScreenView(Yi13nParam.SCREEN_NAME_HOME_HISTORY, true, SpaceIdUtils.getSpaceId("spaceIdHomeHistory"), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        liveBrowserTab.removeObserver(observer);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
            int viewId = view.getId();
            // One listener serves the three header views and branches on the view id; close acts
            // like the back button, including the clean-out result.
            if (viewId == R.id.clear_all) {
                clearAllBrowserTabs();
                Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_HISTORY_DELETE_ALL_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeHistory"), null);
            } else if (viewId == R.id.close) {
                onBackPressed();
            } else if (viewId == R.id.new_search) {
                launchSearchbySearchSDK("");
                overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                Yi13nUtil.logEvent(Yi13nParam.EVENT_HOME_HISTORY_NEW_CLICK, SpaceIdUtils.getSpaceId("spaceIdHomeHistory"), null);
            }
        }
    };

    // Observer for the database results
    private Observer<List<BrowserTab>> observer = new Observer<List<BrowserTab>>() {
        @Override
        public void onChanged(@Nullable List<BrowserTab> tabs) {
            if (tabs == null) {
                return;
            }

            adapter.setData(tabs);
        }
    };

    // ItemDecoration to set offset for the recycler view
    class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context context;

        public ItemDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            int totalItemCount = state.getItemCount();
            // A view without an adapter position keeps zero offsets.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float m_eft = 0;
            float m_right = 0;
            float m_top = 0;
            float m_bottom = 0;

            int itemCount = parent.getAdapter().getItemCount();
            // With exactly one card, equal left and right offsets center it: the parent width,
            // minus the card width and both margins, halved. Example: a 1080 px parent, an 800 px
            // card and 20 px margins leave 240, so each side gets 120 px.
            if (itemCount == 1) {
                Resources resources = context.getResources();
                int width = parent.getMeasuredWidth();
                width -= resources.getDimensionPixelSize(R.dimen.browser_tab_width);
                width -= resources.getDimensionPixelSize(R.dimen.browser_tab_margin) * 2;
                m_eft = width / 2;
                m_right = m_eft;

            } else {
                // With several cards, only the outer edges get a 16 dp gap (32 px at density 2):
                // the first card on its left, the last card on its right, and the middle cards
                // none.
                m_right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
                if (itemPosition == 0) {
                    m_eft = m_right;
                    m_right = 0;
                } else if (totalItemCount > 0 && itemPosition == totalItemCount - 1) {
                    m_eft = 0;
                } else {
                    m_right = 0;
                }
            }

            outRect.set((int) m_eft, (int) m_top, (int) m_right, (int) m_bottom);
        }
    }


    public static class BrowserTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        // flag indicate the initial count of browser tabs
        private int initialBrowserTabCount = -1;

        public interface BrowserTabListener {
            void onTabClick(BrowserTab browserTab);
            void onDeleteClick(BrowserTab browserTab);
        }

        class BrowserTabViewHolder extends RecyclerView.ViewHolder {

            protected TextView pageTitle;
            protected TextView pageUrl;
            protected CardView tabCard;
            protected ImageView screenShot;
            protected ImageView delete;

            BrowserTabViewHolder(View itemView, View.OnClickListener onClickListener) {
                super(itemView);
                pageTitle = itemView.findViewById(R.id.page_title);
                pageUrl = itemView.findViewById(R.id.page_url);
                tabCard = itemView.findViewById(R.id.tab_card);
                screenShot = itemView.findViewById(R.id.screen_shot);
                delete = itemView.findViewById(R.id.delete);

                tabCard.setOnClickListener(onClickListener);
                delete.setOnClickListener(onClickListener);
            }

            void bind(BrowserTab browserTab) {
                if (browserTab == null) {
                    return;
                }

                pageTitle.setText(browserTab.getLastPageTitle());

                ArrayList<String> urls = browserTab.getUrls();
                if (urls != null && urls.size() > 0) {
                    pageUrl.setText(urls.get(urls.size() - 1));
                }

                // Tagging both views with the tab lets the shared itemClickListener recover it
                // without looking up the adapter position.
                tabCard.setTag(R.id.browser_content, browserTab);
                delete.setTag(R.id.browser_content, browserTab);
                // The stored image uri is a file path, so it is prefixed to form a file URL.
                ImageLoader.load("file://" + browserTab.getLastPageImgUri()).skipDiskCache().skipMemoryCache().into(screenShot);
            }
        }

        private Context context;
        private BrowserTabListener browserTabListener;
        private List<BrowserTab> browserTabs = new ArrayList<>();
        private View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewSwazzledHooks.OnClickListener._preOnClick(this, view);
                int viewId = view.getId();
                // The tab comes from the tag set in bind; the view id decides between opening the
                // tab and deleting it.
                BrowserTab browserTab = (BrowserTab)view.getTag(R.id.browser_content);
                if (browserTab == null) {
                    Log.e(TAG, "the content of getTag() is null");
                    return;
                }

                if (browserTabListener != null) {
                    if (viewId == R.id.tab_card) {
                        browserTabListener.onTabClick(browserTab);
                    } else if (viewId == R.id.delete) {
                        browserTabListener.onDeleteClick(browserTab);
                    }
                }
            }
        };

        public BrowserTabAdapter(Context context, BrowserTabListener browserTabListener) {
            this.context = context;
            this.browserTabListener = browserTabListener;
        }

        private BrowserTab getItem(int position) {
            return browserTabs.get(position);
        }

        /**
         * Copies the incoming list into the adapter's own list. Only the size of the first list
         * delivered is recorded, because -1 means no list has arrived yet. notifyDataSetChanged
         * then redraws every card.
         */
        private void setData(List<BrowserTab> browserTabs) {
            this.browserTabs.clear();
            this.browserTabs.addAll(browserTabs);

            // keep track of the initial browser tab count
            if (initialBrowserTabCount == -1) {
                initialBrowserTabCount = browserTabs.size();
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return browserTabs.size();
        }

        /**
         * True once any list has arrived and the current list is empty, even if the first list was
         * already empty.
         */
        protected boolean isBrowserTabCleanOut() {
            return initialBrowserTabCount >= 0 && browserTabs.size() == 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BrowserTab browserTab = getItem(position);
            ((BrowserTabViewHolder)holder).bind(browserTab);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.browser_item_browser_tab, null);
            return new BrowserTabViewHolder(itemView, itemClickListener);
        }
    }
}
