/*
 * Runs a dialog where the user creates a group channel by entering a title and a description with
 * hashtags, choosing a category, avatar and verification rule, and accepting the terms, then posts
 * it through GroupChannelEditorViewModel. The view model's LiveData for categories, chosen
 * category, recommended tags, verification rule, loading state and post result drive the views
 * through observers registered in onViewCreated. Input goes back through setCategory, uploadImage
 * and postGroupChannel. setDelegate must run before onCreate, because onCreate reads the
 * notification from the delegate and the lazily built view model needs it. A keyboard listener
 * moves the scroll view and hides the submit bar while the keyboard is up, and on success the
 * delegate gets the new channel id.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.app.Notification
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentGroupChannelEditorBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSGroupChannelEditorDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.GroupChannelEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.GroupChannelViewModelFactory
import com.yahoo.mobile.client.android.tripledots.listener.KeyboardStateChangeListener
import com.yahoo.mobile.client.android.tripledots.listener.OnKeyboardStateChangeListener
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.GroupChannelVerificationRule
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.AddImageView
import com.yahoo.mobile.client.android.tripledots.utils.FileUtils
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.getHashtags
import com.yahoo.mobile.client.android.tripledots.utils.setCaptionPadding
import com.yahoo.mobile.client.android.tripledots.utils.themedContext

class GroupChannelEditorFragment : BaseDialogFragment(R.layout.tds_fragment_group_channel_editor) {

    /**
     * The factory lambda runs on first access of viewModel, which is in onViewCreated after
     * onCreate has assigned notification. An earlier access would throw, because the lateinit
     * notification would still be unset.
     */
    private val viewModel: GroupChannelEditorViewModel by viewModels {
        GroupChannelViewModelFactory(notification, telemetryTracker)
    }

    private val binding: TdsFragmentGroupChannelEditorBinding by viewBinding(TdsFragmentGroupChannelEditorBinding::bind)

    /**
     * Built and added to the root view's tree observer in setupKeyboardAction, and removed again
     * in onDestroyView.
     */
    private lateinit var keywordStateChangeListener: KeyboardStateChangeListener

    /**
     * True only between a keyboard show that scrolled and padded the scroll view and the next
     * hide, so the hide branch undoes those changes once and only when they were made.
     */
    private var isDescriptionAdjusted = false

    /**
     * Read in onCreate, in the submit result handler and in the image picker, so setDelegate must
     * be called before the fragment is created.
     */
    internal lateinit var delegate: TDSGroupChannelEditorDelegate

    /**
     * Set by a finished image upload and reset to null by an empty pick or a failed upload. Submit
     * and preview both send the URL of its first image, or null.
     */
    internal var imageUploadResult: ImageUploadResult? = null

    /**
     * Null or empty messages show nothing. The root view is passed as a ViewGroup only if it is
     * one; otherwise null is passed.
     */
    private val showToastHandler = { message: String?, type: TDSToastType, action: TDSToastAction? ->
        if (!message.isNullOrEmpty()) {
            TDSEnvironment.showToast(type, message, view as? ViewGroup, action)
        }
    }

    /**
     * Assigned from the delegate in onCreate and shared with the view model factory and the
     * preview fragment.
     */
    private lateinit var notification: Notification

    /**
     * One tracker instance is given to both the view model factory and the preview fragment.
     */
    private val telemetryTracker = TelemetryTracker()

    /**
     * Every error reported by the view model shows the same default message. The throwable itself
     * is not read.
     */
    private val onErrorOccurred = { _: Throwable ->
        showToastHandler(string(R.string.tds_error_message_default), TDSToastType.ERROR, null)
    }

    private val onKeyboardStateChanged = object : OnKeyboardStateChangeListener {
        override fun onKeyboardVisibilityChange(isKeyboardShown: Boolean) {
            // launchWhenCreated runs the block only while the lifecycle is at least CREATED, so
            // binding is touched only when the fragment can use it.
            lifecycleScope.launchWhenCreated {
                if (isKeyboardShown) {
                    if (binding.tdsGroupChannelEditorDescriptionInput.hasFocus()) {
                        isDescriptionAdjusted = true
                        // Scrolls down by half the description input's height. For example, a 300
                        // px input scrolls 150 px, and the hide branch scrolls back -150 px as
                        // long as the height has not changed.
                        binding.tdsScrollViewGroupChannelEditor.scrollBy(0, binding.tdsGroupChannelEditorDescriptionInput.height / 2)
                        // Bottom padding equal to the recommended-tags row's height lets the
                        // content scroll clear of that row while it is shown above the keyboard.
                        binding.tdsScrollViewGroupChannelEditor.setPadding(
                            binding.tdsScrollViewGroupChannelEditor.paddingLeft,
                            binding.tdsScrollViewGroupChannelEditor.paddingTop,
                            binding.tdsScrollViewGroupChannelEditor.paddingRight,
                            binding.tdsVgGroupChannelEditorRecommendedTagsContainer.height
                        )
                        binding.tdsVgGroupChannelEditorRecommendedTagsContainer.visibility = if (viewModel.recommendedTags.value.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                    // The submit bar is hidden whenever the keyboard shows, whichever field has
                    // focus.
                    binding.tdsVgGroupChannelEditorSubmitContainer.visibility = View.GONE
                } else {
                    // Scroll and padding are undone only when the show branch applied them. This
                    // mirrors the show branch, which set them only while the description had
                    // focus.
                    if (isDescriptionAdjusted) {
                        isDescriptionAdjusted = false
                        // Reverses the earlier scroll using the input's current height.
                        binding.tdsScrollViewGroupChannelEditor.scrollBy(0, -binding.tdsGroupChannelEditorDescriptionInput.height / 2)
                        binding.tdsScrollViewGroupChannelEditor.setPadding(
                            binding.tdsScrollViewGroupChannelEditor.paddingLeft,
                            binding.tdsScrollViewGroupChannelEditor.paddingTop,
                            binding.tdsScrollViewGroupChannelEditor.paddingRight,
                            0
                        )
                    }
                    binding.tdsVgGroupChannelEditorRecommendedTagsContainer.visibility = View.GONE
                    binding.tdsVgGroupChannelEditorSubmitContainer.visibility = View.VISIBLE
                    // Clearing focus also fires the description's focus listener, which hides the
                    // tags row.
                    binding.tdsEtGroupChannelEditorDescription.clearFocus()
                }
            }
        }
    }

    /**
     * Only progress is used here. Whether the upload succeeded is decided by the try/catch around
     * uploadImage in onAddImageClicked.
     */
    private val uploadProgressCallback = object : ProgressCallback<Unit> {
        override fun onProgressUpdated(percentage: Int) {
            binding.tdsIvGroupChannelEditorAddImage.setProgress(percentage)
        }

        override fun onFailure(throwable: Throwable) {
            // no-op
        }

        override fun onSuccess(response: Unit) {
            // no-op
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment takes setStyle into account only when it is called before the dialog is
        // created, so it is set here in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Widget_TripleDots_Dialog_AdjustResize)
        // Throws if setDelegate has not been called yet.
        notification = delegate.getVideoUploadNotification()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Draws the dialog edge to edge. Light bar icons are chosen only when the themed context
        // is not dark.
        return super.onCreateDialog(savedInstanceState).apply {
            window?.enableEdgeToEdge()
            val isLightTheme = !ThemeUtils.isDarkTheme(themedContext)
            window?.setAppearanceLightStatusBars(isLightTheme)
            window?.setAppearanceLightNavigationBars(isLightTheme)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the keyboard listener so it does not outlive the view it was measuring.
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(keywordStateChangeListener)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The layout is inflated with a copy of the inflater that uses the TDS-styled context, so
        // the dialog's views pick up that style.
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tdsGroupChannelEditorDescriptionInput.setCaptionPadding()
        binding.tdsGroupChannelEditorTitleInputLayout.setCaptionPadding()

        setupKeyboardAction(view)
        setupAddImageView()

        // Assigned before fetchCategories at the end of this method, so errors from that first
        // fetch already reach the toast.
        viewModel.onErrorOccurred = onErrorOccurred

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again if it is recreated.
        viewModel.categories.observe(viewLifecycleOwner, ::onCategoriesLoaded)
        viewModel.category.observe(viewLifecycleOwner, ::onCategoryChanged)
        viewModel.recommendedTags.observe(viewLifecycleOwner, ::onRecommendedTagsChanged)
        viewModel.verificationRule.observe(viewLifecycleOwner, ::onVerificationRuleChanged)
        viewModel.postChannelResult.observe(viewLifecycleOwner, ::onChannelCreated)
        viewModel.isLoading.observe(viewLifecycleOwner, ::onLoadingStateChanged)

        // A checked chip is turned into a category in the view model. The category observer then
        // sets the checked state on every chip, which closes the loop.
        binding.tdsGroupChannelEditorCategoryChipGroup.setOnCheckedChangeListener(::onCategoryChipChecked)
        binding.tdsIvGroupChannelEditorCategoryBack.throttle.setOnClickListener { dismissAllowingStateLoss() }
        binding.tdsTvGroupChannelEditorPreview.throttle.setOnClickListener { showPreviewFragment() }
        // Every title change re-evaluates whether submit is enabled.
        binding.tdsEtGroupChannelEditorTitle.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkIsReadyToSubmit()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.tdsCheckboxGroupChannelEditorTermsOfService.setOnCheckedChangeListener { checkboxView, isChecked ->
            onTermsCheckedChanged(checkboxView, isChecked)
        }

        binding.tdsIvGroupChannelEditorCategoryMore.throttle.setOnClickListener {
            GroupChannelEditorCategoryPickerFragment().show(childFragmentManager, "GroupChannelEditorCategoryPickerFragment")
        }

        // The tags row follows the description's focus. Focus loss also comes from the clearFocus
        // call in the keyboard listener.
        binding.tdsEtGroupChannelEditorDescription.setOnFocusChangeListener { _, hasFocus ->
            binding.tdsVgGroupChannelEditorRecommendedTagsContainer.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
        // A tap while the field already has focus fires no focus change, so the click brings the
        // row back, but only when tags exist.
        binding.tdsEtGroupChannelEditorDescription.setOnClickListener { onRecommendedTagsToggleClicked(it) }
        binding.tdsVgGroupChannelEditorVerificationContainer.throttle.setOnClickListener {
            GroupChannelEditorVerificationFragment().show(childFragmentManager, "GroupChannelEditorVerificationFragment")
        }
        binding.tdsBtnGroupChannelEditorSubmit.throttle.setOnClickListener {
            // Hashtags are taken from the description text at submit time, and the image URL is
            // the first uploaded image's URL, or null.
            viewModel.postGroupChannel(
                subject = binding.tdsEtGroupChannelEditorTitle.text.toString(),
                description = binding.tdsEtGroupChannelEditorDescription.text.toString(),
                imageUrl = imageUploadResult?.image?.firstOrNull()?.url,
                hashtags = binding.tdsEtGroupChannelEditorDescription.text.toString().getHashtags(false)
            )
        }
        // LinkMovementMethod makes link spans in the terms text clickable.
        binding.tdsTvGroupChannelEditorTermsOfService.movementMethod = LinkMovementMethod.getInstance()

        // The fetch starts only after all observers and listeners are in place, so its results
        // reach the UI.
        viewModel.fetchCategories()
    }

    /**
     * Each chip gets a generated id so the ChipGroup's checked-id callback can find it again. Its
     * tag holds the PapiCategory that onCategoryChipChecked and onCategoryChanged read.
     */
    private fun addChipsToCategoryChipGroup(categoryList: List<PapiCategory>) {
        for (category in categoryList) {
            val chip = LayoutInflater.from(context).inflate(
                R.layout.tds_view_group_channel_editor_category_chip,
                binding.tdsGroupChannelEditorCategoryChipGroup,
                false
            ) as Chip
            chip.id = View.generateViewId()
            chip.text = category.name
            chip.tag = category

            binding.tdsGroupChannelEditorCategoryChipGroup.addView(chip)
        }
    }

    /**
     * Builds one clickable chip per recommended tag. A click inserts that tag into the
     * description.
     */
    private fun addChipsToRecommendChipGroup(tags: List<String>) {
        for (tag in tags) {
            val chip = LayoutInflater.from(context).inflate(
                R.layout.tds_view_group_channel_editor_recommended_tag,
                binding.tdsGroupChannelEditorRecommendedTagsChipGroup,
                false
            ) as Chip
            chip.id = View.generateViewId()
            chip.text = tag
            chip.throttle.setOnClickListener(View.OnClickListener {
                onRecommendedTagClicked(it)
            })

            binding.tdsGroupChannelEditorRecommendedTagsChipGroup.addView(chip)
        }
    }

    private fun onRecommendedTagClicked(it: View) {
        val description = binding.tdsEtGroupChannelEditorDescription.text
        val startSelection = binding.tdsEtGroupChannelEditorDescription.selectionStart
        // Inserts "#tag " at the cursor. For example, the text "hi " with the cursor at 3 and the
        // chip "food" becomes "hi #food ".
        description?.insert(startSelection, "#${(it as? TextView)?.text} ")
    }

    /**
     * Checks the chip whose category id matches and unchecks all others, so a null category
     * unchecks every chip. It then scrolls the matched chip into view and refreshes the submit
     * button.
     */
    private fun onCategoryChanged(category: PapiCategory?) {
        var selectedChip: Chip? = null
        repeat(binding.tdsGroupChannelEditorCategoryChipGroup.childCount) { index ->
            val chip = binding.tdsGroupChannelEditorCategoryChipGroup.getChildAt(index) as Chip
            // Assumes every child of the category group is a Chip tagged with a PapiCategory, as
            // addChipsToCategoryChipGroup creates them.
            val isSelected = category?.id == (chip.tag as PapiCategory).id
            chip.isChecked = isSelected

            if (isSelected) { selectedChip = chip }
        }

        selectedChip?.let {
            // launchWhenResumed holds the scroll until the fragment is RESUMED. The x offset
            // subtracts the chip's left padding.
            lifecycleScope.launchWhenResumed {
                binding.tdsGroupChannelEditorCategoryScrollView.smoothScrollTo(
                    it.left - it.paddingLeft,
                    it.top,
                )
            }
        }
        checkIsReadyToSubmit()
    }

    private fun checkIsReadyToSubmit() {
        // All three must hold: a non-empty title, a selected category and a checked terms box. For
        // example, the title "a" with a category but terms unchecked leaves submit disabled.
        binding.tdsBtnGroupChannelEditorSubmit.isEnabled = !binding.tdsEtGroupChannelEditorTitle.text.isNullOrEmpty() && viewModel.category.value != null && binding.tdsCheckboxGroupChannelEditorTermsOfService.isChecked
    }

    private fun onCategoryChipChecked(group: ChipGroup, checkedId: Int) {
        val checkedChip = binding.tdsGroupChannelEditorCategoryChipGroup.findViewById<Chip>(checkedId)
        // When a chip is unchecked, no chip is found for the id, so the method returns and the
        // view model's category is left as it was.
        val category = checkedChip?.tag as? PapiCategory ?: return
        viewModel.setCategory(category)
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        // A ViewStub has a parent only until it is inflated, so the overlay is inflated once.
        // Making it clickable makes it take the taps that would reach the form beneath.
        if (binding.tdsGroupChannelEditorLoadingViewStub.parent != null) {
            binding.tdsGroupChannelEditorLoadingViewStub.inflate().isClickable = true
        }

        // After inflation, setting a ViewStub's visibility applies to the view it inflated.
        binding.tdsGroupChannelEditorLoadingViewStub.visibility = if (isLoading) { View.VISIBLE } else { View.GONE }
    }

    private fun onRecommendedTagsToggleClicked(view: View) {
        // Shows the tags row only when the current recommended tag list is non-empty.
        binding.tdsVgGroupChannelEditorRecommendedTagsContainer.visibility = if (viewModel.recommendedTags.value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun onCategoriesLoaded(categoryList: List<PapiCategory>) {
        // Old chips are removed first, so each new list replaces the previous chips instead of
        // adding to them.
        binding.tdsGroupChannelEditorCategoryChipGroup.removeAllViews()
        addChipsToCategoryChipGroup(categoryList)
    }

    private fun onTermsCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        checkIsReadyToSubmit()
    }

    private fun onRecommendedTagsChanged(tags: List<String>) {
        val hasTags = tags.isNotEmpty()

        binding.tdsGroupChannelEditorRecommendedTagsChipGroup.removeAllViews()

        // The row is visible only when there are tags and the description has focus. The chip
        // group is refilled either way.
        binding.tdsVgGroupChannelEditorRecommendedTagsContainer.visibility =
            if (!hasTags || !binding.tdsEtGroupChannelEditorDescription.hasFocus()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        if (hasTags) {
            addChipsToRecommendChipGroup(tags)
        }
    }

    private fun onVerificationRuleChanged(rule: GroupChannelVerificationRule) {
        // The when covers None, Password and Question. The password or question text is filled
        // into the matching format string.
        binding.tdsTvGroupChannelEditorVerification.text = when (rule) {
            GroupChannelVerificationRule.None -> string(R.string.tds_group_channel_editor_verification_none)
            is GroupChannelVerificationRule.Password -> string(R.string.tds_group_channel_editor_verification_password_replace, rule.password)
            is GroupChannelVerificationRule.Question -> string(R.string.tds_group_channel_editor_verification_question_replace, rule.question)
        }
    }

    /**
     * The delegate is told the new channel id before the dialog closes. dismissAllowingStateLoss
     * also works after the state has been saved.
     */
    private fun onChannelCreated(channelId: String) {
        delegate.onChannelCreated(channelId)
        dismissAllowingStateLoss()
    }

    private fun setupAddImageView() {
        binding.tdsIvGroupChannelEditorAddImage.updateState(AddImageView.UIState.Default(R.drawable.tds_vt_group_channel_avatar))
        binding.tdsIvGroupChannelEditorAddImage.setOnClickListener(::onAddImageClicked)
    }

    private fun onAddImageClicked(view: View) {
        // The delegate supplies the picked images. Only the first Uri is used.
        delegate.onImagesSelected(object : TDSCallback<List<Uri>> {
            override fun onSuccess(response: List<Uri>) {
                if (response.isNotEmpty()) {
                    // launchWhenStarted runs the caching and upload only while the fragment is at
                    // least STARTED.
                    lifecycleScope.launchWhenStarted {
                        val uri = response.first()
                        // If the file cannot be cached, the coroutine ends and the image view
                        // keeps its earlier state.
                        val file = FileUtils.saveFileToCache(requireContext(), uri) ?: return@launchWhenStarted
                        binding.tdsIvGroupChannelEditorAddImage.updateState(AddImageView.UIState.Uploading(uri))
                        // A null result leaves the Uploaded state with no URL, and submit then
                        // sends no image. A failed upload throws and is shown as the picker's
                        // failure.
                        imageUploadResult = try {
                            viewModel.uploadImage(file.path, uploadProgressCallback)
                        } catch (throwable: Throwable) {
                            // Calls this callback's own onFailure, which clears the result, shows
                            // the error state and a toast.
                            onFailure(throwable)
                            return@launchWhenStarted
                        }
                        binding.tdsIvGroupChannelEditorAddImage.updateState(AddImageView.UIState.Uploaded(uri, imageUploadResult?.image?.firstOrNull()?.url))
                    }
                } else {
                    // An empty pick clears any earlier upload and puts back the default avatar.
                    imageUploadResult = null
                    binding.tdsIvGroupChannelEditorAddImage.updateState(AddImageView.UIState.Default(R.drawable.tds_vt_group_channel_avatar))
                }
            }

            override fun onFailure(throwable: Throwable) {
                imageUploadResult = null
                binding.tdsIvGroupChannelEditorAddImage.updateState(AddImageView.UIState.Error)
                TDSEnvironment.showToast(TDSToastType.ERROR, string(R.string.tds_error_image_upload_failed), this@GroupChannelEditorFragment.view as ViewGroup)
                throwable.printStackTrace()
            }
        })
    }

    private fun setupKeyboardAction(view: View) {
        // The listener is built on the root view and reports to onKeyboardStateChanged.
        keywordStateChangeListener = KeyboardStateChangeListener(view, onKeyboardStateChanged)
        view.viewTreeObserver.addOnGlobalLayoutListener(keywordStateChangeListener)
    }

    private fun showPreviewFragment() {
        // Trailing whitespace is trimmed so that a description ending in spaces can still match
        // the joined hashtags below.
        with(binding.tdsEtGroupChannelEditorDescription.text.toString().trimEnd()) {
            val tags = getHashtags(false)

            // A description made up only of hashtags is not shown as a description
            val description = this.takeUnless { it == getHashtags().joinToString(" ") }
            GroupChannelEditorPreviewFragment().apply {
                arguments = GroupChannelEditorPreviewFragment.FragmentArgs().apply {
                    title = binding.tdsEtGroupChannelEditorTitle.text.toString()
                    categoryName = viewModel.category.value?.name
                    avatarUrl = imageUploadResult?.image?.firstOrNull()?.url
                    this.description = description
                    this.tags = tags
                }.bundle

                // The notification and tracker are passed as properties, not through the argument
                // bundle.
                this.notification = this@GroupChannelEditorFragment.notification
                this.telemetryTracker = this@GroupChannelEditorFragment.telemetryTracker
            }.let {
                it.show(childFragmentManager, "GroupChannelEditorPreviewFragment")
            }
        }
    }

    /**
     * Must be called before the fragment reaches onCreate.
     */
    fun setDelegate(delegate: TDSGroupChannelEditorDelegate) {
        this.delegate = delegate
    }
}
