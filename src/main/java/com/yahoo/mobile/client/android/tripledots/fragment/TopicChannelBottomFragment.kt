/*
 * Shows a "see more" button at the bottom of a topic channel, with its label and visibility driven
 * by a view model shared with the host activity and keyed by a channel id. onViewCreated reads the
 * id from the arguments, subscribes to text and visibility LiveData for that id, and forwards
 * button clicks back to the view model. The id must be in the arguments before the view is
 * created, or setup fails.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentTopicChannelBottomBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.TopicChannelBottomViewModel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

class TopicChannelBottomFragment :
    Fragment(R.layout.tds_fragment_topic_channel_bottom) {

    /**
     * Typed wrapper over the fragment's arguments bundle, where channelId is stored as a string
     * entry.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
    }

    /**
     * Scoped to the activity, so fragments in the same activity share one instance and state is
     * looked up per channel id.
     */
    private val bottomViewModel: TopicChannelBottomViewModel by activityViewModels()
    private val binding by viewBinding(TdsFragmentTopicChannelBottomBinding::bind)
    private lateinit var channelId: String


    /**
     * Inflates views with the library style layered onto the host context, so themed attributes in
     * the layout resolve against it.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val originalLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return originalLayoutInflater.cloneInContext(requireContext().withTdsStyle())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragmentArgs = FragmentArgs(requireArguments())
        // Throws IllegalStateException when the argument is absent, because every later call needs
        // a non-null id.
        this.channelId = checkNotNull(fragmentArgs.channelId) { "channelId should not null." }

        bottomViewModel.getTextChangedLiveData(this.channelId)
            .observe(viewLifecycleOwner, this::onSeeMoreTextChanged)
        binding.tdsFragmentTopicChannelSeeMore.getThrottle()
            .setOnClickListener {
                bottomViewModel.sendClickEvent(channelId)
            }

        bottomViewModel.getIsVisibleLiveData(this.channelId)
            .observe(
                viewLifecycleOwner,
                this::onVisibilityChanged
            )
    }

    private fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            binding.tdsFragmentTopicChannelSeeMore.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the surrounding layout does
            // not shift when it hides.
            binding.tdsFragmentTopicChannelSeeMore.visibility = View.INVISIBLE
        }
    }

    /**
     * A null text clears the label.
     */
    private fun onSeeMoreTextChanged(text: String?) {
        binding.tdsFragmentTopicChannelSeeMore.text = text
    }

    companion object {
        private const val TAG = "TopicChannelBottomFragment"
    }
}
