/*
 * Shows, and lets the user toggle, whether the logged-in account follows one entity, while
 * subclasses supply the layout and drawing through abstract hooks. Construction finds the hosting
 * FragmentActivity to get an activity-scoped view model and the API loader. setup records the
 * entity id, type and term, then observes the view model's live data for the current guid and
 * entity, so each emitted item redraws the button and reaches the follow callback. A click changes
 * the follow state locally and in the view model before the follow or unfollow request goes out.
 * Observation is tied to a custom lifecycle owner that is created and started on attach, and
 * stopped and destroyed on detach or clear.
 */
package com.yahoo.mobile.client.android.apactv.common.follow;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper;
import com.yahoo.mobile.client.android.abu.core.coroutine.CoroutineUtils;
import com.yahoo.mobile.client.android.abu.core.coroutine.DefaultCoroutineExceptionHandlerKt;
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils;
import com.yahoo.mobile.client.android.abu.core.utils.ToastType;
import com.yahoo.mobile.client.android.abu.core.utils.YCrashHelper;
import com.yahoo.mobile.client.android.abu.core.view.CustomLifeCycleOwner;
import com.yahoo.mobile.client.android.abu.membership.ActionType;
import com.yahoo.mobile.client.android.abu.membership.ManualAction;
import com.yahoo.mobile.client.android.abu.membership.MemberShip;
import com.yahoo.mobile.client.android.abu.membership.MembershipAction;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.api.follow.FollowApiLoader;
import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemViewModel;
import com.yahoo.mobile.client.android.apactv.subscription.FollowingEntitiesUtil;
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency;
import com.yahoo.mobile.client.share.logging.Log;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public abstract class FollowButton extends FrameLayout {

    private static final String TAG = FollowButton.class.getSimpleName();

    protected static final int IMPL_TYPE_FOLLOW_BUTTON = 1;
    protected static final int IMPL_TYPE_FOLLOW_COUNT = 2;

    /**
     * Kept so clearInternal and startObserve can detach the observer from the live data it was
     * registered on.
     */
    @Nullable private LiveData<FollowItem> followItemLiveData;
    /**
     * Created lazily once and reused across every startObserve call.
     */
    @Nullable private Observer<FollowItem> observer;
    private FollowApiLoader.Callbacks callbacks;
    private FollowApiLoader followApiLoader;
    @Nullable private FollowItemViewModel followItemViewModel;
    /**
     * Last item drawn. Clicks and forcePromoteAction mutate it in place rather than copying it.
     */
    @Nullable private FollowItem followItem;
    @Nullable private FollowCallback followCallback;
    @Nullable private LogFollow entityLogger;
    private AccountHelper accountHelper;

    @Nullable private FragmentActivity mFragmentActivity;
    /**
     * GUID of the current account, refreshed by getGuid and null when there is no account. It keys
     * both the live data lookup and the follow requests.
     */
    @Nullable private String mGuid;
    @Nullable private String mImplEntityId;
    /**
     * Falls back to "tv-channel" in setup when the caller passes an empty or null type.
     */
    @Nullable private String mImplType;
    @Nullable private String mImplTerm;
    @Nullable private ClickCallback mClickCallback;
    @NonNull private View.OnClickListener mClickListener;
    /**
     * Gates the success and failure toasts in Callbacks. Every constructor starts it as false.
     */
    private boolean mShowNotifyWhenFollowed;
    /**
     * Replaced with a new owner on each startObserve, so only the latest one is started or
     * destroyed.
     */
    private CustomLifeCycleOwner customLifeCycleOwner;
    private PromoteCallback mPromoteCallback;

    /**
     * Each constructor assigns the listener and callbacks before init, because init passes
     * mClickListener to setOnClickListener and would otherwise register null.
     */
    public FollowButton(@NonNull Context context) {
        super(context);
        mClickListener = new FollowButtonViewClickListener();
        mShowNotifyWhenFollowed = false;
        callbacks = new Callbacks();
        init(context, null);
    }

    public FollowButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mClickListener = new FollowButtonViewClickListener();
        mShowNotifyWhenFollowed = false;
        callbacks = new Callbacks();
        init(context, attrs);
    }

    public FollowButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClickListener = new FollowButtonViewClickListener();
        mShowNotifyWhenFollowed = false;
        callbacks = new Callbacks();
        init(context, attrs);
    }

    /**
     * The context argument is ignored; the shared AccountHelper instance is taken.
     */
    private void initAccountHelper(Context context) {
        accountHelper = AccountHelper.getInstance();
    }

    protected abstract int getImplType();

    protected abstract void inflateView(Context context, AttributeSet attrs);

    /**
     * needImmediateUpdate is passed as false by every caller in this class.
     */
    protected abstract void updateButtonViewByState(boolean isFollowing, boolean needImmediateUpdate);

    protected abstract void updateButtonViewByCount(int followCount);

    /**
     * When no FragmentActivity is found, followItemViewModel and followApiLoader stay null and
     * only an error is logged. The ViewModelProvider is scoped to the activity, so all buttons in
     * one activity share one FollowItemViewModel.
     */
    private void init(Context context, AttributeSet attrs) {
        if (accountHelper == null) {
            initAccountHelper(context);
        }

        getGuid();
        inflateView(context, attrs);

        mFragmentActivity = getFragmentActivity(context);
        if (mFragmentActivity != null) {
            followItemViewModel = new ViewModelProvider(mFragmentActivity).get(FollowItemViewModel.class);
            followApiLoader = FollowApiLoader.getInstance(mFragmentActivity);
        } else {
            Log.e(TAG, "can not find FragmentActivity!");
        }
        setOnClickListener(mClickListener);
    }

    public interface LogFollow {
        void logFollowEvent(FollowItem followItem);
    }

    public interface ClickCallback {
        void onFollowButtonClicked(FollowItem item);
    }

    public interface FollowCallback {
        void onFollowed(FollowItem followItem);
    }

    public interface PromoteCallback {
        void onSpecialPromoted(@NonNull String promoteType, @Nullable String entityId);
    }

    public void setShowFollowedNotify(boolean showNotify) {
        mShowNotifyWhenFollowed = showNotify;
    }

    public void setClickCallback(@Nullable ClickCallback clickCallback) {
        mClickCallback = clickCallback;
    }

    public void setFollowCallback(@Nullable FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    public void setLogFollow(@Nullable LogFollow logger) {
        entityLogger = logger;
    }

    public void setPromoteCallback(@Nullable PromoteCallback callback) {
        mPromoteCallback = callback;
    }

    /**
     * The item is drawn right away instead of waiting for the live data. checkLoginUIState runs
     * last, so a logged-out user sees not-following even when the item says followed.
     */
    public void setup(@NonNull FollowItem followItem) {
        this.setup(followItem.getId(), followItem.getType(), followItem.getTerm());
        updateItemView(followItem);
        checkLoginUIState();
    }

    /**
     * Clearing the entity id keeps a later onAttachedToWindow from restarting observation.
     */
    public void clear() {
        mImplEntityId = null;
        followItem = null;
        clearInternal();
    }

    /**
     * Only stops the owner and removes the observer. The live data and observer fields stay
     * assigned for the next startObserve.
     */
    private void clearInternal() {
        if (customLifeCycleOwner != null) {
            customLifeCycleOwner.stop();
            customLifeCycleOwner.destroy();
        }

        if (followItemLiveData != null && observer != null) {
            followItemLiveData.removeObserver(observer);
        }
    }

    /**
     * A blank type falls back to the channel type and is reported as a handled exception. The guid
     * is refreshed before startObserve because it is part of the live data key.
     */
    public void setup(@NonNull String implEntityId, @Nullable String implType, @Nullable String implTerm) {
        mImplEntityId = implEntityId;
        mImplTerm = implTerm;
        if (!TextUtils.isEmpty(implType)) {
            mImplType = implType;
        } else {
            mImplType = "tv-channel";
            Log.e(TAG, "The type of followItem is null that it may cause following action failed! (Here we temporarily set type as FollowApiLoader.TYPE_CHANNEL)");
            YCrashHelper
                    .logHandledExceptionInBackground(new Exception("The type of followItem is null that it may cause following action failed!"),
                                                     700L);
        }
        getGuid();
        checkLoginUIState();
        if (!TextUtils.isEmpty(mImplEntityId)) {
            startObserve(mImplEntityId);
        }
    }

    /**
     * Forces the followed state instead of toggling it. It needs a logged-in user and a guid. The
     * count rises only when the item was not followed: unfollowed with count 5 gives followed with
     * 6, while followed with 6 stays 6. Frequency becomes ALWAYS.
     */
    public void forcePromoteAction() {
        if (!accountHelper.isUserLoggedIn()) {
            return;
        }

        if (TextUtils.isEmpty(mGuid)) {
            getGuid();
        }

        if (mImplEntityId == null || TextUtils.isEmpty(mGuid)) {
            return;
        }

        NotiFrequency notiFrequency = NotiFrequency.ALWAYS;
        if (followItem == null) {
            followItem = new FollowItem.Builder().guid(mGuid).id(mImplEntityId).notiFrequency(notiFrequency.name()).build();
        }

        boolean followed = followItem.isFollowed();
        int count = followItem.getCount();
        followItem.setFollowed(true);
        followItem.setCount(followed ? count : count + 1);
        followItem.setNotiFrequency(notiFrequency.name());

        // The view model is updated before the request so other observers of the same guid and
        // entity see the new state at once.
        followItemViewModel.updateFollowStateAndCount(followItem);
        updateItemView(followItem);

        if (followApiLoader != null) {
            doFollow(followItem, true, callbacks);
            // Set refresh flag to true, so that MyFollowingList will re-load my following data
            FollowingEntitiesUtil.setRefreshMyFollowingList(mFragmentActivity, true);
        }
    }

    /**
     * Check login state.
     * Update follow button state when user does not login.
     */
    private void checkLoginUIState() {
        // Only ever forces the not-following look; it never sets the following state.
        if (!accountHelper.isUserLoggedIn() || TextUtils.isEmpty(mGuid)) {
            // When user does not login or guid is empty, set as not following state
            updateButtonViewByState(false, false);
            Log.e(TAG, "user is not login or guid is empty");
        }
    }

    /**
     * Observation restarts here, and the new owner from startObserve is moved to created and then
     * started.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!TextUtils.isEmpty(mImplEntityId)) {
            startObserve(mImplEntityId);
        }
        if (customLifeCycleOwner != null) {
            customLifeCycleOwner.create();
            customLifeCycleOwner.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearInternal();
    }

    /**
     * A new lifecycle owner is made on every call. The observer is removed from the previous live
     * data only when that live data reports observers.
     */
    private void startObserve(@NonNull String entityId) {
        customLifeCycleOwner = new CustomLifeCycleOwner();
        if (observer == null) {
            observer = new Observer<FollowItem>() {
                @Override
                public void onChanged(@Nullable FollowItem followItem) {
                    // Null items are ignored. The follow callback fires on every non-null change,
                    // whether the item is followed or not.
                    if (followItem != null) {
                        updateItemView(followItem);
                        if (followCallback != null) followCallback.onFollowed(followItem);
                    }
                }
            };
        }
        if (followItemLiveData != null && followItemLiveData.hasObservers()) {
            followItemLiveData.removeObserver(observer);
        }
        followItemLiveData = followItemViewModel.getLiveData(mGuid, entityId);
        followItemLiveData.observe(customLifeCycleOwner, observer);
    }

    /**
     * Redraws only when the item's id matches the current entity id, but the item is stored as
     * followItem either way.
     */
    private void updateItemView(FollowItem item) {
        if (mImplEntityId.equals(item.getId())) {
            updateButtonViewByState(item.isFollowed(), false);
            updateButtonViewByCount(item.getCount());
        }
        followItem = item;
    }

    /**
     * Handles the follow toggle: it resolves login, builds or mutates the item, updates the view
     * model and view, and then sends the request.
     */
    private class FollowButtonViewClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            boolean isLogin = accountHelper.isUserLoggedIn();
            // Set guid if user already login and guid is empty
            if (isLogin && TextUtils.isEmpty(mGuid)) {
                getGuid();
            }

            // Check login state
            if (!isLogin || TextUtils.isEmpty(mGuid)) {
                if (mFragmentActivity != null) {
                    accountHelper.requestLogIn(mFragmentActivity);
                }
                return;
            }

            if (mGuid == null || mImplEntityId == null) {
                return;
            }

            // Used when no item has been observed or set yet. Its notification frequency starts as
            // UNKNOW.
            if (followItem == null) {
                followItem = new FollowItem.Builder().guid(mGuid).id(mImplEntityId).notiFrequency(NotiFrequency.UNKNOW.name()).build();
            }

            // Toggle trace: followed with count 10 becomes unfollowed with 9 and frequency NEVER;
            // unfollowed with 3 becomes followed with 4 and SOMETIMES.
            boolean followed = followItem.isFollowed();
            int count = followItem.getCount();
            followItem.setFollowed(!followed);
            followItem.setCount(followed ? count - 1 : count + 1);
            followItem.setNotiFrequency(followItem.isFollowed() ? NotiFrequency.SOMETIMES.name() : NotiFrequency.NEVER.name());

            followItemViewModel.updateFollowStateAndCount(followItem);
            updateItemView(followItem);

            // Without a loader the local and view model state still change, but no request, log
            // event, click callback or refresh flag follows.
            if (followApiLoader != null) {
                if (followItem.isFollowed()) {
                    doFollow(followItem, false, callbacks);
                } else {
                    followApiLoader.requestUnFollow(mGuid, mImplEntityId, callbacks);
                }

                if (entityLogger != null) {
                    entityLogger.logFollowEvent(followItem);
                }
                if (mClickCallback != null) {
                    mClickCallback.onFollowButtonClicked(followItem);
                }
                // Set refresh flag to true, so that MyFollowingList will re-load my following data
                FollowingEntitiesUtil.setRefreshMyFollowingList(mFragmentActivity, true);
            }
        }
    }

    /**
     * Unwraps the base-context chain and returns the first FragmentActivity; a ContextThemeWrapper
     * around an activity is unwrapped once. If the chain ends at a non-wrapper, a stack trace is
     * printed and null is returned.
     */
    @Nullable
    private FragmentActivity getFragmentActivity(@NonNull Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }

        new RuntimeException("Unable to get FragmentActivity from context: " + context.getClass().getSimpleName()).printStackTrace();

        return null;
    }

    /**
     * Overwrites mGuid on every call, including to null when there is no account.
     */
    private void getGuid() {
        IAccount account = accountHelper.getAccount();
        if (account != null) {
            mGuid = account.getGUID();
        } else {
            mGuid = null;
        }
    }

    /**
     * One instance per button, shared by the follow and unfollow requests.
     */
    private class Callbacks implements FollowApiLoader.Callbacks {

        @Override
        public void onFollowed(@NonNull String entityId, String entityType) {
            if (!mShowNotifyWhenFollowed) {
                return;
            }
            showMessage(R.string.added_to_follow_list, ToastType.SUCCESS);
        }

        @Override
        public void onUnFollowed(@NonNull String entityId, String entityType) {
            if (!mShowNotifyWhenFollowed) {
                return;
            }
            showMessage(R.string.remove_from_follow_list, ToastType.FAIL);
        }

        /**
         * Errors leave the optimistic state that was already written in place.
         */
        @Override
        public void onError(String entityId, String entityType) {
            // Do nothing
        }

        /**
         * Skips the toast when no FragmentActivity was found.
         */
        private void showMessage(@StringRes int resId, ToastType toastType) {
            if (mFragmentActivity != null) {
                FujiToastUtils.INSTANCE.showMessage(mFragmentActivity.getString(resId),
                                                    toastType);
            }
        }
    }

    /**
     * The followItem argument is used only for its id in the membership lookup. The request itself
     * reads mGuid, mImplEntityId, mImplType and mImplTerm when it is sent, which for a manual
     * action is after the dry run finishes. With a manual action, the dry-run wait runs on the IO
     * dispatcher and the request is sent on main with the default exception handler. The callbacks
     * are then wrapped in a force-promote callback, which carries mPromoteCallback, or in a
     * manual-action callback.
     */
    private void doFollow(@NonNull FollowItem followItem, Boolean isForcePromoted, FollowApiLoader.Callbacks callbacks) {
        MembershipAction action = MemberShip.INSTANCE.callForAction(ActionType.FOLLOW.getValue(), followItem.getId());
        if (action instanceof ManualAction) {
            CoroutineUtils.launch(GlobalScope.INSTANCE,
                                  Dispatchers.getIO(),
                                  (scope, continuation) -> ((ManualAction) action).waitForGettingDryRunDone(continuation),
                                  Dispatchers.getMain().plus(DefaultCoroutineExceptionHandlerKt
                                                                     .defaultCoroutineExceptionHandler(TAG)),
                                  obj ->
                                          followApiLoader.requestFollow(mGuid, mImplEntityId, mImplType, mImplTerm,
                                                                        isForcePromoted, isForcePromoted ? new ForcePromoteActionFollowCallback((ManualAction) action,
                                                                                                                                                callbacks,
                                                                                                                                                mPromoteCallback) : new ManualActionFollowCallback((ManualAction)
                                                                                                                                                                                                           action,
                                                                                                                                                                                                   callbacks),
                                                                        null));
        } else {
            // Without a manual action, the request goes out at once with the plain callbacks.
            followApiLoader.requestFollow(mGuid, mImplEntityId, mImplType, mImplTerm, isForcePromoted, callbacks, null);
        }
    }
}
