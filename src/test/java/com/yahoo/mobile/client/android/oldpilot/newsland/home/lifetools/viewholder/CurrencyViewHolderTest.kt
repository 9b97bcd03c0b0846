/*
 * Builds a currency card holder in an activity and binds it with every known currency code at a
 * rate of one. It sets the primary field to "12.5", inserts a second dot after the first digit,
 * and expects the field to read "12.5" again.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.yahoo.mobile.client.android.abu.everyday.common.CurrencyUtils
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.CurrencyCard
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CurrencyViewHolderTest {
    @get:Rule
    val device = OnDevice()

    /** A second dot typed into the middle of an amount is taken back, and the amount keeps its digits. */
    @Test
    fun aSecondDotTypedMidAmountIsTakenBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = CurrencyViewHolder.createIn(FrameLayout(activity))
        // Attaches the holder's view to the activity's window before the field is given focus.
        activity.setContentView(holder.itemView)
        // Every code gets the rate ONE, so any pair the card selects has a rate. The values
        // themselves do not matter to this check.
        holder.bindView(BeltCard.Currency(CurrencyUtils.currencyCodeList.map { CurrencyCard.ExchangeRate(it, it, BigDecimal.ONE) }))
        val field = holder.itemView.findViewById<View>(R.id.life_tools_currency_primary)
            .findViewById<EditText>(R.id.currency_input_field_edittext)
        field.requestFocus()
        field.setText("12.5")
        field.setSelection(1)
        // Editing the Editable goes through the field's filters and text watchers as typing does.
        // Unchecked, the text would become "1.2.5".
        field.text.insert(1, ".")
        assertEquals("12.5", field.text.toString())
    }
}
