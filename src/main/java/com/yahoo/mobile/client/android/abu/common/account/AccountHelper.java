/*
 * Tracks the signed-in account for the whole process, copies its cookies into the
 * OathCookieManager and tells registered listeners about account changes. init creates the single
 * instance. Its constructor restores the current account from the stored name, then registers one
 * receiver for in-app sign-in, sign-out, switch, failure and intermediate-done broadcasts and for
 * SSO broadcasts; onReceive routes each to setCurrentAccountInfo, processUnCurrent or
 * updateAccountsState. The current IAccount is shared state: resetAccountInfo and clearAccountInfo
 * write it under mLock and publish it through accountLiveData. updateAccountsState compares the
 * auth manager's accounts with GUID maps restored from SharedPreferences and reports set, active
 * and inactive changes, while legacy Listener objects receive login and logout through
 * ListenerDelegate.
 */
package com.yahoo.mobile.client.android.abu.common.account;

import android.annotation.SuppressLint;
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
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quatador.mobile.platform.phoenix.core.AuthManager;
import com.quatador.mobile.platform.phoenix.core.CurrentAccount;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.quatador.mobile.platform.phoenix.core.IAuthManager;
import com.quatador.mobile.platform.phoenix.core.Phoenix;
import com.yahoo.mobile.client.android.abu.common.CommonModule;
import com.yahoo.mobile.client.android.abu.common.cookies.OathCookieManager;
import com.yahoo.mobile.client.android.abu.common.embrace.CrashReporter;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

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

import org.jetbrains.annotations.TestOnly;

/**
 * Meant to be used as one instance reached through getInstance after init; the public no-argument
 * constructor leaves everything but the collections and LiveData fields unset.
 */
public class AccountHelper {


    private static final String TAG = "AccountHelper";
    /**
     * Auth manager returned by AuthManager.getInstance; every IAccount lookup by user name and the
     * full account list come from it.
     */
    private IAuthManager accountManager;
    /**
     * Current account, or null when no one is signed in; isUserLoggedIn, the page-opening methods
     * and getAccountInfoIntent all test it.
     */
    private IAccount account;
    private Context context;
    /**
     * Guards resetAccountInfo and clearAccountInfo so the account field, the monitor's account and
     * the cookie manager change together; getAccount reads the field without taking this lock.
     */
    private Object mLock = new Object();
    /**
     * Becomes true after the first SSO finish that finds no accounts and no current account has
     * cleared the stored current name, so later empty SSO results leave it alone.
     */
    private boolean isFirstInited = false;

    @SuppressLint("StaticFieldLeak")
    private static AccountHelper instance;

    /**
     * Copy-on-write sets let a listener add or remove itself while a notification loop is running,
     * without a ConcurrentModificationException.
     */
    private final Set<AccountsListener> accountsListeners = new CopyOnWriteArraySet<>();
    private final Set<AccountCookiesRefreshListener> accountCookiesRefreshListeners = new CopyOnWriteArraySet<>();
    /**
     * Maps each legacy Listener to the delegate that wraps it, so removeListener can find the
     * delegate and a second addListeners call for the same listener is ignored.
     */
    private final Map<Listener, ListenerDelegate> listenerDelegateMap = new WeakHashMap<>();
    private AccountInfoMonitor accountInfoMonitor;
    private OathCookieManager cookieManager;

    /**
     * Both maps are keyed by account GUID: the first holds every known account, the second those
     * active at the last updateAccountsState. The constructor seeds both from SharedPreferences.
     */
    private final Map<String, AccountInfo> allAccounts = new HashMap<>();
    private final Map<String, AccountInfo> activeAccounts = new HashMap<>();

    /**
     * String-set keys inside the SharedPreferences file named after TAG; each entry is one
     * AccountInfo serialised by toDataString.
     */
    private static final String KEY_PREF_ACTIVE_ACCOUNTS = "key_active_accounts";
    private static final String KEY_PREF_ACCOUNTS = "key_accounts";

    /**
     * Starts as null and is written with postValue, so it can be updated from any thread;
     * observers see the value only after the main thread runs.
     */
    private MutableLiveData<IAccount> accountLiveData = new MutableLiveData<>(null);
    /**
     * Stays false until the first SSO-finished broadcast has been handled, then is set to true on
     * each one.
     */
    private MutableLiveData<Boolean> singleSignOnState = new MutableLiveData<>(false);

    /**
     * requestLogIn(LifecycleOwner, ...) watches this for a true followed by false, treating that
     * as the account page opening and then closing.
     */
    MutableLiveData<Boolean> isShowingAccountPage = new MutableLiveData<>(false);

    /**
     * initialize AccountHelper
     * @param application application
     * @param manager cookie manager
     */
    public static void init(Application application, OathCookieManager manager) {
        // Only the first call builds the instance; later calls are ignored even when they pass a
        // different cookie manager. Phoenix.init runs first because the constructor immediately
        // asks AuthManager for accounts.
        if (instance == null) {
            Phoenix.init(application);
            instance = new AccountHelper(application, manager);
        }
    }

    /**
     * return self instance
     * @return AccountHelper instance
     */
    public static AccountHelper getInstance() { return instance; }

    /**
     * get account manager
     * @return IAuthManager manager
     */
    public IAuthManager getAccountManager() {
        return accountManager;
    }

    /**
     * add a listener
     * @param l Listener for AccountHelper changes
     */
    @Deprecated
    public void addListener(Listener l) {
        addListeners(l, null);
    }

    /**
     * add both Listener and ErrorListener
     * @param l Listener
     * @param el ErrorListener
     */
    @Deprecated
    public void addListeners(Listener l, ErrorListener el) {
        // Null and already-registered listeners are ignored, so each listener has at most one
        // delegate in accountsListeners.
        if (l == null || listenerDelegateMap.get(l) != null) {
            return;
        }
        // The delegate starts out holding the current account, so its first onCurrentAccountChange
        // reports a logout of that account before any login.
        ListenerDelegate delegate = new ListenerDelegate(l, el, account == null ? null : AccountInfoKt.toAccountInfo(account));
        listenerDelegateMap.put(l, delegate);
        accountsListeners.add(delegate);
    }

    /**
     * remove a listener
     * @param l listener to be removed
     */
    @Deprecated
    public void removeListener(Listener l) {
        // Removing an unknown listener finds no delegate and changes nothing.
        ListenerDelegate delegate = listenerDelegateMap.remove(l);
        if (delegate != null) {
            accountsListeners.remove(delegate);
        }
    }

    @Deprecated
    public interface Listener {
        void onLogout();
        void onLogin(String userName);
    }

    public interface ErrorListener {
        void onLoginFailed();
    }

    /**
     * Returns false after starting the login flow when no one is signed in; true means a user is
     * signed in and nothing was launched.
     */
    @Deprecated
    public boolean requestLogIn(Activity activity) {
        if (!isUserLoggedIn()) {
            InterMediateActivity.manageUser(activity);
            return false;
        }
        return true;
    }

    /**
     * get YT cookie for the current account
     * @param ctx context
     * @return yt cookie as string
     */
    @Nullable
    public static String getYTCookie(Context ctx) {
        // ctx is not read; the cookie comes from the singleton's current account, and
        // getFormattedCookies returns null when there is none.
        return getYTCookie(getInstance().getAccount());
    }

    /**
     * get YT cookie for specified account
     * @param account IAccount
     * @return YT cookie
     */
    @Nullable
    public static String getYTCookie(IAccount account) {
        // The two placeholders are filled in the order of the key array, Y first, then T.
        @SuppressLint("DefaultLocale") String ytCookie = "Y=%s;T=%s;";

        return getFormattedCookies(account, ytCookie, new String[]{"Y", "T"});
    }

    /**
     * Fills format with the values of the named cookies from the account's cookie list, in key
     * order. Returns null for a null account, empty format, empty or null key array, or when the
     * format does not fit the values. Example: keys {"Y","T"} with only a cookie Y=a present give
     * values {"a",""} and the result "Y=a;T=;".
     */
    public static @Nullable String getFormattedCookies(@NonNull IAccount account,
            @NonNull String format,
            @NonNull String[] cookieKeys) {
        if (account == null
                || TextUtils.isEmpty(format)
                || cookieKeys == null || cookieKeys.length == 0) {
            return null;
        }
        List<HttpCookie> cookieList = account.getCookies();
        //collect values for wanted keys in a list
        String[] values = new String[cookieKeys.length];
        for (int i = 0; i < cookieKeys.length; ++i) {
            String key = cookieKeys[i];
            // The first cookie whose name matches the key wins; later cookies with the same name
            // are ignored.
            for (HttpCookie cookie : cookieList) {
                if (TextUtils.equals(key, cookie.getName())) {
                    values[i] = cookie.getValue();
                    break;
                }
            }
            // A missing cookie becomes an empty string, so the formatted text never contains the
            // word null.
            if (values[i] == null) {
                //set to empty string if cookie value can't be found for cookie key
                values[i] = "";
            }
        }

        String ret = null;
        try {
            // The cast spreads the array into the varargs so each value fills its own placeholder
            // instead of the whole array filling the first.
            ret = String.format(format, (Object[])values);
        } catch (IllegalFormatException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * call account login on an activity
     * @param activity Activity
     */
    public void manageUser(Activity activity) {
        InterMediateActivity.manageUser(activity);
    }

    /**
     * The monitor is created before resetAccountInfo so the restored account is handed to it;
     * receivers are registered only after the initial account is in place; the stored account maps
     * are loaded last.
     */
    private AccountHelper(Application application, OathCookieManager manager) {
        this.context = application;
        accountManager = AuthManager.getInstance(application);
        this.cookieManager = manager;
        //add account info monitor
        if (context instanceof Application) {
            // The field holds the Application passed in, so this check passes for any non-null
            // application.
            enableAccountInfoMonitor((Application) context);
        }
        //correctly set account
        resetAccountInfo(AccountUtils.getCurrentAccountName(context));
        IntentFilter filterLocal = new IntentFilter();
        filterLocal.addAction("action_intermediate_done");
        filterLocal.addAction("action_account_sign_in");
        filterLocal.addAction("action_account_sign_out");
        filterLocal.addAction("action_account_switch_user");
        filterLocal.addAction("action_account_sign_in_failed");

        // Receives the broadcasts sent through LocalBroadcastManager inside this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filterLocal);

        // add broadcast receiver to handle SSO finish event
        IntentFilter filterExt = new IntentFilter();
        filterExt.addAction("com.quatador.mobile.phoenix.account.set.changed");
        filterExt.addAction("com.quatador.mobile.phoenix.accounts.sso.started");
        filterExt.addAction("com.quatador.mobile.phoenix.accounts.sso.finished");
        // The same receiver object is registered on the application context for the SSO actions,
        // and RECEIVER_NOT_EXPORTED keeps other apps from delivering them to it.
        ContextCompat.registerReceiver(context.getApplicationContext(), receiver, filterExt, ContextCompat.RECEIVER_NOT_EXPORTED);

        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Restoring both maps lets the first updateAccountsState compare against the accounts seen
        // in the previous run instead of reporting every account as new.
        allAccounts.putAll(parseAccountInfos(sp.getStringSet(KEY_PREF_ACCOUNTS, new HashSet<>())));
        activeAccounts.putAll(parseAccountInfos(sp.getStringSet(KEY_PREF_ACTIVE_ACCOUNTS, new HashSet<>())));
    }

    public void addAccountsListener(AccountsListener listener) {
        // Null is ignored; adding a listener twice has no further effect because the collection is
        // a set.
        if (listener == null) {
            return;
        }
        accountsListeners.add(listener);
    }

    public void removeAccountsListener(AccountsListener listener) {
        if (listener == null) {
            return;
        }
        accountsListeners.remove(listener);
    }

    /**
     * This completely removes all user specific info, such as cookies and user info
     */
    private void clearAccountInfo() {
        // Clears the account, the monitor's account and the account cookies as one step under the
        // lock, removes the cookie callback so cookie changes no longer trigger refreshes, and
        // publishes null.
        synchronized (mLock) {
            this.account = null;
            if (accountInfoMonitor != null) {
                accountInfoMonitor.setCurrentAccount(null);
            }
            //remove callback
            cookieManager.removeCallback();
            cookieManager.setYAccountCookies(null);

            accountLiveData.postValue(account);

            CrashReporter.INSTANCE.checkAndSetup(null);
        }
    }



    /**
     * switch the current account to the given user if it differs from the previous one and is active
     * @param previousUserName user name of the previous account, can be null
     * @param newAccountName user name of the new account
     */
    private void processChangeCurrentAccount(String previousUserName, String newAccountName) {

        // Acts only when there was no previous user or the name differs; the same name leaves
        // everything as is.
        if (previousUserName == null || !previousUserName.equals(newAccountName)) {
            IAccount currentAccount = getAccountManager().getAccount(newAccountName);
            // An unknown or inactive account leaves the current account unchanged and no listener
            // is told.
            if (currentAccount != null && currentAccount.isActive()) {
                //reset account info in sdk
                resetAccountInfo(newAccountName);

                // Stores the name as the current account so later sign-in broadcasts and
                // multi-account SSO handling read it back.
                CurrentAccount.set(context, newAccountName);

                CrashReporter.INSTANCE.checkAndSetup(currentAccount);

                for (AccountsListener l : accountsListeners) {
                    // Each listener receives the info of the new current account; when conversion
                    // yields null, that listener is skipped and an error is logged.
                    AccountInfo oldAccountInfo = AccountInfoKt.toAccountInfo(currentAccount);
                    if (oldAccountInfo != null) {
                        l.onCurrentAccountChange(oldAccountInfo);
                    } else {
                        Log.e(TAG, "Unable to convert account info!");
                    }
                }
            }
        }


    }

    /**
     * Override active account to null to mark there's no active account anymore
     */
    public void processUnCurrent() {
        // Clears in-memory state first, then stores an empty current name, then tells each
        // listener null; a ListenerDelegate that held an account turns this into onLogout.
        clearAccountInfo();

        CurrentAccount.set(context, "");

        for (AccountsListener l : accountsListeners) {
            l.onCurrentAccountChange(null);
        }
    }

    /**
     * check the validation of current account
     * @param callback callback
     */
    public void ensureAccountValidate(@Nullable final RefreshCookieCallback callback) {
        if (accountInfoMonitor != null) {
            // The callback may be null; without a monitor nothing runs and the callback is never
            // called.
            accountInfoMonitor.checkAccountValidation(new CookiesResponseDelegation(callback));
        }
    }

    /**
     * refresh cookies asynchronously
     */
    public void refreshCookiesAsync() {
        if (accountInfoMonitor != null) {
            // Does nothing when no monitor exists, which happens only with the no-argument
            // constructor.
            accountInfoMonitor.checkAndRefreshCookies();
        }
    }

    public void refreshCurrentAccountCookies(@NonNull RefreshCookieCallback callback) {
        if (accountInfoMonitor != null) {
            // Without a monitor the callback is never invoked, so a caller waiting on it would
            // wait indefinitely.
            accountInfoMonitor.forceRefreshCurrentAccountCookies(callback);
        }
    }

    public void addCookiesRefreshListener(AccountCookiesRefreshListener listener) {
        accountCookiesRefreshListeners.add(listener);
    }

    public void removeCookiesRefreshListener(AccountCookiesRefreshListener listener) {
        accountCookiesRefreshListeners.remove(listener);
    }

    private void notifyCookiesRefreshed(IAccount account) {
        // Iterates over a snapshot, so listeners added or removed from inside a callback do not
        // affect this round.
        Set<AccountCookiesRefreshListener> listeners = new HashSet<>(accountCookiesRefreshListeners);
        for (AccountCookiesRefreshListener listener: listeners) {
            listener.onAccountCookiesRefreshed(account);
        }
    }

    /**
     * update account cookies to cookie manager
     * @param account IAccount
     */
    public void updateCookies(IAccount account) {
        // A null account changes nothing here; clearing cookies for sign-out happens in
        // clearAccountInfo.
        if (account != null) {
            cookieManager.setYAccountCookies(account);

            Pair<String, String> ytCookies = cookieManager.getYAccountYTCookieValues();

            String yValue = ytCookies.first;
            String tValue = ytCookies.second;


            // When either the Y or the T value is missing the event is logged and the callback
            // removed, so cookie changes stop triggering refreshes; with both present,
            // cookiesCallback is registered.
            if (yValue == null || tValue == null) {
                logYTCookieEmpty(account.getGUID());

                cookieManager.removeCallback();
            } else {
                cookieManager.setCallback(cookiesCallback);
            }

            // Refresh listeners are notified whether or not both Y and T values were found.
            notifyCookiesRefreshed(account);
        }
    }

    private void logYTCookieEmpty(String guid) {
        Map<CrashReporter.Tag, String> tagMap = new HashMap<>();
        // A null GUID is reported as an empty tag value.
        tagMap.put(CrashReporter.Tag.AccountHelper, guid == null ? "" : guid);
        CrashReporter.INSTANCE.info("The YTCookie of the account is empty", tagMap);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Switches when there is no current account or the user name differs. For the same user
        // the current account is kept, unless it is no longer active, in which case the current
        // account is cleared.
        private void resetCurrentAccountSafe(Context context, @Nullable IAccount account, @NonNull IAccount newAccount) {
            if (account == null || !newAccount.getUserName().equals(account.getUserName())) {
                setCurrentAccountInfo(newAccount.getUserName());
            } else {
                // same user after SSO, the current account is not set again
                if (!AccountHelper.this.account.isActive()) {
                    processUnCurrent();
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive " + intent.getAction());
            switch (intent.getAction()) {
                // After SSO, account state is refreshed first so listeners hear about active and
                // inactive changes before the current account is chosen by account count.
                case "com.quatador.mobile.phoenix.accounts.sso.finished":
                    final Set<IAccount> allAccounts = accountManager.getAllAccounts();

                    updateAccountsState();

                    // No accounts: a remaining current account is cleared; otherwise the stored
                    // name is cleared once per process via isFirstInited.
                    if (allAccounts.size() == 0) {
                        if (getAccount() != null) {
                            processUnCurrent();
                        } else if (!isFirstInited) {
                            // clear the current account name once after the first SSO without accounts
                            CurrentAccount.set(context, "");
                            isFirstInited = true;
                        }
                    } else if (allAccounts.size() == 1) {
                        //only one account, switch account immediately
                        resetCurrentAccountSafe(context, AccountHelper.this.getAccount(), allAccounts.iterator().next());
                        if (account != null) {
                            Log.d(TAG, "account isActive = " + account.isActive() + " userName = " + account.getUserName());
                        }
                    } else {
                        //Multiple accounts: use the previously stored current account name
                        String currentAccountName = AccountUtils.getCurrentAccountName(context);
                        Log.d(TAG, "currentAccountName = " + currentAccountName);
                        IAccount activeAcc = TextUtils.isEmpty(currentAccountName) ? null : accountManager.getAccount(currentAccountName);
                        if (activeAcc == null) {
                            //no active account available
                            processUnCurrent();
                        } else {
                            resetCurrentAccountSafe(context, AccountHelper.this.getAccount(), activeAcc);
                        }
                    }
                    // setValue must run on the main thread, which is where onReceive runs for
                    // receivers registered without a handler.
                    singleSignOnState.setValue(true);
                    break;
                // Refreshes active and inactive state without changing the current account.
                case "action_intermediate_done":
                    updateAccountsState();
                    break;
                case "action_account_sign_in_failed":
                    notifyAccountsSignInFailed();
                    break;
                case "action_account_sign_in":
                // Both actions read the stored current name; setCurrentAccountInfo ignores an
                // empty name and the already-current user.
                case "action_account_switch_user":
                    setCurrentAccountInfo(AccountUtils.getCurrentAccountName(context));
                    break;
                case "action_account_sign_out":
                    processUnCurrent();
                    break;
                // The account-set-changed and SSO-started actions are registered but reach this
                // branch and cause no change.
                default:
                    break;
            }
        }
    };

    /**
     * Builds fresh GUID maps from the auth manager, leaving out accounts that fail conversion, and
     * compares them with the stored maps. Example: stored all {A,B}, active {A}; manager now has
     * {A,C} with only C active. Then B's removal and C's addition mark the set as changed,
     * newActive is {C} and newInactive is {A}, and listeners get onAccountSetsChange,
     * onAccountActive([C]) and onAccountInActive([A]) in that order.
     */
    public void updateAccountsState() {
        final Set<IAccount> allAccounts = accountManager.getAllAccounts();

        Map<String, AccountInfo> stillAll= new HashMap<>();
        Map<String, AccountInfo> stillActive = new HashMap<>();
        Map<String, AccountInfo> newInactive = new HashMap<>();
        Map<String, AccountInfo> newActive = new HashMap<>();
        // calculate active accounts
        for (IAccount account: allAccounts) {
            AccountInfo currentInfo = AccountInfoKt.toAccountInfo(account);
            if (currentInfo != null) {
                stillAll.put(currentInfo.getGuid(), currentInfo);
                if (account.isActive()) {
                    stillActive.put(currentInfo.getGuid(), currentInfo);
                }
            }
        }

        boolean accountSetChanged = false;
        // get the change between all accounts
        for (String accountId : this.allAccounts.keySet()) {
            // Counts as newly inactive only an account that was active before and is not active
            // now, including one that disappeared; its info comes from the previous map.
            if (this.activeAccounts.containsKey(accountId) && !stillActive.containsKey(accountId)) {
                newInactive.put(accountId, this.allAccounts.get(accountId));
            }

            if (!stillAll.containsKey(accountId)) {
                accountSetChanged = true;
            }
        }

        for (String accountId : stillAll.keySet()) {
            if (!this.allAccounts.containsKey(accountId)) {
                accountSetChanged = true;
            }
        }

        // get the difference between active account list
        for (String accountId : stillActive.keySet()) {
            if (!this.activeAccounts.containsKey(accountId)) {
                newActive.put(accountId, stillActive.get(accountId));
            }
        }

        // The in-memory active map is always replaced; the stored active set is written only in
        // notifyActiveAccountsChange.
        activeAccounts.clear();
        activeAccounts.putAll(stillActive);

        // The all-accounts map and its stored copy are replaced only when GUIDs were added or
        // removed; when the GUID set is unchanged, the previously stored infos stay.
        if (accountSetChanged) {
            // store all accounts into prefs
            this.allAccounts.clear();
            this.allAccounts.putAll(stillAll);

            storeAccountDatas(KEY_PREF_ACCOUNTS, this.allAccounts.values());

            notifyAccountsSetChanged();
        }

        // Active changes are reported before inactive ones, both after any set change.
        notifyActiveAccountsChange(newActive.values());
        notifyInactiveAccountsChange(newInactive.values());
    }

    private void storeAccountDatas(String key, Collection<AccountInfo> accounts) {
        // Replaces the whole string set under the key; apply writes in the background and equal
        // serialised strings collapse into one entry.
        SharedPreferences.Editor editor = context.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit();
        Set<String> accountStrings = new HashSet<>();
        for (AccountInfo account: accounts) {
            accountStrings.add(AccountInfoKt.toDataString(account));
        }
        editor.putStringSet(key, accountStrings).apply();
    }

    private void notifyAccountsSignInFailed() {
        for (AccountsListener accountsListener: accountsListeners) {
            accountsListener.onAccountSignInFailed();
        }
    }

    private void notifyAccountsSetChanged() {
        for (AccountsListener accountsListener: accountsListeners) {
            accountsListener.onAccountSetsChange();
        }
    }

    private void notifyActiveAccountsChange(Collection<AccountInfo> newActiveAccounts) {
        // An empty collection neither writes preferences nor calls listeners. Otherwise just these
        // newly active accounts are written under the active key.
        if (!newActiveAccounts.isEmpty()) {
            storeAccountDatas(KEY_PREF_ACTIVE_ACCOUNTS, newActiveAccounts);

            for (AccountsListener accountsListener : accountsListeners) {
                accountsListener.onAccountActive(newActiveAccounts);
            }
        }
    }

    private void notifyInactiveAccountsChange(Collection<AccountInfo> newInactiveAccounts) {
        // Listeners are called only when at least one account became inactive.
        if (!newInactiveAccounts.isEmpty()){
            for (AccountsListener accountsListener: accountsListeners) {
                accountsListener.onAccountInActive(newInactiveAccounts);
            }
        }
    }

    public void notifyCurrentInfoChange(@NonNull AccountInfo newAccountInfo) {
        // Forwards the given info to every registered listener without touching the stored maps or
        // the current account.
        for (AccountsListener accountsListener: accountsListeners) {
            accountsListener.onCurrentAccountInfoChange(newAccountInfo);
        }
    }

    @NonNull
    private static Map<String, AccountInfo> parseAccountInfos(Set<String> content) {
        Map<String, AccountInfo> infoMap = new HashMap<>();
        for (String accountString: content) {
            AccountInfo info = AccountInfoKt.toAccountInfo(accountString);
            if (info != null) {
                infoMap.put(info.getGuid(), info);
            }
        }
        return infoMap;
    }

    public void enableAccountInfoMonitor(Application application) {
        // Creates the monitor only once; it receives this helper so it can call back into it.
        if (accountInfoMonitor == null) {
            accountInfoMonitor = new AccountInfoMonitor(application, this);
        }
    }

    /**
     * internal listener for account change
     */
    private AccountsListener accountsListener = new AccountsListener() {

        @Override
        public void onAccountSetsChange() {
            Log.e(TAG, "onAccountSetsChange");
        }

        @Override
        public void onAccountActive(@NonNull Collection<AccountInfo> newActiveAccounts) {
            Log.e(TAG, "onAccountActive userName = " + newActiveAccounts);
        }

        @Override
        public void onAccountInActive(@NonNull Collection<AccountInfo> newInactiveAccounts) {
            Log.e(TAG, "onAccountInActive userName = " + newInactiveAccounts);
        }

        @Override
        public void onAccountSignInFailed() {
        }

        /**
         * NOTE: This happens on login and logout, so this could be null
         */
        @Override
        public void onCurrentAccountChange(AccountInfo currentAccount) {
            Log.e(TAG, "onCurrentAccountChange currentUserName = " + (currentAccount == null ? null : currentAccount.getUserName()));
        }

        @Override
        public void onCurrentAccountInfoChange(@NonNull AccountInfo newAccountInfo) {

        }
    };

    // refreshes the cookies asynchronously when the cookie manager reports a change
    private OathCookieManager.CookiesCallback cookiesCallback = () -> {
        // Runs when the cookie manager reports a change while this callback is registered;
        // exceptions from the refresh are logged and go no further.
        try {
            refreshCookiesAsync();
        } catch (Exception e) {
            Log.e(TAG, "refreshCookiesAsync exception");
            e.printStackTrace();
        }
    };

    public void openAccountKeyPage(Activity activity) {
        // Both page openers return silently when no one is signed in.
        if (account == null) {
            return ;
        }
        InterMediateActivity.accountKey(activity);
    }

    public void openInfoPage(Activity activity) {
        if (account == null) {
            return ;
        }
        InterMediateActivity.accountInfo(activity);
    }

    /**
     * sync launch for getting account info intent
     * @return intent of account info
     */
    public Intent getAccountInfoIntent() {
        // Returns null when no one is signed in.
        if (account == null) {
            return null;
        }
        return InterMediateActivity.accountInfoIntent(context);
    }

    @Nullable
    public IAccount getAccount() {
        return account;
    }

    public LiveData<IAccount> getAccountLiveData() {
        return accountLiveData;
    }

    @TestOnly
    @Nullable
    public MutableLiveData<IAccount> getAccountMutableLiveData() {
        return accountLiveData;
    }

    public boolean isUserLoggedIn() {
        return getAccount() != null;
    }

    /**
     * Needs a foreground activity; without one nothing happens. A signed-in user gets an account
     * validation with no callback instead of the login flow.
     */
    public void requestLogIn() {
        Activity activity = CommonModule.currentForegroundActivityRef.get();
        if (activity != null) {
            if (isUserLoggedIn()) {
                ensureAccountValidate(null);
            } else {
                InterMediateActivity.manageUser(activity);
            }
        }
    }

    /**
     * The observer is registered before requestLogIn so it sees the page open. The false value
     * delivered on registration is ignored because loginPageShowed is still false; after a true
     * then a false it runs the matching runnable once and removes itself. If no page ever opens,
     * LiveData drops the observer when the owner is destroyed.
     */
    public void requestLogIn(LifecycleOwner lifecycleOwner, @Nullable final Runnable doAfterLogin, @Nullable final Runnable doAfterUnLogin) {
        isShowingAccountPage.observe(lifecycleOwner, new Observer<Boolean>() {
            boolean loginPageShowed = false;

            @Override
            public void onChanged(Boolean isShowing) {
                if (isShowing) {
                    loginPageShowed = true;
                } else {
                    if (loginPageShowed) {
                        if (isUserLoggedIn()) {
                            if (doAfterLogin != null) {
                                doAfterLogin.run();
                            }
                        } else {
                            if (doAfterUnLogin != null) {
                                doAfterUnLogin.run();
                            }
                        }
                        // Removes itself through the singleton, which is the same helper when this
                        // object is the registered instance.
                        AccountHelper.getInstance().isShowingAccountPage.removeObserver(this);
                    }
                }
            }
        });

        requestLogIn();
    }

    public interface AccountCookiesRefreshListener {
        void onAccountCookiesRefreshed(IAccount account);
    }

    public interface AccountsListener {
        void onAccountActive(@NonNull Collection<AccountInfo> activeAccounts);
        void onAccountInActive(@NonNull Collection<AccountInfo> inactiveAccounts);
        void onAccountSignInFailed();
        void onAccountSetsChange();
        /**
         * called when the current account changes
         * @param currentAccount can be null
         */
        void onCurrentAccountChange(@Nullable AccountInfo currentAccount);
        void onCurrentAccountInfoChange(@NonNull AccountInfo newAccountInfo);
    }

    /**
     * Adapts a legacy Listener to AccountsListener. accountInfo holds the last account reported:
     * changing from one account to another gives onLogout then onLogin, from none gives only
     * onLogin, and to null gives only onLogout.
     */
    public static class ListenerDelegate implements AccountsListener {
        @NonNull
        private Listener listener;
        @Nullable
        private AccountHelper.ErrorListener errorListener;
        @Nullable
        private  AccountInfo accountInfo;

        public ListenerDelegate(Listener o, ErrorListener el, AccountInfo info) {
            listener = o;
            errorListener = el;
            accountInfo = info;
        }

        @Override
        public void onAccountSetsChange() {
            // do nothing
        }

        @Override
        public void onAccountActive(@NonNull Collection<AccountInfo> activeAccounts) {
            // do nothing
        }

        @Override
        public void onAccountInActive(@NonNull Collection<AccountInfo> inactiveAccounts) {
            // do nothing
        }

        @Override
        public void onAccountSignInFailed() {
            if (errorListener != null) {
                errorListener.onLoginFailed();
            }
        }

        @Override
        public void onCurrentAccountChange(@Nullable AccountInfo currentAccount) {
            // A held account means the change ends that session, so logout is reported before the
            // new state is stored.
            if (accountInfo != null) {
                //indicating logout
                listener.onLogout();
            }

            this.accountInfo = currentAccount;

            if (currentAccount != null) {
                listener.onLogin(currentAccount.getUserName());
            }
        }

        @Override
        public void onCurrentAccountInfoChange(@NonNull AccountInfo newAccountInfo) {
            // do nothing
        }
    }

    /**
     * Empty bodies let subclasses override only the callbacks they need.
     */
    public static abstract class AccountsListenerAdapter implements AccountsListener {
        @Override
        public void onAccountSetsChange() {

        }

        @Override
        public void onAccountActive(@NonNull Collection<AccountInfo> activeAccounts) {

        }

        @Override
        public void onAccountInActive(@NonNull Collection<AccountInfo> inactiveAccounts) {

        }

        @Override
        public void onAccountSignInFailed() {

        }

        @Override
        public void onCurrentAccountChange(@Nullable AccountInfo currentAccount) {

        }

        @Override
        public void onCurrentAccountInfoChange(@NonNull AccountInfo newAccountInfo) {
        }
    }

    public interface RefreshCookieCallback {
        void onSuccess();
        void onFailed();
    }

    /**
     * Adds assertInvalidate to the success and failure callbacks.
     */
    public interface AccountValidationCallback extends RefreshCookieCallback {
        void assertInvalidate();
    }

    @NonNull
    public LiveData<Boolean> getSSOState() {
        return singleSignOnState;
    }

    @TestOnly
    @Nullable
    public MutableLiveData<Boolean> getSSOStateMutableLiveData() {
        return singleSignOnState;
    }

    public Intent getTrapIntent() {
        // Passes the current account, which is null when no one is signed in.
        return accountManager.getTrapIntent(context, account);
    }

    /**
     * Replaces the singleton directly, bypassing init and Phoenix.init.
     */
    @VisibleForTesting
    public static void setInstance(AccountHelper helper) {
        instance = helper;
    }

    /**
     * Leaves accountManager, cookieManager, context and the monitor unset and registers no
     * receivers.
     */
    @VisibleForTesting
    public AccountHelper() {
    }

    /**
     * Ignores empty names, resolves the name through the auth manager and compares that account's
     * own user name with the current one, returning early when they match. Example: current
     * "alice" and a sign-in broadcast naming "alice" change nothing. When the lookup fails, null
     * is passed on as the new name.
     */
    private void setCurrentAccountInfo(String newAccountName) {
        if (!isValidUsername(newAccountName)) {
            return;
        }

        String previousUserName = account == null ? null : account.getUserName();
        String newAccountNameFinal = null;
        IAccount newAccount = getAccountManager().getAccount(newAccountName);
        if (newAccount != null) {
            newAccountNameFinal = newAccount.getUserName();
        }

        if (newAccount != null) {
            Log.d(TAG, "setCurrentAccountInfo account = " + newAccount + " userName = " + newAccount.getUserName() + " displayName = " + newAccount.getDisplayName() + " imageUri = " + newAccount.getImageUri());
        }

        if (previousUserName != null && previousUserName.equals(newAccountNameFinal)) {
            return;
        }

        Log.d(TAG, "setCurrentAccountInfo: logout previous account: " + previousUserName);
        processChangeCurrentAccount(previousUserName, newAccountNameFinal);
    }

    /**
     * An empty name leaves the current account untouched. Otherwise the field takes the lookup
     * result, which is null for an unknown name; updateCookies then leaves the cookie manager as
     * it was while null is still posted to accountLiveData.
     */
    private void resetAccountInfo(String newAccountName) {
        Log.d(TAG, "resetAccountInfo userName = " + newAccountName);
        if (!isValidUsername(newAccountName)) {
            return;
        }

        synchronized (mLock) {
            IAccount currentAccount = getAccountManager().getAccount(newAccountName);
            this.account = currentAccount;
            if (this.account != null) {
                Log.d(TAG, "account = " + account + " userName = " + account.getUserName() + " displayName = " + account.getDisplayName() + " imageUri = " + account.getImageUri());
            }
            //set account monitor current account first
            if (accountInfoMonitor != null) {
                accountInfoMonitor.setCurrentAccount(this.account);
            }

            //then update info
            updateCookies(currentAccount);
            accountLiveData.postValue(account);
        }
    }

    private static boolean isValidUsername(String newAccountName) {
        return !Util.isEmpty(newAccountName);
    }


}
