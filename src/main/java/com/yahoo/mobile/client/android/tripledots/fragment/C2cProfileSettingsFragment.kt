/*
 * Runs the screen for editing a C2C user profile: nickname, profile id, self-introduction, avatar,
 * up to five custom tags and a blurred background image. Profile data comes from a view model held
 * by the parent fragment, and its state observer rebuilds the whole screen on each emission. Tag
 * edits flow back through updateTags when the keyboard hides or a tag is removed. Id and
 * introduction edits push editor fragments, while avatar, nickname, background and privacy actions
 * go through the delegate, which must be set with setC2cProfileDelegate. The keyboard listener is
 * attached in onViewCreated and detached in onDestroyView.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileSettingsBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileSettingsViewModel
import com.yahoo.mobile.client.android.tripledots.listener.KeyboardStateChangeListener
import com.yahoo.mobile.client.android.tripledots.listener.OnKeyboardStateChangeListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileSettingsTagView
import com.yahoo.mobile.client.android.tripledots.utils.BitmapLoadUtils
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.RenderUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import kotlinx.coroutines.withContext

class C2cProfileSettingsFragment :
    Fragment(R.layout.tds_fragment_c2c_profile_settings) {

    companion object {
        /**
         * Upper bound on tag views in the container; the add button is hidden at this count and
         * its click handler also returns early, so a sixth tag cannot be added.
         */
        private const val TAG_MAX_SIZE = 5
        private const val TAG = "C2cProfileSettings"

        fun newInstance(
            previewImage: TDSImage,
            delegate: TDSC2cProfileDelegate
        ): C2cProfileSettingsFragment {
            // The delegate is set directly and not through arguments, so a fragment recreated by
            // the system has no delegate and the actions that need it do nothing.
            return C2cProfileSettingsFragment().apply {
                val argsBundle = FragmentArgs().also {
                    it.previewImage = previewImage
                }.bundle
                arguments = argsBundle
                setC2cProfileDelegate(delegate)
            }
        }
    }

    /**
     * Typed view over the arguments bundle; previewImage is stored as a parcelable and read back
     * in launchBgImageEditor, which throws if it was never set.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var previewImage: TDSImage? by BundleArgs.ParcelableArg()
    }

    private val binding: TdsFragmentC2cProfileSettingsBinding by viewBinding(
        TdsFragmentC2cProfileSettingsBinding::bind
    )

    /**
     * Scoped to the parent fragment, so the state outlives this fragment and is shared with any
     * fragment that asks the same parent for this view model; requireParentFragment throws if this
     * fragment has no parent.
     */
    private val viewModel: C2cProfileSettingsViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private lateinit var keywordStateChangeListener: KeyboardStateChangeListener
    private lateinit var c2cProfileDelegate: TDSC2cProfileDelegate

    /**
     * Read once when the fragment is constructed; onViewCreated fails fast with checkNotNull if no
     * current user profile existed at that moment.
     */
    private val guid: String? = UserProfileRegistry.getCurrentUserProfile()?.yahooUser?.guid

    /**
     * Reacts to keyboard visibility changes reported by KeyboardStateChangeListener: on show it
     * scrolls when an empty tag is being typed, on hide it finishes tag editing.
     */
    private val onKeyboardStateChanged = object : OnKeyboardStateChangeListener {
        override fun onKeyboardVisibilityChange(isKeyboardShown: Boolean) {
            lifecycleScope.launchWhenCreated {
                // Layout changes keep arriving while another fragment is pushed on top, so events
                // are ignored unless this screen is the last fragment in the parent's child
                // manager.
                if (!isVisibleOnFront()) {
                    return@launchWhenCreated
                }

                if (isKeyboardShown) {
                    if (hasEmptyTag()) {
                        binding.tdsScrollView.apply {
                            // Scrolls down by the privacy section's top offset, which moves the
                            // tag area, just above it, up while the keyboard covers the lower
                            // part.
                            scrollBy(0, binding.tdsPrivacy.top)
                        }
                    }
                } else {
                    // Order matters: blank tags are removed before saving, otherwise they would be
                    // saved as empty strings after trimming.
                    showRemoveButtonForAllTags()
                    removeInvalidTags()
                    saveTags()
                }
            }
        }
    }

    /**
     * Clones the inflater with the TDS-styled context so every view inflated from the layout picks
     * up that theme.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withTdsStyle()
        )
    }

    private fun hasEmptyTag() =
        binding.tdsCustomTagContainer.children.any {
            val tagView = it as C2cProfileSettingsTagView
            tagView.getText().isEmpty() && tagView.isVisible
        }

    /**
     * Compares only the type of the topmost child fragment, not identity, so another instance of
     * this class on top also counts as visible.
     */
    private fun isVisibleOnFront(): Boolean {
        val showingFragment =
            this.parentFragment?.childFragmentManager?.fragments?.lastOrNull()
        return showingFragment is C2cProfileSettingsFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupKeyboardAction()

        checkNotNull(guid) { "guid should not be null." }

        // The current state is read once before observing so the background is set immediately; a
        // missing URL falls back to the bundled default image.
        val imageUrl = viewModel.state.value?.backgroundImage?.image?.url
        if (null != imageUrl) {
            updateBackgroundImage(imageUrl)
        } else {
            setDefaultBackground()
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding.tdsName.text = state.nickname
            binding.tdsIdEdit.setText(state.profileId)
            binding.tdsSelfIntroductionEdit.setText(state.introduction)
            // Each emission discards all tag views, including unsaved in-progress text, and
            // recreates them unfocused from state.tags.
            binding.tdsCustomTagContainer.removeAllViews()
            state.tags.forEach { tag ->
                addTagView(tag, false)
            }
            binding.tdsAvatar.loadImage(state.avatarUrl, listener = object :
                TDSImageLoader.SimpleStatusListener() {
                // A failed avatar load shows the default single-avatar drawable instead of leaving
                // the previous image.
                override fun onLoadFailed(e: Throwable?) {
                    binding.tdsAvatar.setImageResource(
                        R.drawable.tds_ic_channel_list_default_avatar_single
                    )
                }
            })
        }

        binding.tdsBack.getThrottle().setOnClickListener {
            findNavController().popBackStack()
        }

        binding.tdsIdEdit.getThrottle().setOnClickListener {
            findNavController().push(C2cProfileIdEditorFragment()) {
                addToBackStack(null)
                applyDefaultAnimation()
            }
        }

        binding.tdsSelfIntroductionEdit.getThrottle().setOnClickListener {
            findNavController().push(C2cProfileIntroEditorFragment()) {
                addToBackStack(null)
                applyDefaultAnimation()
            }
        }

        binding.tdsCustomTagAdd.getThrottle().setOnClickListener {
            if (binding.tdsCustomTagContainer.childCount >= TAG_MAX_SIZE) {
                return@setOnClickListener
            }
            // A new tag starts empty and focused, which opens the keyboard; blank tags are later
            // removed by removeInvalidTags.
            addTagView("", true)
        }

        binding.tdsIvBackground.setOnClickListener {
            launchImagePicker()
        }

        binding.tdsBackgroundEdit.setOnClickListener {
            launchImagePicker()
        }

        binding.tdsPrivacyContainer.getThrottle().setOnClickListener {
            if (!::c2cProfileDelegate.isInitialized) return@setOnClickListener
            findNavController().push(
                C2cProfilePrivacySettingFragment.newInstance(c2cProfileDelegate)
            ) {
                addToBackStack(null)
                applyDefaultAnimation()
            }
        }

        binding.tdsAvatar.getThrottle().setOnClickListener {
            processAvatarChange()
        }

        binding.tdsAvatarEdit.getThrottle().setOnClickListener {
            processAvatarChange()
        }

        binding.tdsName.getThrottle().setOnClickListener {
            processNicknameChange()
        }

        // A locally cached URI is preferred and decoded as a scaled bitmap off the main thread; if
        // there is none or decoding gives null, the remote URL is used, and with neither the
        // background stays unchanged.
        viewModel.backgroundImage.observe(viewLifecycleOwner) { image ->
            lifecycleScope.launchWhenCreated {
                val bitmap = image.cachedUri?.let {
                    withContext(TDSDispatchers.IO) {
                        BitmapLoadUtils.loadScaledBitmap(requireContext(), it)
                    }
                }

                if (null != bitmap) {
                    updateBackgroundImage(bitmap)
                } else {
                    image.image?.url?.let {
                        updateBackgroundImage(it)
                    }
                }
            }
        }

    }

    private fun setupKeyboardAction() {
        // Must run after the view exists; the listener is kept in a field so onDestroyView can
        // remove the same instance.
        val container = view ?: error("setupKeyboardAction must after view created.")
        keywordStateChangeListener = KeyboardStateChangeListener(container, onKeyboardStateChanged)
        container.viewTreeObserver.addOnGlobalLayoutListener(keywordStateChangeListener)
    }

    private fun processAvatarChange() {
        if (!::c2cProfileDelegate.isInitialized) return
        // The confirmation dialog suspends until answered and the delegate is called only on
        // confirm; success clears the view model's profile cache, and failures are ignored.
        lifecycleScope.launchWhenStarted {
            if (!DialogueFactory().confirmC2cPhotoEdit(
                    themedContext, childFragmentManager
                )
            ) {
                return@launchWhenStarted
            }

            c2cProfileDelegate.onAvatarEditClicked(object : TDSCallback<Unit> {
                override fun onSuccess(response: Unit) {
                    viewModel.clearUserProfileCache()
                }

                override fun onFailure(throwable: Throwable) {
                }
            })
        }
    }

    private fun processNicknameChange() {
        if (!::c2cProfileDelegate.isInitialized) return
        // Same flow as processAvatarChange: confirm, hand off to the delegate, clear the profile
        // cache on success, ignore failure.
        lifecycleScope.launchWhenStarted {
            if (!DialogueFactory().confirmC2cNicknameEdit(
                    themedContext, childFragmentManager
                )
            ) {
                return@launchWhenStarted
            }

            c2cProfileDelegate.onNicknameEditClicked(object : TDSCallback<Unit> {
                override fun onSuccess(response: Unit) {
                    viewModel.clearUserProfileCache()
                }

                override fun onFailure(throwable: Throwable) {
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val container = view
        // The view is still attached during onDestroyView, so the global layout listener can be
        // detached here before the view is released.
        container?.viewTreeObserver?.removeOnGlobalLayoutListener(
            keywordStateChangeListener
        )
    }

    fun setC2cProfileDelegate(delegate: TDSC2cProfileDelegate) {
        c2cProfileDelegate = delegate
    }

    /**
     * Only the first picked URI is used; an empty result list does nothing, and failures are only
     * logged.
     */
    private fun launchImagePicker() {
        if (!::c2cProfileDelegate.isInitialized) return
        c2cProfileDelegate.onImagePickerClicked(object : TDSCallback<List<Uri>> {
            override fun onSuccess(response: List<Uri>) {
                response.firstOrNull()?.let {
                    launchBgImageEditor(it)
                }
            }

            override fun onFailure(throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e(TAG, "Failed to launch image picker: $throwable")
            }
        })
    }

    private fun launchBgImageEditor(imageUri: Uri) {
        // Reads c2cProfileDelegate without the initialization check because its only caller
        // already made it; the editor is shown as a dialog in the child fragment manager.
        C2cProfileBgEditorFragment.newInstance(
            imageUri,
            requireNotNull(FragmentArgs(requireArguments()).previewImage),
            c2cProfileDelegate
        ).show(childFragmentManager, "C2cProfileCropImageFragment")
    }

    /**
     * Builds one tag view and appends it to the container; removal asks for confirmation first,
     * then removes the view and saves the remaining tags at once.
     */
    private fun addTagView(text: String, focus: Boolean) {
        C2cProfileSettingsTagView(themedContext.value).also { tagView ->
            tagView.setText(text)
            tagView.setOnRemoveClickListener { view ->
                lifecycleScope.launchWhenCreated {
                    if (!DialogueFactory().confirmRemoveTag(
                            themedContext, childFragmentManager
                        )
                    ) {
                        return@launchWhenCreated
                    }

                    binding.tdsCustomTagContainer.removeView(view)
                    saveTags()
                }
            }
            binding.tdsCustomTagContainer.addView(tagView)

            if (focus) {
                tagView.showSoftInput()
            }

            // Re-evaluated after each add so the button disappears when the fifth tag is added.
            updateAddButton()
        }
    }

    /**
     * Visible only while there is room, e.g. 4 children shows the button and 5 hides it.
     */
    private fun updateAddButton() {
        binding.tdsCustomTagAdd.isVisible =
            TAG_MAX_SIZE > binding.tdsCustomTagContainer.childCount
    }

    private fun showRemoveButtonForAllTags() {
        with(binding.tdsCustomTagContainer) {
            for (i in 0 until childCount) {
                val tagView = getChildAt(i) as C2cProfileSettingsTagView
                tagView.showRemoveButton()
            }
        }
    }

    /**
     * Children are copied into a list first so removing views does not disturb the iteration;
     * every tag, removed or kept, loses edit focus.
     */
    private fun removeInvalidTags() {
        var hasInvalidTag = false
        binding.tdsCustomTagContainer.children.toMutableList().forEach {
            val tagView = it as C2cProfileSettingsTagView
            if (tagView.getText().isBlank()) {
                // Only whitespace-only tags are reported; empty ones are dropped silently
                if (tagView.getText().isNotEmpty()) {
                    hasInvalidTag = true
                }
                binding.tdsCustomTagContainer.removeView(it)
            }
            tagView.clearEditFocus()
        }

        if (hasInvalidTag) {

            // The toast is anchored on the fragment's root view, cast to ViewGroup.
            TDSEnvironment.showToast(
                TDSToastType.ERROR,
                message = string(R.string.tds_c2c_profile_settings_custom_tag_invalid),
                view as ViewGroup
            )
        }
    }

    /**
     * Sends the tag texts in container order with surrounding whitespace trimmed, e.g. " travel "
     * becomes "travel".
     */
    private fun saveTags() {
        binding.tdsCustomTagContainer.children
            .toMutableList()
            .map { it as C2cProfileSettingsTagView }
            .map { it.getText().trim().toString() }
            .let {
                viewModel.updateTags(it)
            }
    }

    private fun setDefaultBackground() {
        lifecycleScope.launchWhenCreated {
            withContext(TDSDispatchers.IO) {
                // The resource is decoded on the IO dispatcher; the nested updateBackgroundImage
                // starts its own coroutine on lifecycleScope, so the view is updated from that
                // scope and not from IO.
                val originalBitMap = BitmapFactory.decodeResource(
                    resources, R.drawable.tds_bg_c2c_profile
                )
                updateBackgroundImage(originalBitMap)
            }
        }

    }

    /**
     * Loads the remote image with blur radius 8 and sampling 6; any load failure switches to the
     * default background.
     */
    private fun updateBackgroundImage(url: String) {
        binding.tdsIvBackground.loadImage(
            url = url,
            config = TDSImageLoader.Config(
                blurRadius = 8,
                blurSampling = 6
            ),
            listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadFailed(e: Throwable?) {
                    setDefaultBackground()
                }
            }
        )
    }

    private fun updateBackgroundImage(bitmap: Bitmap) {
        // Waits until the lifecycle is at least CREATED, then blurs the bitmap with sampling 5 and
        // radius 6 and shows the result.
        lifecycleScope.launchWhenCreated {
            val blurred = RenderUtils.generateBlurImage(
                bitmap,
                sampling = 5,
                radius = 6,
            )
            binding.tdsIvBackground.setImageDrawable(
                BitmapDrawable(resources, blurred)
            )
        }
    }
}
