/*
 * Shows a single-choice list of setting items, where a row with a sub-list expands into nested
 * choices. The selection is a flat index counting every row and sub-item in order.
 * onBindViewHolder derives each row's index through initIndexMap, holders report clicks with that
 * index to setChoice, and setChoice rebinds all rows and calls choiceListener. Expanded rows are
 * kept in openedSubAreaSet through the holder callback. For a location setting, the first row can
 * show a reminder, and tapping it opens a system settings screen.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.setting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.core.utils.resolvePackageName
import com.yahoo.mobile.client.android.abu.core.view.DrawableTextView
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydaySettingItem
import io.embrace.android.embracesdk.ViewSwazzledHooks

/**
 * choiceIndex is a flat index over rows and sub-items, not an adapter position. isLbsSetting turns
 * on the location reminder for the first row.
 */
class ChoiceAdapter(
        private val choiceArray: Array<EverydaySettingItem>,
        private var choiceIndex: Int,
        private val choiceListener: (Int) -> Unit,
        private val isLbsSetting: Boolean = false,
        private var enableLocationProvider: Boolean = true,
        private var hasAppLocationPermission: Boolean = true
) : RecyclerView.Adapter<ChoiceItemVH>(), View.OnClickListener {

    // Maps an adapter position to its flat choice index, which skips over the sub-items of earlier rows
    private val initIndexMap = mutableMapOf<Int, Int>()
    /**
     * Flat indexes of expanded rows, so a row stays open when it is rebound after
     * notifyDataSetChanged.
     */
    private val openedSubAreaSet = mutableSetOf<Int>()

    /**
     * holder.position holds the flat index set during binding, and sub-item holders share this
     * listener, so a sub-item selects its own index.
     */
    private val radioButtonClickedListener: (ChoiceItemVH) -> Unit = { holder ->
        setChoice(holder.position)
    }

    private val callback = object : ChoiceItemVH.ChoiceItemVHCallback {
        override fun onSubAreaOpened(opened: Boolean, position: Int) {
            if (opened) {
                openedSubAreaSet.add(position)
            } else {
                openedSubAreaSet.remove(position)
            }
        }
    }

    private val canGetLocation: Boolean
        get() = enableLocationProvider && hasAppLocationPermission

    override fun getItemCount(): Int {
        return choiceArray.size
    }

    /**
     * Null and the already selected index are ignored, so choiceListener fires only on a real
     * change. Every row is rebound so the old radio button clears.
     */
    fun setChoice(position: Int?) {
        if (position != null && position != choiceIndex) {
            choiceIndex = position
            notifyDataSetChanged()
            choiceListener.invoke(position)
        }
    }

    /**
     * Returns true when either flag changed and then refreshes the list once, e.g. (false, true)
     * after (true, true) returns true.
     */
    fun updateLocationEnable(enableLocation: Boolean, hasPermission: Boolean): Boolean {
        var isChanged = false
        if (enableLocationProvider != enableLocation) {
            enableLocationProvider = enableLocation
            isChanged = true
        }

        if (hasAppLocationPermission != hasPermission) {
            hasAppLocationPermission = hasPermission
            isChanged = true
        }

        if (isChanged) {
            notifyDataSetChanged()
        }

        return isChanged
    }

    /**
     * Builds the reminder view in code and adds it to the row's description area; its clicks go to
     * this adapter's onClick.
     */
    private fun setLocationReminder(holder: ChoiceItemVH, needPermission: Boolean) {
        val context = holder.itemView.context
        val resources = context.resources
        val locationReminderTextView = DrawableTextView(context)
        locationReminderTextView.text = getLocationReminderText(context, needPermission)
        locationReminderTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                R.dimen.everyday_setting_list_item_reminder_text_size).toFloat())
        locationReminderTextView.setTextColor(ContextCompat.getColor(context,
                R.color.everyday_card_text_primary))
        val iconSize = resources.getDimensionPixelSize(R.dimen.everyday_setting_list_item_reminder_icon_size)
        locationReminderTextView.setDrawableLeft(com.yahoo.mobile.client.android.home.R.drawable.ic_warning, iconSize, iconSize)
        locationReminderTextView.setDrawableColor(com.yahoo.mobile.client.android.home.R.color.red_highlight_color)
        locationReminderTextView.compoundDrawablePadding = resources.getDimensionPixelSize(
                R.dimen.everyday_setting_list_item_reminder_icon_padding)
        locationReminderTextView.setOnClickListener(this)

        holder.descriptionArea.addView(locationReminderTextView)
        holder.descriptionArea.visibility = View.VISIBLE
    }

    /**
     * needPermission true picks the location tip and false picks the permission tip; the tip
     * follows the hint after one space and gets its own color span.
     */
    private fun getLocationReminderText(context: Context, needPermission: Boolean): SpannableString {
        val reminderTip = context.getString(if (needPermission) {
            R.string.everyday_booking_settings_location
        } else {
            R.string.everyday_booking_settings_permission
        })

        val spannableString = SpannableString("${context.getString(R.string.everyday_booking_location_hint)} $reminderTip")
        val startIndex = spannableString.indexOf(reminderTip)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
                R.color.everyday_currency_setting_add)), startIndex, startIndex + reminderTip.length, 0)

        return spannableString
    }

    /**
     * Uses the same permission flag that chose the reminder tip: without permission it opens the
     * app's details settings, otherwise the location source settings.
     */
    override fun onClick(v: View?) {
        ViewSwazzledHooks.OnClickListener._preOnClick(this, v)
        val context = v?.context ?: return
        if (!hasAppLocationPermission) {
            context.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", context.resolvePackageName(), null)))
        } else {
            val gpsOptionsIntent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
            context.startActivity(gpsOptionsIntent)
        }
    }

    override fun onBindViewHolder(holder: ChoiceItemVH, position: Int) {
        // Row 0 has no entry and keeps flat index 0. Each bind stores the next row's index, e.g.
        // row 0 with two sub-items stores 3 for row 1. A row whose predecessor is not yet bound
        // falls back to its adapter position.
        val originPosition = initIndexMap[position] ?: position
        choiceArray[position].also {
            holder.bind(it, choiceIndex, originPosition, openedSubAreaSet.contains(originPosition))
            holder.setCallback(callback)
            // Holders are recycled, so the description area is hidden first and shown again only
            // by setLocationReminder.
            holder.descriptionArea.visibility = View.GONE

            if (isLbsSetting && position == 0 && !canGetLocation) {
                setLocationReminder(holder, hasAppLocationPermission)
            }

            val nextPos = originPosition + (it.subList?.size ?: 0) + 1
            initIndexMap.put(position + 1, nextPos)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceItemVH {
        val choiceView = LayoutInflater.from(parent.context).inflate(R.layout.view_everyday_setting_choice_item,
                parent, false)
        return ChoiceItemVH(choiceView, radioButtonClickedListener)
    }
}
