/*
 * Provides a screen for editing the subjects of four coloured channel tags (red, yellow, blue and
 * green) and saving them through a view model. onViewCreated first binds the tag views through
 * initTag. It then observes fetchUserAttribute, which fills remoteUserAttributes and refreshes the
 * views. Each keystroke records the tag's attributes in currentUserAttributes and enables the
 * submit button only while no edited subject is empty. Submit merges the edits into a copy of the
 * fetched list and calls saveUserAttributes. The submitReady observer then shows an error toast or
 * returns the result and pops the screen, and back presses ask for confirmation once edits exist.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelTag
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentChannelAttrEditTagBinding
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrTagEditViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.ChannelAttrTagEditViewModelProvider
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.TagEditView
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.adjustHeaderGuideline
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResult
import java.lang.ref.WeakReference

class ChannelAttrTagEditFragment : Fragment(R.layout.tds_fragment_channel_attr_edit_tag) {

    companion object {
        /**
         * Used both as the fragment-result key for every exit path and as the telemetry tag.
         */
        const val TAG = "ChannelAttrTagEditFragment"

    }

    private val binding by viewBinding(TdsFragmentChannelAttrEditTagBinding::bind)

    /**
     * Read by the view-model factory only when viewModel is first accessed, so setTelemetryTracker
     * must be called before that for the tracker to reach the view model.
     */
    private var telemetryTracker: TelemetryTracker? = null

    private val viewModel by viewModels<ChannelAttrTagEditViewModel> {
        ChannelAttrTagEditViewModelProvider(
            telemetryTracker
        )
    }

    /**
     * Holds the last list delivered by fetchUserAttribute, and the text listeners reuse these
     * objects for their colour.
     */
    private val remoteUserAttributes: MutableList<TDSUserAttributes> = mutableListOf()
    /**
     * Contains only tags the user has typed into, so an empty map means no edits; keying by tag
     * makes repeated edits to one field overwrite a single entry.
     */
    internal val currentUserAttributes: MutableMap<TDSChannelTag, TDSUserAttributes> = mutableMapOf()

    private var redTag by autoCleared<TagEditView>()
    private var yellowTag by autoCleared<TagEditView>()
    private var blueTag by autoCleared<TagEditView>()
    private var greenTag by autoCleared<TagEditView>()
    private var loadingView by autoCleared<View>()

    fun setTelemetryTracker(telemetryTracker: TelemetryTracker?) {
        this.telemetryTracker = telemetryTracker
    }

    /**
     * Checks only edited tags, so untouched fields never count as empty and an empty map returns
     * false.
     */
    internal fun hasEmptyTag(): Boolean {
        for ((_, attributes) in currentUserAttributes) {
            if (attributes.subject.isEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * The four listeners differ only in colour: each takes the fetched attributes for its tag, or
     * else a new one titled with the default label, stores the typed text as subject, and
     * recomputes the submit button. For example, clearing the red field stores subject "" for RED,
     * hasEmptyTag returns true and submit is disabled.
     */
    private fun initTag() {
        redTag = binding.tdsTagRed
        yellowTag = binding.tdsTagYellow
        blueTag = binding.tdsTagBlue
        greenTag = binding.tdsTagGreen
        binding.tdsTagRed.setup(
            iconResId = R.drawable.tds_vt_ic_tag_red,
            defaultText = string(R.string.tds_user_attr_tag_red),
            listener = object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    val attributes = remoteUserAttributes.find {
                        it.tag == TDSChannelTag.RED
                    } ?: TDSUserAttributes(
                        tag = TDSChannelTag.RED,
                        subject = string(R.string.tds_user_attr_tag_red),
                    )
                    // When the object came from remoteUserAttributes, this assignment also changes
                    // that list's entry in place.
                    attributes.subject = s.toString()
                    currentUserAttributes[attributes.tag] = attributes
                    // update submit btn state
                    binding.tdsBtnTagSubmit.isEnabled = !hasEmptyTag()
                }
            },
            fragmentRef = WeakReference(this)
        )

        binding.tdsTagYellow.setup(
            iconResId = R.drawable.tds_vt_ic_tag_yellow,
            defaultText = string(R.string.tds_user_attr_tag_yellow),
            listener = object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    val attributes = remoteUserAttributes.find {
                        it.tag == TDSChannelTag.YELLOW
                    } ?: TDSUserAttributes(
                        tag = TDSChannelTag.YELLOW,
                        subject = string(R.string.tds_user_attr_tag_yellow)
                    )
                    attributes.subject = s.toString()
                    currentUserAttributes[attributes.tag] = attributes
                    // update submit btn state
                    binding.tdsBtnTagSubmit.isEnabled = !hasEmptyTag()
                }
            },
            fragmentRef = WeakReference(this)
        )

        binding.tdsTagBlue.setup(
            iconResId = R.drawable.tds_vt_ic_tag_blue,
            defaultText = string(R.string.tds_user_attr_tag_blue),
            listener = object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    val attributes = remoteUserAttributes.find {
                        it.tag == TDSChannelTag.BLUE
                    } ?: TDSUserAttributes(
                        tag = TDSChannelTag.BLUE,
                        subject = string(R.string.tds_user_attr_tag_blue)
                    )
                    attributes.subject = s.toString()
                    currentUserAttributes[attributes.tag] = attributes
                    // update submit btn state
                    binding.tdsBtnTagSubmit.isEnabled = !hasEmptyTag()
                }
            },
            fragmentRef = WeakReference(this)
        )

        binding.tdsTagGreen.setup(
            iconResId = R.drawable.tds_vt_ic_tag_green,
            defaultText = string(R.string.tds_user_attr_tag_green),
            listener = object : TagEditView.InputTextChangedListener {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    val attributes = remoteUserAttributes.find {
                        it.tag == TDSChannelTag.GREEN
                    } ?: TDSUserAttributes(
                        tag = TDSChannelTag.GREEN,
                        subject = string(R.string.tds_user_attr_tag_green)
                    )
                    attributes.subject = s.toString()
                    currentUserAttributes[attributes.tag] = attributes
                    // update submit btn state
                    binding.tdsBtnTagSubmit.isEnabled = !hasEmptyTag()
                }
            },
            fragmentRef = WeakReference(this)
        )
    }

    /**
     * Sends each fetched attribute to the view of its colour and skips any other tag value.
     */
    private fun updateTagUI(remoteAttributes: List<TDSUserAttributes>) {
        for (attributes in remoteAttributes) {
            when (attributes.tag) {
                TDSChannelTag.RED -> redTag.updateUI(attributes)
                TDSChannelTag.BLUE -> blueTag.updateUI(attributes)
                TDSChannelTag.YELLOW -> yellowTag.updateUI(attributes)
                TDSChannelTag.GREEN -> greenTag.updateUI(attributes)
                else -> continue
            }
        }
    }

    /**
     * Wraps the default inflater in a context styled by the optional theme argument, so every view
     * inflated for this fragment picks up that theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // apply theme style from arguments; a theme id of 0 means none
        val themeId = arguments?.getInt("arg_theme_id")?.takeIf { it != 0 }

        return super.onGetLayoutInflater(savedInstanceState)
            .cloneInContext(requireContext().withTdsStyle(themeId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the fetch observer is registered, since updateTagUI reads the tag view
        // fields set here.
        initTag()
        binding.tdsIvBack.getEdgeToEdgeModifier().fitsSystemBarsByMargin(top = true)
        binding.tdsBtnTagSubmit.getEdgeToEdgeModifier().fitsSystemBarsByMargin(bottom = true)

        adjustHeaderGuideline(binding.tdsGuidelineHeader)

        binding.tdsIvBack.setOnClickListener {
            findNavController().onBackPressedDispatcher.onBackPressed()
        }
        // With no edits, submit behaves exactly like the back button instead of saving.
        binding.tdsBtnTagSubmit.setOnClickListener {
            if (currentUserAttributes.isNotEmpty()) {
                val attrs = mutableListOf<TDSUserAttributes>()
                // Copies the fetched list so the merge below adds entries to a new list, not to
                // remoteUserAttributes.
                if (remoteUserAttributes.isNotEmpty()) {
                    attrs.addAll(remoteUserAttributes)
                }

                // Overwrites the subject of the last entry with the same tag, or appends when none
                // exists. For example, remote [RED "a"] with edits {RED "b", GREEN "c"} gives [RED
                // "b", GREEN "c"].
                for ((key, attributes) in currentUserAttributes) {
                    attrs.findLast {
                        it.tag == key
                    }?.apply {
                        subject = attributes.subject
                    } ?: attrs.add(attributes)
                }

                viewModel.saveUserAttributes(attrs)
            } else {
                findNavController().onBackPressedDispatcher.onBackPressed()
            }
        }

        // The loading overlay is inflated once and starts hidden; being clickable, it takes taps
        // while shown so the controls underneath cannot be used during a load or save.
        loadingView = binding.tdsViewStubLoading.inflate().apply {
            isVisible = false
        }
        loadingView.isClickable = true
        viewModel.isLoading.observe(viewLifecycleOwner) {
            loadingView.isVisible = it
        }
        viewModel.fetchUserAttribute()
            .observe(viewLifecycleOwner) {
                // Each emission replaces the fetched list, but currentUserAttributes is left as it
                // is.
                remoteUserAttributes.clear()
                remoteUserAttributes.addAll(it)
                updateTagUI(it)
            }
        // Receives null when the save succeeded, or the Throwable that made it fail.
        viewModel.submitReady.observe(viewLifecycleOwner, onSubmitResultReady)

        findNavController().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // As hasEmptyTag is false for an empty map, this path is taken exactly when
                    // nothing was edited. Otherwise a dialog opens whose only button leaves the
                    // screen, and dismissing it keeps the user editing.
                    if (!hasEmptyTag() && currentUserAttributes.isEmpty()) {
                        dismissAlertDialog()
                    } else {
                        MaterialAlertDialogBuilder(requireThemedContext())
                            .setPositiveButton(
                                string(R.string.tds_btn_ok),
                                { _, _ ->
                                    dismissAlertDialog()
                                }
                            ).setMessage(
                                string(R.string.tds_user_attr_tag_dialog_message)
                            )
                            .create().show()
                    }
                }

                // Leaves with an empty result bundle, which a listener can tell apart from a
                // successful save because it has no "arg_result".
                fun dismissAlertDialog() {
                    KeyboardUtils.hideSoftInput(view)
                    setFragmentResult(TAG, Bundle())
                    findNavController().popBackStack()
                }

            })
    }

    /**
     * On failure the screen stays open with the user's edits intact. On success it hides the
     * keyboard and returns the view model's saved attributes under "arg_result", or an empty list
     * when they are null, before popping.
     */
    private val onSubmitResultReady = Observer<Throwable?> {
        if (it != null) {
            TDSEnvironment.showToast(
                TDSToastType.ERROR,
                string(R.string.tds_user_attr_tag_error_message),
                view as ViewGroup
            )
            // Only the failure is logged here, with the fragment's TAG, and nothing is logged for
            // a successful save.
            telemetryTracker?.logUiEvent(
                message = "custom tag set Failed",
                tag = TAG
            )
        } else {
            view?.let { KeyboardUtils.hideSoftInput(it) }
            setFragmentResult(TAG, Bundle().apply {
                putParcelableArrayList(
                    "arg_result",
                    ArrayList(viewModel.responseUserAttributes.value ?: emptyList())
                )
            })
            findNavController().popBackStack()
        }
    }

}
