/*
 * A function object that attaches YmncFragmentSearchBinding to an already inflated view by calling
 * the generated bind method.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.View

import com.yahoo.mobile.client.android.monocle.databinding.YmncFragmentSearchBinding

private object SearchFragmentBindingFunction : (View) -> YmncFragmentSearchBinding {
    override fun invoke(view: View): YmncFragmentSearchBinding = YmncFragmentSearchBinding.bind(view)
}
