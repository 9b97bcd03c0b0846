/*
 * Shows a bottom-sheet editor for one carousel card: link, title, subtitle, price, tag, image and
 * up to two buttons, each button with its own link. Every text change and finished upload rebuilds
 * a TDSMessageContentCarousel.Block from the fields and stores it in a view model scoped to this
 * fragment's grandparent, and the preview child fragment is opened over that same state. The
 * caller must pass a TDSChannelDelegate through setChannelDelegate before onCreate, because the
 * delegate supplies the notification the view model factory needs and handles image picking.
 * Confirm validates every field, then returns the edit position and block through the fragment
 * result API and dismisses.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.app.Notification
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.CheckBox
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.enableEdgeToEdge
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightNavigationBars
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.setAppearanceLightStatusBars
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoClearedNullable
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentCarouselMessageCardContentEditorBinding
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewstubCarouselButtonLinkText1Binding
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewstubCarouselButtonLinkText2Binding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.CarouselMessageBubbleEditorViewModelFactory
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.AddImageView
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.FileUtils
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.ThemeUtils
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import kotlinx.coroutines.launch

class CarouselMessageCardContentEditorFragment : BottomSheetDialogFragment() {
    private val binding: TdsFragmentCarouselMessageCardContentEditorBinding by viewBinding(
        TdsFragmentCarouselMessageCardContentEditorBinding::bind
    )
    /**
     * Built with the fragment and passed into the view model factory, so the view model shares
     * this tracker when this fragment creates it.
     */
    private val telemetryTracker = TelemetryTracker()
    /**
     * Scoped to requireParentFragment().requireParentFragment(), so the editing state lives in
     * that fragment and not in this sheet. The factory reads the lateinit notification, so the
     * view model must not be touched before onCreate has assigned it.
     */
    private val viewModel: CarouselMessageBubbleEditorViewModel by viewModels(
        ownerProducer = { requireParentFragment().requireParentFragment() },
        factoryProducer = { CarouselMessageBubbleEditorViewModelFactory(notification, telemetryTracker) }
    )
    private val dialogueFactory: DialogueFactory by lazy { DialogueFactory() }
    private val requiredFieldErrorString: String by lazy {
        string(R.string.tds_carousel_bubble_editor_error_required_field)
    }

    /**
     * Set from outside through setChannelDelegate. It is never restored from saved state, so a
     * fragment recreated by the system finds it uninitialized and closes itself in onCreate.
     */
    private lateinit var channelDelegate: TDSChannelDelegate
    private lateinit var notification: Notification

    /**
     * Holds -1 until onViewCreated copies the position from the arguments. It is sent back
     * unchanged with the result.
     */
    private var editPosition: Int = -1
    private var imageUploadResult: ImageUploadResult? = null

    /**
     * Button link fields start as ViewStubs and stay null until inflateButtonLinkEditText is
     * called for their position. A non-null value means the stub is already inflated and must not
     * be inflated again, since ViewStub.inflate works only once.
     */
    private var buttonLink1Et: TextInputEditText? by autoClearedNullable()
    private var buttonLink2Et: TextInputEditText? by autoClearedNullable()
    private var useCardLinkCheckBox: CheckBox? by autoClearedNullable()

    /**
     * Runs all five checks before combining them, with no short-circuit, so every invalid field
     * shows its error in one pass. The last failing check's focus request is the one that stays.
     */
    private fun checkRequiredFields(): Boolean {
        val verifyImage = verifyImage()
        val verifyLink = verifyLink()
        val verifyTitle = verifyTitle()
        val verify1stButton = verifyButtonFields(
            binding.tdsEditTextButton1, buttonLink1Et
        )
        val verify2ndButton = verifyButtonFields(
            binding.tdsEditTextButton2, buttonLink2Et
        )
        return verifyImage && verifyLink && verifyTitle && verify1stButton && verify2ndButton
    }

    /**
     * Returns a button only when both its text and its link are non-blank. For example, text "Buy"
     * with a null link field gives null, because linkText?.text.isNullOrBlank() is true for null,
     * and that button is left out of the block.
     */
    private fun createButton(
        buttonText: TextInputEditText,
        linkText: TextInputEditText?
    ): TDSMessageContentCarousel.Button? {
        return if (!buttonText.text.isNullOrBlank() && !linkText?.text.isNullOrBlank()) {
            val buttonTextStr = buttonText.text.toString()
            val buttonLinkStr = linkText?.text.toString()
            TDSMessageContentCarousel.Button(title = buttonTextStr, link = buttonLinkStr)
        } else {
            null
        }
    }

    /**
     * Inflates the link stub for button 0 or 1 and returns its edit text; any other position
     * throws. Button 0 also gets a "use card link" checkbox that is kept in sync with the card
     * link field.
     */
    private fun inflateButtonLinkEditText(pos: Int) = when (pos) {
        0 -> TdsViewstubCarouselButtonLinkText1Binding
            .bind(binding.tdsButtonLink1Viewstub.inflate()).apply {
                val buttonLinkEt = tdsEditTextButtonLink1
                val useCardLinkCheckBox = tdsCheckboxUseCardLink
                // Prefills with the card link. The listener below acts only once the caller has
                // stored the result in buttonLink1Et, so this setText does not change the checkbox
                // or rebuild the block.
                buttonLinkEt.setText(binding.tdsEditTextLink.text.toString())
                buttonLinkEt.addTextChangedListener(OnTextChangeListener(buttonLinkEt) {
                    buttonLink1Et?.let { linkEt ->
                        val textStr = linkEt.text.toString()
                        // Keeps the checkbox checked exactly while this link equals the card link.
                        // For example, typing one extra character unchecks it, and deleting it
                        // again rechecks it.
                        this@CarouselMessageCardContentEditorFragment.useCardLinkCheckBox?.isChecked =
                            textStr == binding.tdsEditTextLink.text.toString()
                        updateEditingBlock()
                    }
                })
                // Only checking copies the card link in; unchecking leaves the typed link as it
                // is.
                useCardLinkCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        buttonLinkEt.setText(binding.tdsEditTextLink.text.toString())
                    }
                }
                this@CarouselMessageCardContentEditorFragment.useCardLinkCheckBox = useCardLinkCheckBox
            }.tdsEditTextButtonLink1
        1 -> TdsViewstubCarouselButtonLinkText2Binding
            .bind(binding.tdsButtonLink2Viewstub.inflate()).apply {
                tdsEditTextButtonLink2.addTextChangedListener(OnTextChangeListener(tdsEditTextButtonLink2) {
                    updateEditingBlock()
                })
            }.tdsEditTextButtonLink2
        else -> error("Inflate button failed: invalid position")
    }

    /**
     * Returns false when the listed text fields are all empty, so the caller may close at once.
     * The tag field and the image are not part of this test. Otherwise it returns true, and
     * closing then happens later, only if the user confirms in the dialog.
     */
    private fun showConfirmExitDialogIfNeeded(): Boolean {
        if (
            binding.tdsEditTextLink.text.toString().isEmpty() &&
            binding.tdsEditTextTitle.text.toString().isEmpty() &&
            binding.tdsEditTextSubtitle.text.toString().isEmpty() &&
            binding.tdsEditTextPrice.text.toString().isEmpty() &&
            binding.tdsEditTextButton1.text.toString().isEmpty() &&
            binding.tdsEditTextButton2.text.toString().isEmpty()
        ) {
            return false
        }

        // launchWhenStarted waits until the fragment is at least started before showing the
        // dialog, and dismisses only on a true answer.
        lifecycleScope.launchWhenStarted {
            if (dialogueFactory.confirmExitCarouselMessageTitle(themedContext, childFragmentManager)) {
                dismiss()
            }
        }
        return true
    }

    /**
     * Hides the keyboard first so it does not cover the preview. An existing preview fragment is
     * removed; otherwise one is added, and the button label switches to the opposite action.
     */
    private fun togglePreview() {
        requireActivity().currentFocus?.also { KeyboardUtils.hideSoftInput(it) }
        lifecycleScope.launch {
            childFragmentManager.findFragmentById(R.id.tds_preview_fragment_container)?.also {
                binding.tdsTvPreview.text = string(R.string.tds_carousel_bubble_editor_open_preview)
                childFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commit()
            } ?: run {
                binding.tdsTvPreview.text = string(R.string.tds_carousel_bubble_editor_close_preview)
                childFragmentManager
                    .beginTransaction()
                    .replace(
                        R.id.tds_preview_fragment_container,
                        CarouselMessageCardContentPreviewFragment().apply {
                            // The preview gets the same channel delegate this editor was given.
                            setChannelDelegate(channelDelegate)
                        }
                    )
                    .commit()
                // Rebuilds the block right after opening so the preview starts from the current
                // field values.
                updateEditingBlock()
            }
        }
    }

    /**
     * Gathers every field into a new Block and stores it in the view model, so the view model
     * always reflects what is on screen.
     */
    private fun updateEditingBlock() {
        var buttons: List<TDSMessageContentCarousel.Button>? = listOf(
            createButton(
                buttonText = binding.tdsEditTextButton1,
                linkText = buttonLink1Et
            ),
            createButton(
                buttonText = binding.tdsEditTextButton2,
                linkText = buttonLink2Et
            )
        ).filterNotNull()
        // An empty list becomes null, so a card with no complete button carries buttons = null and
        // not an empty list.
        if (buttons.isNullOrEmpty()) {
            buttons = null
        }
        // A new upload result wins. Without one, the image from the previous block is kept, so
        // text edits do not drop an image that came in through the arguments. The thumbnail is the
        // upload's image entry whose rule matches the fixed name; if none matches, it is null.
        val image = imageUploadResult?.let {
            TDSMessageContentCarousel.Image(
                origin = it.src,
                thumbnail = it.image.orEmpty().find { r -> r.rule == "resize05" },
                src = it.src
            )
        } ?: run {
            viewModel.editingBlock.value?.image
        }
        val title = binding.tdsEditTextTitle.text.toString()
        val subtitle = binding.tdsEditTextSubtitle.text.toString()
        val link = binding.tdsEditTextLink.text.toString()
        val price = binding.tdsEditTextPrice.text.toString()
        val specialTag = binding.tdsEditTextTag.text.toString()
        // Same precedence as the image: a new upload's id first, then the id already in the view
        // model's block.
        val pixelframeId = imageUploadResult?.pixelframeId ?: viewModel.editingBlock.value?.pixelframeId

        val block = TDSMessageContentCarousel.Block(
            title = title,
            subtitle = subtitle,
            link = link,
            price = price,
            specialTag = specialTag,
            image = image,
            buttons = buttons,
            pixelframeId = pixelframeId
        )

        viewModel.setEditingBlock(block)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The editor cannot work without a channel delegate, so it closes itself
        if (!this::channelDelegate.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        // Must be set before the view model is first used, because the factory lambda reads this
        // field.
        notification = channelDelegate.getVideoUploadNotification()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Inflates this fragment's views with the TDS theme applied to the context.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogContext = requireContext().withTdsStyle()

        return object : BottomSheetDialog(dialogContext, R.style.Widget_TripleDots_BottomSheetDialog) {
            // Back press runs the same unsaved-changes check as the close icon and is consumed
            // when a confirm dialog is shown.
            override fun onBackPressed() {
                if (showConfirmExitDialogIfNeeded()) {
                    return
                }
                super.onBackPressed()
            }
        }.apply {
            // Lays the dialog window out edge to edge. Below, bar icons are set dark on a light
            // theme and light on a dark one.
            window?.enableEdgeToEdge()
        }.also {
            val lightIcons = !ThemeUtils.isDarkTheme(themedContext)
            it.window?.setAppearanceLightStatusBars(lightIcons)
            it.window?.setAppearanceLightNavigationBars(lightIcons)
            // On show the sheet opens fully expanded and cannot be dragged, so dragging it down
            // does not close it past the exit check.
            it.setOnShowListener { _ ->
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                it.behavior.isDraggable = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tds_fragment_carousel_message_card_content_editor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The sheet is already closing itself when there is no channel delegate.
        if (!this::channelDelegate.isInitialized) {
            return
        }
        binding.tdsIvClose.setOnClickListener {
            if (!showConfirmExitDialogIfNeeded()) {
                dismiss()
            }
        }
        binding.tdsTvPreview.setOnClickListener {
            togglePreview()
        }
        binding.tdsBtnConfirm.run {
            isEnabled = true
            isActivated = true
            setOnClickListener {
                // The block is rebuilt once more before it is read, so the result carries the
                // latest field values and not only what the listeners stored.
                if (checkRequiredFields()) {
                    updateEditingBlock()
                    val result = Bundle().apply {
                        putInt("update_position", editPosition)
                        putParcelable("arg_result", viewModel.editingBlock.value)
                    }
                    setFragmentResult("CarouselMessageCardEditorFragment event_result", result)
                    dismiss()
                }
            }
        }
        binding.tdsAddImage.setOnClickListener {
            channelDelegate.onImagePickerClicked(object : TDSCallback<List<Uri>> {
                // Clears any earlier upload result, marks the image view as errored and shows an
                // error toast. The catch block of the upload below also routes its failures here.
                override fun onFailure(throwable: Throwable) {
                    imageUploadResult = null
                    binding.tdsAddImage.updateState(AddImageView.UIState.Error)
                    TDSEnvironment.showToast(
                        TDSToastType.ERROR,
                        string(R.string.tds_error_image_upload_failed),
                        view as ViewGroup
                    )
                    throwable.printStackTrace()
                }

                override fun onSuccess(response: List<Uri>) {
                    if (response.isNotEmpty()) {
                        // Only the first picked URI is used. The file is copied into the cache
                        // first; if that copy returns null, nothing further happens and the image
                        // view keeps its state.
                        lifecycleScope.launchWhenStarted {
                            val uri = response.first()
                            FileUtils.saveFileToCache(requireContext(), uri)?.also { file ->
                                binding.tdsAddImage.updateState(AddImageView.UIState.Uploading(originalUri = uri))
                                // uploadImage suspends until it has a result. The block is rebuilt
                                // only afterward, so the new image and pixelframeId are included.
                                // A failed upload throws and is shown as the picker's failure.
                                imageUploadResult = try {
                                    viewModel.uploadImage(file.path, object : ProgressCallback<Unit> {
                                        override fun onSuccess(response: Unit) {
                                        }

                                        override fun onProgressUpdated(percentage: Int) {
                                            binding.tdsAddImage.setProgress(percentage)
                                        }

                                        override fun onFailure(throwable: Throwable) {
                                        }
                                    })
                                } catch (throwable: Throwable) {
                                    // This onFailure resolves to the picker callback's method,
                                    // since it is called outside the ProgressCallback object.
                                    onFailure(throwable)
                                    return@also
                                }
                                updateEditingBlock()
                                // The URL is read back from the view model after the rebuild, so
                                // the view shows the thumbnail that updateEditingBlock chose.
                                binding.tdsAddImage.updateState(
                                    AddImageView.UIState.Uploaded(
                                        originalUri = uri,
                                        url = viewModel.editingBlock.value?.image?.thumbnail?.url
                                    )
                                )
                            }
                        }
                    } else {
                        // An empty pick clears the upload result and resets the image view. The
                        // view model's block is not rebuilt here.
                        imageUploadResult = null
                        binding.tdsAddImage.updateState(AddImageView.UIState.None)
                    }
                }
            })
        }

        // Missing arguments are read as an empty bundle.
        with(FragmentArgs(arguments ?: Bundle())) {
            this@CarouselMessageCardContentEditorFragment.editPosition = this.editPosition
            // The block is pushed to the view model and the fields are prefilled before the text
            // listeners further down are added, so these setText calls do not rebuild the block.
            block?.also { editingBlock ->
                viewModel.setEditingBlock(editingBlock)
                editingBlock.also { block ->
                    with(binding) {
                        tdsEditTextLink.setText(block.link)
                        tdsEditTextTitle.setText(block.title)
                        tdsEditTextSubtitle.setText(block.subtitle)
                        tdsEditTextPrice.setText(block.price)
                        tdsEditTextTag.setText(block.specialTag)
                        // A button's link stub is inflated only when that button has a non-empty
                        // title, so a saved button without a title leaves both of its fields
                        // empty.
                        block.buttons?.getOrNull(0)?.also { btn ->
                            if (btn.title?.isNotEmpty() == true) {
                                tdsEditTextButton1.setText(btn.title)
                                buttonLink1Et = inflateButtonLinkEditText(0)
                                buttonLink1Et?.setText(btn.link)
                            }
                        }
                        block.buttons?.getOrNull(1)?.also { btn ->
                            if (btn.title?.isNotEmpty() == true) {
                                tdsEditTextButton2.setText(btn.title)
                                buttonLink2Et = inflateButtonLinkEditText(1)
                                buttonLink2Et?.setText(btn.link)
                            }
                        }
                        // Only the image view is set here; the image data itself is already in the
                        // view model through setEditingBlock.
                        block.image?.thumbnail?.url?.also { url ->
                            tdsAddImage.updateState(AddImageView.UIState.Uploaded(url = url))
                        }
                    }
                }
            }
        }

        // The first focus on button text inflates its link field, moves focus to it, prefills it
        // with the card link and then removes this listener, so the stub is inflated at most once.
        // The null check also covers links inflated by the prefill above.
        binding.tdsEditTextButton1.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && buttonLink1Et == null) {
                val linkEt = inflateButtonLinkEditText(0)
                linkEt.parent?.requestChildFocus(linkEt, linkEt)
                linkEt.setText(binding.tdsEditTextLink.text.toString())
                buttonLink1Et = linkEt
                binding.tdsEditTextButton1.onFocusChangeListener = null
            }
        }
        binding.tdsEditTextButton2.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus && buttonLink2Et == null) {
                val linkEt = inflateButtonLinkEditText(1)
                linkEt.parent?.requestChildFocus(linkEt, linkEt)
                buttonLink2Et = linkEt
                binding.tdsEditTextButton2.onFocusChangeListener = null
            }
        }
        // While the checkbox is checked, the card link is mirrored into button 1's link. That
        // setText fires the link's own listener, which rechecks the match and rebuilds the block.
        binding.tdsEditTextLink.addTextChangedListener(OnTextChangeListener(binding.tdsEditTextLink) {
            buttonLink1Et?.takeIf { useCardLinkCheckBox?.isChecked == true }
                ?.setText(binding.tdsEditTextLink.text.toString())
            updateEditingBlock()
        })
        binding.tdsEditTextTitle.addTextChangedListener(OnTextChangeListener(binding.tdsEditTextTitle) {
            updateEditingBlock()
        })
        binding.tdsEditTextSubtitle.addTextChangedListener(OnTextChangeListener(binding.tdsEditTextSubtitle) {
            updateEditingBlock()
        })
        binding.tdsEditTextPrice.addTextChangedListener(OnTextChangeListener(binding.tdsEditTextPrice) {
            updateEditingBlock()
        })
        binding.tdsEditTextTag.addTextChangedListener(OnTextChangeListener(binding.tdsEditTextTag) {
            updateEditingBlock()
        })
        binding.tdsEditTextButton1.addTextChangedListener(OnTextChangeListener(binding.tdsEditTextButton1) {
            updateEditingBlock()
        })
        binding.tdsEditTextButton2.addTextChangedListener(OnTextChangeListener(binding.tdsEditTextButton2) {
            updateEditingBlock()
        })
    }

    /**
     * Checks the view model's block and not the upload result, so an image loaded from the
     * arguments also passes.
     */
    private fun verifyImage(): Boolean {
        val hasImage = viewModel.editingBlock.value?.image != null
        if (!hasImage) {
            binding.tdsAddImage.updateState(AddImageView.UIState.Error)
            binding.tdsAddImage.requestFocus()
        }
        return hasImage
    }

    private fun verifyLink(): Boolean {
        val linkEt = binding.tdsEditTextLink
        var error: String? = null
        val linkStr = linkEt.text.toString()
        if (linkStr.isEmpty()) {
            error = requiredFieldErrorString
        } else if (!URLUtil.isHttpsUrl(linkStr)) {
            error = string(R.string.tds_carousel_bubble_editor_error_invalid_url)
        }
        // The edit text sits inside the TextInputLayout's inner frame, so the layout is two
        // parents up.
        val inputLayout = linkEt.parent.parent as TextInputLayout
        inputLayout.error = error
        if (error != null) {
            linkEt.parent.requestChildFocus(linkEt, linkEt)
        }
        return error == null
    }

    /**
     * Only sets the error; a passing title leaves any old error, which is cleared when the text
     * changes.
     */
    private fun verifyTitle(): Boolean {
        val titleEt = binding.tdsEditTextTitle
        val passed = titleEt.text.toString().isNotEmpty()
        if (!passed) {
            val inputLayout = titleEt.parent.parent as TextInputLayout
            inputLayout.error = requiredFieldErrorString
            titleEt.parent.requestChildFocus(titleEt, titleEt)
        }
        return passed
    }

    /**
     * An empty button text means the button is unused, so it passes whatever its link holds. With
     * text, the link must be a non-empty https URL; for example text "Buy" with an uninflated link
     * field gives the required-field error.
     */
    private fun verifyButtonFields(buttonTextEt: TextInputEditText, buttonLinkEt: TextInputEditText?): Boolean {
        if (buttonTextEt.text.toString().isEmpty()) {
            return true
        }
        var error: String? = null
        val linkStr = buttonLinkEt?.text?.toString().orEmpty()
        if (linkStr.isEmpty()) {
            error = string(R.string.tds_carousel_bubble_editor_error_required_field)
        } else if (!URLUtil.isHttpsUrl(linkStr)) {
            error = string(R.string.tds_carousel_bubble_editor_error_invalid_url)
        }
        // The link field may not be inflated, so the error then goes on the button text's layout.
        // The layout lookup is null-safe and the error is set only when a layout exists.
        val inputLayout = (buttonLinkEt ?: buttonTextEt).parent?.parent as? TextInputLayout
        inputLayout?.error = error
        if (error != null && buttonLinkEt != null) {
            buttonLinkEt.parent.requestChildFocus(buttonLinkEt, buttonLinkEt)
        }
        return error == null
    }

    /**
     * Reads and writes the edit position and the block to edit in the fragment's argument bundle.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var editPosition: Int by IntArg()
        var block: TDSMessageContentCarousel.Block? by ParcelableArg()
    }

    /**
     * Must be called before the fragment reaches onCreate; a delegate set later is never read
     * there.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    /**
     * Clears its input layout's error as soon as the text is about to change, then runs the
     * callback on every change. The layout is looked up in the constructor, so the edit text must
     * already sit inside its TextInputLayout.
     */
    class OnTextChangeListener(
        editText: TextInputEditText,
        private val onTextChanged: () -> Unit
    ) : TextWatcher {
        private val inputLayout = editText.parent.parent as TextInputLayout

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            inputLayout.error.takeIf { it?.isNotEmpty() == true }?.also {
                inputLayout.error = null
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged()
        }
    }

    companion object {
        /**
         * Tag string for this editor fragment.
         */
        const val TAG = "CarouselMessageCardContentEditorFragment"
    }
}
