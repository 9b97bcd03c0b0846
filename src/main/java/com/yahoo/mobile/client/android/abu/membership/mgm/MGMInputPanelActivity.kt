/*
 * Shows a bottom sheet where the user types a referral code, checks it with the server, then makes
 * sure the user is logged in and has agreed to the TOS before claiming the referral. A submitted
 * code goes through verifyCode, startExecuteReferral, ensureLogin, doActionForReferred and
 * doActionForATos, and ends in MemberShip.callForGetReferral. pendingReferral holds the code
 * across those steps, and pendingAccountsListener and tosChangeListener hold the waiting callbacks
 * until onDestroy removes them. A tap outside the sheet, the back button or dragging the sheet
 * hidden reports the points as not earned. Closing through supportFinishAfterTransition hides the
 * keyboard and slides the sheet out before finishing.
 */
package com.yahoo.mobile.client.android.abu.membership.mgm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.edgetoedge.DefaultHandleEdgeToEdgeActivity
import com.yahoo.mobile.client.android.abu.common.network.HttpError
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.membership.AtosAlertDialogFragment
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.activity.MembershipATosCheckActivity
import com.yahoo.mobile.client.android.abu.membership.api.MemberShipAPIClient
import com.yahoo.mobile.client.android.abu.membership.model.Status
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.IDataChangeListener
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.android.abu.membership.tos.isDisagreed
import com.yahoo.mobile.client.android.abu.membership.tos.isNotCurrentRegion
import com.yahoo.mobile.client.android.abu.membership.tos.isSuspend
import com.yahoo.mobile.client.android.abu.membership.tos.isUpgrade
import com.yahoo.mobile.client.android.abu.membership.tos.over180
import com.yahoo.mobile.client.android.abu.membership.tos.shouldAskATos
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MGMInputPanelActivity : DefaultHandleEdgeToEdgeActivity() {

    companion object {
        private const val TAG = "MGMInputPanelActivity"
        /**
         * Request code for the TOS check screen, matched again in onActivityResult.
         */
        private const val REQUEST_ATOS = 1
    }

    private val accountHelper by lazy { AccountHelper.getInstance() }

    /**
     * The lazy value reads the lateinit bottomSheet, so it must not be touched before onCreate
     * assigns that view. Dragging the sheet to hidden reports not earned and closes the screen.
     */
    private val sheetBehavior by lazy {
        val mBehavior = BottomSheetBehavior.from(bottomSheet)
        mBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    setEarnedStateSafe(false)
                    supportFinishAfterTransition()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        mBehavior
    }
    private val tosManager by lazy { TosManager.getInstance(this) }

    private var tosChangeListener: IDataChangeListener? = null

    /**
     * Set by startExecuteReferral and read later by doActionForReferred, after login and TOS
     * checks that may finish asynchronously.
     */
    private var pendingReferral: String? = null

    /**
     * Kept so a later ensureLogin call or onDestroy can unregister it.
     */
    private var pendingAccountsListener: PendingAccountsListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.membership_activity_membership_mgm_input)
        mgmInputRoot = findViewById(R.id.mgmInputRoot)
        bottomSheet = findViewById(R.id.bottomSheet)
        etInput = findViewById(R.id.etInput)
        tvEnable = findViewById(R.id.tvEnable)
        tvNonReferralCode = findViewById(R.id.tvNonReferralCode)

        // Must run after the findViewById calls, because this first access creates sheetBehavior
        // from bottomSheet.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        mgmInputRoot.setOnClickListener {
            setEarnedStateSafe(false)
            supportFinishAfterTransition()
        }

        tvEnable.isEnabled = false
        // The field starts out not focusable. The first tap or text change calls
        // enableInputReferral, and showSoftInput then makes it focusable and opens the keyboard
        // once.
        etInput.setFocusableInTouchMode(false)
        etInput.setOnClickListener {
            enableInputReferral()
        }
        etInput.addTextChangedListener(textWatcher)
        // Masking with IME_MASK_ACTION compares only the action bits of actionId. Returning false
        // lets the editor's default handling run as well.
        etInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId and EditorInfo.IME_MASK_ACTION == EditorInfo.IME_ACTION_DONE) {
                verifyCode(etInput.text)
            }
            false
        }
        tvEnable.setOnClickListener {
            verifyCode(etInput.text)
        }
        // This path closes without calling setEarnedStateSafe, unlike the outside tap and back
        // paths.
        tvNonReferralCode.setOnClickListener {
            supportFinishAfterTransition()
        }
        slideInBottomSheet()
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()

        accountHelper.removeAccountsListener(pendingAccountsListener)
        tosChangeListener?.let { tosManager.dataChangeListeners.remove(it) }
    }

    /**
     * Overridden so that closes going through this method hide the keyboard and wait for the
     * slide-out animation before finishing.
     */
    override fun supportFinishAfterTransition() {
        hideSoftInput()

        slideOutBottomSheet { super.supportFinishAfterTransition() }
    }


    private lateinit var mgmInputRoot: View
    private lateinit var bottomSheet: ConstraintLayout
    private lateinit var etInput: EditText
    private lateinit var tvEnable: TextView
    private lateinit var tvNonReferralCode: TextView

    /**
     * Disables itself before dispatching so that onBackPressed reaches the next handler instead of
     * looping back here, then enables itself again for later presses.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            this.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            setEarnedStateSafe(false)
            this.isEnabled = true
        }
    }

    private fun disableInputs() {
        tvEnable.isEnabled = false
        etInput.isEnabled = false
    }

    private fun enableInputs() {
        tvEnable.isEnabled = true
        etInput.isEnabled = true
    }

    private fun slideInBottomSheet() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.membership_slide_in_bottom)
        bottomSheet.visibility = View.VISIBLE
        bottomSheet.animation = animation
        bottomSheet.startAnimation(animation)
    }

    /**
     * Animates only when the sheet is visible and not already hidden; otherwise endAction runs at
     * once. For example, after a drag to STATE_HIDDEN the close runs immediately with no
     * animation.
     */
    private fun slideOutBottomSheet(endAction: (() -> Unit)?) {
        if (bottomSheet.visibility == View.VISIBLE) {
            if (sheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.membership_slide_out_bottom)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        bottomSheet.visibility = View.INVISIBLE
                        endAction?.invoke()
                    }
                })
                bottomSheet.animation = animation
                bottomSheet.startAnimation(animation)
                return
            }
        }
        endAction?.invoke()
    }


    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        // Any non-empty text enables the confirm button and makes the field editable. Clearing the
        // text back to length 0 disables the button again.
        override fun afterTextChanged(editable: Editable?) {
            val len = editable?.length ?: 0
            if (len > 0) {
                enableInputReferral()
                tvEnable.isEnabled = true
            } else {
                tvEnable.isEnabled = false
            }
        }
    }

    /**
     * A null or empty code does nothing. Inputs stay disabled while the request runs. The returned
     * result is only logged: a call that does not throw counts as a valid code.
     */
    private fun verifyCode(charSequence: CharSequence?) {
        charSequence?.let {
            if (it.isNotEmpty()) {
                disableInputs()
                hideSoftInput()
                val code = it.toString()
                lifecycleScope.launch(
                    CoroutineExceptionHandler { _, e ->
                        lifecycleScope.launch {
                            val errorMsg = (e as? HttpError)?.let {
                                when (Status.statusOf(it.statusCode)) {
                                    Status.INVALID_REFERRAL -> getString(R.string.membership_mgm_invalid_code)
                                    Status.CHALLENGE_FINISH -> getString(R.string.membership_mgm_finish)
                                    else -> getString(R.string.membership_mgm_api_error)
                                }
                            } ?: getString(R.string.membership_network_error)
                            setEarnedStateSafe(false)
                            FujiToastUtils.showErrorMessage(errorMsg)
                            enableInputs()
                        }
                    }
                ) {
                    val result = MemberShipAPIClient.verifyReferralCode(code)
                    Log.d(TAG, "verify:$result")
                    // Verification only checks the code; the referral is claimed after the login
                    // and TOS steps.
                    startExecuteReferral(code)
                }
                return
            }
        }
    }

    /**
     * Inputs are re-enabled while a login may be pending, so a cancelled login leaves the form
     * usable. They are disabled again only once the user is logged in.
     */
    private fun startExecuteReferral(pendingReferral: String?) {
        this.pendingReferral = pendingReferral
        enableInputs()
        ensureLogin {
            disableInputs()
            doActionForReferred()
        }
    }

    /**
     * Writes only while points are not yet earned, so a dismissal after a successful claim cannot
     * reset the state to false.
     */
    private fun setEarnedStateSafe(earned: Boolean) {
        if (!MemberShip.hasMgmPointsEarned()) {
            MemberShip.mgmPointsEarnedStateChanged(earned)
        }
    }

    /**
     * Removes any earlier listener first, so repeated submits never leave more than one waiting. A
     * logged-in user gets the action right away. Otherwise the action waits for a login that the
     * listener sees.
     */
    private fun ensureLogin(action: (() -> Unit)?) {
        accountHelper.removeAccountsListener(pendingAccountsListener)

        if (accountHelper.isUserLoggedIn) {
            action?.invoke()
            return
        }

        val listener = PendingAccountsListener(action)
        this.pendingAccountsListener = listener
        accountHelper.addAccountsListener(pendingAccountsListener)
        accountHelper.requestLogIn()
    }

    /**
     * A nested class rather than an inner one, so it holds only the action and no reference to the
     * activity. It stays registered after firing until it is replaced or onDestroy removes it.
     */
    class PendingAccountsListener(val action: (() -> Unit)?): AccountHelper.AccountsListener {
        override fun onAccountSetsChange() {}

        override fun onCurrentAccountInfoChange(newInfo: AccountInfo) {}

        /**
         * Only a change to a non-null account runs the action. A sign-in failure does nothing, and
         * the inputs stay enabled from startExecuteReferral.
         */
        override fun onCurrentAccountChange(accountInfo: AccountInfo?) {
            if (accountInfo != null) {
                action?.invoke()
            }
        }

        override fun onAccountActive(accountInfos: MutableCollection<AccountInfo>) {}

        override fun onAccountInActive(accountInfos: MutableCollection<AccountInfo>) {}

        override fun onAccountSignInFailed() {}
    }

    private fun enableInputReferral() {
        showSoftInput()
    }

    /**
     * The cursor is shown on every call, but focus and the keyboard request happen only on the
     * first call, while the field is still not focusable.
     */
    private fun showSoftInput() {
        etInput.setCursorVisible(true)
        if (!etInput.isFocusableInTouchMode) {
            etInput.setFocusableInTouchMode(true)
            etInput.requestFocus()
            val inputManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideSoftInput() {
        val inputManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard without conditions on how it was shown.
        inputManager.hideSoftInputFromWindow(
            etInput.getWindowToken(),
            0
        )
    }

    /**
     * On success the points are marked earned and the screen closes. On failure INVALID_REFERRAL
     * gives the invalid-code text, other HTTP statuses give the API error and non-HTTP errors give
     * the network error. Unlike verifyCode, there is no CHALLENGE_FINISH case here.
     */
    private fun doActionForReferred() {
        doActionForATos {
            // With no pending code, the TOS check passes and nothing further happens.
            pendingReferral?.let {
                MemberShip.callForGetReferral(it) { result: Result<Int> ->
                    if (result.isSuccess) {
                        setEarnedStateSafe(true)
                        supportFinishAfterTransition()
                    } else {
                        val error = result.error
                        val errorMsg = (error as? HttpError)?.let {
                            val tips = if (it.statusCode == Status.INVALID_REFERRAL.value) {
                                getString(R.string.membership_mgm_invalid_code)
                            } else {
                                getString(R.string.membership_mgm_api_error)
                            }
                            tips ?: getString(R.string.membership_network_error)
                        } ?: getString(R.string.membership_network_error)
                        FujiToastUtils.showMessage(errorMsg, ToastType.FAIL)
                        setEarnedStateSafe(false)
                        enableInputs()
                    }
                }
            }
        }
    }

    /**
     * Agreed TOS runs the action. A TOS that must be asked, was disagreed or was upgraded opens
     * the check screen. Suspended, other-region or over180 data shows an alert and closes once a
     * fragment is destroyed. Any other state closes at once.
     */
    private fun doActionForATos(action: (() -> Unit)?) {
        // With no TOS data yet (or an agreed TOS but no action), wait for the next TOS update and retry
        tosManager.tosData?.let { tosData ->
            if (tosData.isAgreed()) {
                action?.invoke()
            } else if (tosData.shouldAskATos() || tosData.isDisagreed() || tosData.isUpgrade()) {
                startActivityForResult(
                    MembershipATosCheckActivity.launchIntent(this, tosData.url, null),
                    REQUEST_ATOS
                )
                // The action runs on the next TOS data update after the check screen starts,
                // only if that data shows the TOS agreed. A non-OK result from the check closes
                // the screen in onActivityResult.
                waitForGetAtos { if (it.isAgreed()) action?.invoke() }
            } else if (tosData.isSuspend() || tosData.isNotCurrentRegion() || tosData.over180())
                {
                // The dialog is given the current TOS data to decide what it shows.
                AtosAlertDialogFragment.newInstance(tosData)
                    .show(supportFragmentManager, TAG)

                // The callback reacts to the destruction of any fragment in this manager, not only
                // the dialog, and unregisters itself on the first one. The false argument leaves
                // out child fragment managers.
                supportFragmentManager.registerFragmentLifecycleCallbacks(
                    object: FragmentManager.FragmentLifecycleCallbacks(){
                        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                            super.onFragmentDestroyed(fm, f)
                            supportFragmentManager.unregisterFragmentLifecycleCallbacks(this)

                            // This calls the platform finishAfterTransition directly, which skips
                            // this class's keyboard hiding and slide-out.
                            finishAfterTransition()
                        }
                    }, false
                )
            } else {
                // Also the direct platform finish, without the slide-out animation.
                finishAfterTransition()
            }
        } ?: waitForGetAtos { doActionForATos(action) }
    }

    private fun waitForGetAtos(action: (ATosData) -> Unit) {
        // Keeps at most one TOS listener registered. The listener runs the action only on the
        // first non-null update, and stays registered until it is replaced or onDestroy removes it.
        tosChangeListener?.let { tosManager.dataChangeListeners.remove(it) }

        // The fired flag makes the listener one-shot, even though it stays in dataChangeListeners
        // after firing.
        val listener = object: IDataChangeListener {
            private var fired = false

            override fun onDataChange(data: ATosData?) {
                if (fired || data == null) return
                fired = true
                action(data)
            }
        }

        this.tosChangeListener = listener
        tosManager.dataChangeListeners.add(listener)
    }

    /**
     * Only REQUEST_ATOS is handled. An OK result does nothing here, because the TOS listener
     * registered in doActionForATos drives the next step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_ATOS -> {
                if (resultCode != RESULT_OK) {
                    supportFinishAfterTransition()
                    return
                }
            }
        }
    }
}
