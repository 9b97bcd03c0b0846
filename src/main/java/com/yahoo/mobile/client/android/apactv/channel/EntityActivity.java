/*
 * Hosts a channel or entity page inside activity_root, choosing what to show from the page type in
 * the launching intent. onCreate wires the progress and error views, then, on a fresh start only,
 * calls initEntityFragment, which passes the intent to initPage. Stream, alias and capterm types
 * return an EntityFragment that is placed directly; the detail type instead starts an asynchronous
 * fetch through EntityViewModel and returns null. When the fetch delivers, initDetailPage either
 * opens the video player and finishes, or places an EntityDetailFragment. The error view's retry
 * shows progress and runs the same path again, and the static launch helpers build intents for the
 * in-app browser rather than for this activity.
 */
package com.yahoo.mobile.client.android.apactv.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastHost;
import com.yahoo.mobile.client.android.abu.core.view.ErrorEmptyView;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.apactv.BaseActivity;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.model.content.Video;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;
import com.yahoo.mobile.client.android.apactv.model.tv.Channel;
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

public class EntityActivity extends BaseActivity implements ToastHost {

    /**
     * Default page type used when the intent carries no KEY_PAGETYPE.
     */
    public static final int TYPE_STREAM = 1;

    public static final int TYPE_DETAIL = 2;

    /**
     * The alias and capterm types take their argument from KEY_EXTRA instead of KEY_UUID.
     */
    public static final int TYPE_STREAM_ALIAS = 10;
    public static final int TYPE_STREAM_CAPTERM = 11;
    static final String KEY_FOCUS_TAB = "key_focus_tab";


    // data
    private static final String ENTITY_PAGE_URL = "https://news.example/ChannelNews--%s" +
            "/archive";
    /**
     * Intent extra keys read by initPage; callers must build intents with these constants.
     */
    static final String KEY_PAGETYPE = "key_page_type";
    static final String KEY_UUID = "key_uuid";
    static final String KEY_TITLE = "key_title";
    static final String KEY_AVATAR_URL = "key_avatar_count";
    static final String KEY_FOLLOW_COUNT = "key_follow_count";
    static final String KEY_BANNER_URL = "key_banner_url";
    static final String KEY_HIGHLIGHT_ID = "highlight_id";
    static final String KEY_SPECIAL_PROMOTE = "key_special_promote";
    static final String KEY_EXTRA = "key_extra";

    // view
    private ErrorEmptyView errorView;
    private ProgressBar progressBar;

    /**
     * The ViewModel is scoped to this activity. The observer removes itself on the first value, so
     * onEntityFetched runs once per call even if the LiveData emits again. Each retry adds a new
     * observer.
     */
    private void fetchEntity(final String uuid) {
        final EntityViewModel entityViewModel = new ViewModelProvider(this).get(
                EntityViewModel.class);
        final LiveData<Entity> entityLiveData = entityViewModel.getEntityContent(this, uuid);
        entityLiveData.observe(this, new Observer<Entity>() {
            @Override
            public void onChanged(@Nullable Entity entity) {
                entityLiveData.removeObserver(this);
                onEntityFetched(EntityActivity.this, uuid, entity);
            }
        });
    }

    /**
     * Goes entirely through the channel's alias, so the uuid and other channel fields are not
     * used.
     */
    public static Intent getLaunchIntent(Context context, Channel channel) {
        return getLaunchIntentForAlias(context, channel.getAlias());
    }

    /**
     * Inserts the alias into the page URL template and returns an intent for the browser activity,
     * not for EntityActivity.
     */
    public static Intent getLaunchIntentForAlias(Context context, String alias) {
        return AbuBrowserActivity.Companion.getDataIntent(context,
                String.format(ENTITY_PAGE_URL, alias),
                R.drawable.ic_yahoo_logo_white,
                context.getString(R.string.portal_search_hint), true, null, null, false,
                null);
    }

    /**
     * Currently builds the same intent as getLaunchIntentForAlias.
     */
    public static Intent getLaunchPromoteIntentForAlias(Context context, String alias) {
        return getLaunchIntentForAlias(context, alias);
    }

    static void onEntityFetched(EntityActivity activity, String uuid, Entity entity) {
        activity.initDetailPage(uuid, entity);
    }

    static void runInitEntityFragment(EntityActivity activity) {
        activity.initEntityFragment();
    }

    private void initDetailPage(final String uuid, @Nullable Entity entity) {
        // Only a "cavideo" entity whose data is a Video leaves for the video player and finishes
        // this activity. A null entity or any other type falls through to the detail fragment
        // keyed by uuid.
        if (entity != null && "cavideo".equals(entity.getType())
                && entity.getData() instanceof Video) {
            startActivity(VodStreamActivity.getIntentForVideoId(this,
                    ((Video) entity.getData()).getUuid(), null, false));
            finish();
        } else {
            // State 1 hides both the progress bar and the error view so that the fragment below
            // shows.
            updateResultView(1);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_root, EntityDetailFragment.newInstance(uuid))
                    .commit();
        }
    }

    private void initEntityFragment() {
        final Intent intent = getIntent();
        if (intent != null) {
            // For the detail type initPage returns null, so no fragment is placed and the current
            // view state stays until the fetch completes.
            Fragment fragment = initPage(intent);
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.activity_root, fragment)
                        .commit();
                updateResultView(1);
            }
        } else {
            // With no intent, shows the error view and its message (state 3).
            updateResultView(3);
        }
    }

    private void initErrorView() {
        // Retry shows progress, then reruns initEntityFragment against the same intent.
        errorView.setParams(
            ErrorEmptyView.NetWorkErrorParams.createParam(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewSwazzledHooks.OnClickListener._preOnClick(this, v);
                    showProgress(EntityActivity.this);
                    runInitEntityFragment(EntityActivity.this);
                }
            }));
    }

    private Fragment initPage(Intent intent) {
        //Intent Data
        final int pageType = intent.getIntExtra(KEY_PAGETYPE, TYPE_STREAM);
        final String uuid = intent.getStringExtra(KEY_UUID);
        // Leaves a crash-report breadcrumb such as "EntityActivity: 2/abc" (page type, then uuid).
        YCrashManager.leaveBreadcrumb("EntityActivity: " + pageType + "/" + uuid);

        switch (pageType) {
            case TYPE_DETAIL:
                fetchEntity(uuid);
                break;
            case TYPE_STREAM:
                // A stream request without a uuid breaks out and returns null, so no fragment is
                // added.
                if (uuid != null) {
                    final String title = intent.getStringExtra(KEY_TITLE);
                    final String bannerUrl = intent.getStringExtra(KEY_BANNER_URL);
                    final String avatarUrl = intent.getStringExtra(KEY_AVATAR_URL);
                    final int followCount = intent.getIntExtra(KEY_FOLLOW_COUNT, 0);
                    final String highlightId = intent.getStringExtra(KEY_HIGHLIGHT_ID);
                    final int focusTab = intent.getIntExtra(KEY_FOCUS_TAB, 0);
                    return EntityFragment.newInstance(uuid, title, bannerUrl, avatarUrl,
                            followCount, highlightId, focusTab);
                }
                break;
            case TYPE_STREAM_ALIAS:
                return EntityFragment.newInstanceForAlias(intent.getStringExtra(KEY_EXTRA),
                        intent.getBooleanExtra(KEY_SPECIAL_PROMOTE, false));
            case TYPE_STREAM_CAPTERM:
                return EntityFragment.newInstanceForCapterm(intent.getStringExtra(KEY_EXTRA));
            default:
                break;
        }
        return null;
    }

    static void showProgress(EntityActivity activity) {
        // State 4 shows only the progress bar.
        activity.updateResultView(4);
    }

    // 1: content, 3: error view, 4: progress
    private void updateResultView(int viewState) {
        // Does nothing once the activity is finishing or before onCreate has found both views.
        if (isFinishing() || errorView == null || progressBar == null) {
            return;
        }

        // Both views are hidden first, so states 1 and any unknown value leave the content
        // underneath visible. State 4 shows progress; state 3 shows the error view and an error
        // toast.
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        switch (viewState) {
            case 4:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                errorView.setVisibility(View.VISIBLE);
                FujiToastUtils.INSTANCE.showErrorMessage();
                break;
            default:
                break;
        }
    }

    @Override
    @Nullable
    public ViewGroup getAnchorView() {
        // The toast anchor is the root view of the fragment currently in activity_root when that
        // view is a ViewGroup; otherwise it is null, for example before the fragment's view
        // exists.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_root);
        if (fragment != null && fragment.getView() instanceof ViewGroup) {
            return (ViewGroup) fragment.getView();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_root);
        progressBar = findViewById(R.id.progressBar);
        errorView = findViewById(R.id.errorView);
        initErrorView();

        // On re-creation the fragment manager restores the earlier fragment by itself, so placing
        // one again here would replace it and repeat the fetch or setup.
        if (savedInstanceState == null) {
            initEntityFragment();
        }
    }

    @Override
    public int getExtraBottomMargin() {
        return 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button simply closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restricts values annotated with PageType to these four constants for lint checks.
     */
    @IntDef(value = {TYPE_STREAM, TYPE_DETAIL, TYPE_STREAM_ALIAS, TYPE_STREAM_CAPTERM})
    public @interface PageType {}
}
