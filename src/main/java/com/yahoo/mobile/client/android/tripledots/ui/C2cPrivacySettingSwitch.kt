/*
 * A row with a title, a summary and a switch. The title and summary come from the standard
 * android:title and android:summary XML attributes, and the setters can replace them later. Each
 * change of the switch goes to the single registered listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewC2cPrivacySettingSwitchBinding

@SuppressLint("ResourceType")
class C2cPrivacySettingSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TdsViewC2cPrivacySettingSwitchBinding
    private val attrArray: IntArray = intArrayOf(
        android.R.attr.title,
        android.R.attr.summary
    )

    private var listener: OnSwitchChangedListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = TdsViewC2cPrivacySettingSwitchBinding.inflate(inflater, this)
        // Indices 0 and 1 follow the order of attrArray. A missing attribute gives null, which
        // leaves the text empty.
        val a = context.obtainStyledAttributes(attrs, attrArray)
        val title = a.getString(0)
        val summary = a.getString(1)
        binding.tdsSwitchTitle.text = title
        binding.tdsSwitchSummary.text = summary
        a.recycle()

        // A CompoundButton also calls this listener for changes made in code, so setChecked
        // notifies the listener whenever the value actually changes.
        binding.tdsSwitch.setOnCheckedChangeListener { _, isChecked ->
            listener?.onSwitchChanged(isChecked)
        }
    }

    fun setTitle(title: String) {
        binding.tdsSwitchTitle.text = title
    }

    fun setSummary(summary: String) {
        binding.tdsSwitchSummary.text = summary
    }

    fun setSwitchEnabled(enabled: Boolean) {
        binding.tdsSwitch.isEnabled = enabled
    }

    fun setChecked(checked: Boolean) {
        binding.tdsSwitch.isChecked = checked
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnSwitchChangedListener(listener: OnSwitchChangedListener) {
        this.listener = listener
    }

    interface OnSwitchChangedListener {
        fun onSwitchChanged(value: Boolean)
    }
}
