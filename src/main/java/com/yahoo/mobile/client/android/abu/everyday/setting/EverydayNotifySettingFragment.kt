/*
 * Shows a list of notification choices with up to two optional switch rows above it, and returns
 * the user's picks to the hosting activity. createArgs packs the inputs into a Bundle, getInstance
 * attaches it, onCreateView binds the views, and onViewCreated reads the Bundle to fill the
 * switches and the list. Tapping a choice or toggling a switch updates choiceIndex and hasChanged.
 * The back callback copies these values and both switch states into a RESULT_OK Intent and
 * finishes the activity. The toolbar home button goes through the same back path.
 */
package com.yahoo.mobile.client.android.abu.everyday.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.common.model.toEverydaySettingItemArray
import com.yahoo.mobile.client.android.abu.everyday.setting.EverydayNotifySettingActivity.EverydayNotifyType

@StabilityInferred(parameters = 0)
class EverydayNotifySettingFragment : Fragment(), CompoundButton.OnCheckedChangeListener  {
    companion object {
        const val TAG = "EverydayNotifySettingFragment"
        const val KEY_RESULT_TYPE = "result_type"
        const val KEY_RESULT_INDEX = "result_index"
        const val KEY_RESULT_ENABLED = "result_enabled"
        const val KEY_RESULT_ENABLED_SECONDARY = "result_enabled_secondary"
        const val KEY_RESULT_HAS_CHANGED = "result_has_changed"
        private const val KEY_TITLE = "title"
        private const val KEY_DESC = "description"
        private const val KEY_TYPE = "type"
        private const val KEY_CHOICES = "choices"
        private const val KEY_CHOICE_INDEX = "choice_index"
        private const val KEY_PRIMARY_SWITCH_TITLE = "primary_switch_title"
        private const val KEY_PRIMARY_SWITCH_SUBTITLE = "primary_switch_subtitle"
        private const val KEY_PRIMARY_SWITCH_ENABLE = "primary_switch_enable"
        private const val KEY_SECONDARY_SWITCH_TITLE = "secondary_switch_title"
        private const val KEY_SECONDARY_SWITCH_SUBTITLE = "secondary_switch_subtitle"
        private const val KEY_SECONDARY_SWITCH_ENABLE = "secondary_switch_enable"

        /**
         * A null primarySwitchTitle or secondarySwitchTitle makes onViewCreated hide that switch
         * row, so passing only the type, title, description and choices gives a screen with just
         * the list.
         */
        fun createArgs(
            type: EverydayNotifyType,
            title: String,
            desc: String,
            choiceArray: Array<out EverydaySettingItem>,
            choiceIndex: Int,
            primarySwitchTitle:String? = null,
            primarySwitchSubtitle:String? = null,
            primarySwitchEnable: Boolean = false,
            secondarySwitchTitle:String? = null,
            secondarySwitchSubtitle:String? = null,
            secondarySwitchEnable: Boolean = false
        ): Bundle {
            return bundleOf(
                KEY_TYPE to type,
                KEY_TITLE to title,
                KEY_DESC to desc,
                KEY_CHOICES to choiceArray,
                KEY_CHOICE_INDEX to choiceIndex,
                KEY_PRIMARY_SWITCH_TITLE to primarySwitchTitle,
                KEY_PRIMARY_SWITCH_SUBTITLE to primarySwitchSubtitle,
                KEY_PRIMARY_SWITCH_ENABLE to primarySwitchEnable,
                KEY_SECONDARY_SWITCH_TITLE to secondarySwitchTitle,
                KEY_SECONDARY_SWITCH_SUBTITLE to secondarySwitchSubtitle,
                KEY_SECONDARY_SWITCH_ENABLE to secondarySwitchEnable
            )
        }

        /**
         * The Bundle should come from createArgs, because onViewCreated reads it with the same
         * private keys.
         */
        fun getInstance(arg: Bundle): EverydayNotifySettingFragment {
            val fragment = EverydayNotifySettingFragment()
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Enabled from construction. It sets the result only while an activity is attached, but finish
     * is still called through a null-safe call. The switch states are read from each row's switch
     * whether or not the row is visible.
     */
    private val onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity?.let {
                    val intent = Intent()
                    intent.putExtra(KEY_RESULT_TYPE, notifyType)
                    intent.putExtra(KEY_RESULT_INDEX, choiceIndex)
                    intent.putExtra(KEY_RESULT_ENABLED, switchPrimary.findViewById<SwitchMaterial>(R.id.notification_switch).isChecked)
                    intent.putExtra(KEY_RESULT_ENABLED_SECONDARY, switchSecondary.findViewById<SwitchMaterial>(R.id.notification_switch).isChecked)
                    intent.putExtra(KEY_RESULT_HAS_CHANGED, hasChanged)
                    it.setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()
            }
        }

    private var toolbar: Toolbar? = null

    /**
     * Set in onViewCreated from the arguments; an empty array if the Bundle holds no choices.
     */
    private lateinit var choiceArray: Array<EverydaySettingItem>

    private lateinit var notifyType: EverydayNotifyType
    private lateinit var description: String
    private lateinit var recyclerView: RecyclerView

    /**
     * Starts at 0, and onViewCreated uses that as the fallback when the Bundle has no choice
     * index.
     */
    private var choiceIndex = 0
    /**
     * Becomes true on any switch toggle or on picking a different choice, and nothing in this
     * class sets it back to false.
     */
    private var hasChanged = false

    private lateinit var switchPrimary: View
    private lateinit var switchSecondary: View
    private lateinit var switchSeparator: View

    /**
     * Also fires when code sets isChecked after the listener is attached, as choiceListener does,
     * so those programmatic changes count as changes too.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        hasChanged = true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered with this fragment as the lifecycle owner, so the dispatcher only calls the
        // callback while the fragment is started and drops it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(
            R.layout.fragment_everyday_notify_setting,
            container,
            false
        )

        // This fixed title is replaced in onViewCreated by the title from the arguments.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(getString(R.string.everyday_currency_setting_title))
        // Without this call the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true)
        activity?.let {
            it.setupCommonToolbar(toolbar)
        }

        this.toolbar = toolbar

        switchPrimary = view.findViewById(R.id.switch_primary)
        switchSecondary = view.findViewById(R.id.switch_secondary)
        switchSeparator = view.findViewById(R.id.switch_separator)
        recyclerView = view.findViewById(R.id.recyclerView)

        return view
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button goes through the back dispatcher, so it returns the same result as a
        // system back press.
        return if (item.itemId == android.R.id.home) {
            activity?.onBackPressedDispatcher?.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        // Without arguments there is nothing to show, so the host activity is closed.
        if (bundle == null) {
            activity?.finish()
            return
        }
        toolbar?.setTitle(bundle.getString(KEY_TITLE, ""))
        description = bundle.getString(KEY_DESC, "")
        // A non-null cast, so createArgs must have stored a type.
        notifyType = bundle.getSerializable(KEY_TYPE) as EverydayNotifyType
        val array =
            bundle.getParcelableArray(KEY_CHOICES)?.toEverydaySettingItemArray()
                ?: arrayOf()

        choiceArray = array
        choiceIndex = bundle.getInt(KEY_CHOICE_INDEX, choiceIndex)

        val switchPrimaryTitle = bundle.getString(KEY_PRIMARY_SWITCH_TITLE)
        // A present title shows the row; its subtitle may still be null.
        if (switchPrimaryTitle != null) {
            switchPrimary.findViewById<TextView>(R.id.title).setText(switchPrimaryTitle)
            switchPrimary.findViewById<TextView>(R.id.subtitle).setText(bundle.getString(KEY_PRIMARY_SWITCH_SUBTITLE))
            // isChecked is set before the listener is attached, so the starting value does not
            // mark hasChanged.
            switchPrimary.findViewById<SwitchMaterial>(R.id.notification_switch).apply {
                isChecked = bundle.getBoolean(KEY_PRIMARY_SWITCH_ENABLE)
            }.also {
                switchPrimary.visibility = View.VISIBLE
                it.setOnCheckedChangeListener(this)
            }
        } else {
            switchPrimary.visibility = View.GONE
        }

        val switchSecondaryTitle = bundle.getString(KEY_SECONDARY_SWITCH_TITLE)
        if (switchSecondaryTitle != null) {
            switchSecondary.findViewById<TextView>(R.id.title).setText(switchSecondaryTitle)
            switchSecondary.findViewById<TextView>(R.id.subtitle).setText(bundle.getString(KEY_SECONDARY_SWITCH_SUBTITLE))
            // Same ordering as the primary row: set the state first, then attach the listener.
            switchSecondary.findViewById<SwitchMaterial>(R.id.notification_switch).apply {
                isChecked = bundle.getBoolean(KEY_SECONDARY_SWITCH_ENABLE)
            }.also {
                it.setOnCheckedChangeListener(this)
                switchSecondary.visibility = View.VISIBLE
                // The separator is only shown together with the secondary row.
                switchSeparator.visibility = View.VISIBLE
            }
        } else {
            switchSecondary.visibility = View.GONE
            switchSeparator.visibility = View.GONE
        }
        setupRecyclerView(recyclerView, choiceArray, choiceIndex)
    }

    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        choiceArray: Array<EverydaySettingItem>,
        choiceIndex: Int
    ) {
        recyclerView.layoutManager =
            LinearLayoutManager(context)
        // The wrapper shows the description as a header. Its setAdapter result, which wraps
        // ChoiceAdapter, is what the RecyclerView uses.
        val adapter: AbstractHeaderFooterWrapperAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> =
            HeaderFooterAdapter(description)
        recyclerView.adapter = adapter.setAdapter(
            ChoiceAdapter(choiceArray, choiceIndex, ::choiceListener)
        )
    }

    /**
     * Called by ChoiceAdapter with the tapped position. For example, if choiceIndex is 0 and
     * position 2 is tapped, choiceIndex becomes 2 and hasChanged becomes true. Picking any choice
     * then turns on the primary switch, and the secondary switch too if its row is shown. When no
     * secondary row is shown, the screen closes right away through the back path, returning index
     * 2.
     */
    internal fun choiceListener(checkedIndex: Int) {
        if (choiceIndex != checkedIndex) {
            hasChanged = true
            choiceIndex = checkedIndex
        }

        // Both rows use the same switch id, so each lookup is scoped to its own row view.
        val primarySwitch = switchPrimary.findViewById<SwitchMaterial>(R.id.notification_switch)
        val secondarySwitch = switchSecondary.findViewById<SwitchMaterial>(R.id.notification_switch)
        // Visibility shows whether createArgs supplied a secondary title.
        val showSwitch = switchSecondary.visibility == View.VISIBLE
        if (!primarySwitch.isChecked) {
            // This runs even when the primary row is hidden. Because the listener is attached only
            // to a visible row, only a visible row's switch can set hasChanged here.
            primarySwitch.isChecked = true
        }
        if (showSwitch) {
            secondarySwitch.isChecked = true
        }
        // The primary switch was turned on just above, so in practice the screen closes only when
        // there is no secondary row.
        if (!showSwitch || (!primarySwitch.isChecked && !secondarySwitch.isChecked)) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
