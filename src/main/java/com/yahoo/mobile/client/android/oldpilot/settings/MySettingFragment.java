/*
 * Shows the app's settings screen as a RecyclerView of setting rows built from a region-specific
 * feature config, and routes each tap, switch or radio choice to a dialog, an activity, a
 * preference write or a push-topic subscription change. onViewCreated resolves the app region,
 * asynchronously if needed, and the feature callback then runs initAdapter(Context, Feature). That
 * method builds the row list through SettingFactory, wires the adapter callbacks, and registers a
 * local broadcast receiver, an account listener and, when needed, a subscription-init listener,
 * all removed again in onDestroyView. Topic broadcasts, login changes and onResume resync switch
 * states and rebuild the notification section inside the adapter's list. mProfileAdapter and
 * mSettingsConfig stay null until the feature callback arrives, so handlers that use them rely on
 * that callback having run first.
 */
package com.yahoo.mobile.client.android.oldpilot.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.quatador.mobile.platform.phoenix.core.IntentBuilder;
import com.quatador.mobile.platform.phoenix.core.LegalInformation;
import com.quatador.mobile.privacy.PrivacyLink;
import com.quatador.mobile.privacy.PrivacyManager;
import com.quatador.mobile.privacy.PrivacySession;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.mobile.client.android.abu.core.OathCookieManager;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.account.ui.AccountInsetView;
import com.yahoo.mobile.client.android.abu.core.error.DeveloperError;
import com.yahoo.mobile.client.android.abu.core.fragment.ListDialogFragment;
import com.yahoo.mobile.client.android.abu.core.fragment.SingleChoiceDialogFragment;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nUtil;
import com.yahoo.mobile.client.android.abu.core.share.ShareAppUtils;
import com.yahoo.mobile.client.android.abu.core.utils.AppRegion;
import com.yahoo.mobile.client.android.abu.core.utils.AppRegionKt;
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil;
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.LocaleUtil;
import com.yahoo.mobile.client.android.abu.core.utils.Region;
import com.yahoo.mobile.client.android.abu.core.utils.SpaceIdUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.abu.core.utils.ToastUtilsKt;
import com.yahoo.mobile.client.android.abu.core.utils.ToolbarUtilsKt;
import com.yahoo.mobile.client.android.abu.membership.MembershipWebIntentProvider;
import com.yahoo.mobile.client.android.abu.membership.tos.ATosDataKt;
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity;
import com.yahoo.mobile.client.android.apactv.ConfigCenter;
import com.yahoo.mobile.client.android.apactv.setting.item.ISettingItem;
import com.yahoo.mobile.client.android.apactv.setting.item.SettingSectionItem;
import com.yahoo.mobile.client.android.home.WebPageFragment;
import com.yahoo.mobile.client.android.oldpilot.BuildConfig;
import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.Version;
import com.yahoo.mobile.client.android.oldpilot.feature.Feature;
import com.yahoo.mobile.client.android.oldpilot.feature.FeatureManager;
import com.yahoo.mobile.client.android.oldpilot.feature.SettingConfigItem;
import com.yahoo.mobile.client.android.oldpilot.feature.SettingsConfig;
import com.yahoo.mobile.client.android.oldpilot.feature.SettingsConfigKt;
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipActivity;
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager;
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationDebuggerActivity;
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopic;
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopicManager;
import com.yahoo.mobile.client.android.oldpilot.notification.PushTopicType;
import com.yahoo.mobile.client.android.oldpilot.notification.Topic;
import com.yahoo.mobile.client.android.oldpilot.notification.UserTopic;
import com.yahoo.mobile.client.android.oldpilot.search.widget.SearchWidgetSettingActivity;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingSwitchDescriptionItem;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingSwitchItem;
import com.yahoo.mobile.client.android.oldpilot.settings.item.SettingTextItem;
import com.yahoo.mobile.client.android.oldpilot.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * Holds per-view state: the adapter and the settings config are created together in
 * initAdapter(Context, Feature), and every click, broadcast and refresh handler afterwards reads
 * and mutates the row list through that adapter.
 */
public class MySettingFragment extends Fragment {
    public static final String TAG = "MySettingFragment";

    /**
     * Request code passed to startActivityForResult when the search widget nearby settings screen
     * is opened from its row.
     */
    private static final int REQUEST_CODE_WIDGET_SETTING = 1001;
    private static final String BUILD_TYPE_DEBUG = "debug";
    private static final String BUILD_TYPE_DOGFOOD = "dogfood";
    /**
     * Local asset page opened in a simple web view as the third entry of the policy dialog; the
     * query string is passed as part of the URL unchanged.
     */
    private static final String CREDITS_LINK = "file:///android_asset/credits.html?region=tw";
    /**
     * Locale strings for which getGooglePlayLink keeps the device locale; any other default locale
     * is replaced by English, so a device set to fr_FR gets the English store page.
     */
    private static final List<String> RECOGNIZED_LOCALE = Arrays.asList(
            Locale.TAIWAN.toString(), Locale.TRADITIONAL_CHINESE.toString(), Locale.SIMPLIFIED_CHINESE.toString());

    /**
     * Created in initAdapter(Context, Feature) and null before the feature callback runs; its
     * getAllSettings list is what the click, switch and refresh handlers index by position and
     * mutate.
     */
    private SettingItemAdapter mProfileAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Set from the loaded feature; updateNotificationCategory returns early while it is still
     * null, which keeps onResume harmless before initialization.
     */
    private SettingsConfig mSettingsConfig;

    /**
     * Registered in initAdapter after the adapter exists and removed in onDestroyView; login and
     * logout both route to onAccountLoginStateChanged with the new state.
     */
    private AccountHelper.Listener mAccountListener = new AccountHelper.Listener() {
        @Override
        public void onLogin(String s) {
            MySettingFragment.this.onAccountLoginStateChanged(true);
        }

        @Override
        public void onLogout() {
            MySettingFragment.this.onAccountLoginStateChanged(false);
        }
    };

    /**
     * Added only when subscription initialization had not finished at adapter creation; when it
     * finishes, updateNotificationCategory rebuilds the notification section with the completed
     * state.
     */
    private MessageSubscribeManager.MessageSubscribeManagerInitListener messageInitListener =
            this::updateNotificationCategory;

    /**
     * Shared by every instance because it touches no fragment state; each tap on the account inset
     * view logs the same click event with no extra parameters, whatever the position.
     */
    private static AccountInsetView.ActionCallback actionCallback =
            new AccountInsetView.ActionCallback() {
                @Override
                public void performAction(int position) {
                    Map<String, String> params = null;
                    Yi13nUtil.logEvent(Yi13nParam.EVENT_MEMBER_SETTING_ACCT_CLICK,
                            SpaceIdUtils.getSpaceId("spaceIdMy"), params);
                }
            };

    /**
     * Created lazily and cached by getPrivacySessionCallback so repeated privacy requests reuse
     * one callback object.
     */
    private PrivacySession.Callback privacySessionCallback;

    /**
     * Incremented on each tap of the version row.
     */
    private int versionClickedCount = 0;

    /**
     * Listens for local "topic_subscription_request_finished" broadcasts; the topic_type extra
     * picks which switch group to resync, and a missing extra reads as -1 and falls through to the
     * empty default.
     */
    private BroadcastReceiver topicUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can arrive after the fragment is detached, when getString and the
            // adapter-backed updates cannot run, so those are dropped.
            if (!isAdded())
                return;

            int topicType = intent.getIntExtra("topic_type", -1);

            // 0: push topics, 1: user topics
            switch (topicType) {
                case 0:
                    updatePushTopicItems(context);
                    break;

                case 1:
                    updateUserTopicItems(context);
                    break;

                default:
            }
        }
    };

    /**
     * Edits the custom home URL: the dialog is prefilled from the stored value, and OK writes the
     * new value and updates the row's description.
     */
    private void editHomeUrl(final SettingTextItem item) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final String customHomeUrl = WebPageFragment.getCustomHomeUrl(context, "");
        final AppCompatEditText input = new AppCompatEditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(treatAsDefaultUrl(customHomeUrl) ? "https://" : customHomeUrl);
        // Puts the cursor after the prefilled text so typing appends to it.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.settings_home_url_option))
                .setView(input)
                .setPositiveButton(getString(R.string.settings_home_url_option_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = input.getText().toString();
                        if (!url.equals(customHomeUrl)) {
                            // A bare scheme and an empty field are both stored as empty, which
                            // treatAsDefaultUrl reads as the default home page.
                            if ("https://".equals(url) || "".equals(url)) {
                                url = "";
                            }
                            WebPageFragment.setCustomHomeUrl(context, url);
                            item.setDescription(treatAsDefaultUrl(url) ? getString(R.string.settings_home_url_option_default) : url);
                            // The item's position is not known in this dialog callback, so the
                            // whole list is refreshed.
                            mProfileAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.settings_home_url_option_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Edits the custom version code override through a numeric-only input prefilled with the
     * current override, or with the build's own code when no override is set.
     */
    private void editVersionCode(final SettingTextItem item) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final String customVersionCode = getCustomVersionCode(context);
        final EditText input = new AppCompatEditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(customVersionCode);
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.setting_custom_version_code))
                .setView(input)
                .setPositiveButton(getString(R.string.settings_home_url_option_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String versionCode = input.getText().toString();
                        // Unchanged input skips both the write and the refresh.
                        if (!versionCode.equals(customVersionCode)) {
                            setCustomVersionCode(context, versionCode);
                            // Empty input is stored as the build's version code by
                            // setCustomVersionCode, so the description shows that same code rather
                            // than a blank.
                            item.setDescription(TextUtils.isEmpty(versionCode) ? String.valueOf(Version.getVersionCode()) : versionCode);
                            mProfileAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.settings_home_url_option_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Reads "custom_version_code" from the default shared preferences, defaulting to the build's
     * version code; a stored empty string also falls back, so the result is never empty.
     */
    private String getCustomVersionCode(Context context) {
        String versionCode = String.valueOf(Version.getVersionCode());
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String customVersionCode = sp.getString("custom_version_code", String.valueOf(Version.getVersionCode()));
        if (!TextUtils.isEmpty(customVersionCode)) {
            versionCode = customVersionCode;
        }
        return versionCode;
    }

    /**
     * Builds the web store link from the app_google_play_link format with the package name and a
     * language tag, used when no store app can handle the market: scheme.
     */
    private String getGooglePlayLink() {
        String language = Locale.getDefault().toString();

        // Example: with a default locale of zh_TW the tag stays zh_TW; with ja_JP it becomes "en".
        if (!RECOGNIZED_LOCALE.contains(language)) {
            language  = Locale.ENGLISH.toString();
        }

        String playStoreLink = getString(R.string.app_google_play_link, getContext().getPackageName(), language);
        return playStoreLink;
    }

    /**
     * Concatenates the row sections in a fixed order: notifications, video, reward program,
     * personal, other and about. updateNotificationCategory later finds the notification rows by
     * category and replaces them in place, so the rest of this order is kept across rebuilds.
     */
    private List<ISettingItem> getInitSettingList(Context context, SettingsConfig config, boolean notificationInit) {
        ArrayList<ISettingItem> list = new ArrayList<>();
        // The about section shows the name followed by the code in parentheses; a name of 5.0 with
        // code 50 gives "5.0(50)".
        final String version = Version.getVersionName() + "(" + Version.getVersionCode() + ")";

        // The notification rows depend on whether subscription initialization is done, which is
        // why that flag is passed in and later rechecked.
        list.addAll(SettingFactory.getNotifySettingList(context, config, notificationInit));
        list.addAll(SettingFactory.getMyVideoSettingList(context));
        list.addAll(SettingFactory.getRewardProgramList(context));
        list.addAll(SettingFactory.getPersonalSettingList(context));
        list.addAll(SettingFactory.getOtherList(context));
        list.addAll(SettingFactory.getAboutList(context, version));

        return list;
    }

    /**
     * Returns the cached callback or creates it once. Success opens the returned URI in a Custom
     * Tab and falls back to a plain ACTION_VIEW intent; if that also throws, the error goes
     * through failure() so the user sees the same toast.
     */
    private PrivacySession.Callback getPrivacySessionCallback() {
        if (privacySessionCallback != null) {
            return privacySessionCallback;
        }

        privacySessionCallback = new PrivacySession.Callback() {
            @Override
            public void success(PrivacySession.Response response) {
                Context context = MySettingFragment.this.getContext();

                // The response can arrive after the fragment is detached, in which case nothing is
                // opened.
                if (context == null) return;

                if (!openWithChromeTab(context, response.uri)) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, response.uri));
                    } catch (Exception e) {
                        // Routing through failure() reuses the logging and the UI-thread toast
                        // path instead of duplicating them.
                        failure(e);
                    }
                }
            }

            @Override
            public void failure(Exception error) {
                // Prints the stack trace and then posts the toast through runOnUiThread, so the
                // message is shown from the main thread whichever thread invoked failure().
                error.printStackTrace();

                Activity activity = getActivity();

                if (activity != null) {
                    // Nothing is shown when the fragment has no activity any more.
                    activity.runOnUiThread(this::showFailure);
                }
            }

            // Checks the activity again because the fragment may detach between posting and
            // running this Runnable.
            private void showFailure() {
                Activity activity = getActivity();

                if (activity != null) {
                    FujiToastUtils.INSTANCE.showMessage(
                            getString(R.string.couldnt_open_privacy_dashboard),
                            ToastType.FAIL
                    );
                }
            }
        };

        return privacySessionCallback;
    }

    /**
     * Fixed section and subsection values for a screen-view event of this page.
     */
    private Map<String, String> getScreenViewParam() {
        Map<String, String> params = new HashMap<>();
        params.put("prod_sec", "myprofile");
        params.put("prod_subsec", "my_mainpage");
        return params;
    }

    /**
     * Called from onViewCreated once an AppRegion is known; the two-argument overload does the
     * real setup.
     */
    private void initAdapter(AppRegion region) {
        // The feature arrives in a callback; the context and view are checked again there because
        // the fragment may have been detached, or its view destroyed, in the meantime.
        FeatureManager.INSTANCE.getFeature(region, feature -> {
            Context context = getContext();

            if (context != null && getView() != null) {
                MySettingFragment.this.initAdapter(context, feature);
            }

            // The Kotlin callback expects a Unit result.
            return Unit.INSTANCE;
        });
    }

    /**
     * Invoked by the adapter for each bound text view; only style type 2 is restyled, to the
     * medium font size, secondary text color and a normal typeface, while other types keep their
     * layout defaults.
     */
    private void initTextStyle(int type, TextView textView) {
        if (type == 2) {
            final Resources r = getResources();
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
            // rather than scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimension(R.dimen.yahoo_font_medium));
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_secondary_color));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Login state comes from the shared AccountHelper singleton.
     */
    private boolean isLogin(Context context) {
        return AccountHelper.getInstance().isUserLoggedIn();
    }

    /**
     * Reads the privacy dashboard flag from the app's remote config and treats a missing value as
     * enabled.
     */
    private boolean isPrivacyDashBoardEnabled(Context context) {
        ConfigManager configManager = ConfigManager.getInstance(context);

        return configManager.getAppConfig().getLatestBoolean("oath_privacy_dashboard_enable", true);
    }

    /**
     * True only for a logged-in user whose ToS data is agreed; the short-circuit skips the
     * TosManager lookup when logged out.
     */
    private boolean isTosUser(Context context) {
        return isLogin(context) && ATosDataKt.isAgreed(TosManager.getInstance(context).getTosData());
    }

    /**
     * Result callback of a subscription change: success shows nothing, and failure picks the
     * no-network message when the device is offline at callback time, otherwise the generic
     * loading error.
     */
    private static void showSubscriptionFailureToast(Activity activity, boolean success) {
        if (!success) {
            String message;

            if (!ConnectivityUtil.isConnected()) {
                message = activity.getString(R.string.error_device_no_network);
            } else {
                message = activity.getString(R.string.error_loading);
            }

            FujiToastUtils.INSTANCE.showMessage(message, ToastType.FAIL);
        }
    }

    /**
     * Has the OnClickListener signature so the clear-cookies dialog can pass it as a method
     * reference; it clears every web cookie through the cookie manager and then shows a success
     * toast.
     */
    private void onClearCookiesConfirmed(DialogInterface dialog, int id) {
        OathCookieManager.getInstance().clearAllWebCookies();

        FujiToastUtils.INSTANCE.showMessage(
                getString(R.string.remove_all_cookies_success), ToastType.SUCCESS);
    }

    /**
     * Static because it only needs the dialog it cancels.
     */
    private static void onClearCookiesCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Logs a settings click with the My space id; the type parameter is added only when non-empty,
     * while slk is always added. Rows in the other section pass "" as the type, so only slk
     * carries the row title.
     */
    private void logEventClickSetting(String event, String type, String slk) {
        HashMap<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(type)) {
            param.put(Yi13nParam.TYPE, type);
        }
        param.put(Yi13nParam.SLK, slk);
        Yi13nUtil.logEvent(event, SpaceIdUtils.getSpaceId("spaceIdMy"), param);
    }

    /**
     * Chooses the push-on or push-off event from the new switch state and labels it with the
     * notification's slk value.
     */
    private void logEventPushSetting(boolean isCheck, Yi13nParam.NotificationSlk slk) {
        String event = isCheck
                ? Yi13nParam.EVENT_MEMBER_SETTING_PUSH_ON
                : Yi13nParam.EVENT_MEMBER_SETTING_PUSH_OFF;

        HashMap<String, String> param = new HashMap<>();
        param.put(Yi13nParam.SLK, slk.getSlk());

        Yi13nUtil.logEvent(event, SpaceIdUtils.getSpaceId("spaceIdMy"), param);
    }

    /**
     * Creates the fragment with no arguments; all setup happens in the lifecycle callbacks.
     */
    public static MySettingFragment newInstance() {
        return new MySettingFragment();
    }

    /**
     * Runs on both login and logout: the comment and member-expiry switches are set unchecked by
     * title match, then the adapter is told the new login state. A later user-topic broadcast can
     * set them again through updateUserTopicItems.
     */
    private void onAccountLoginStateChanged(boolean isLogin) {
        String comments = getString(R.string.settings_push_notification_comments);
        String memberExpiry = getString(R.string.settings_push_notification_member_expiry);

        // The account listener is added in initAdapter only after the adapter exists, so
        // mProfileAdapter is set by the time this runs.
        for (ISettingItem item : mProfileAdapter.getAllSettings()) {
            if (!(item instanceof SettingSwitchItem)) {
                continue;
            }

            String title = item.getTitle();
            if (comments.equals(title)) {
                ((SettingSwitchItem) item).setChecked(false);
            } else if (memberExpiry.equals(title)) {
                ((SettingSwitchItem) item).setChecked(false);
            }
        }

        mProfileAdapter.notifyLoginStateChange(isLogin);
    }

    /**
     * Switch callback from the adapter; the return value tells it whether to keep the new switch
     * state. The cast assumes the row at this position is a switch row. Tagged rows go through a
     * topic subscription change, untagged rows through onSwitchItemsCheckedChanged. Example:
     * turning on the comment switch while logged out opens login, returns false and logs nothing.
     */
    private boolean onCheckedChanged(boolean isCheck, int position) {
        Activity activity = getActivity();
        if (activity == null) {
            // With no activity the toggle is accepted but nothing is persisted or logged.
            return true;
        }

        boolean shouldRefreshItem = true;
        SettingSwitchItem item = (SettingSwitchItem) mProfileAdapter.getAllSettings().get(position);
        String title = item.getTitle();

        Object tag = item.getTag();

        Yi13nParam.NotificationSlk notificationSlk = null;

        if (tag instanceof SettingConfigItem) {
            SettingConfigItem configTag = (SettingConfigItem) tag;

            // All four topic tags share one subscription path and differ only in their logging
            // label; any other tag leaves shouldRefreshItem true with no side effect.
            switch (configTag) {
                case SWITCH_TOPIC_BREAKING:
                    shouldRefreshItem = onTopicSwitchCheckedChanged(activity, configTag, isCheck);
                    notificationSlk = Yi13nParam.NotificationSlk.BREAKING_NEWS;
                    break;
                case SWITCH_TOPIC_MEMBER:
                    shouldRefreshItem = onTopicSwitchCheckedChanged(activity, configTag, isCheck);
                    notificationSlk = Yi13nParam.NotificationSlk.MEMBER;
                    break;
                case SWITCH_TOPIC_MEMBER_EXPIRY:
                    shouldRefreshItem = onTopicSwitchCheckedChanged(activity, configTag, isCheck);
                    notificationSlk = Yi13nParam.NotificationSlk.MEMBER_EXPIRY;
                    break;
                case SWITCH_TOPIC_COMMENT:
                    shouldRefreshItem = onTopicSwitchCheckedChanged(activity, configTag, isCheck);
                    notificationSlk = Yi13nParam.NotificationSlk.COMMENT;
                    break;
                default:
            }
        } else if (onSwitchItemsCheckedChanged(activity, isCheck, item)) {
            mProfileAdapter.notifySettingItemChanged(item);
        }

        // shouldRefreshItem is false only when a topic change was refused, so untagged rows always
        // keep their new state here.
        if (shouldRefreshItem) {
            item.setChecked(isCheck);

            // category 100: push notification settings
            if (item.getCategory() == 100) {
                // The row title is used both as the type and as the slk of the click event.
                logEventPushSetting(isCheck, notificationSlk);
                logEventClickSetting(Yi13nParam.EVENT_MEMBER_SETTING_PUSH_CLICK, title, title);
            }
        }

        return shouldRefreshItem;
    }

    private void onCheckedChanged(RadioGroup group, int checkedId) {
        getActivity();
    }

    /**
     * Item tap callback. Tagged rows are dispatched by their SettingConfigItem tag; the rest are
     * matched by title against localized strings, so renaming a string resource changes which
     * branch a row reaches, and an unmatched title is echoed as a toast.
     */
    private void onItemViewClicked(final int position) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        final ISettingItem item = mProfileAdapter.getAllSettings().get(position);
        Object tag = item.getTag();

        if (tag instanceof SettingConfigItem) {
            SettingConfigItem configTag = (SettingConfigItem) tag;

            switch (configTag) {
                case ENTRY_MY_FOLLOW:
                    MembershipActivity.launchFollowingEntitiesWithSubscribeBell(context);
                    break;

                case ENTRY_EVERYDAY_TOPIC:
                    showEverydayTopicSettings(context);
                    break;

                default:
            }
            // Tagged rows never fall through to title matching, even for tags without a case
            // above.
            return;
        }

        final String title = item.getTitle();

        if (title.equals(context.getString(R.string.profile_score))) {
            logEventClickSetting(Yi13nParam.EVENT_MEMBER_SETTING_OTHER_CLICK, "", title);
            rateThisApp();
        } else if (title.equals(context.getString(R.string.profile_share))) {
            logEventClickSetting(Yi13nParam.EVENT_MEMBER_SETTING_OTHER_CLICK, "", title);
            ShareAppUtils.launchShareAppText(getContext());
        } else if (title.equals(context.getString(R.string.profile_suggestion))) {
            logEventClickSetting(Yi13nParam.EVENT_MEMBER_SETTING_OTHER_CLICK, "", title);
            startSendFeedBack();
        } else if (title.equals(context.getString(R.string.video_autoplay_settings_title))) {
            showAutoPlayConfigDialog((SettingTextItem) item, position);
        } else if (title.equals(context.getString(R.string.version))) {
            versionClickedCount++;
        } else if (title.equals(context.getString(R.string.settings_home_url_option))) {
            editHomeUrl((SettingTextItem) item);
        } else if (title.equals(context.getString(R.string.settings_activate_notification))) {
            // Both branches use the app notification settings action; O and above identify the app
            // through EXTRA_APP_PACKAGE, while older releases get the "app_package" and "app_uid"
            // extras instead.
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }
            startActivity(intent);
        } else if (title.equals(context.getString(R.string.membership_program_description))) {
            openMembershipLoyaltyProgramBenefits(getContext());
        } else if (title.equals(PrivacyManager.getPrivacyDashboardLinkText(getContext()))) {
            showPrivacySettingView(getContext());
        } else if (title.equals(context.getString(R.string.profile_clear_cookies))) {
            showClearCookiesDialog();
        } else if (title.equals(context.getString(R.string.profile_select_region))) {
            showSelectRegionDialog((SettingTextItem) item, position);
        } else if (title.equals(context.getString(R.string.setting_custom_version_code))) {
            editVersionCode((SettingTextItem) item);
        } else if (title.equals(context.getString(R.string.settings_notification_debug_console))) {
            startActivity(new Intent(context, NotificationDebuggerActivity.class));
        } else if(title.equals(getString(R.string.settings_phoenix_qr_code_login_txt))){
            // Builds the QR login screen intent from the hosting activity.
            startActivity(new IntentBuilder.QrActivityIntent().build(getActivity()));
        } else if(title.equals(getString(R.string.search_widget_nearby_settings_title))) {
            showWidgetNearbySettings(getContext());
        } else {
            ToastUtilsKt.toast(context, title, Toast.LENGTH_SHORT);
        }
    }
    /**
     * Radio group callback: only the group titled "Dark Mode Setting" is handled, mapping the
     * three option labels to theme settings and writing the choice only when it differs from the
     * current one. Example: current FOLLOW_SYSTEM and the user picks "Dark", so DARK_MODE is
     * written.
     */
    private void onRadioGroupChecked(RadioGroup radioGroup, String type, String title) {
        Context context = getContext();
        if (title.equals("Dark Mode Setting")) {
            ThemeManager.Companion companion = ThemeManager.Companion;
            ThemeManager.DarkModeSetting currentDarkTheme = companion.getDarkTheme(context);
            ThemeManager.DarkModeSetting selectedDarkTheme = null;

            switch(type) {
                case "Light":
                    selectedDarkTheme = ThemeManager.DarkModeSetting.LIGHT_MODE;
                    break;
                case "Dark":
                    selectedDarkTheme = ThemeManager.DarkModeSetting.DARK_MODE;
                    break;
                case "Follow System":
                    selectedDarkTheme = ThemeManager.DarkModeSetting.FOLLOW_SYSTEM;
                    break;
                default:
            }

            if (currentDarkTheme != selectedDarkTheme) {
                companion.setDarkTheme(context, selectedDarkTheme);
            }
        }
    }

    /**
     * Matches by item id rather than title. Only the console-log row, and only in its description
     * variant, has an effect: it persists the flag, swaps the show/hide description and returns
     * true so the caller refreshes the row; every other case returns false.
     */
    private static boolean onSwitchItemsCheckedChanged(Context context, boolean isCheck, SettingSwitchItem item) {
        boolean shouldRefresh = false;
        String title = item.getId();

        if (context.getString(R.string.settings_console_log_option).equals(title)
                && item instanceof SettingSwitchDescriptionItem) {
            WebPageFragment.setEnableConsoleLog(context, isCheck);
            shouldRefresh = true;
            if (isCheck) {
                SettingSwitchDescriptionItem sitem = (SettingSwitchDescriptionItem) item;
                sitem.setDescription(context.getString(R.string.settings_console_log_option_show));
            } else {
                SettingSwitchDescriptionItem sitem = (SettingSwitchDescriptionItem) item;
                sitem.setDescription(context.getString(R.string.settings_console_log_option_hide));
            }
        } else if ("Memory leak checker".equals(title)) {
        } else if (context.getString(R.string.settings_switch_host_to_staging).equals(title)) {
        }

        return shouldRefresh;
    }

    /**
     * Maps a topic tag to its alias and then to a Topic. A tag with no alias returns false and the
     * switch keeps its old state; a user topic while logged out opens login and also returns
     * false.
     */
    private static boolean onTopicSwitchCheckedChanged(
            Activity activity, SettingConfigItem configTag, boolean isChecked) {
        String alias = SettingsConfigKt.getTopicAlias(configTag);
        if (alias == null) {
            return false;
        }

        Topic topic = PushTopicManager.getTopicByAlias(alias);

        AccountHelper accountHelper = AccountHelper.getInstance();

        if (topic instanceof UserTopic && !accountHelper.isUserLoggedIn()) {
            accountHelper.requestLogIn(activity);
            return false;
        }

        // The subscription change completes asynchronously, so true is returned before the outcome
        // is known; a failed request only shows a toast through the callback here.
        MessageSubscribeManager.getInstance().requestSubscriptionChange(
                topic, isChecked, true,
                success -> showSubscriptionFailureToast(activity, success));

        return true;
    }

    /**
     * Opens the membership benefits page through the intent the membership provider builds.
     */
    private void openMembershipLoyaltyProgramBenefits(Context context) {
        Intent intent;
        intent = MembershipWebIntentProvider.getIntentForMemberBenefits(context);
        startActivity(intent);
    }

    /**
     * Opens the URI in a Custom Tab with the app's primary toolbar color; any exception, such as
     * no browser able to handle the tab, is printed and reported as false so the caller can fall
     * back to a plain intent.
     */
    private boolean openWithChromeTab(Context context, Uri uri) {
        try {
            new CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .build()
                    .launchUrl(context, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tries the store app through a market: URI first; when no activity handles it,
     * ActivityNotFoundException switches to the web link built by getGooglePlayLink.
     */
    private void rateThisApp() {
        try {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getContext().getPackageName())
                    )
            );
        } catch (ActivityNotFoundException e) {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(getGooglePlayLink()))
            );
        }
    }

    /**
     * Labels the current region: "HK" gets the HK label, and "TW" or any other value gets the TW
     * label.
     */
    private String regionToDescription() {
        String region = LocaleUtil.getRegion();

        switch (region) {
            case "HK":
                return getString(R.string.region_zh_HK);
            case "TW":
            default:
                return getString(R.string.region_zh_TW);
        }
    }

    /**
     * Registers on the local broadcast manager, so only broadcasts sent inside this app reach
     * topicUpdateReceiver; unRegisterReceivers undoes it in onDestroyView.
     */
    private void registerReceivers(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(
                topicUpdateReceiver,
                new IntentFilter("topic_subscription_request_finished")
        );
    }

    /**
     * Null or empty counts as the default home URL, since TextUtils.isEmpty accepts both.
     */
    private boolean treatAsDefaultUrl(String url) {
        return TextUtils.isEmpty(url);
    }

    /**
     * Empty input is replaced by the build's version code before saving, so this path never stores
     * an empty override.
     */
    private void setCustomVersionCode(Context context, String versionCode) {
        versionCode = TextUtils.isEmpty(versionCode) ? String.valueOf(Version.getVersionCode()) : versionCode;
        final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        shared.edit().putString("custom_version_code", versionCode).apply();
    }

    /**
     * Offers never, always and Wi-Fi only in that order and preselects the option equal to the
     * row's current description, falling back to index 0. Example: a description equal to the
     * Wi-Fi-only label selects index 2. The listener is attached after show because it is only
     * read when the user picks an option.
     */
    private void showAutoPlayConfigDialog(final SettingTextItem item, final int position) {
        final List<String> options = Arrays.asList(
                getString(R.string.auto_play_never),
                getString(R.string.auto_play_always),
                getString(R.string.auto_play_wifi_only));

        final SingleChoiceDialogFragment dialog = SingleChoiceDialogFragment.getInstance();
        dialog.setChoices(options);
        dialog.show(getActivity().getSupportFragmentManager(), "SingleChoiceDialogFragment");
        dialog.setButtonStyle(1);
        dialog.setFixedScrollViewHeight(false);

        String description = item.getDescription();
        int size = options.size();

        int select = 0;
        for (int i = 0; i < size; i++) {
            if (description.equals(options.get(i))) {
                select = i;
                break;
            }
        }
        dialog.setDefaultSelected(select);

        dialog.setListener(new SingleChoiceDialogFragment.SingleChoiceListener() {
            @Override
            public void onSelected(int requestCode, int selectId, List<String> choices) {
                String selectString = choices.get(selectId);

                // Persists the chosen label string itself as the autoplay config.
                SettingFactory.setVideoAutoPlayConfig(getContext(), selectString);

                item.setDescription(selectString);
                // Only this row is refreshed, because the item object is at hand.
                mProfileAdapter.notifySettingItemChanged(item);
                logEventClickSetting(Yi13nParam.EVENT_MEMBER_SETTING_AUTOPLAY_CLICK, "", selectString);
            }

            @Override
            public void onCanceled(int requestCode) {
            }
        });
    }

    /**
     * Asks for confirmation before clearing cookies, using a custom title view so its color, size
     * and padding can be set.
     */
    private void showClearCookiesDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Construct dialog (including custom title)
        final AppCompatTextView title = new AppCompatTextView(context);
        title.setText(getString(R.string.profile_clear_cookies));
        title.setTextColor(ContextCompat.getColor(context, R.color.text_primary_color));
        // The title is 16sp with no bottom padding, sitting directly above the buttons.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Converts 20 to pixels for this context and rounds it, then uses it on the left, top and
        // right.
        int padding = Math.round(DisplayUtils.toPixels(context, 20));
        title.setPadding(padding, padding, padding, 0);

        new AlertDialog.Builder(context)
                .setCustomTitle(title)
                .setPositiveButton(getString(
                        R.string.settings_home_url_option_ok),
                        this::onClearCookiesConfirmed)
                .setNegativeButton(getString(
                        R.string.settings_home_url_option_cancel),
                        MySettingFragment::onClearCookiesCancelled)
                .show();
    }

    /**
     * Appends a developer section: a header, a console-log switch showing the stored state, a home
     * URL row showing the saved URL or the default label, and a QR login row. The URL and QR rows
     * are handled by the title matching in onItemViewClicked.
     */
    private void showDeveloperOptions() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        List<ISettingItem> list = new ArrayList<>();
        list.add(new SettingSectionItem(getString(R.string.settings_developer_options), null,
                2, 10000));
        final boolean showConsoleLog = WebPageFragment.shouldShowConsoleLog(context);
        String desc = showConsoleLog
                ? getString(R.string.settings_console_log_option_show)
                : getString(R.string.settings_console_log_option_hide);
        // The id and the title are the same string, which is what onSwitchItemsCheckedChanged
        // matches on.
        list.add(new SettingSwitchDescriptionItem(getString(R.string.settings_console_log_option), getString(R.string.settings_console_log_option), showConsoleLog, 8, 10000, true, desc));
        final String homeUrl = WebPageFragment.getCustomHomeUrl(context, "");
        String urlDesc = (treatAsDefaultUrl(homeUrl)) ? getString(R.string.settings_home_url_option_default) : homeUrl;
        list.add(new SettingTextItem(getString(R.string.settings_home_url_option), urlDesc, 3, 10000, false));
        list.add(new SettingTextItem(getString(R.string.settings_phoenix_qr_code_login_txt), "", 3, 10000, false));
        mProfileAdapter.addSettings(list);
    }

    /**
     * Pushes a list fragment for the everyday topic settings over the settings container with a
     * fade, adding it to the back stack so Back returns to this screen.
     */
    private void showEverydayTopicSettings(Context context) {
        SettingItemListFragment fragment = SettingItemListFragment.newInstance(
                context.getString(R.string.settings_push_notification_everyday),
                mSettingsConfig.getEverydayTopic());

        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            try {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.add(R.id.my_setting_container, fragment, "SettingItemListFragment")
                        .addToBackStack(null)
                        .commit();
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Shows the terms and privacy options, choosing the update variant of the string array when
     * shouldUpdateTOS is true. Entries 0 and 1 open the legal information screens built with 100
     * and 101, and entry 2 opens the credits page titled with that entry's text.
     */
    private void showPolicyDialog() {
        final String[] items = getResources().getStringArray(
                ConfigCenter.getInstance().shouldUpdateTOS() ? R.array.term_and_privacy_option_update : R.array.term_and_privacy_option);
        ListDialogFragment dlg = ListDialogFragment.getInstance(items);
        dlg.setOnListItemClickedListener(new ListDialogFragment.OnListItemClickedListener() {
            @Override
            public void onListItemClick(int which) {
                // requireContext throws if the fragment is detached when the item is picked.
                Context context = requireContext();
                switch (which) {
                    case 0:
                        context.startActivity(new LegalInformation.IntentBuilder().build(context, 100));
                        break;
                    case 1:
                        context.startActivity(new LegalInformation.IntentBuilder().build(context, 101));
                        break;
                    case 2:
                        AbuSimpleWebViewActivity.launch(context, items[which], CREDITS_LINK);
                        break;

                    default:
                        break;
                }
            }
        });
        try {
            // Uses the child fragment manager so the dialog belongs to this fragment; showing
            // after state save throws IllegalStateException, which is printed and the dialog is
            // skipped.
            dlg.show(MySettingFragment.this.getChildFragmentManager(), "ListDialogFragment");
        } catch(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the privacy settings view for the signed-in account; nothing happens without an
     * activity or an account. Brand and login hint are set only when the account provides them.
     */
    private void showPrivacySettingView(Context context) {
        FragmentActivity parentActivity = getActivity();

        IAccount account = AccountHelper.getInstance().getAccount();

        if (parentActivity != null && account != null) {
            PrivacyLink.PrivacySettingsViewBuilder builder = new PrivacyLink.PrivacySettingsViewBuilder();
            String brand = account.getBrand();
            if (brand != null) {
                builder.brand(brand);
            }
            String username = account.getUserName();
            if (username != null) {
                builder.loginHint(username);
            }
            builder.privacyAccount(account);
            builder.show(parentActivity);

        }
    }

    /**
     * Lets the user switch between the TW and HK regions, preselecting the option equal to the row
     * description or index 0.
     */
    private void showSelectRegionDialog(final SettingTextItem item, final int position) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        final List<String> options = Arrays.asList(
                getString(R.string.region_zh_TW),
                getString(R.string.region_zh_HK)
        );

        final SingleChoiceDialogFragment dialog = SingleChoiceDialogFragment.getInstance();
        dialog.setChoices(options);
        dialog.show(getActivity().getSupportFragmentManager(), "SingleChoiceDialogFragment");
        dialog.setButtonStyle(0);
        dialog.setFixedScrollViewHeight(false);
        String description = item.getDescription();
        int select = 0;
        for (int i = 0, size = options.size(); i < size; i++) {
            String str = options.get(i);
            if (description.equals(str)) {
                select = i;
                break;
            }
        }
        dialog.setDefaultSelected(select);

        // Map region keys to region data from BuildConfig.DEV_REGION_SETTINGS
        Map<String, Region.RegionData> devRegionMap = new HashMap<>();

        // Each BuildConfig entry is split on ':' and needs at least five fields; shorter entries
        // are skipped and fields past the fifth are ignored. A hypothetical "key:a:b:value:c" maps
        // key to RegionData(a, b, the AppRegion found for value, c).
        for (int i = 0; i < BuildConfig.DEV_REGION_SETTINGS.length; ++i) {
            final String[] splitted = BuildConfig.DEV_REGION_SETTINGS[i].split(":");

            if (splitted.length >= 5) {
                try {
                    devRegionMap.put(
                            splitted[0],
                            new Region.RegionData(
                                    splitted[1],
                                    splitted[2],
                                    AppRegionKt.findAppRegionByValueOrThrow(splitted[3]),
                                    splitted[4]
                            )
                    );
                } catch (IllegalArgumentException ex) {
                    // An entry whose fourth field names no AppRegion aborts the dialog setup with
                    // a DeveloperError that keeps the lookup failure as its cause.
                    DeveloperError error = new DeveloperError("DEV_REGION_SETTINGS doesn't match AppRegion");
                    error.initCause(ex);
                    // sneakyThrow throws itself; the throw keyword only tells Java's reachability
                    // rules that this catch block ends here.
                    throw sneakyThrow(error);
                }
            }
        }

        dialog.setListener(new SingleChoiceDialogFragment.SingleChoiceListener() {
            @Override
            public void onSelected(int requestCode, int which, List<String> data) {
                String selectedString = data.get(which);

                if (selectedString.equals(getString(R.string.region_zh_TW))) {
                    // The chosen label selects the map entry keyed "TW" or "HK", which
                    // LocaleUtil.setRegion applies.
                    LocaleUtil.setRegion(context, devRegionMap.get("TW"));
                } else if (selectedString.equals(getString(R.string.region_zh_HK))) {
                    LocaleUtil.setRegion(context, devRegionMap.get("HK"));
                }
                item.setDescription(selectedString);
                // Refreshes the row by the position captured when the dialog was opened.
                mProfileAdapter.notifyItemChanged(position);
            }

            @Override
            public void onCanceled(int requestCode) {
            }
        });
    }

    /**
     * Opens the search widget nearby settings screen for a result with
     * REQUEST_CODE_WIDGET_SETTING.
     */
    private void showWidgetNearbySettings(Context context) {
        Intent intent = SearchWidgetSettingActivity.getIntent(context);
        startActivityForResult(intent, REQUEST_CODE_WIDGET_SETTING);
    }

    /**
     * Resyncs the breaking-headline and member switches after a push-topic broadcast. Each
     * matching row is enabled again; when topics of its type exist, its checked state follows the
     * first topic's shouldUiShowSubscribed, and an empty or null list leaves the checked state
     * untouched. The everyday summary is then recomputed and the whole list refreshed.
     */
    private void updatePushTopicItems(Context context) {
        String breakingHeadline = getString(R.string.settings_push_notification_headline);
        String member = getString(R.string.settings_push_notification_member);

        for (ISettingItem item : mProfileAdapter.getAllSettings()) {
            if (!(item instanceof SettingSwitchDescriptionItem)) {
                continue;
            }

            SettingSwitchDescriptionItem sitem = (SettingSwitchDescriptionItem) item;
            String title = item.getTitle();

            PushTopicType topicType;

            if (breakingHeadline.equals(title)) {
                topicType = PushTopicType.BREAKING;
            } else if (member.equals(title)) {
                topicType = PushTopicType.MEMBER;
            } else {
                continue;
            }

            sitem.setEnabledUi(true);

            List<PushTopic> topicList = PushTopicManager.getPushTopicListByType(topicType);

            if (topicList == null || topicList.isEmpty()) {
                continue;
            }

            // The first topic of the type stands for the whole type.
            boolean isUiShowSubscribed = topicList.get(0).shouldUiShowSubscribed();

            if (sitem.isChecked() != isUiShowSubscribed) {
                sitem.setChecked(isUiShowSubscribed);
            }
        }

        updateSubscriptionDescription(context);

        mProfileAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the first text row titled with the everyday label and recomputes its summary from
     * mSettingsConfig, refreshing the row only when the text changed; the loop stops after that
     * row. Callers run it only after initAdapter has set the config.
     */
    private void updateSubscriptionDescription(Context context) {
        String desc;
        String everyDay = getString(R.string.settings_push_notification_everyday);

        for (ISettingItem item : mProfileAdapter.getAllSettings()) {
            if (!everyDay.equals(item.getTitle()) || !(item instanceof SettingTextItem)) {
                continue;
            }

            SettingTextItem sitem = (SettingTextItem) item;
            desc = sitem.getDescription();

            // Check if need to update subscription desc
            String compareString = SettingItemFactoryKt.composeSummaryForEverydayTopic(mSettingsConfig, context);
            if (!desc.equals(compareString)) {
                sitem.setDescription(compareString);
                mProfileAdapter.notifySettingItemChanged(item);
            }
            break;
        }

    }

    /**
     * A null topic counts as not subscribed. Returns whether the checked state changed so the
     * caller can refresh the list once for all rows.
     */
    private boolean updateSwitchItemByTopic(SettingSwitchDescriptionItem item, Topic topic) {
        boolean shouldBeChecked = topic != null && topic.shouldUiShowSubscribed();

        if (item.isChecked() != shouldBeChecked) {
            item.setChecked(shouldBeChecked);
            return true;
        }

        return false;
    }

    /**
     * Resyncs the comment and member-expiry switches after a user-topic broadcast, looking only at
     * category 100 description switches. Changes are OR-ed together, so the list is refreshed
     * once, and only when at least one switch changed.
     */
    private void updateUserTopicItems(Context context) {
        String comment = context.getString(R.string.settings_push_notification_comments);
        String memberExpiry = context.getString(R.string.settings_push_notification_member_expiry);

        boolean shouldRefreshAdapter = false;

        for (ISettingItem item : mProfileAdapter.getAllSettings()) {
            if (item.getCategory() != 100
                    || !(item instanceof SettingSwitchDescriptionItem)) {
                continue;
            }

            SettingSwitchDescriptionItem sitem = (SettingSwitchDescriptionItem) item;
            String title = item.getTitle();

            boolean shouldRefreshItem;

            if (comment.equals(title)) {
                shouldRefreshItem = updateSwitchItemByTopic(sitem, PushTopicManager.getUserCommentTopic());
            } else if (memberExpiry.equals(title)) {
                shouldRefreshItem = updateSwitchItemByTopic(sitem, PushTopicManager.getUserMemberExpiryTopic());
            } else {
                continue;
            }

            shouldRefreshAdapter |= shouldRefreshItem;
        }

        if (shouldRefreshAdapter) {
            mProfileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onOptionsItemSelected receives the toolbar's home button.
        setHasOptionsMenu(true);
    }

    /**
     * Inflates the layout, sets up the toolbar and an empty RecyclerView; the adapter is attached
     * later in initAdapter(Context, Feature), once the feature has loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_widget_list, container, false);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
                // Pads only the top by the system window inset so the toolbar clears the status
                // bar; left, right and bottom padding are set to 0.
                rootView.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                return insets;
            }
        });
        // Requests an inset dispatch so the listener above runs for the newly created view.
        ViewCompat.requestApplyInsets(container);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_menu_setting);

        FragmentActivity activity = getActivity();

        if (activity != null) {
            ToolbarUtilsKt.setupCommonToolbar(activity, toolbar);
        }

        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SettingItemDecoration(activity));
        // Without an item animator, row changes from toggles and dialogs are redrawn without
        // change animations.
        mRecyclerView.setItemAnimator(null);
        return rootView;
    }

    /**
     * Undoes the registrations made in initAdapter: the local broadcast receiver, the account
     * listener and the subscription-init listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceivers(getContext());
        AccountHelper.getInstance().removeListener(mAccountListener);
        MessageSubscribeManager.getInstance().removeInitListener(messageInitListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button acts as Back; every other item goes to the default
                // handling.
                getActivity().onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returning to the screen, for example from the system notification settings, may change the
     * notification state; updateNotificationCategory rebuilds the section only when its inputs
     * differ from what the adapter recorded.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNotificationCategory(MessageSubscribeManager.getInstance().isInitSubscriptionDone());
    }

    /**
     * Starts setup once the view exists: with a known region the adapter is built directly;
     * otherwise the region is loaded asynchronously in the view lifecycle scope, so the callback
     * does not outlive the view.
     */
    @Override
    public void onViewCreated(
            @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppRegion appRegion = LocaleUtil.getAppRegion();

        if (appRegion == null) {
            LocaleUtil.INSTANCE.getRegionAsync(
                    LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                    region -> {
                        // The callback reads the app region again from LocaleUtil and only
                        // continues when the loaded region is non-null.
                        AppRegion currentAppRegion = LocaleUtil.getAppRegion();

                        if (region != null) {
                            initAdapter(currentAppRegion);
                        }

                        return Unit.INSTANCE;
                    }
            );
        } else {
            initAdapter(appRegion);
        }
    }

    /**
     * Starts a feedback email through a chooser. The subject is the base text with the app version
     * and Android release in full-width parentheses; for example "Feedback", 5.0 and Android 13
     * give "Feedback（5.0/ Android 13）". The body starts with four blank lines for the user's
     * message, followed by device and app details.
     */
    protected void startSendFeedBack() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + getString(R.string.feedback_email))); // only email apps should handle this

        // Add subject
        String subjectBase = getString(R.string.feedback_subject);
        String versionName = "（" + com.yahoo.mobile.client.android.oldpilot.Version.getVersionName();
        String osVersion = Build.VERSION.RELEASE;
        String osString = "/ Android " + osVersion + "）";
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectBase + versionName + osString);

        // Add extra text
        String appString = getString(R.string.feedback_app);
        appString = "\n " + appString;
        String osVerString = "\n OS Version: " + osVersion + "." + Build.VERSION.INCREMENTAL;
        String osApiString = "\n OS API Level: " + Build.VERSION.SDK_INT;
        String deviceString = "\n Device: " + Build.DEVICE;
        String modelString = "\n Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")";
        String appVersionString = "\n App Version: " + com.yahoo.mobile.client.android.oldpilot.Version.getVersionName();
        String appVerCodeString = "\n App Version Code: " + Version.getVersionCode();
        String appRegionString = "\n App Region: " + LocaleUtil.getRegion();
        String body = "\n\n\n\n" + appString + osVerString + osApiString + deviceString + modelString
                + appVersionString + appVerCodeString + appRegionString;

        intent.putExtra(Intent.EXTRA_TEXT, body);
        // NEW_TASK lets the chosen mail app start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_sending)));
        } catch (ActivityNotFoundException e) {
            Context context = getContext();
            if (context != null) {
                ToastUtilsKt.toast(context, R.string.feedback_error_nomail, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Rebuilds the notification section once subscription initialization is done. It returns early
     * when initialization is not done, the config is missing, the fragment is detached, or both
     * the subscription-init flag and the system notification-enabled flag equal what the adapter
     * last recorded.
     */
    public void updateNotificationCategory(boolean notificationInit) {
        if (!notificationInit) {
            return;
        }
        if (mSettingsConfig == null) {
            return;
        }

        final Context context = getContext();
        if (context == null) {
            return;
        }
        final MessageSubscribeManager subscribeManager = MessageSubscribeManager.getInstance();
        boolean subscribeInit = subscribeManager.isInitSubscriptionDone();
        boolean notificationDisplayed = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (subscribeInit == mProfileAdapter.isNotificationInitialized() &&
            notificationDisplayed == mProfileAdapter.areNotificationsDisplayed()) {
            return;
        }
        // The new state is recorded before the section is searched, so a list without a
        // notification header still records it and returns below.
        mProfileAdapter.setNotificationInitialized(subscribeInit);
        mProfileAdapter.setAreNotificationsDisplayed(notificationDisplayed);

        // update notification setting section
        List<ISettingItem> allSettings = mProfileAdapter.getAllSettings();

        int notifySettingStartIndex = -1;
        int notifySettingCount = 0;

        // Counts every category 100 row and takes the header's index as the start, which assumes
        // those rows sit together starting at the header. Example: the header at index 0 with four
        // category 100 rows gives the range 0 to 4.
        for (ISettingItem item : allSettings) {
            if (item.getCategory() == 100) {
                notifySettingCount++;
                if (item instanceof SettingSectionItem) {
                    // indexOf returns the first equal element; if several headers had category
                    // 100, the last one found sets the start.
                    notifySettingStartIndex = allSettings.indexOf(item);
                }
            }
        }

        if (notifySettingStartIndex < 0) {
            return;
        }

        List<ISettingItem> newNotifySettingItems =
                SettingFactory.getNotifySettingList(context, mSettingsConfig, subscribeInit);

        // Clears the old range and inserts the rebuilt rows at the same start index, so the
        // sections after it keep their order.
        allSettings.subList(notifySettingStartIndex, notifySettingStartIndex+notifySettingCount).clear();
        allSettings.addAll(notifySettingStartIndex, newNotifySettingItems);
        mProfileAdapter.notifyDataSetChanged();

        // The rebuilt rows carry their own everyday text, so the summary is recomputed from the
        // current config.
        updateSubscriptionDescription(context);
    }

    /**
     * Builds the adapter from the loaded feature. The config is set first because the row builder
     * and updateSubscriptionDescription read it; listeners and receivers are registered last,
     * after the adapter exists, because their callbacks use mProfileAdapter.
     */
    private void initAdapter(Context context, Feature feature) {
        // Init adapter and register click callback
        final MessageSubscribeManager subscribeManager = MessageSubscribeManager.getInstance();
        mSettingsConfig = feature.getSettingsConfig();
        final boolean notificationInit = subscribeManager.isInitSubscriptionDone();
        mProfileAdapter = new SettingItemAdapter(true, getInitSettingList(context, mSettingsConfig, notificationInit));

        // Records the flags the rows were built with; updateNotificationCategory compares against
        // them to decide whether a rebuild is needed.
        mProfileAdapter.setNotificationInitialized(notificationInit);
        final boolean notificationsDisplayed = NotificationManagerCompat.from(context).areNotificationsEnabled();
        mProfileAdapter.setAreNotificationsDisplayed(notificationsDisplayed);

        // A tap on either side of the header opens the policy dialog.
        mProfileAdapter.setHeaderViewClickListener(
                (isLeft, position) -> showPolicyDialog());

        mProfileAdapter.setItemViewClickListener(position -> {
            onItemViewClicked(position);
        });

        mProfileAdapter.setSwitchViewClickListener((isChecked, position) -> {
            return onCheckedChanged(isChecked, position);
        });

        mProfileAdapter.setRadioButtonClickListener((group, checkedId) -> {
            onCheckedChanged(group, checkedId);
        });

        mProfileAdapter.setRadioGroupCheckListener((radioGroup, type, title) -> {
            onRadioGroupChecked(radioGroup, type, title);
        });

        mProfileAdapter.setInitStyleListener((type, item) -> {
            initTextStyle(type, item);
        });

        mProfileAdapter.setAccountInsetCallback(actionCallback);

        mProfileAdapter.notifyLoginStateChange(isLogin(context));

        mRecyclerView.setAdapter(mProfileAdapter);

        updateSubscriptionDescription(context);

        registerReceivers(context);
        AccountHelper.getInstance().addListener(mAccountListener);
        // Only waits for subscription initialization when it had not finished yet; otherwise the
        // rows were already built with the completed state.
        if (!notificationInit) {
            subscribeManager.addInitListener(messageInitListener);
        }
    }

    /**
     * Removes the receiver registered in registerReceivers.
     */
    private void unRegisterReceivers(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(topicUpdateReceiver);
    }

    // Rethrows the given throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the given throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
