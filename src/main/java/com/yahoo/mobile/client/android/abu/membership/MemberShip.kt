/*
 * Runs a process-wide membership points feature. init wires activity lifecycle callbacks, a
 * TosManager data listener, three SharedPreferences stores and a process lifecycle observer, and
 * must run before the lateinit fields or the MGM methods that read mgmPreferences are used.
 * callForAction builds a ManualAction or AutoAction only while TOS data is agreed, and routes the
 * result through PointCallbackDelegation, which refreshes the account once on a 401 or 403 and
 * retries. TOS data changes and app foregrounding trigger check-in and challenge fetches.
 * Earned-point popups go to the current resumed activity, or wait for the next resume.
 */
package com.yahoo.mobile.client.android.abu.membership

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.network.HttpError
import com.yahoo.mobile.client.android.abu.common.taskqueue.PopupManager
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.IDataChangeListener
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.share.logging.Log

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The object keeps the Application as context and holds the foreground activity only through a
 * WeakReference.
 */
@SuppressLint("StaticFieldLeak")
object MemberShip {
    var atosAsked: Boolean = false
    /**
     * The private setter blocks outside writes; the TOS listener sets it to null when TOS data
     * becomes null.
     */
    var dailyCheckIn : Challenge? = null
        private set
    private const val TAG = "MemberShip"

    const val REDIRECT_PREFIX = "redirect"

    private var context: Context? = null

    /**
     * Replaced on every resume and never cleared on pause, so it can still point at an activity
     * that is no longer in front.
     */
    private var currentForegroundActivityRef : WeakReference<Activity>? = null

    /**
     * Holds at most one dryrun that had no valid activity; a newer one overwrites it, and
     * onActivityResumed replays it.
     */
    private var pendingActionDone : Dryrun? = null

    lateinit var membershipAppId: String

    private var accountHelper : AccountHelper? = null

    internal const val MGM_PREF_KEY_EARNED = "mgm_earned"

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    lateinit var mgmPreferences: SharedPreferences

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var tosManager : TosManager? = null

    /**
     * Evaluated on every read from the current tosManager data. Before init, tosManager is
     * null, so the value rests on isAgreed(null).
     */
    val tosAgreee: Boolean
        get() = tosManager?.tosData.isAgreed()

    /**
     * The stored flag only counts when no user is logged in. Before init getAccountHelper returns
     * null, which is treated as logged out, so a true flag reads as true.
     */
    var shouldDisplayMyTabFeatureCue: Boolean = true
        get() {
            return if (field) {
                val accountHelper = getAccountHelper()
                accountHelper == null || !accountHelper.isUserLoggedIn()
            } else {
                false
            }
        }

    private val invalidActivityNameLSet =
        setOf("com.yahoo.mobile.client.android.oldpilot.splash.ThemeSplashActivity")

    /**
     * Filled by init from invalidActivityNameLSet, skipping names whose class cannot be loaded.
     */
    private val invalidActivityClazzList = mutableListOf<Class<*>>()

    private var popupManager: PopupManager? = null

    const val MEMBERSHIP_MGM_POPUP_ID = "membership_popup_id"
    const val MEMBESHIP_MGM_POPUP_EVENT = "MEMBERSHIP_MGM"

    const val MEMBERSHIP_CHECKIN_POPUP_EVENT = "MEMBERSHIP_CHECK_IN"
    const val MEMBERSHIP_DAILY_CHECKIN_POPUP_ID = "membership_daily_checkin"

    /**
     * The SupervisorJob keeps one failed fetch from cancelling the scope for later launches.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Kept so that a new fetch can cancel one that is still running.
     */
    private var challengesFetchJob: Job? = null

    /**
     * Null means never fetched or cleared by the TOS listener; onEnterForeground refetches only
     * while it is null.
     */
    internal var challenges: List<Challenge>? = null

    private const val KEY_REFERRAL_CODE = "invitationCode"

    // task completions keyed by action type value
    internal val taskCompletions = mutableMapOf<String, TaskCompletion>()

    /**
     * Null TOS data clears the cached check-in and challenges; otherwise check-in and the
     * challenge fetch run again. In both cases tosStatePreferences is wiped, which resets
     * per-action hint flags and every value stored through putTosPreference.
     */
    private val tosChangeListener = object : IDataChangeListener {
        override fun onDataChange(tosData: ATosData?) {
            Log.d(TAG, "onDataChange tosData = $tosData")
            // clear when tosData null
            if (tosData == null) {
                dailyCheckIn = null
                challenges = null
            } else {
                callForCheckIn()
                fetchChallenges()
            }

            tosStatePreferences?.let {
                it.edit().let { editor ->
                    editor.clear()
                    editor.apply()
                }
            }
        }

    }

    internal var tosStatePreferences : SharedPreferences? = null
    private var loginSettingPreferences : SharedPreferences? = null

    /**
     * challenges is assigned only if getChallengeTask returns; a thrown exception goes to
     * defaultCoroutineExceptionHandler and leaves the old value.
     */
    private fun fetchChallenges() {
        challengesFetchJob?.apply {
            if (!isCompleted) {
                cancel()
            }
        }

        challengesFetchJob = coroutineScope.launch(defaultCoroutineExceptionHandler(TAG)) {
            Log.d(TAG, "fetchChallenges success")
            challenges = MemberShipAPIClient.getChallengeTask()
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        // The activity is recorded first, so the replayed actionDone below can find it through
        // getValidActivity.
        override fun onActivityResumed(activity: Activity) {
            currentForegroundActivityRef = WeakReference(activity)

            pendingActionDone?.let {
                actionDone(it)
            }
        }

        // unused methods
        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }
    }

    private val appLifecycleObserver  = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            onEnterForeground()
        }

        // Challenges are fetched only when none are cached and TOS data exists and is agreed. The
        // TOS refresh and check-in run on every start; check-in throttles itself.
        fun onEnterForeground() {
            if (challenges == null) {
                tosManager?.apply {
                    tosData?.let {
                        if (it.isAgreed()) {
                            fetchChallenges()
                        }
                    }
                }
            }

            context?.apply {
                // refresh tos data when the app comes to the foreground
                TosManager.getInstance(this).getTos()
            }

            callForCheckIn()
        }
    }


    /**
     * context is set only by init, so this returns null until init has run.
     */
    private fun getAccountHelper(): AccountHelper? {
        return context?.let {
            AccountHelper.getInstance()
        }
    }

    private fun getValidActivity() : Activity? {
        return currentForegroundActivityRef?.get()?.let { activity ->
            if (isValidActivity(activity)) {
                activity
            } else {
                null
            }
        }
    }

    /**
     * An activity is rejected if it is an instance of any class in the invalid list, subclasses
     * included.
     */
    private fun isValidActivity(activity : Activity): Boolean {
        return invalidActivityClazzList.none {
            it.isInstance(activity)
        }
    }

    // notify only when points were earned or for member-get-member actions
    internal fun actionDone(dryrun : Dryrun) {
        // A check-in dryrun with experiencePoint 0 returns here with no popup, while a
        // member-get-member dryrun with 0 points goes on.
        if (dryrun.experiencePoint <= 0 && dryrun.actionType != ActionType.MEMBER_GET_MEMBER.value) {
            return
        }

        val activity = getValidActivity()
        if (activity == null) {
            pendingActionDone = dryrun
            return
        }

        activity.notifySuccess(dryrun, MemberShip.popupManager)
        // Uses Dryrun equality: a direct call with a different dryrun shows its popup and leaves
        // the pending one for the next resume.
        if (dryrun == pendingActionDone) {
            pendingActionDone = null
        }
    }

    /**
     * Gate for callForCheckIn: set false on each accepted call, then set back to true on the main
     * handler 10 seconds later.
     */
    var permitCheckInAction: Boolean = true

    /**
     * Wraps the caller's callback and is itself passed to the action as its callback. end records
     * that an account refresh was already tried, so a request is retried at most once.
     */
    class PointCallbackDelegation(
        val actionType: String,
        val requestId: String? = null,
        val pointCallback: ((com.yahoo.mobile.client.android.abu.common.callbacktask.Result<Int>) -> Unit)?,
        var end: Boolean = false,
        val params: Map<String, String>? = null
    ):  ((com.yahoo.mobile.client.android.abu.common.callbacktask.Result<Int>) -> Unit) {
        override fun invoke(result: com.yahoo.mobile.client.android.abu.common.callbacktask.Result<Int>) {
            // Only a failed first attempt can enter the retry path. Example: a first 401 sets end,
            // refreshes and resends; a second 401 then arrives with end true and reaches
            // pointCallback.
            if (!(result.isSuccess || end)) {
                val error = result.error as? HttpError
                if ((error?.statusCode == 403
                        || error?.statusCode == 401) && getAccountHelper() != null
                ) {
                    end = true
                    // refresh account
                    getAccountHelper()?.ensureAccountValidate(object : AccountHelper.RefreshCookieCallback{
                        override fun onFailed() {
                            pointCallback?.invoke(result)
                        }
                        override fun onSuccess() {
                            // Resends with this same delegation, whose end is now true;
                            // forceManual is not passed, so it takes its default of false.
                            callForAction(this@PointCallbackDelegation)
                        }
                    })

                    // The caller's callback is not invoked here. It runs from the retried
                    // request, or with the original result if the refresh fails.
                    return
                }
            }

            pointCallback?.invoke(result)
        }

    }

    /**
     * Sends the referral code under KEY_REFERRAL_CODE as a member-get-member action; the created
     * action is not returned.
     */
    fun callForGetReferral(referralCode : String, pointCallback: ((com.yahoo.mobile.client.android.abu.common.callbacktask.Result<Int>) -> Unit)? = null) {
        callForAction(PointCallbackDelegation(
            actionType = ActionType.MEMBER_GET_MEMBER.value,
            pointCallback = pointCallback,
            params = mapOf(KEY_REFERRAL_CODE to referralCode),
        ))
    }

    /**
     * JvmOverloads gives Java callers overloads for the trailing default parameters.
     */
    @JvmOverloads
    fun callForAction(
        actionType : String,
        requestId: String? = null,
        pointCallback: ((com.yahoo.mobile.client.android.abu.common.callbacktask.Result<Int>) -> Unit)? = null,
        forceManual : Boolean = false
    ): MembershipAction? {
        return callForAction(PointCallbackDelegation(
            actionType = actionType,
            requestId = requestId,
            pointCallback = pointCallback
        ), forceManual)
    }

    /**
     * Returns null when tosManager or its data is missing or TOS is not agreed, and then
     * pointCallback is never invoked. Manual-run types always become ManualAction; dual-type ones
     * do so only with forceManual; all others become AutoAction.
     */
    private fun callForAction(
        pointCallbackDelegation: PointCallbackDelegation,
        forceManual : Boolean = false
    ) : MembershipAction? {
        tosManager?.let { tosManager ->
            tosManager.tosData?.apply {
                if (isAgreed()) {
                    val actionType = pointCallbackDelegation.actionType

                    Log.d(TAG, "callForAction actionType = $actionType, requestId = ${pointCallbackDelegation.requestId}")

                    return if (ActionType.isManualRunAction(actionType)
                        || (forceManual && ActionType.isDualTypeAction(actionType))
                    ) {
                        ManualAction(actionType, pointCallbackDelegation.requestId, pointCallbackDelegation, pointCallbackDelegation.params)
                    } else {
                        AutoAction(actionType, pointCallbackDelegation.requestId, pointCallbackDelegation, pointCallbackDelegation.params)
                    }
                }
            }
        }

        return null
    }

    /**
     * Allows at most one check-in per 10-second window. A call inside the window returns silently,
     * and its pointCallback never runs.
     */
    fun callForCheckIn(pointCallback: ((com.yahoo.mobile.client.android.abu.common.callbacktask.Result<Int>) -> Unit)? = null) {
        if (!permitCheckInAction) {
            return
        }

        Log.d(TAG, "callForCheckIn")

        handler.postDelayed({ permitCheckInAction = true }, 10 * 1000)
        permitCheckInAction = false
        callForAction(ActionType.CHECK_IN.value, pointCallback = pointCallback)
    }

    @SuppressLint("VisibleForTests")
    fun init(application: Application, popupManager: PopupManager, appId: String) {
        // Resolved by reflection so that isValidActivity can match subclasses as well.
        invalidActivityNameLSet.forEach {
            try{
                val clazz = Class.forName(it)
                invalidActivityClazzList.add(clazz)
            }catch (e: ClassNotFoundException) {
                // class not present in this app
            }
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        this.context = application
        this.membershipAppId = appId
        val instance = TosManager.getInstance(application)
        instance.dataChangeListeners.add(tosChangeListener)
        this.tosManager = instance

        tosStatePreferences = application.getSharedPreferences("membership_tos", Context.MODE_PRIVATE)
        loginSettingPreferences = application.getSharedPreferences("membership_login_state", Context.MODE_PRIVATE)
        mgmPreferences = application.getSharedPreferences("mgm_preferences", Context.MODE_PRIVATE)

        this.popupManager = popupManager
        // lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    /**
     * Stores either value, unlike notifyMgmPointsEarned, which writes only when the key is absent.
     */
    internal fun mgmPointsEarnedStateChanged(newStateIsEarned: Boolean) {
        mgmPreferences.edit().let {
            it.putBoolean(MGM_PREF_KEY_EARNED, newStateIsEarned)
            it.apply()
        }
    }

    /**
     * Reads false until some value has been stored under MGM_PREF_KEY_EARNED.
     */
    fun hasMgmPointsEarned(): Boolean {
        // initial state: earned is not set i.e. false
        if (!mgmPreferences.contains(MGM_PREF_KEY_EARNED)) {
            return false
        }

        return mgmPreferences.getBoolean(MGM_PREF_KEY_EARNED, false)
    }

    /**
     * Writes true only once. If mgmPointsEarnedStateChanged(false) has already stored a value,
     * this call does nothing.
     */
    fun notifyMgmPointsEarned() {
        if (mgmPreferences.contains(MGM_PREF_KEY_EARNED)) {
            return
        }

        // one-time action: once
        mgmPreferences.edit().let {
            it.putBoolean(MGM_PREF_KEY_EARNED, true)
            it.apply()
        }
    }

    /**
     * Main-looper handler used only to reopen the check-in gate.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Returns default before init, since tosStatePreferences is null then, or when the key is
     * missing.
     */
    fun getTosPreference(key : String, default : String) : String{
        return tosStatePreferences?.getString(key, default) ?: default
    }

    fun putTosPreference(key: String, value: String) {
        tosStatePreferences?.apply {
            edit().let {
                it.putString(key, value)
                it.apply()
            }
        }
    }

    /**
     * Maps requestId to an ActionType and runs the positive option of the completion registered
     * for it on the current valid activity. It does nothing if the id is unknown, there is no
     * valid activity or no completion is registered.
     */
    fun onPopupPositiveButtonClicked(requestId: Int) {
        Log.d(TAG, "onPopupPositiveButtonClicked requestId = $requestId")

        ActionType.getTypeById(requestId)?.let {
            getValidActivity()?.apply {
                taskCompletions[it.value]?.posOption?.onSelected(this)
            }
        }
    }

    fun onPopupNegativeButtonClicked(requestId: Int) {

    }

    fun isWelcomeGiftTask(taskAction : String): Boolean {
        return taskAction == ActionType.WELCOME_GIFT.value
    }

    /**
     * Example: "redirectHome" starts with the prefix and counts; "homeredirect" does not.
     */
    fun isRedirectTasks(taskAction : String?): Boolean {
        return taskAction != null && taskAction.indexOf(REDIRECT_PREFIX) == 0
    }

    fun hasTaskCompletions(actionType: ActionType) = taskCompletions.contains(actionType.value)

    /**
     * Overwrites any completion already stored for the same action type.
     */
    fun setTaskCompletions(actionType: ActionType, taskCompletion: TaskCompletion) {
        taskCompletions[actionType.value] = taskCompletion
    }

    fun removeTaskCompletions(actionType: ActionType) {
        taskCompletions.remove(actionType.value)
    }

    /**
     * The per-tag flag is stored under "login" + tag. When it is absent the default is true only
     * for a logged-out user. Before init the missing helper counts as logged in, and missing
     * preferences return false.
     */
    fun shouldAskForLogin(tag : String): Boolean {
        val isLoginUser = getAccountHelper()?.isUserLoggedIn() ?: true
        return loginSettingPreferences?.getBoolean("login$tag", !isLoginUser) ?: false
    }

    /**
     * Stores false, so later calls for this tag return false whatever the login state.
     */
    fun loginAsked(tag: String) {
        loginSettingPreferences?.edit()?.let {
            it.putBoolean("login$tag", false)
            it.apply()
        }
    }

    /**
     * Returns false when TOS data exists but is not agreed; missing TOS data does not block. The
     * default is true if an active challenge matches the action, and a stored per-action flag,
     * which hintShown sets to false, overrides it.
     */
    fun shouldShowHintForAction(action : String) : Boolean {
        Log.d(TAG, "tosData = ${tosManager?.tosData}")
        tosManager?.let { manager ->
            manager.tosData?.apply {
                if (!isAgreed()) {
                    return false
                }
            }
            // Seconds. Example: at 1000, a challenge with startTime 900 and endedTime 1100 is
            // active; both bounds are exclusive.
            val currentTime = System.currentTimeMillis() / 1_000
            val default = challenges?.any {
                it.actionType == action && it.startTime < currentTime && currentTime < it.endedTime
            } ?: false

            Log.d(TAG, "shouldShowHintForAction action = $action default value = $default currentTime = $currentTime")
            return tosStatePreferences?.getBoolean(action, default) ?: false
        }
        return false
    }

    /**
     * The false flag lasts until the TOS listener clears tosStatePreferences on the next data
     * change.
     */
    fun hintShown(action: String) {
        tosStatePreferences?.let { preferences ->
            preferences.edit().let {
                it.putBoolean(action, false)
                it.apply()
            }
        }
    }
}
