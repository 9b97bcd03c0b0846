/*
 * Shows a bell icon for a followed entity's notification frequency and lets a logged-in user
 * change it. Construction reads the icon style, draws the icon, and gets a FollowItemViewModel and
 * DAO from the current FragmentActivity. setup() sets the entity id and frequency and starts
 * observing that entity's follow item for the current account. Updates from the observer and from
 * the dialog both go through onStateChange, which redraws only for the bound entity. A click
 * checks login and follow state, then opens a frequency dialog whose choice updates the icon,
 * sends the change to FollowApiLoader, shows a toast and tells the listener.
 */
package com.yahoo.mobile.client.android.apactv.subscription.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.quatador.mobile.platform.phoenix.core.IAccount
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.core.fragment.SingleChoiceDialogFragment
import com.yahoo.mobile.client.android.abu.core.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.api.follow.FollowApiLoader
import com.yahoo.mobile.client.android.apactv.channel.getBellIconForEntity
import com.yahoo.mobile.client.android.apactv.channel.getBellIconForListing
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem
import com.yahoo.mobile.client.android.apactv.db.TvMemoryCacheDatabase
import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemDao
import com.yahoo.mobile.client.android.apactv.db.dao.FollowItemViewModel
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency
import com.yahoo.mobile.client.android.apactv.subscription.getDisplayString

class BellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * STYLE_BORDER picks entity bell icons and leaves off states untinted. Any other value picks
     * listing icons. It is set from XML in inflateView, or stays borderless.
     */
    private var iconStyle: Int = STYLE_BORDERLESS

    /**
     * Holds the current state that drives the icon and the dialog's preselected row. It starts as
     * NEVER until setup or the observer changes it.
     */
    private var notiFrequency: NotiFrequency = NotiFrequency.NEVER

    /**
     * Stays empty until setup. While empty, onAttachedToWindow does not observe, and onStateChange
     * ignores updates for any other id.
     */
    private var entityId: String = ""

    /**
     * Stays null when no FragmentActivity was current at construction. isFollowed then returns
     * false.
     */
    private var followItemDao: FollowItemDao? = null

    /**
     * onBellClicked fires after every click, whatever the login or follow outcome.
     * onFrequencySelected receives the enum name, such as "SOMETIMES".
     */
    interface OnBellClickListener {
        fun onBellClicked()

        fun onFrequencySelected(notiFrequency: String)
    }

    private var onBellClickListener: OnBellClickListener? = null

    private var followItemViewModel: FollowItemViewModel? = null
    /**
     * Taken from AbuActivityLifeCycleCallbasks.currentActivity and refreshed on each click. If it
     * is null, a click only notifies the listener.
     */
    private var fragmentActivity: FragmentActivity? = null
    private val accountHelper: AccountHelper = AccountHelper.getInstance()
    private val onClickListener = View.OnClickListener { handleClick(context) }

    /**
     * Order matters: the activity must be set before initViewModelAndDao, and iconStyle must be
     * read before updateIcon picks a resource.
     */
    init {
        setupFragmentActivity()
        inflateView(attrs)
        updateIcon()
        initViewModelAndDao()
    }

    private fun getIconResId(notiFrequency: NotiFrequency): Int {
        return when (iconStyle) {
            STYLE_BORDER -> notiFrequency.getBellIconForEntity()
            else -> notiFrequency.getBellIconForListing()
        }
    }

    /**
     * Matching is case-sensitive by enum name, so "Always", "" or any unknown name maps to UNKNOW.
     */
    private fun getNotiFrequency(name: String): NotiFrequency {
        return NotiFrequency.values().firstOrNull { it.name == name } ?: NotiFrequency.UNKNOW
    }

    private fun inflateView(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BellView)
            iconStyle = typedArray.getInt(R.styleable.BellView_iconStyle, iconStyle)
            typedArray.recycle()
        }

        setOnClickListener(onClickListener)
    }

    private fun initViewModelAndDao() {
        fragmentActivity?.let {
            // The provider is scoped to the activity, so bells in one activity share a single
            // FollowItemViewModel.
            followItemViewModel = ViewModelProvider(it).get(FollowItemViewModel::class.java)
            followItemDao = TvMemoryCacheDatabase.getDatabase(context).followItemModel()
        }
    }

    private fun isFollowed(): Boolean {
        // A missing DAO or no stored item counts as not followed, so the click shows the
        // unfollowed toast.
        return followItemDao?.getFollowItemSync(entityId)?.isFollowed ?: false
    }

    private fun onFollowItemChanged(followItem: FollowItem?) {
        // Items whose frequency is UNKNOW are ignored, so an unknown stored value never replaces
        // the icon already shown.
        if (followItem != null && followItem.notiFrequency != NotiFrequency.UNKNOW.name) {
            onStateChange(
                followItem.id,
                getNotiFrequency(followItem.notiFrequency)
            )
        }
    }

    private fun handleClick(context: Context) {
        setupFragmentActivity()
        fragmentActivity?.let {
            // The dialog path runs only when requestLogIn returns true. Otherwise nothing else
            // happens except the listener call below.
            if (accountHelper.requestLogIn(it)) { // request login if the user is not logged in
                if (isFollowed()) { // if it is followed, show dialog and update state
                    val account: IAccount? = accountHelper.getAccount()
                    // Without an account GUID the subscription cannot be sent, so no dialog is
                    // shown.
                    if (account != null) {
                        val accountGuid = account.getGUID()
                        if (accountGuid != null) {
                            showFrequencyDialog(it, accountGuid)
                        }
                    }
                } else { // if it is not followed, show a toast without server request
                    FujiToastUtils.showMessage(
                        context.getString(R.string.apactv_bell_click_but_unfollow),
                        ToastType.FAIL
                    )
                }
            }
        }
        // Runs after every click, whether or not the user was logged in, followed or shown the
        // dialog.
        onBellClickListener?.onBellClicked()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-adds the observer that onDetachedFromWindow removed. It is skipped if setup has not
        // given an id yet.
        if (!TextUtils.isEmpty(entityId)) {
            startObserve(entityId)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        followItemLiveData?.removeObserver(observer)
    }

    /**
     * Kept so the observer can be removed from this exact LiveData when detaching or rebinding.
     */
    private var followItemLiveData: LiveData<FollowItem>? = null
    private val observer = Observer<FollowItem?> { followItem -> onFollowItemChanged(followItem) }


    fun setBellClickListener(onBellClickListener: OnBellClickListener) {
        this.onBellClickListener = onBellClickListener
    }

    private fun onStateChange(entityId: String, notiFrequency: NotiFrequency) {
        // Drops updates for other entities, such as a late LiveData value after the view is
        // rebound to a new id.
        if (entityId == this.entityId) {
            this.notiFrequency = notiFrequency
            updateIcon()
        }
    }

    private fun setupFragmentActivity() {
        val currentActivity = AbuActivityLifeCycleCallbasks.currentActivity
        if (currentActivity is FragmentActivity) {
            fragmentActivity = currentActivity
        }
    }

    private fun showFrequencyDialog(
        activity: FragmentActivity,
        accountGuid: String
    ) {
        // The order here must match choices, because the dialog's position indexes seq.
        val seq = listOf(NotiFrequency.ALWAYS, NotiFrequency.SOMETIMES, NotiFrequency.NEVER)
        val choices = seq.map { it.getDisplayString(context) }
            .toMutableList()

        val dialog = SingleChoiceDialogFragment.getInstance()
        dialog.setChoices(choices) // replace by new list items
        dialog.setButtonStyle(1)
        dialog.setFixedScrollViewHeight(false)
        // Defaults to the last row (NEVER). For example, SOMETIMES preselects index 1, while
        // UNKNOW matches nothing and falls back to index 2.
        var defaultIndex = choices.size - 1
        for ((i, frequency) in seq.withIndex()) {
            if (notiFrequency == frequency) {
                defaultIndex = i
                break
            }
        }
        dialog.setDefaultSelected(defaultIndex)
        dialog.setListener(object : SingleChoiceDialogFragment.SingleChoiceListener {
            override fun onSelected(reqId: Int, position: Int, choices: List<String>) {
                // Local state and the icon change before the server request, and the toast does
                // not wait for its result.
                notiFrequency = seq[position]
                onStateChange(entityId, notiFrequency)
                FollowApiLoader.getInstance(dialog.context)
                    .updateSubscribeState(accountGuid, entityId, notiFrequency.name)
                showToast(notiFrequency)
                onBellClickListener?.onFrequencySelected(notiFrequency.name)
            }

            override fun onCanceled(reqId: Int) {
                // do nothing
            }
        })
        dialog.show(activity.supportFragmentManager, "SingleChoiceDialogFragment")
    }

    @SuppressLint("CheckResult")
    private fun startObserve(entityId: String) {
        fragmentActivity?.let {
            val accountGuid = accountHelper.getAccount()?.getGUID()
            // Observing needs a logged-in account GUID. Without one, the icon keeps the value
            // given by setup.
            if (!accountGuid.isNullOrEmpty()) {
                // Detaches from any earlier LiveData first, so calling setup again does not leave
                // an old entity's observer running.
                followItemLiveData?.removeObserver(observer)
                followItemLiveData = followItemViewModel?.getLiveData(accountGuid, entityId)
                followItemLiveData?.observe(it, observer)
            }
        }
    }

    private fun updateIcon() {
        setImageResource(getIconResId(notiFrequency))
        // ALWAYS and SOMETIMES get the highlight tint. NEVER and UNKNOW get the tertiary tint on
        // borderless icons and no tint on bordered ones.
        when (notiFrequency) {
            NotiFrequency.NEVER, NotiFrequency.UNKNOW -> {
                if (iconStyle == STYLE_BORDER) clearColorFilter()
                else setColorFilter(resources.getColor(R.color.icon_tertiary_color))
            }
            else -> setColorFilter(resources.getColor(R.color.icon_highlight_color))
        }
    }

    fun setup(entityId: String, notiFrequency: String) {
        // The id must be set before onStateChange, or its id check would reject this first state.
        this.entityId = entityId
        onStateChange(entityId, getNotiFrequency(notiFrequency))
        startObserve(entityId)
    }

    fun showToast(frequency: NotiFrequency) {
        // Every case uses ToastType.SUCCESS. The else branch covers both NEVER and UNKNOW with the
        // "off" message.
        val (title, type) = when (frequency) {
            NotiFrequency.ALWAYS -> {
                context.getString(R.string.apactv_bell_on_always_toast) to ToastType.SUCCESS
            }
            NotiFrequency.SOMETIMES -> {
                context.getString(R.string.apactv_bell_on_sometimes_toast) to ToastType.SUCCESS
            }
            else -> {
                context.getString(R.string.apactv_bell_off_toast) to ToastType.SUCCESS
            }
        }
        showToast(title, type)
    }

    private fun showToast(title: String, type: ToastType) {
        FujiToastUtils.showMessage(title, type)
    }

    companion object {
        const val STYLE_BORDER = 0
        const val STYLE_BORDERLESS = 1

        /**
         * Source-retained IntDef that limits annotated ints to the two style constants for lint
         * checks only.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(STYLE_BORDER, STYLE_BORDERLESS)
        annotation class IconStyle
    }
}
