/*
 * Builds the tag and memo panel from ChannelAttrPanelViewModel, which is created from the
 * fragment's arguments and telemetry tracker and supplies the name, avatar, original tags and
 * memo. The fragment keeps its own selectedTags list and a map from each tag to its TextView.
 * Tapping a tag toggles it in the list, and every tag or memo change recomputes the submit button
 * through the view model's hasChanged. Submit passes a copy of the selection and the memo text to
 * saveChanges. submitResult then either closes the panel (null error) or shows an error toast. Tag
 * labels start as string resources and are replaced by the user's subjects from fetchUserAttribute
 * or from the tag editor's result.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSConst
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelAttrPanelBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrPanelViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrPanelViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener

/**
 * The root panel of [ChannelAttrDialogFragment]: the channel's name and avatar, its colour tags
 * (named by the user's own tag subjects; the tag icon opens [ChannelAttrTagEditFragment]) and a memo.
 * Submit saves the selected tags and the memo for the channel; clear empties both.
 */
class ChannelAttrPanelFragment : Fragment(R.layout.tds_fragment_channel_attr_panel) {

    /**
     * TAG names this panel. The ARG_ keys are the argument bundle keys written by Builder and read
     * back by the view model provider and by onGetLayoutInflater.
     */
    companion object {
        const val TAG = "ChannelAttrPanelFragment"
        private const val ARG_CHANNEL = "arg_channel"
        private const val ARG_NAME = "arg_name"
        private const val ARG_IMAGE_URL = "arg_image_url"
        private const val ARG_THEME_ID = "arg_theme_id"
    }

    /**
     * Collects the arguments in a Bundle. The tracker is set on the new instance instead, so a
     * fragment rebuilt from its arguments alone has a null tracker.
     */
    class Builder {
        private val args: Bundle = Bundle()
        private var telemetryTracker: TelemetryTracker? = null

        fun setChannel(channel: TDSChannel): Builder {
            args.putParcelable(ARG_CHANNEL, channel)
            return this
        }

        fun setName(name: String): Builder {
            args.putString(ARG_NAME, name)
            return this
        }

        fun setAvatarUrl(avatarImageUrl: String): Builder {
            args.putString(ARG_IMAGE_URL, avatarImageUrl)
            return this
        }

        fun setTelemetryTracker(telemetryTracker: TelemetryTracker): Builder {
            this.telemetryTracker = telemetryTracker
            return this
        }

        /**
         * A null theme id leaves the key out of the bundle.
         */
        fun setForceThemeId(@StyleRes themeId: Int?): Builder {
            themeId?.let { args.putInt(ARG_THEME_ID, it) }
            return this
        }

        fun build(): ChannelAttrPanelFragment {
            return ChannelAttrPanelFragment().apply {
                arguments = this@Builder.args
                this.telemetryTracker = this@Builder.telemetryTracker
            }
        }
    }

    private var telemetryTracker: TelemetryTracker? = null

    private val binding by viewBinding(TdsFragmentChannelAttrPanelBinding::bind)

    private val viewModel by viewModels<ChannelAttrPanelViewModel> {
        // The factory runs on first access to viewModel, which is onCreate, so the arguments and
        // tracker must already be set by then.
        ChannelAttrPanelViewModelProvider(arguments, telemetryTracker)
    }

    /**
     * Kept in tap order. It lives on the fragment instance, not the view, so it survives the view
     * being rebuilt when the user comes back from the tag editor.
     */
    private val selectedTags = mutableListOf<TDSChannelTag>()
    private val tagViews = mutableMapOf<TDSChannelTag, TextView>()

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // getInt gives 0 for a missing key. takeIf turns that 0 into null, which means no forced
        // theme.
        val themeId = arguments?.getInt(ARG_THEME_ID)?.takeIf { it != 0 }
        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle(themeId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled once per instance. onViewCreated runs again after returning from the tag editor,
        // and a fill there would overwrite the user's unsaved selection.
        selectedTags.addAll(viewModel.getOriginalTags())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tdsTvName.text = viewModel.name
        binding.tdsIvAvatar.loadImage(viewModel.avatarUrl)
        binding.tdsIvClose.setOnClickListener {
            KeyboardUtils.hideSoftInput(view)
            // The keyboard is hidden before navigating back so it does not stay open over the
            // previous screen.
            findNavController().handleFallbackOnBackPressed()
        }

        // Must run before the attribute observer and the result listener below, because
        // updateTagNames writes into the tagViews map this fills.
        initTagOptions()
        val openTagEditor = View.OnClickListener { openTagEditor() }
        binding.tdsIvTag.setOnClickListener(openTagEditor)
        binding.tdsTvTag.setOnClickListener(openTagEditor)

        // The filter is set before setText. TextView.setText applies input filters, so an original
        // memo longer than MEMO_MAX_LENGTH is cut to that length.
        binding.tdsEtMemo.filters = arrayOf(InputFilter.LengthFilter(TDSConst.MEMO_MAX_LENGTH))
        // The text is set before the watcher is attached, so it triggers no watcher call. The
        // count here and updateSubmitState further down are therefore called by hand.
        binding.tdsEtMemo.setText(viewModel.getOriginalMemo())
        updateMemoCount(binding.tdsEtMemo.length())
        binding.tdsEtMemo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // For example, 12 typed characters put 12 and MEMO_MAX_LENGTH into the counter's
                // format string.
                updateMemoCount(s?.length ?: 0)
                updateSubmitState()
            }
        })

        binding.tdsBtnClear.setOnClickListener {
            // setText("") also fires the watcher, which updates the count. Clearing the tag views'
            // selected state keeps them in step with the emptied list.
            selectedTags.clear()
            tagViews.forEach { (_, tagView) -> tagView.isSelected = false }
            binding.tdsEtMemo.setText("")
            updateSubmitState()
        }
        binding.tdsBtnSubmit.setOnClickListener {
            KeyboardUtils.hideSoftInput(view)
            // toList passes a copy, so taps made while the save is pending do not change what is
            // being saved.
            viewModel.saveChanges(selectedTags.toList(), binding.tdsEtMemo.text.toString())
        }
        updateSubmitState()

        // A null error means the save succeeded, and the panel closes. Otherwise the panel stays
        // open with the user's edits and shows an error toast.
        viewModel.submitResult.observe(viewLifecycleOwner) { error ->
            if (error == null) {
                findNavController().handleFallbackOnBackPressed()
            } else {
                TDSEnvironment.showToast(
                    TDSToastType.ERROR,
                    string(R.string.tds_user_attr_tag_error_message),
                    view as? ViewGroup
                )
            }
        }
        // Called again on each view creation, and its result renames the tag views built just
        // above.
        viewModel.fetchUserAttribute().observe(viewLifecycleOwner) { updateTagNames(it) }

        // The tag editor sends the saved subjects back; a plain exit sends an empty bundle.
        setFragmentResultListener(ChannelAttrTagEditFragment.TAG, viewLifecycleOwner) { _, result ->
            result.getParcelableArrayList<TDSUserAttributes>("arg_result")?.let { updateTagNames(it) }
        }
    }

    private fun initTagOptions() {
        // Removing the views and clearing the map together keeps the flexbox and the map in step.
        // The loop adds one TextView per TDSChannelTag value, in enum order.
        binding.tdsFlexboxTagOptions.removeAllViews()
        tagViews.clear()
        TDSChannelTag.values().forEach { tag ->
            val tagView = TextView(binding.tdsFlexboxTagOptions.context).apply {
                text = defaultTagName(tag)
                setCompoundDrawablesRelativeWithIntrinsicBounds(tagIcon(tag), 0, 0, 0)
                isSelected = tag in selectedTags
                setOnClickListener {
                    // For example, starting from [RED], tapping BLUE gives [RED, BLUE], then
                    // tapping RED gives [BLUE]. The view's selected state follows the list.
                    if (tag in selectedTags) selectedTags.remove(tag) else selectedTags.add(tag)
                    isSelected = tag in selectedTags
                    updateSubmitState()
                }
            }
            tagViews[tag] = tagView
            binding.tdsFlexboxTagOptions.addView(tagView)
        }
    }

    private fun updateTagNames(attributes: List<TDSUserAttributes>) {
        // Only tags that appear in the attributes are renamed. The other tags keep their current
        // label.
        attributes.forEach { tagViews[it.tag]?.text = it.subject }
    }

    private fun openTagEditor() {
        val editor = ChannelAttrTagEditFragment().apply {
            arguments = Bundle().apply {
                // getInt gives 0 when no theme was forced. Since only null arguments stop the let,
                // that 0 is passed on to the editor as well.
                this@ChannelAttrPanelFragment.arguments?.getInt(ARG_THEME_ID)?.let { putInt(ARG_THEME_ID, it) }
            }
            setTelemetryTracker(telemetryTracker)
        }
        // The editor goes on the back stack under its TAG. Popping it brings this panel back, and
        // its view is built again through onViewCreated.
        findNavController().push(editor) {
            addToBackStack(ChannelAttrTagEditFragment.TAG)
        }
    }

    private fun updateMemoCount(length: Int) {
        binding.tdsTvMemoCount.text = string(R.string.tds_channel_attr_panel_memo_count, length, TDSConst.MEMO_MAX_LENGTH)
    }

    /**
     * The view model's hasChanged is true when the selection and memo come to the same attributes
     * as the channel's own, so submit is enabled only when they differ.
     */
    private fun updateSubmitState() {
        binding.tdsBtnSubmit.isEnabled = !viewModel.hasChanged(selectedTags, binding.tdsEtMemo.text.toString())
    }

    /**
     * Both when expressions are exhaustive over the enum. A new TDSChannelTag value needs a name
     * and an icon here before this compiles.
     */
    private fun defaultTagName(tag: TDSChannelTag): String = when (tag) {
        TDSChannelTag.RED -> string(R.string.tds_user_attr_tag_red)
        TDSChannelTag.YELLOW -> string(R.string.tds_user_attr_tag_yellow)
        TDSChannelTag.BLUE -> string(R.string.tds_user_attr_tag_blue)
        TDSChannelTag.GREEN -> string(R.string.tds_user_attr_tag_green)
    }

    private fun tagIcon(tag: TDSChannelTag): Int = when (tag) {
        TDSChannelTag.RED -> R.drawable.tds_vt_ic_tag_red
        TDSChannelTag.YELLOW -> R.drawable.tds_vt_ic_tag_yellow
        TDSChannelTag.BLUE -> R.drawable.tds_vt_ic_tag_blue
        TDSChannelTag.GREEN -> R.drawable.tds_vt_ic_tag_green
    }
}
