package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentRandomProfilePickerBinding
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.RandomProfilePickerViewModel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

/**
 * Lets a member of an anonymous channel pick the random nickname and avatar they chat under: a
 * random profile is loaded on open and again on each reload; confirm saves it as the member's
 * identity in the channel and tells the listener.
 */
class RandomProfilePickerDialogFragment : BaseDialogFragment(R.layout.tds_fragment_random_profile_picker) {

    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var channelId: String? by StringArg()
    }

    interface EventListener {
        fun onRandomProfilePickerConfirmClicked(avatar: String, nickname: String)
    }

    private val binding by viewBinding(TdsFragmentRandomProfilePickerBinding::bind)

    private val telemetryTracker = TelemetryTracker()

    private val viewModel: RandomProfilePickerViewModel by viewModels {
        viewModelFactory {
            initializer {
                RandomProfilePickerViewModel(
                    FragmentArgs(requireArguments()).channelId.orEmpty(),
                    telemetryTracker
                )
            }
        }
    }

    private var listener: EventListener? = null

    /** The host's view shown behind the picker card; null keeps the plain background. */
    var backgroundView: View? = null

    fun setListener(listener: EventListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireDialog().window?.setBackgroundDrawable(ColorDrawable(0))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backgroundView?.let { background ->
            (background.parent as? ViewGroup)?.removeView(background)
            binding.tdsFlRandomProfileCoverBackground.addView(background)
        }
        binding.tdsIvRandomProfileReload.throttle.setOnClickListener {
            loadRandomProfile()
        }
        binding.tdsBtnRandomProfileCancel.throttle.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.tdsBtnRandomProfileConfirm.throttle.setOnClickListener {
            viewModel.confirmProfile().observe(viewLifecycleOwner) { profile ->
                listener?.onRandomProfilePickerConfirmClicked(profile.avatar, profile.nickname)
                dismissAllowingStateLoss()
            }
        }
        viewModel.randomProfileUiSpec?.let { showProfile(it) } ?: loadRandomProfile()
    }

    private fun loadRandomProfile() {
        viewModel.loadRandomProfile().observe(viewLifecycleOwner) { showProfile(it) }
    }

    private fun showProfile(profile: RandomProfilePickerViewModel.RandomProfileUiSpec) {
        binding.tdsTvRandomProfileName.text = profile.nickname
        binding.tdsIvRandomProfileImg.loadImage(profile.avatar)
    }
}
