/*
 * Function object that wraps the generated bind call, turning an already inflated view into the
 * time picker binding.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.view.View
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentPendingBubbleTimePickerBinding

internal object TimePickerBindingFactory : (View) -> TdsFragmentPendingBubbleTimePickerBinding {
override fun invoke(view: View): TdsFragmentPendingBubbleTimePickerBinding {
    return TdsFragmentPendingBubbleTimePickerBinding.bind(view)
}
}
