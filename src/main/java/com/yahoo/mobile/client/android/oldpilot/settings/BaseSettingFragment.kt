package com.yahoo.mobile.client.android.oldpilot.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.UserTopic
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData

/**
 * A settings page: a toolbar titled [settingTitle] over the list that [viewModel] serves, drawn by
 * a [BaseSettingAdapter] that reports row events to [adapterListener].
 */
abstract class BaseSettingFragment : Fragment() {

    abstract val viewModel: BaseSettingViewModel

    abstract val settingTitle: String

    internal abstract val adapterListener: BaseSettingAdapter.Listener

    internal val mainAdapter: BaseSettingAdapter by lazy { BaseSettingAdapter(adapterListener) }

    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_background_level_1_color))
            addView(Toolbar(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            recyclerView = RecyclerView(context)
            addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = (view as ViewGroup).getChildAt(0) as Toolbar
        toolbar.title = settingTitle
        requireActivity().setupCommonToolbar(toolbar)

        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mainAdapter

        viewModel.adapterList.observe(viewLifecycleOwner) { updateSettingItems(it) }
        viewModel.initList()
    }

    private fun updateSettingItems(items: List<SettingAdapterData>) {
        // A new list instance makes the adapter run its diff; subclasses hear when it is applied.
        mainAdapter.submitList(ArrayList(items)) { onSubmitListCommitted() }
    }

    /** Called each time a submitted list has been applied to the rows. */
    open fun onSubmitListCommitted() {}

    /** Scrolls the list so the row of [settingId] is at the top; nothing happens if it is absent. */
    fun requestLandingToIndex(settingId: SettingID) {
        val index = mainAdapter.currentList.indexOfFirst { it.id == settingId }
        if (index >= 0) {
            recyclerView.post { onPositionSelected(this, index) }
        }
    }

    /**
     * Subscribes or unsubscribes the push topic of [settingId]; [onResult] hears whether it worked.
     * A user topic needs a signed-in account: without one the login page opens and nothing changes.
     */
    fun onTopicSwitchCheckedChanged(settingId: SettingID, isChecked: Boolean, onResult: (Boolean) -> Unit) {
        val topic = settingId.getTopic() ?: return onResult(false)
        val accountHelper = AccountHelper.getInstance()
        if (topic is UserTopic && !accountHelper.isUserLoggedIn()) {
            activity?.let { accountHelper.requestLogIn(it) }
            return onResult(false)
        }
        MessageSubscribeManager.getInstance().requestSubscriptionChange(topic, isChecked, onResult)
    }

    /** A confirm dialog with [message]; OK runs [onConfirm], Cancel only closes it. */
    fun showBasicDialog(activity: Activity, message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                onConfirm()
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /** A dialog asking for one line of text, starting from [defaultText]; OK hands the text to [onInput]. */
    fun showTextInputDialog(activity: Activity, title: String, defaultText: String?, onInput: (String) -> Unit) {
        val input = EditText(activity).apply { setText(defaultText.orEmpty()) }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                onInput(input.text.toString())
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    companion object {
        @JvmStatic
        fun onPositionSelected(fragment: BaseSettingFragment, position: Int) {
            (fragment.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
    }
}
