/*
 * Each call returns the same fragment instance it was constructed with.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import androidx.fragment.app.Fragment

internal class ViewModelsFragmentProducer(
    private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke() = thisViewModels
}
