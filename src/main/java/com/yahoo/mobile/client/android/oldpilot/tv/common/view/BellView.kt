/*
 * Shows a bell icon whose image and tint follow the notification frequency of a followed item, and
 * lets a click change that frequency. The follow-aware base class hands over the item through
 * onFollowItemChanged, which stores it and redraws the icon; the click handler reads that stored
 * item, so clicks do nothing until an item has arrived. A click notifies the listener, then checks
 * login and follow state, then opens a three-choice dialog on the foreground activity. Picking a
 * choice launches a coroutine in the view's scope that saves the new frequency through
 * FollowRepository, shows a toast and notifies the listener again.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.annotation.IntDef
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.valsatec.android.podcast.core.utils.view.viewScope
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.db.FollowState
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.FollowedItemUpdateInput
import com.valsatec.android.podcast.follow.model.NotificationFrequency
import com.valsatec.android.podcast.follow.repository.FollowRepository
import com.valsatec.android.podcast.follow.view.FollowItemAwareView
import com.valsatec.android.podcast.follow.view.FollowUiHelper
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.dialogfragment.SingleChoiceDialogFragment
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.getBellIconForEntity
import com.yahoo.mobile.client.android.oldpilot.tv.getBellIconForListing
import com.yahoo.mobile.client.android.oldpilot.tv.getDisplayString
import com.yahoo.mobile.client.share.logging.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * A bell icon that shows the notification frequency of a followed item. Clicking it lets a
 * logged-in user who follows the item pick a new notification frequency.
 */
class BellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) :
    FollowItemAwareView(context, attrs, defStyleAttr) {

    /**
     * Null until the base class delivers an item, and a null item makes both the click handler and
     * updateIcon return early.
     */
    private var item: FollowDbItem? = null

    interface OnBellClickListener {
        fun onBellClicked(context: Context, id: String, type: FollowType)
        fun onFrequencySelected(context: Context, id: String, type: FollowType, requestToNotiFrequency: NotificationFrequency)
    }

    private val imageView: ImageView
    /**
     * Declared above init, so this default is already set when loadAttrs reads the XML attribute
     * and may replace it.
     */
    private var iconStyle = STYLE_BORDERLESS
    private var onClickedListener: OnBellClickListener? = null

    companion object {
        private const val TAG = "BellView"

        const val STYLE_BORDER = 0
        const val STYLE_BORDERLESS = 1

        @IntDef(STYLE_BORDER, STYLE_BORDERLESS)
        @Retention(AnnotationRetention.SOURCE)
        annotation class IconStyle
    }

    init {
        // Runs before any icon is drawn, so the first updateIcon already uses the chosen style.
        loadAttrs(attrs)
        imageView = AppCompatImageView(context)
        val lp = generateDefaultLayoutParams()
        lp.width = LayoutParams.WRAP_CONTENT
        lp.height = LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        addView(imageView, lp)

        setOnClickListener {
            val item = item ?: return@setOnClickListener
            // The listener hears every click that has an item, including clicks that the login or
            // follow checks below then stop.
            onClickedListener?.onBellClicked(context, item.id, item.type)

            // check login status
            if (!AccountHelper.getInstance().isUserLoggedIn()) {
                AccountHelper.getInstance().requestLogIn()
                return@setOnClickListener
            }

            // Only FollowState.TRUE counts as following; any other state shows the error message
            // and no dialog.
            val isFollowing = item.isFollowed == FollowState.TRUE
            if (!isFollowing) {
                FujiToastUtils.showErrorMessage(context.getString(R.string.entity_bell_click_but_unfollow))
                return@setOnClickListener
            }

            // The dialog is hosted by the current foreground activity rather than this view's
            // context; if none is held, the click ends with no feedback.
            CommonModule.currentForegroundActivityRef.get()?.let { showFrequencyDialog(it) }
        }
    }

    /**
     * STYLE_BORDER uses the entity icons; any other value, borderless included, uses the listing
     * icons.
     */
    private fun getIconResId(notiFrequency: NotificationFrequency): Int =
        when (iconStyle) {
            STYLE_BORDER -> notiFrequency.getBellIconForEntity()
            else -> notiFrequency.getBellIconForListing()
        }

    private fun loadAttrs(attrs: AttributeSet?) {
        if (attrs == null) return

        context.obtainStyledAttributes(attrs, R.styleable.BellView, 0, 0).apply {
            // Reads index 0 of the BellView styleable and keeps the current style when the
            // attribute is unset; recycle must follow the read.
            iconStyle = getInt(0, iconStyle)
            recycle()
        }
    }

    private fun showFrequencyDialog(activity: Activity?) {
        // Only a FragmentActivity has the fragment manager the dialog needs, so other activities
        // are ignored.
        activity as? FragmentActivity ?: return
        val currentItem = item ?: return

        val frequencies = listOf(
            NotificationFrequency.ALWAYS,
            NotificationFrequency.SOMETIMES,
            NotificationFrequency.NEVER
        )
        val choices = frequencies.map { it.getDisplayString(context) }

         SingleChoiceDialogFragment.getInstance(0).apply {
            setChoices(choices)
            setButtonStyle(SingleChoiceDialogFragment.ButtonType.TYPE_TWO_BUTTON)
            setFixedScrollViewHeight(false)
            // Preselects the item's current frequency; a frequency not in the list, such as
            // UNKNOWN, matches no index and falls back to size - 1 = 2, which is NEVER.
            val idx = choices.indices.find {
                currentItem.notificationFrequency == frequencies[it]
            } ?: choices.size - 1
            setDefaultSelected(idx)
            setListener(object : SingleChoiceDialogFragment.SingleChoiceListener {
                override fun onSelected(reqId: Int, index: Int, choices: List<String>) {
                    // The handler only logs, so a failed update neither crashes the app nor shows
                    // the toast or calls the listener.
                    viewScope.launch(
                        // Creates a CoroutineExceptionHandler context
                        // element.
                        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                            override fun handleException(context: CoroutineContext, exception: Throwable) {
                                Log.e(TAG, "error from onClick for $currentItem", exception)
                            }
                        }
                    ) {
                        // choices were built from frequencies in the same order, so the dialog
                        // index maps straight back to a frequency.
                        val freq = frequencies[index]
                        val dbItem = FollowedItemUpdateInput(
                            currentItem.id,
                            currentItem.type,
                            freq
                        )
                        FollowRepository.updateFollowedItem(dbItem)
                        // Runs only after updateFollowedItem returns without throwing.
                        showToast(freq)
                        // The context is taken from the view, which outlives the dismissed dialog.
                        onClickedListener?.onFrequencySelected(  this@BellView.context,
                            currentItem.id, currentItem.type, freq)
                    }
                }

                // Cancelling leaves the saved frequency and the icon unchanged.
                override fun onCanceled(reqId: Int) { }
            })
        }.show((activity as FragmentActivity).supportFragmentManager, "SingleChoiceDialogFragment")
    }

    private fun updateIcon() {
        val item = item ?: return
        imageView.setImageResource(getIconResId(item.notificationFrequency))

        // NEVER and UNKNOWN show no tint in border style and the tertiary tint otherwise; every
        // other frequency gets the highlight tint.
        when (item.notificationFrequency) {
            NotificationFrequency.NEVER, NotificationFrequency.UNKNOWN ->
                when(iconStyle) {
                    STYLE_BORDER -> imageView.clearColorFilter()
                    else -> imageView.setColorFilter(resources.getColor(R.color.common_icon_tertiary_color))
                }
            else -> imageView.setColorFilter(resources.getColor(R.color.common_icon_highlight_color))
       }
    }

    fun isSubscribed(): Boolean {
        // With no item yet this reports false.
        val notificationFrequency = this.item?.notificationFrequency ?: return false
        return notificationFrequency.isSubscribed()
    }

    override fun onFollowItemChanged(item: FollowDbItem?) {
        this.item = item
        // A null item clears the stored item, but updateIcon then returns early, so the old image
        // stays on screen.
        updateIcon()
    }

    override fun onGetItemError(item: FollowUiHelper.Item, e: Throwable) {
        Log.e(TAG, "onGetItemError: $item", e)
    }

    fun setClickedListener(listener: OnBellClickListener) {
        onClickedListener = listener
    }

    fun showToast(frequency: NotificationFrequency) {
        // ALWAYS and SOMETIMES each have their own message; any other frequency, NEVER or UNKNOWN,
        // shows the off message, and all three use SUCCESS_POSITIVE.
        val (msg, type) = when (frequency) {
            NotificationFrequency.ALWAYS ->  {
                val msg = context.getString(R.string.entity_bell_on_always_toast)
                Pair(msg, ToastType.SUCCESS_POSITIVE)
            }
            NotificationFrequency.SOMETIMES -> {
                val msg = context.getString(R.string.entity_bell_on_sometimes_toast)
                Pair(msg, ToastType.SUCCESS_POSITIVE)
            }
            else -> {
                val msg = context.getString(R.string.entity_bell_off_toast)
                Pair(msg, ToastType.SUCCESS_POSITIVE)
            }
        }
        FujiToastUtils.showMessage(msg, type)
    }
}
