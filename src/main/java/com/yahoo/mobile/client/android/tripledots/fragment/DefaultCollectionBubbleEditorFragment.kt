/*
 * Provides an editor screen where the user builds a collection message from uploaded images, a
 * title, an optional notification line and one link, then hands the result to the editor listener.
 * The host must call setChannelDelegate and setNotification before onCreate, or the fragment
 * removes itself. Image picks go through the channel delegate, are cached, uploaded by the view
 * model and turned into blocks held in collectionBlocks. Link edits happen in a separate fragment
 * whose result returns through FragmentEventHub under ON_LINK_CREATED. updateUI drives the image
 * and link views from a UIState, and updateSubmitButtonState gates the preview button on title,
 * blocks and link.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Notification
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBroadcastEditorBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentCallback
import com.yahoo.mobile.client.android.tripledots.fragment.eventhub.FragmentEventHub
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.DefaultCollectionBubbleEditorViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.DefaultCollectionBubbleEditorViewModelFactory
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.ImageUploadResult
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.FileUtils
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.tint

class DefaultCollectionBubbleEditorFragment :
    TDSBubbleEditorFragment(R.layout.tds_fragment_broadcast_editor) {

    /**
     * Supplied through setChannelDelegate. It handles image picking and opening the link preview,
     * and onCreate checks that it was set.
     */
    private lateinit var channelDelegate: TDSChannelDelegate
    /**
     * Supplied through setNotification and passed to the view model factory. The view model is
     * lazy, so this field is only read after onCreate has confirmed it is set.
     */
    internal lateinit var notification: Notification
    /**
     * Content to edit, read from the arguments in onCreate. When it is non-null, onViewCreated
     * prefills the title, blocks, link and notification text from it.
     */
    internal var content: TDSMessageContentCollection? = null

    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var content: TDSMessageContentCollection? by ParcelableArg()
    }

    /**
     * Clones the inflater with the TDS-styled context, so every view in the layout resolves the
     * library theme attributes.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val context = requireContext()
        return inflater.cloneInContext(context.withTdsStyle())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit dependencies are only set through the public setters. If they are missing,
        // for example after the system recreates the fragment, it removes itself. It returns early
        // so no arguments are read and no view model is created without a notification.
        if (!::channelDelegate.isInitialized || !::notification.isInitialized) {
            (parentFragment)?.childFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }
        requireArguments().let { bundle ->
            FragmentArgs(bundle).let { args ->
                content = args.content
            }
        }
    }

    private val binding by viewBinding(TdsFragmentBroadcastEditorBinding::bind)

    private val telemetryTracker = TelemetryTracker()
    /**
     * The factory closes over notification and the fragment's own tracker, so the first access
     * must happen after onCreate's initialization check.
     */
    private val viewModel by viewModels<DefaultCollectionBubbleEditorViewModel> {
        DefaultCollectionBubbleEditorViewModelFactory(notification, telemetryTracker)
    }

    /**
     * Working list of blocks, one per uploaded image. It is replaced by a copy of content.blocks
     * when editing, cleared by the clear button or an empty pick, and passed by reference into the
     * message on preview.
     */
    private var collectionBlocks: MutableList<TDSMessageContentCollection.Block> = mutableListOf()

    /**
     * The current link; an empty string means no link. It is required for submit and is copied
     * into every block created or relinked while it is set.
     */
    private var linkUrl: String = ""

    /**
     * View states consumed by updateUI. The image states (None, Uploading, Uploaded) and the link
     * states (LinkAdded, LinkRemoved) each update separate views, so one of each can be applied
     * independently.
     */
    sealed class UIState {
        data class Uploaded(
            val blocks: List<TDSMessageContentCollection.Block>,
            val originalUri: List<Uri> = emptyList()
        ) : UIState()

        data class Uploading(val originalUri: Uri) : UIState()
        object None : UIState()

        data class LinkAdded(val link: String) : UIState()
        object LinkRemoved : UIState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tdsToolbar.setNavigationOnClickListener {
            KeyboardUtils.hideSoftInput(binding.tdsEtBroadcastEditorTitle)
            findNavController().popBackStack()
        }
        binding.tdsToolbar.setNavigationIcon(
            R.drawable.tds_vt_ic_close.drawable().tint(
                requireThemedContext().getStyledAttrs().getColor(R.attr.tdsIconHeader)
            )
        )

        val priceColor = requireThemedContext().getStyledAttrs().getColor(R.attr.tdsTextPrice)
        // Colors only the final character of the section title with the price color.
        binding.tdsTvBroadcastEditorSectionTitle.text = SpannableStringBuilder(string(R.string.tds_broadcast_editor_section_title)).apply {
            setSpan(ForegroundColorSpan(priceColor), this.length - 1, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.tdsTvBroadcastEditorAction.throttle.setOnClickListener {
            // With a link already set, a dialog offers edit, delete or preview. Without one, the
            // link editor opens directly with an empty URL.
            if (linkUrl.isNotEmpty()) {
                context?.let { context ->
                    DefaultCollectionBubbleEditorLinkActionDialog(context).also { dialog ->
                        dialog.setLinkActionSelectedListener(onLinkActionSelected)
                        dialog.show()
                    }
                }
            } else {
                launchLinkEditFragment()
            }
        }

        // image picker clicked callback
        binding.tdsTvBroadcastEditorSelectImage.throttle.setOnClickListener {
            channelDelegate.onImagePickerClicked(object : TDSCallback<List<Uri>> {
                override fun onFailure(throwable: Throwable) {
                    throwable.printStackTrace()
                    TDSLog.e(TAG, throwable)

                    /* Reset the original image display. */
                    updateUI(UIState.None)

                    TDSEnvironment.showToast(
                        TDSToastType.ERROR,
                        string(R.string.tds_error_image_upload_failed),
                        (view as ViewGroup)
                    )
                }

                override fun onSuccess(response: List<Uri>) {
                    // An empty selection is treated as clearing the image: existing blocks are
                    // dropped and submit is disabled.
                    if (response.isEmpty()) {
                        // No image received
                        updateUI(UIState.None)
                        collectionBlocks.clear()
                        updateSubmitButtonState()
                        return
                    }

                    // Uploads run one after another inside a coroutine that only runs while the
                    // fragment is started.
                    lifecycleScope.launchWhenStarted {
                        // read the selected image as file
                        val files = mutableListOf<Uri>()
                        response.forEachIndexed { index, uri ->
                            val mimeType = ContextRegistry.getApplicationContext().contentResolver.getType(uri)
                            TDSLog.d(TAG, "onFileClicked: $uri, type: $mimeType")
                            // URIs that cannot be copied to the cache are skipped, and they do not
                            // advance the insertion index.
                            val file = FileUtils.saveFileToCache(requireContext(), uri) ?: return@forEachIndexed
                            updateUI(UIState.Uploading(uri))

                            // uploadImage suspends and returns the upload result. The callback
                            // only drives the progress bar; the result itself arrives through the
                            // return value.
                            viewModel.uploadImage(
                                file.path,
                                object : ProgressCallback<Unit> {
                                    override fun onProgressUpdated(percentage: Int) {
                                        binding.tdsProgressBarBroadcastEditorImage.setProgress(
                                            percentage,
                                            true
                                        )
                                    }

                                    override fun onSuccess(response: Unit) { /* no-op */ }
                                    override fun onFailure(throwable: Throwable) { /* no-op */ }
                                }
                            ).also { uploadResult ->
                                collectionBlocks.add(files.size, createCollectionBlock(uploadResult))
                                files.add(Uri.fromFile(file))
                            }
                        }
                        // Shows the first newly cached image from its local URI; the full
                        // collectionBlocks list is passed along.
                        updateUI(UIState.Uploaded(collectionBlocks, files))
                    }
                }
            })
        }

        binding.tdsEtBroadcastEditorTitle.also { editText ->
            updateContentTextCount("")
            editText.addTextChangedListener(contentChangedWatcher)
            // Caps typed input at 40 characters, the same limit the counter shows.
            editText.filters = arrayOf(
                InputFilter.LengthFilter(40)
            )
        }

        binding.tdsEtBroadcastEditorNotificationContent.also { editText ->
            updateNotificationContentTextCount("")
            editText.addTextChangedListener(notificationContentChangedWatcher)
            editText.filters = arrayOf(
                InputFilter.LengthFilter(40)
            )
        }

        binding.tdsIvBroadcastEditorClear.setOnClickListener {
            updateUI(UIState.None)
            collectionBlocks.clear()
            updateSubmitButtonState()
        }

        // Starts disabled; updateSubmitButtonState enables it once the title, blocks and link are
        // all present.
        binding.tdsBtnBroadcastEditorPreview.isEnabled = false
        binding.tdsBtnBroadcastEditorPreview.throttle.setOnClickListener {
            // The theme is fixed at "1". The message receives the live collectionBlocks list and
            // the current text of both fields.
            TDSMessage().also { message ->
                message.content = TDSMessageContentCollection(
                    title = binding.tdsEtBroadcastEditorTitle.text.toString(),
                    theme = "1",
                    blocks = collectionBlocks,
                    notificationTitle = binding.tdsEtBroadcastEditorNotificationContent.text.toString()
                )
                KeyboardUtils.hideSoftInput(binding.tdsEtBroadcastEditorTitle)

                listener.onMessageCreated(message)
                listener.onEditorClosed()
            }
        }

        content?.also { content ->
            binding.tdsEtBroadcastEditorTitle.setText(content.title)
            updateContentTextCount(content.title)

            collectionBlocks = content.blocks.toMutableList()
            // The link is taken from the first block only.
            linkUrl = content.blocks.firstOrNull()?.link.orEmpty()
            if (linkUrl.isNotEmpty()) {
                updateUI(UIState.LinkAdded(linkUrl))
            }
            // No local URIs are passed, so the first block's thumbnail is loaded remotely and
            // updateImageLoaded runs when the load completes.
            updateUI(UIState.Uploaded(content.blocks))

            binding.tdsEtBroadcastEditorNotificationContent.setText(content.notificationTitle)
            updateNotificationContentTextCount(content.notificationTitle.orEmpty())
        }

        // The callback is scoped to the view lifecycle, so link results only arrive while the view
        // exists.
        FragmentEventHub.setCallback(ON_LINK_CREATED, viewLifecycleOwner, onEditorMessageCreated)
    }

    private val onLinkActionSelected =
        object : DefaultCollectionBubbleEditorLinkActionDialog.LinkActionSelectedListener {
            override fun onLinkActionSelected(action: DefaultCollectionBubbleEditorLinkActionDialog.LinkAction) {
                when (action) {
                    DefaultCollectionBubbleEditorLinkActionDialog.LinkAction.Edit ->
                        launchLinkEditFragment(linkUrl)
                    DefaultCollectionBubbleEditorLinkActionDialog.LinkAction.Delete -> {
                        // Clears only linkUrl; the link values already written into the blocks are
                        // left as they are. Submit becomes disabled because linkUrl is now empty.
                        linkUrl = ""
                        updateUI(UIState.LinkRemoved)
                        updateSubmitButtonState()
                    }
                    DefaultCollectionBubbleEditorLinkActionDialog.LinkAction.Preview ->
                        channelDelegate.onUrlClicked(linkUrl)
                    else -> {}
                }
            }
        }

    /**
     * Opens the link editor with the given URL, or an empty one for a new link, and adds it to the
     * back stack so back returns here.
     */
    private fun launchLinkEditFragment(linkUrl: String = "") {
        DefaultCollectionLinkEditorFragment().also { fragment ->
            fragment.arguments = DefaultCollectionLinkEditorFragment.FragmentArgs().also { fragmentArgs ->
                fragmentArgs.url = linkUrl
            }.bundle
        }.also { fragment ->
            findNavController().push(fragment) {
                addToBackStack(null)
            }
        }
    }

    /**
     * Mutates each existing block in place so that all blocks share the same link.
     */
    private fun updateCollectionLink(url: String) {
        collectionBlocks.forEach { block ->
            block.link = url
        }
    }

    /**
     * Each branch changes only its own group of views. In Uploaded, only the first block or first
     * URI is shown, and an empty block list leaves the views untouched.
     */
    private fun updateUI(state: UIState) {
        when (state) {
            UIState.None -> {
                binding.tdsProgressBarBroadcastEditorImage.visibility = View.GONE
                binding.tdsIvBroadcastEditorImageBackground.visibility = View.VISIBLE
                binding.tdsIvBroadcastEditorImageBackground.alpha = 1f
                binding.tdsTvBroadcastEditorSelectImage.visibility = View.VISIBLE
                binding.tdsIvBroadcastEditorClear.visibility = View.GONE
                binding.tdsIvBroadcastEditorImage.visibility = View.GONE
                binding.tdsIvBroadcastEditorImage.setImageResource(0)
            }
            is UIState.Uploading -> {
                binding.tdsProgressBarBroadcastEditorImage.visibility = View.VISIBLE
                binding.tdsIvBroadcastEditorImageBackground.visibility = View.GONE
                binding.tdsTvBroadcastEditorSelectImage.visibility = View.GONE
                // The preview is dimmed to 0.3 while uploading; updateImageLoaded restores full
                // opacity.
                binding.tdsIvBroadcastEditorImage.alpha = 0.3f
                binding.tdsIvBroadcastEditorImage.visibility = View.VISIBLE
                binding.tdsIvBroadcastEditorImage.setImageURI(state.originalUri)
            }
            is UIState.Uploaded -> {
                if (state.blocks.isNotEmpty()) {
                    if (state.originalUri.isNotEmpty()) {
                        binding.tdsIvBroadcastEditorImage.setImageURI(state.originalUri[0])
                        updateImageLoaded()
                    } else {
                        binding.tdsIvBroadcastEditorImage.loadImage(
                            state.blocks[0].image?.thumbnail?.url,
                            statusListener = object : TDSImageLoader.StatusListener {
                                override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                                    updateImageLoaded()
                                }

                                // On failure the view keeps its previous state and the submit
                                // button is not re-evaluated.
                                override fun onLoadFailed(e: Throwable?) { /* no-op */
                                }

                                override fun onLoadStarted() { /* no-op */
                                }
                            }
                        )
                    }
                }
            }
            is UIState.LinkAdded -> {
                binding.tdsTvBroadcastEditorAction.text = state.link
            }
            UIState.LinkRemoved -> {
                binding.tdsTvBroadcastEditorAction.text = string(R.string.tds_broadcast_editor_action_link)
            }
        }
    }

    /**
     * Final state for a displayed image: clear button visible, progress hidden, full opacity. It
     * is also the point where submit is re-checked after an image appears.
     */
    private fun updateImageLoaded() {
        binding.tdsIvBroadcastEditorClear.visibility = View.VISIBLE
        binding.tdsProgressBarBroadcastEditorImage.visibility = View.GONE
        binding.tdsIvBroadcastEditorImage.alpha = 1f
        binding.tdsIvBroadcastEditorImage.visibility = View.VISIBLE
        binding.tdsTvBroadcastEditorSelectImage.visibility = View.GONE
        updateSubmitButtonState()
    }

    /**
     * The thumbnail is the upload variant with rule "resize05", or null if none matches. The block
     * carries the link current at upload time, so images added after a link is set inherit it.
     */
    private fun createCollectionBlock(result: ImageUploadResult): TDSMessageContentCollection.Block {
        val images = result.image ?: emptyList()
        val src = result.src
        val thumb: TDSImage? = images.find { image -> image.rule == "resize05" }
        val blockImage = TDSMessageContentCollection.Image(src, thumb)
        return TDSMessageContentCollection.Block(
            image = blockImage,
            link = linkUrl,
            pixelframeId = result.pixelframeId
        )
    }

    private val onEditorMessageCreated = object : FragmentCallback {
        override fun onCall(key: String, data: Any) {
            // Results that are not a String are ignored.
            val linkData = (data as? String) ?: return
            // Stores the new link and writes it into every existing block before updating the
            // label and the submit state.
            linkUrl = linkData.apply {
                updateCollectionLink(this)
            }
            updateUI(UIState.LinkAdded(linkUrl))
            updateSubmitButtonState()
        }
    }

    private val contentChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Title changes affect both the counter and submit eligibility, since a non-empty title is
        // required.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateContentTextCount(s.toString())
            updateSubmitButtonState()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Shows length against a maximum of 40, turning red above it. For example, "Hello" gives a
     * count of 5 of 40 in the secondary color.
     */
    private fun updateContentTextCount(s: String) {
        val length = s.length
        val maxLength = 40
        binding.tdsTvBroadcastEditorTitleCount.apply {
            text = string(R.string.tds_channel_attr_panel_memo_count, length, maxLength)
            setTextColor(
                if (length <= maxLength) {
                    color(R.color.tds_text_secondary)
                } else {
                    color(R.color.tds_palette_price_red)
                }
            )
        }
    }

    private val notificationContentChangedWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // The notification text is optional for submit, so only its counter is refreshed.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateNotificationContentTextCount(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun updateNotificationContentTextCount(s: String) {
        val length = s.length
        val maxLength = 40
        binding.tdsTvBroadcastEditorNotificationContentCount.apply {
            text = string(R.string.tds_channel_attr_panel_memo_count, length, maxLength)
            setTextColor(
                if (length <= maxLength) {
                    color(R.color.tds_text_secondary)
                } else {
                    color(R.color.tds_palette_price_red)
                }
            )
        }
    }

    /**
     * Enabled only when the title is non-empty, at least one block exists and a link is set.
     * isActivated mirrors the same value.
     */
    private fun updateSubmitButtonState() {
        binding.tdsBtnBroadcastEditorPreview.apply {
            val enabled = binding.tdsEtBroadcastEditorTitle.text.toString().isNotEmpty()
                    && collectionBlocks.isNotEmpty()
                    && linkUrl.isNotEmpty()

            isEnabled = enabled
            isActivated = enabled
        }
    }

    companion object {
        const val TAG = "DefaultCollectionBubbleEditorFragment"
        /**
         * Event key under which the link editor's result is delivered to onEditorMessageCreated.
         */
        const val ON_LINK_CREATED = "DefaultCollectionBubbleEditorFragment.onLinkMessageCreated"
    }

    /**
     * Must be called before the fragment is created; onCreate removes the fragment if this was not
     * done.
     */
    fun setChannelDelegate(delegate: TDSChannelDelegate) {
        this.channelDelegate = delegate
    }

    /**
     * Must be called before onCreate, both for its initialization check and because the view model
     * factory reads this value.
     */
    fun setNotification(notification: Notification) {
        this.notification = notification
    }
}
