/*
 * Tracks the app's current signed-in account on top of the Phoenix auth manager and keeps cookies,
 * crash reporting and listeners in step with it. One instance, created by init, listens for local
 * and app-wide account broadcasts. Its receiver decides whether to switch to a new current
 * account, clear it, or only resync the set of accounts. A switch runs setCurrentAccountInfo, then
 * processChangeCurrentAccount, then resetAccountInfo, which updates the account under mLock, hands
 * it to the AccountInfoMonitor and pushes its cookies into the OathCookieManager before listeners
 * are told. updateAccountsState compares the manager's accounts with GUID-keyed maps restored from
 * SharedPreferences and reports set, activation and deactivation changes to listeners held in
 * copy-on-write sets.
 */
package com.yahoo.mobile.client.android.abu.core.account;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.platform.phoenix.core.Auth;
import com.quatador.mobile.platform.phoenix.core.AuthManager;
import com.quatador.mobile.platform.phoenix.core.CurrentAccount;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.quatador.mobile.platform.phoenix.core.IAuthManager;
import com.quatador.mobile.platform.phoenix.core.Phoenix;
import com.yahoo.mobile.client.android.abu.common.account.InterMediateActivity;
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks;
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager;
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam;
import com.yahoo.mobile.client.android.abu.core.telemetry.CommonEvent;
import com.yahoo.mobile.client.android.abu.core.telemetry.LogLevel;
import com.yahoo.mobile.client.android.abu.core.telemetry.TelemetryLogUtil;
import com.yahoo.mobile.client.android.abu.core.utils.YCrashHelper;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import io.embrace.android.embracesdk.Embrace;

import java.net.HttpCookie;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class AccountHelper {

    /**
     * TAG is both the log tag and the name of the SharedPreferences file that holds the persisted
     * account sets.
     */
    private static final String TAG = "AccountHelper";

    /**
     * Preference key for the serialized set of all known accounts; it is rewritten only when the
     * set's membership changes.
     */
    private static final String KEY_PREF_ACCOUNTS = "key_accounts";

    /**
     * Preference key under which notifyActiveAccountsChange writes each non-empty batch of newly
     * activated accounts.
     */
    private static final String KEY_PREF_ACTIVE_ACCOUNTS = "key_active_accounts";

    /**
     * The current account, or null when no user is signed in. resetAccountInfo and
     * clearAccountInfo write it under mLock; the getters and checks read it without locking.
     */
    private IAccount account;

    /**
     * Null until enableAccountInfoMonitor runs; every refresh and validation method does nothing
     * while it is null.
     */
    private AccountInfoMonitor accountInfoMonitor;

    private Context context;

    private IAuthManager accountManager;

    private OathCookieManager cookieManager;

    /**
     * Copy-on-write, so each notify loop iterates a snapshot, and a listener may add or remove
     * listeners from inside its callback.
     */
    private final Set<AccountsListener> accountsListeners = new CopyOnWriteArraySet<>();

    private final Set<AccountCookiesRefreshListener> accountCookiesRefreshListeners =
            new CopyOnWriteArraySet<>();

    /**
     * Maps each deprecated Listener to the adapter registered in accountsListeners, so
     * removeListener can find that adapter; addListener skips a listener that is already mapped.
     */
    private final Map<Listener, ListenerDelegate> listenerDelegateMap =
            new WeakHashMap<>();

    /**
     * Accounts from the last sync, keyed by GUID and restored from preferences at construction;
     * updateAccountsState compares the auth manager's accounts against it.
     */
    @NonNull
    private final Map<String, AccountInfo> allAccounts = new HashMap<>();

    /**
     * Accounts that were active at the last sync, keyed by GUID; updateAccountsState replaces the
     * whole map on every call.
     */
    @NonNull
    private final Map<String, AccountInfo> activeAccounts = new HashMap<>();

    /**
     * Guards the writes that replace or clear the current account together with its monitor and
     * cookie state.
     */
    private Object mLock = new Object();

    /**
     *  Whether the cached current account has already been cleared once because no account exists.
     */
    private boolean isFirstInited = false;

    /**
     * updateCookies registers this with the cookie manager only while the account has both Y and T
     * cookies. It goes through refreshCookiesSafely, so an exception from the refresh does not
     * reach the cookie manager.
     */
    private OathCookieManager.CookiesCallback cookiesCallback = () -> refreshCookiesSafely();

    /**
     * Logs each event at error level; onCurrentAccountInfoChange does nothing.
     */
    private AccountsListener accountsListener = new AccountsListener() {
        @Override
        public void onAccountActive(@NonNull Collection<AccountInfo> activatedAccountsInfo) {
            Log.e(TAG, "onAccountActive userName = " + activatedAccountsInfo);
        }

        @Override
        public void onAccountInActive(@NonNull Collection<AccountInfo> inactivatedAccountsInfo) {
            Log.e(TAG, "onAccountInActive userName = " + inactivatedAccountsInfo);
        }

        @Override
        public void onAccountSetsChange() {
            Log.e(TAG, "onAccountSetsChange");
        }

        @Override
        public void onCurrentAccountChange(AccountInfo currentAccountInfo) {
            Log.e(TAG, "onCurrentAccountChange currentUserName = "
                    + (currentAccountInfo == null ? null : currentAccountInfo.getUserName()));
        }

        @Override
        public void onCurrentAccountInfoChange(@NonNull AccountInfo currentAccountInfo) {

        }
    };

    /**
     * The constructor registers this receiver twice: with the local broadcast manager for sign-in,
     * sign-out, switch and intermediate-done, and with the application context for the account-set
     * and SSO actions. Actions that have no case in the switch are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // If the username is unchanged, the current account is dropped only when it has become
        // inactive. A different account goes through the normal switch path, which itself refuses
        // inactive accounts.
        private void resetCurrentAccountSafe(
                Context context, @Nullable IAccount oldAccount, @NonNull IAccount newAccount) {
            if (oldAccount != null && newAccount.getUserName().equals(oldAccount.getUserName())) {
                if (!AccountHelper.peekAccount(AccountHelper.this).isActive()) {
                    processUnCurrent();
                }
            } else {
                AccountHelper.applyCurrentAccountInfo(AccountHelper.this, newAccount.getUserName());
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive " + intent.getAction());
            switch (intent.getAction()) {
                // Sign-in and switch both apply the name the auth library stored as current;
                // setCurrentAccountInfo does nothing when that name equals the present user.
                case "action_account_sign_in":
                case "action_account_switch_user":
                    AccountHelper.applyCurrentAccountInfo(AccountHelper.this, CurrentAccount.get(context));
                    break;
                case "action_account_sign_out":
                    processUnCurrent();
                    break;
                // Only resyncs the account sets; the current account is left as it is.
                case "action_intermediate_done":
                    updateAccountsState();
                    break;
                case "com.quatador.mobile.phoenix.accounts.sso.finished":
                    Set<IAccount> accounts = AccountHelper.accountManagerOf(AccountHelper.this).getAllAccounts();
                    updateAccountsState();
                    // After SSO the current account follows the number of accounts. None clears
                    // it, exactly one becomes current, and with several the stored current name
                    // decides, with a fallback to clearing when that name is empty or unknown.
                    if (accounts.size() == 0) {
                        if (AccountHelper.this.getAccount() != null) {
                            // clear user info when there is no phoenix account
                            processUnCurrent();
                        } else if(!isFirstInited) {
                            // clear the cached current account once when there is no account
                            CurrentAccount.set(context, null);
                            isFirstInited =true;
                        }
                    } else if (accounts.size() == 1) {
                        // Example: B is the only account and A is current, so the names differ and
                        // B is applied. If the only account is A, A stays current unless it is now
                        // inactive.
                        resetCurrentAccountSafe(context, AccountHelper.this.getAccount(), accounts.iterator().next());
                        if (AccountHelper.peekAccount(AccountHelper.this) != null) {
                            Log.d(TAG, "account isActive = " + AccountHelper.peekAccount(AccountHelper.this).isActive() + " userName = " + AccountHelper.peekAccount(AccountHelper.this).getUserName());
                        }

                    } else {
                        String currentAccountName = CurrentAccount.get(context);
                        Log.d(TAG, "currentAccountName = " + currentAccountName);
                        IAccount currentAccount = !TextUtils.isEmpty(currentAccountName) ?
                                AccountHelper.accountManagerOf(AccountHelper.this).getAccount(currentAccountName) : null;

                        if (currentAccount == null) {
                            processUnCurrent();
                        } else {
                            resetCurrentAccountSafe(context, AccountHelper.this.getAccount(), currentAccount);
                        }
                    }
                    break;
            }
        }
    };

    @Nullable
    public static String getYTCookie() {
        // Dereferences the singleton, so init must have run; returns null when no account is
        // signed in.
        return getYTCookie(AccountHelper.getInstance().getAccount());
    }

    /**
     * Package-level accessors that the receiver uses to read the helper's state.
     */
    static IAccount peekAccount(AccountHelper helper) {
        return helper.account;
    }

    static IAuthManager accountManagerOf(AccountHelper helper) {
        return helper.accountManager;
    }

    /**
     * The monitor is created before resetAccountInfo so that it receives the restored current
     * account. The receivers are registered next, and the GUID maps are filled last, which gives
     * updateAccountsState the previous run's state to compare against.
     */
    private AccountHelper (Application application, OathCookieManager cookieManager) {
        context = application;
        accountManager = AuthManager.getInstance(context);
        this.cookieManager = cookieManager;
        if (context instanceof Application) {
            enableAccountInfoMonitor((Application) context);
        }
        // If no name is stored because no one is signed in, resetAccountInfo logs a handled
        // exception and account stays null.
        resetAccountInfo(CurrentAccount.get(context));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_intermediate_done");
        intentFilter.addAction("action_account_sign_in");
        intentFilter.addAction("action_account_sign_out");
        intentFilter.addAction("action_account_switch_user");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.quatador.mobile.phoenix.account.set.changed");
        localIntentFilter.addAction("com.quatador.mobile.phoenix.accounts.sso.started");
        localIntentFilter.addAction("com.quatador.mobile.phoenix.accounts.sso.finished");
        context.getApplicationContext().registerReceiver(receiver, localIntentFilter);

        // restore account info
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // parseAccountInfos drops entries that fail to parse.
        allAccounts.putAll(parseAccountInfos(sharedPreferences.getStringSet(KEY_PREF_ACCOUNTS, new HashSet<>())));
        activeAccounts.putAll(parseAccountInfos(sharedPreferences.getStringSet(KEY_PREF_ACTIVE_ACCOUNTS, new HashSet<>())));
    }

    private static AccountHelper instance;

    /**
     * Returns null until init has been called.
     */
    public static AccountHelper getInstance () {
        return instance;
    }

    /**
     * Only the first call has an effect; later calls keep the existing instance even if they pass
     * a different cookie manager. Phoenix is initialised before the constructor queries
     * AuthManager and CurrentAccount.
     */
    public static void init(Application application, OathCookieManager cookieManager) {
        if (instance == null) {
            Phoenix.init(application);
            instance = new AccountHelper(application, cookieManager);
        }
    }

    /**
     * Leaves the persisted current name alone and notifies no one; processUnCurrent adds those
     * steps.
     */
    private void clearAccountInfo() {
        synchronized (mLock) {
            account = null;

            if (accountInfoMonitor != null) {
                accountInfoMonitor.setCurrentAccount(null);
            }
            // The refresh callback is removed before the cookies are cleared, so the cookie
            // manager stops asking for refreshes for the departed account.
            cookieManager.removeCallback();
            cookieManager.setYAccountCookies(null);
            YCrashManager.setUsername(null);
            // The user identifier is cleared only when the SDK has started.
            if (Embrace.getInstance().isStarted()) {
                Embrace.getInstance().clearUserIdentifier();
            }
        }
    }

    /**
     * A null account leaves cookies and listeners untouched. Otherwise the account's cookies are
     * installed, and the refresh callback is attached only when both the Y and T values exist.
     * Refresh listeners are notified in either case.
     */
    void updateCookies(IAccount account) {
        if (account != null) {
            cookieManager.setYAccountCookies(account);
            Pair<String, String> ytPair = cookieManager.getYAccountYTCookieValues();
            if (ytPair.second == null || ytPair.first == null) {
                // missing Y or T cookie, keep logging in telemetry
                logYTCookieEmpty(ytPair.first, ytPair.second);
                cookieManager.removeCallback();
            } else {
                cookieManager.setCallback(cookiesCallback);
            }

            notifyCookiesRefreshed(account);
        }
    }

    /**
     * A second call keeps the first monitor and creates no new one.
     */
    public void enableAccountInfoMonitor(Application application) {
        if (accountInfoMonitor != null) {
            // already active
            return;
        }

        accountInfoMonitor = new AccountInfoMonitor(application, this);
    }

    public interface AccountCookiesRefreshListener {
        void onAccountCookiesRefreshed(IAccount account);
    }

    public void addCookiesRefreshListener(AccountCookiesRefreshListener listener) {
        accountCookiesRefreshListeners.add(listener);
    }

    public void removeCookiesRefreshListener(AccountCookiesRefreshListener listener) {
        accountCookiesRefreshListeners.remove(listener);
    }

    private void notifyCookiesRefreshed(IAccount account) {
        // iterate on a copy list to avoid concurrent operation on listener list in listener callback cases
        for (AccountCookiesRefreshListener cookiesRefreshListener : new HashSet<>(accountCookiesRefreshListeners)) {
            cookiesRefreshListener.onAccountCookiesRefreshed(account);
        }
    }

    public void addAccountsListener(AccountsListener accountsListener) {
        // Null listeners are ignored rather than stored.
        if (accountsListener == null)return;
        accountsListeners.add(accountsListener);
    }

    public void removeAccountsListener(AccountsListener accountsListener) {
        if (accountsListener == null)return;
        accountsListeners.remove(accountsListener);
    }

    @Deprecated
    public void addListener(Listener listener) {
        // The adapter starts with the current account, so if a user is signed in, its first
        // current-account change reports a logout before the login.
        if (listener != null && listenerDelegateMap.get(listener) == null) {
            ListenerDelegate listenerDel = new ListenerDelegate(
                    listener,
                    (account == null) ? null : AccountInfoKt.toAccountInfo(account)
            );

            listenerDelegateMap.put(listener, listenerDel);

            accountsListeners.add(listenerDel);
        }
    }

    @Deprecated
    public void removeListener(Listener listener) {
        // Removing an unknown listener does nothing.
        ListenerDelegate delegate = listenerDelegateMap.remove(listener);
        if (delegate != null) {
            accountsListeners.remove(delegate);
        }
    }

    public IAccount getAccount() {
        return account;
    }

    /**
     * The signed-in account's cookies by name, in a new map that callers extend with request
     * params; empty when no account is signed in.
     */
    @NonNull
    public Map<String, String> getCookies() {
        // If two cookies share a name, the later one in the account's list wins.
        Map<String, String> cookies = new HashMap<>();
        if (account != null && account.getCookies() != null) {
            for (HttpCookie httpCookie : account.getCookies()) {
                cookies.put(httpCookie.getName(), httpCookie.getValue());
            }
        }
        return cookies;
    }

    public IAuthManager getAccountManager() {
        return accountManager;
    }

    @Nullable
    public static String getYTCookie(IAccount account) {
        // Example: cookies Y=a and T=b give "Y=a;T=b;"; with no T cookie the result is "Y=a;T=;".
        return getFormattedCookies(account, "Y=%s;T=%s;", new String[] {"Y", "T"});
    }

    @Nullable
    public static String getFormattedCookies(
            @NonNull IAccount account, @NonNull String format, @NonNull String[] cookieKeys) {
        // A null account, an empty format or no keys yields null instead of a string.
        if (account == null
                || TextUtils.isEmpty(format)
                || cookieKeys == null
                || cookieKeys.length == 0) {
            return null;
        }

        List<HttpCookie> httpCookies = account.getCookies();
        String[] values = new String[cookieKeys.length];
        // Each key takes the first cookie with exactly that name. A key with no cookie becomes an
        // empty string, so the format gets one non-null value per key.
        for (int i = 0; i < cookieKeys.length; i++) {
            String key = cookieKeys[i];
            for (HttpCookie httpCookie : httpCookies) {
                if (TextUtils.equals(key, httpCookie.getName())) {
                    values[i] = httpCookie.getValue();
                    break;
                }
            }

            if (values[i] == null) {
                values[i] = "";
            }
        }

        String cookies = null;
        try {
            // The String[] is passed as the varargs array itself, so each value fills one %s in
            // order; values beyond the format's specifiers are ignored.
            cookies = String.format(format, values);
        } catch (IllegalFormatException e) {
            e.printStackTrace();
        }
        return cookies;
    }

    /**
     * The monitor receives the callback wrapped in CookiesResponseDelegation; without a monitor
     * nothing happens and the callback is never invoked.
     */
    public void ensureAccountValidate(final AccountHelper.RefreshCookieCallback cb) {
        if (accountInfoMonitor != null) {
            accountInfoMonitor.checkAccountValidation(new CookiesResponseDelegation(cb));
        }
    }

    /**
     * Does nothing when no monitor exists.
     */
    public void refreshCookiesAsync() {
        if (accountInfoMonitor != null) {
            accountInfoMonitor.checkAndRefreshCookies();
        }
    }

    /**
     * Forces a refresh of the current account's cookies.
     * No effect if the account info monitor is not enabled.
     */
    public void refreshCurrentAccountCookies(@NonNull RefreshCookieCallback cb) {
        if (accountInfoMonitor != null) {
            accountInfoMonitor.forceRefreshCurrentAccountCookies(cb);
        }
    }

    /**
     * False when no account is signed in, so isAccountAvailable does not report a missing GUID for
     * a signed-out user.
     */
    private boolean isGUIDEmpty() {
        return account != null && TextUtils.isEmpty(account.getGUID());
    }

    /**
     * Rebuilds the GUID maps from the auth manager and notifies in this order: set change, then
     * activations, then deactivations. Example: stored all={A,B} and active={A}, and the manager
     * now has A inactive and C active. A is reported as inactivated, B's absence and C's arrival
     * mark a set change, C is reported as activated, and the maps become all={A,C}, active={C}.
     */
    void updateAccountsState() {

        Set<IAccount> allAccountsAux = accountManager.getAllAccounts();

        Map<String, AccountInfo> allAccountsAuxContainer = new HashMap<>();
        Map<String, AccountInfo> activeAccountsAux = new HashMap<>();
        Map<String, AccountInfo> inactivatedAccounts = new HashMap<>();
        Map<String, AccountInfo> activatedAccounts = new HashMap<>();

        for (IAccount account : allAccountsAux) {
            // An account that cannot be converted is skipped entirely, so it counts as neither
            // present nor active.
            AccountInfo accountInfo = AccountInfoKt.toAccountInfo(account);
            if (accountInfo == null) {
                continue;
            }
            allAccountsAuxContainer.put(accountInfo.getGuid(), accountInfo);
            if (account.isActive()) {
                activeAccountsAux.put(accountInfo.getGuid(), accountInfo);
            }
        }

        // 1. find out inactive accounts
        // 2. check all set changes
        boolean accountSetChange = false;
        // An account that was active and has disappeared entirely is also reported as
        // inactivated, because it is not in the new active set.
        for (String currentAccountGuid : allAccounts.keySet()) {
            if (activeAccounts.containsKey(currentAccountGuid)
                    && !activeAccountsAux.containsKey(currentAccountGuid)) {
                inactivatedAccounts.put(currentAccountGuid, allAccounts.get(currentAccountGuid));
            }

            if (!allAccountsAuxContainer.containsKey(currentAccountGuid)) {
                accountSetChange = true;
            }
        }

        for (String accountGuid : allAccountsAuxContainer.keySet()) {
            if (!allAccounts.containsKey(accountGuid)) {
                accountSetChange = true;
            }
        }

        // find out activated accounts
        for (String accountGuid : activeAccountsAux.keySet()) {
            if (!activeAccounts.containsKey(accountGuid)) {
                activatedAccounts.put(accountGuid, activeAccountsAux.get(accountGuid));
            }
        }

        // update active accounts
        activeAccounts.clear();
        activeAccounts.putAll(activeAccountsAux);

        // update account set
        if (accountSetChange) {
            // allAccounts is replaced and persisted only when membership changed; a change in
            // activity alone leaves the stored set as it was.
            allAccounts.clear();
            allAccounts.putAll(allAccountsAuxContainer);

            // store account datas
            storeAccountDatas(KEY_PREF_ACCOUNTS, allAccounts.values());

            notifyAccountsSetChanged();
        }

        // update activated events
        notifyActiveAccountsChange(activatedAccounts.values());

        // update inactivated events
        notifyInactiveAccountsChange(inactivatedAccounts.values());
    }

    private void notifyAccountsSetChanged() {
        for (AccountsListener accountsListener : accountsListeners) {
            accountsListener.onAccountSetsChange();
        }
    }

    private void notifyActiveAccountsChange(Collection<AccountInfo> accountInfos) {
        // Empty batches are neither stored nor reported, so every call a listener receives carries
        // at least one account.
        if (accountInfos.isEmpty()) return;
        // store active account datas
        storeAccountDatas(KEY_PREF_ACTIVE_ACCOUNTS, accountInfos);

        for (AccountsListener accountsListener : accountsListeners) {
            accountsListener.onAccountActive(accountInfos);
        }
    }

    private void notifyInactiveAccountsChange(Collection<AccountInfo> accountInfos) {
        if (accountInfos.isEmpty()) return;
        for (AccountsListener accountsListener : accountsListeners) {
            accountsListener.onAccountInActive(accountInfos);
        }
    }

    /**
     * Sends a refreshed snapshot of the current account to every AccountsListener; no method in
     * this class calls it.
     */
    void notifyCurrentInfoChange(@NonNull AccountInfo accountInfo) {
        for (AccountsListener accountsListener : accountsListeners) {
            accountsListener.onCurrentAccountInfoChange(accountInfo);
        }
    }

    /**
     * Replaces the whole set stored under the key. apply() writes asynchronously, and
     * updateAccountsState reads the in-memory maps, not the stored copy.
     */
    private void storeAccountDatas(String key, Collection<AccountInfo> accounts) {
        SharedPreferences pref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Set<String> accountDatas = new HashSet<>();
        for (AccountInfo accountInfo :accounts) {
            accountDatas.add(AccountInfoKt.toDataString(accountInfo));
        }
        editor.putStringSet(key, accountDatas).apply();
    }

    /**
     * Reverses storeAccountDatas: unparseable strings are skipped, and a later entry with the same
     * GUID overwrites an earlier one.
     */
    private static Map<String, AccountInfo> parseAccountInfos(Set<String> accountInfoDatas) {
        Map<String, AccountInfo> accountInfoMap = new HashMap<>();
        for (String accountInfoData : accountInfoDatas) {
            final AccountInfo accountInfo = AccountInfoKt.toAccountInfo(accountInfoData);
            if (accountInfo == null) {
                continue;
            }
            accountInfoMap.put(accountInfo.getGuid(), accountInfo);
        }

        return accountInfoMap;
    }

    public interface AccountsListener {
        /**
         * Triggered once the account changes to inactive state
         * @param inactivatedAccountNames @NonNull
         */
        void onAccountInActive(@NonNull Collection<AccountInfo> inactivatedAccountNames);

        /**
         * Triggered once the account changes to active state
         * @param activatedAccountNames
         */
        void onAccountActive(@NonNull Collection<AccountInfo> activatedAccountNames);

        /**
         * Triggered once the accounts set has changed
         */
        void onAccountSetsChange();

        /**
         * Triggered once the active current has changed, current can be null.
         */
        void onCurrentAccountChange(@Nullable AccountInfo currentAccountInfo);

        /**
         * triggered once current account refreshed
         */
        void onCurrentAccountInfoChange(@NonNull AccountInfo currentAccountInfo);
    }

    /**
     * This is callback for account or cookie refresh callback.
     */
    public interface RefreshCookieCallback {
        void onSuccess();
        void onFailed();
    }

    /**
     * Adds assertInvalidate to the success and failure pair.
     */
    public interface AccountValidationCallback extends AccountHelper.RefreshCookieCallback {
        void assertInvalidate();
    }

    /**
     * ListenerDelegate adapts this into an AccountsListener.
     */
    @Deprecated
    public interface Listener {
        void onLogin(String userName);
        void onLogout();
    }

    /**
     * True exactly when a current account is held, whatever its GUID or cookies.
     */
    public boolean isUserLoggedIn() {
        return getAccount() != null;
    }

    /**
     * Stricter than isUserLoggedIn: it also requires a GUID and both Y and T cookie values, which
     * it reads through OathCookieManager.getInstance(). When logTelemetry is set, each missing
     * part is reported separately. For example, a signed-in account that lacks only T logs one
     * cookie_none event and returns false.
     */
    public boolean isAccountAvailable(boolean logTelemetry) {
        boolean isGuidEmpty = isGUIDEmpty();

        Pair<String, String> cookiesPair = OathCookieManager.getInstance().getYAccountYTCookieValues();
        boolean isCookieEmpty = TextUtils.isEmpty(cookiesPair.first) || TextUtils.isEmpty(cookiesPair.second);

        if (isGuidEmpty && logTelemetry) {
            logGUIDEmpty();
        }

        if (isCookieEmpty && logTelemetry) {
            logYTCookieEmpty(cookiesPair.first, cookiesPair.second);
        }

        return account != null && !isGuidEmpty && !isCookieEmpty;
    }

    /**
     * Does nothing when signed out.
     */
    public void openAccountKeyPage(Activity activity) {
        if (account == null) return;

        InterMediateActivity.accountKey(activity);
    }

    public void openInfoPage(Activity activity) {
        if (account == null) return;

        InterMediateActivity.accountInfo(activity);
    }

    /**
     * Opens the screen whether or not a user is signed in.
     */
    public void manageUser(Activity activity) {
        InterMediateActivity.manageUser(activity);
    }

    /**
     * Returns null when signed out.
     */
    public Intent getAccountInfoIntent () {
        return account == null ? null : InterMediateActivity.accountInfoIntent(context);
    }

    /**
     * Returns true when a user is already signed in. Otherwise it opens the manage-user screen and
     * returns false without waiting for the outcome.
     */
    public boolean requestLogIn(Activity activity) {
        if (!isUserLoggedIn()) {
            InterMediateActivity.manageUser(activity);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the foreground activity tracked by the lifecycle callbacks and does nothing when there
     * is none. For a signed-in user it only runs a validation check with no callback.
     */
    public void requestLogIn() {
        Activity currActivity = AbuActivityLifeCycleCallbasks.INSTANCE.getCurrentActivity();
        if (currActivity != null) {
            if (isUserLoggedIn()) {
                ensureAccountValidate(null);
            } else {
                InterMediateActivity.manageUser(currActivity);
            }
        }
    }

    /**
     * Starts the sign-up flow for the given spec id and always returns false.
     */
    public boolean requestProgRegSignUp(Activity activity) {
        Auth.SignUp signUp = new Auth.SignUp();
        signUp.setSpecId("phoneregwithnodata").build(activity);

        return false;
    }

    /**
     * Passes the current account to the auth manager, or null when signed out.
     */
    public Intent getTrapIntent() {
        Intent intent = accountManager.getTrapIntent(context, this.account);

        Log.d(TAG, "getTrapIntent for account[" + (account == null ? "null" : account.getNickname()) + "]: " + intent);

        return intent;
    }

    /**
     * Looks the name up in the auth manager, so a name it does not know sets account to null. In
     * that case updateCookies does nothing and the cookie manager keeps whatever it held.
     */
    private void resetAccountInfo(String userName) {

        Log.d(TAG, "resetAccountInfo userName = "+ userName);
        if (!isValidUsername(userName)) {
            YCrashHelper.logHandledExceptionInBackground(new AccountHelperException("invalid username!"));
            return;
        }

        // The account, the monitor and the cookies are updated under one lock, so clearAccountInfo
        // cannot run between these steps.
        synchronized (mLock) {
            account = getAccountManager().getAccount(userName);
            if (account != null) {
                Log.d(TAG, "account = " +  account + " userName = "+ account.getUserName() + " displayName = " + account.getDisplayName() + " imageUri = " + account.getImageUri());
            }
            if (accountInfoMonitor != null) {
                accountInfoMonitor.setCurrentAccount(account);
            }

            updateCookies(account);
        }
    }

    /**
     * Static bridge that the receiver uses to reach the private setCurrentAccountInfo.
     */
    static void applyCurrentAccountInfo(AccountHelper helper, String userName) {
        helper.setCurrentAccountInfo(userName);
    }

    /**
     * Switches only to an account that the manager knows and reports as active; otherwise it
     * returns and the previous account stays current. The account and its cookies are installed
     * before listeners hear of the change, so a listener that calls getAccount or getCookies sees
     * the new user.
     */
    private void processChangeCurrentAccount(String fromUser, String toUser) {
        if (fromUser == null || !fromUser.equals(toUser)) {
            IAccount targetAccount = getAccountManager().getAccount(toUser);
            if (targetAccount == null) {
                return;
            }
            if (!targetAccount.isActive()) {
                return;
            }

            resetAccountInfo(toUser);
            YCrashManager.setUsername(toUser);
            // Persisting the name lets the constructor restore this account on the next launch.
            CurrentAccount.set(context, toUser);
            if (Embrace.getInstance().isStarted()) {
                Embrace.getInstance().setUserIdentifier(targetAccount.getGUID());
            }
            for (AccountsListener accountsListener : accountsListeners) {
                AccountInfo accountInfo = AccountInfoKt.toAccountInfo(targetAccount);
                if (accountInfo != null) {
                    accountsListener.onCurrentAccountChange(accountInfo);
                } else {
                    Log.e(TAG, "Unable to convert account info!");
                }
            }
        }
    }

    /**
     * Unlike clearAccountInfo, this also forgets the persisted current name and tells every
     * listener that the current account is now null.
     */
    void processUnCurrent() {
        // unCurrent after current signed out or unCurrent
        clearAccountInfo();
        CurrentAccount.set(context, null);
        for (AccountsListener accountsListener : accountsListeners) {
            accountsListener.onCurrentAccountChange(null);
        }
    }

    /**
     * Compares by the username the auth manager reports, so applying the present user again does
     * nothing. An empty name is logged as a handled exception and ignored.
     */
    private void setCurrentAccountInfo(String userName) {
        if (!isValidUsername(userName)) {
            YCrashHelper.logHandledExceptionInBackground(new AccountHelperException("invalid username!"));
            return;
        }
        String previousUserName =  account != null ? account.getUserName() : null;
        String currentUserName = null;
        IAccount currentAccount = getAccountManager().getAccount(userName);
        if (currentAccount != null) {
            currentUserName = currentAccount.getUserName();
        }

        if (currentAccount != null) {
            Log.d(TAG, "setCurrentAccountInfo account = " +  currentAccount + " userName = "+ currentAccount.getUserName() + " displayName = " + currentAccount.getDisplayName() + " imageUri = " + currentAccount.getImageUri());
        }

        if (previousUserName == null || !previousUserName.equals(currentUserName)) {
            Log.d(TAG, "setCurrentAccountInfo: logout previous account: " + previousUserName);
            processChangeCurrentAccount(previousUserName, currentUserName);
        }
    }

    private static boolean isValidUsername(String userName) {
        return !Util.isEmpty(userName);
    }

    /**
     * Any exception from the refresh is logged and swallowed.
     */
    private void refreshCookiesSafely() {
        try {
            refreshCookiesAsync();
        } catch (Exception e) {
            Log.e(TAG, "refreshCookiesAsync exception");
            e.printStackTrace();
        }
    }

    // log to telemetry when the current account has no GUID
    private void logGUIDEmpty() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Yi13nParam.TYPE, "phoenix-8.36.0");
        hashMap.put(Yi13nParam.TITLE, "guid_none");
        hashMap.put(Yi13nParam.PSTAID, account == null ? "" : account.getGUID());
        TelemetryLogUtil.INSTANCE.logTelemetry(LogLevel.INFO, CommonEvent.API_LOG, hashMap, "");
    }

    /**
     * Records only whether each cookie is present, never its value.
     */
    private void logYTCookieEmpty(String yCookie, String tCookie) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Yi13nParam.TYPE, "phoenix-8.36.0");
        hashMap.put(Yi13nParam.TITLE, "cookie_none");
        hashMap.put(Yi13nParam.PSTAID, "y: " + (TextUtils.isEmpty(yCookie) ? "" : "present") + " t: " + (TextUtils.isEmpty(tCookie) ? "" : "present"));
        TelemetryLogUtil.INSTANCE.logTelemetry(LogLevel.INFO, CommonEvent.API_LOG, hashMap, "");
    }

    /**
     * Lets tests replace or reset the singleton.
     */
    @VisibleForTesting
    static void setInstance(AccountHelper instance) {
        AccountHelper.instance = instance;
    }

    /**
     * Skips all setup: it registers no receivers, creates no monitor, sets no cookie manager or
     * context, and restores no state.
     */
    @VisibleForTesting
    protected AccountHelper () {}

    /**
     * Turns current-account changes into the deprecated login and logout calls, keeping the last
     * account seen to decide whether a logout must come first. A change from A to B gives onLogout
     * then onLogin("B"), A to null gives only onLogout, and null to A gives only onLogin("A").
     */
    private static class ListenerDelegate implements AccountsListener {

        @NonNull
        private Listener listener;

        @Nullable
        private AccountInfo accountInfo;

        public ListenerDelegate(Listener listener, AccountInfo accountInfo) {
            this.listener = listener;
            this.accountInfo = accountInfo;
        }

        @Override
        public void onCurrentAccountChange(@Nullable AccountInfo currentAccountInfo) {

            if (accountInfo != null) {
                listener.onLogout();
            }

            accountInfo = currentAccountInfo;

            if (currentAccountInfo != null) {
                listener.onLogin(currentAccountInfo.getUserName());
            }
        }

        /**
         * Events with no counterpart in Listener are ignored.
         */
        @Override
        public void onAccountInActive(@NonNull Collection<AccountInfo> inactivatedAccountsInfo) {

        }

        @Override
        public void onAccountActive(@NonNull Collection<AccountInfo> activatedAccountsInfo) {

        }

        @Override
        public void onAccountSetsChange() {

        }

        @Override
        public void onCurrentAccountInfoChange(@NonNull AccountInfo currentAccountInfo) {

        }
    }

    /**
     * Carries the message for handled-exception crash logging.
     */
    static class AccountHelperException extends Exception {
        AccountHelperException(String msg) { super(msg);}
    }
}
