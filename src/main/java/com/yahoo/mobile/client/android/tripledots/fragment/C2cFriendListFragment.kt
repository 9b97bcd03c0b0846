/*
 * Shows one line of text built from the "arg_custom_config" integer argument, in views inflated
 * with the withTdsStyle context.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cFriendListBinding
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle

class C2cFriendListFragment : Fragment(R.layout.tds_fragment_c2c_friend_list) {
    private val binding by viewBinding(TdsFragmentC2cFriendListBinding::bind)
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater =
        super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // With no arguments bundle, the text reads "this is null ."; with a bundle lacking the
        // key, it reads "this is -1 ."; a value of 3 gives "this is 3 .".
        binding.tdsTextView.text = "this is ${arguments?.getInt("arg_custom_config", -1)} ."
    }
}
