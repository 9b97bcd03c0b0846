/*
 * Shows a chat user's profile screen and keeps it in step with a view model. The user id is read
 * from the arguments, a view model is built for that id, and its LiveData streams (profile,
 * counts, friend status, follow state, shortcuts, background, loading) are pushed into the bound
 * views. Button taps go back out as view-model calls or delegate callbacks, and owner-only
 * controls are wired when the owner flag first arrives. The delegate must be set through
 * setC2cProfileDelegate before onCreate, because onCreate reads that lateinit field. Results from
 * the settings and add-friend message screens come back through fragment result listeners.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.badge.ExperimentalBadgeUtils
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.edge2edge.getEdgeToEdgeModifier
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnResourceClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.C2cProfileShortcutAdapter
import com.yahoo.mobile.client.android.tripledots.config.TDSC2cProfileShortcut
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentC2cProfileBinding
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewC2cProfileIntroductionBinding
import com.yahoo.mobile.client.android.tripledots.delegation.TDSC2cProfileDelegate
import com.yahoo.mobile.client.android.tripledots.delegation.c2cprofile.C2cProfileComponentProvider
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.C2cProfileViewModelFactory
import com.yahoo.mobile.client.android.tripledots.holder.C2cProfileShortcutViewHolder
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.FriendRequests
import com.yahoo.mobile.client.android.tripledots.model.FriendStatusType
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.model.TDSImage
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.firstErrorCode
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileAddFriendButton
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileFollowButton
import com.yahoo.mobile.client.android.tripledots.ui.C2cProfileIntroductionView
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.ProfilePrivacy
import com.yahoo.mobile.client.android.tripledots.utils.BitmapUtils
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.C2cProfilePrivacySettingCacheUtils
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.setFragmentResultListener
import com.yahoo.mobile.client.android.tripledots.utils.themedContext
import com.yahoo.mobile.client.android.tripledots.utils.toFriendCountText
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class C2cProfileFragment : Fragment(R.layout.tds_fragment_c2c_profile) {

    /**
     * Assigned in onViewCreated, so reading it earlier throws. onUserProfileChanged and every
     * button listener depend on it.
     */
    internal lateinit var viewModel: C2cProfileViewModel
    /**
     * Set to true once interceptIntroductionEdit finds an unsaved introduction edit. It goes back
     * to false on both outcomes of the confirm dialog.
     */
    var isSelfIntroductionInputPending = false

    /**
     * Lazy because requireThemedContext needs the fragment to be attached, so the badge is built
     * on first access rather than at construction. The horizontal offset is negative.
     */
    internal val friendCountBadge: BadgeDrawable by lazy {
        BadgeDrawable.create(requireThemedContext()).apply {
            backgroundColor = color(R.color.tds_solo_cup)
            badgeGravity = BadgeDrawable.TOP_END
            verticalOffset = 6.dpInt
            horizontalOffset = (-8).dpInt
        }
    }

    /**
     * Bound to the root view inflated from the layout given to the Fragment constructor, so it is
     * usable only while that view exists.
     */
    internal val binding: TdsFragmentC2cProfileBinding by viewBinding(TdsFragmentC2cProfileBinding::bind)

    /**
     * Registered with the user-profile registry at the end of onViewCreated. launchWhenResumed
     * holds the re-fetch until the fragment is resumed, so a change that arrives while the
     * fragment is in the background is applied on return.
     */
    private val onUserProfileChanged = Observer<TDSUserProfile?> {
        lifecycleScope.launchWhenResumed {
            viewModel.getUserProfile()
        }
    }
    /**
     * Each of these listeners gets this fragment as its constructor argument.
     */
    private val onShortcutClicked = ShortcutClickListener(this)
    /**
     * Both are lazy, and the two branches of updateOwnerView use different ones: the text-changed
     * callback for the owner, the event listener for other viewers.
     */
    private val onTextChangedCallback by lazy { IntroTextChangedCallback(this) }
    private val introEventListener by lazy { C2cProfileIntroEventListener(this) }

    internal val shortcutAdapter by lazy { C2cProfileShortcutAdapter() }
    /**
     * Filled in onViewCreated from the inflated ViewStub. The stub can be inflated only once per
     * view, and each new view brings a new binding and stub.
     */
    internal var loadingView: View by autoCleared()
    /**
     * One tracker per fragment instance, handed to the view-model factory. The factory runs only
     * when the view model is first created, so a retained view model keeps the tracker it was
     * built with.
     */
    private val telemetryTracker = TelemetryTracker()
    /**
     * Start at 1. savePreviewBitmap overwrites both with the pixel size of each captured snapshot.
     */
    private var previewImageWidth = 1
    private var previewImageHeight = 1

    /**
     * The add-friend button sends accept and cancel to the view model, and the send-message action
     * to the delegate with this profile's id.
     */
    private val onAddFriendButtonClicked = object : C2cProfileAddFriendButton.EventListener {
        override fun onAcceptFriendRequestClicked() {
            viewModel.acceptFriendRequest()
        }

        // Without a Yahoo login the delegate handles login. Otherwise the message screen is
        // pushed, and its result comes back through the "C2cProfileAddFriendMessageFragment"
        // result listener set up in onViewCreated.
        override fun onAddFriendClicked() {
            if (!UserProfileRegistry.isYahooLoggedIn) {
                c2cProfileDelegate.onLoginRequired()
            } else {
                findNavController().push(C2cProfileAddFriendMessageFragment()) {}
            }
        }

        override fun onCancelFriendRequestClicked() {
            viewModel.cancelFriendRequest()
        }

        override fun onSendMessageClicked() {
            c2cProfileDelegate.onPrivateMessageClicked(imUserId)
        }
    }

    /**
     * Besides follow and unfollow, this button carries the reject action for a pending invitation.
     * updateFriendButtons sets isInvited only for FriendStatusType.Invited.
     */
    private val onFollowButtonClicked = object : C2cProfileFollowButton.EventListener {
        override fun onRejectFriendRequestClicked() {
            viewModel.rejectFriendRequest()
        }

        override fun onFollowClicked() {
            viewModel.addFollowing()
        }

        override fun onUnfollowClicked() {
            viewModel.deleteFollowing()
        }
    }

    /**
     * Handed to the view model in onViewCreated. A cancellation is only logged, so jobs cancelled
     * with the view model raise no toast. NOT_LOGIN sends the user to login, and any other first
     * error code, including none, shows the generic request-failed error toast.
     */
    private val onErrorOccurred: ((e: Throwable) -> Unit) = {
        if (it is CancellationException) {
            TDSLog.i(TAG, "The coroutine job is cancelled because the ViewModel's lifecycle has ended")
        } else {
            when (it.firstErrorCode) {
                TDSErrorCode.NOT_LOGIN -> c2cProfileDelegate.onLoginRequired()
                else -> {
                    failed@{
                        showToastHandler.invoke(
                            R.string.tds_error_api_request_failed.string(),
                            TDSToastType.ERROR,
                        )
                    }()
                }
            }
        }
    }

    /**
     * Null or empty messages are dropped silently. The cast requires the root view to be a
     * ViewGroup; while the view does not exist the message is dropped.
     */
    private val showToastHandler: (String?, TDSToastType) -> Unit = { message: String?, type: TDSToastType ->
        message?.takeIf { it.isNotEmpty() }?.let { msg ->
            view?.let { root -> TDSEnvironment.showToast(type, msg, root as ViewGroup) }
        }
    }

    /**
     * Must be set through setC2cProfileDelegate before onCreate, which reads it. It is also passed
     * to the view-model factory and to the settings dialog.
     */
    internal lateinit var c2cProfileDelegate: TDSC2cProfileDelegate

    // imUserId is validated in onViewCreated
    private lateinit var imUserId: String
    internal val dialogueFactory: DialogueFactory = DialogueFactory()

    /**
     * The last saved introduction from the profile, or null when the profile has none.
     * interceptIntroductionEdit compares it with the field's text to detect unsaved edits.
     */
    var currentDescription: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider holds the fragment through a WeakReference, so the delegate keeping the
        // provider does not keep the fragment reachable. onDestroy clears the provider again.
        c2cProfileDelegate.componentProvider = C2cProfileComponentProvider(WeakReference(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        c2cProfileDelegate.componentProvider = null
    }

    /**
     * Every view this fragment inflates uses a clone of the inflater whose context is replaced by
     * requireContext().withTdsStyle().
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(requireContext().withTdsStyle())
    }

    /**
     * Typed wrapper over the arguments bundle. imUserId reads back as null when the argument was
     * never put in.
     */
    class FragmentArgs(bundle: Bundle = Bundle()) : BundleArgs(bundle) {
        var imUserId by StringArg()
    }

    // region onViewCreated
    @ExperimentalBadgeUtils
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id fails fast with IllegalStateException, before any view wiring or view-model
        // creation happens.
        FragmentArgs(requireArguments()).imUserId?.let {
            imUserId = it
        } ?: throw IllegalStateException("ImUserId should not be null.")

        // The loading view is shown at once. After this, the loading observer below drives it
        // through updateLoadingState.
        setLoadingView(binding.tdsC2cProfileLoadingViewStub.inflate())
        loadingView.visibility = View.VISIBLE
        // The view model is scoped to this fragment. When the fragment's view is recreated, the
        // existing view model is returned and the factory arguments are ignored.
        viewModel = ViewModelProvider(this, C2cProfileViewModelFactory(imUserId, c2cProfileDelegate, telemetryTracker))
            .get(C2cProfileViewModel::class.java)
        // Reassigned on every onViewCreated, so the view model reports errors and toasts through
        // this fragment's current handlers.
        viewModel.onErrorOccurred = onErrorOccurred
        viewModel.showToastHandler = showToastHandler
        // With the keyboard open, Back only runs the edit check and does not leave. A second press
        // pops the back stack.
        binding.tdsBack.setOnClickListener {
            if (KeyboardUtils.isKeyboardVisible(activity)) {
                interceptIntroductionEdit()
            } else {
                findNavController().popBackStack()
            }
        }
        // The observer removes itself after the first value, so owner state is applied once per
        // view and later isOwner changes are ignored.
        viewModel.isOwner.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(isOwner: Boolean) {
                    // Only need to update once.
                    lifecycleScope.launchWhenCreated {
                        applyOwnerState(isOwner)
                    }
                    viewModel.isOwner.removeObserver(this)
                }
            },
        )
        binding.tdsBack.getEdgeToEdgeModifier().fitsSystemBarsByMargin(true)
        // Alpha 191 of 255 is about 75% opacity (191 / 255 ≈ 0.749), so the background shows
        // faintly through the panel.
        binding.tdsButtonPanel.setBackgroundColor(
            ColorUtils.setAlphaComponent(
                requireThemedContext().styledAttrs.getColor(R.attr.tdsBackgroundLevel2),
                191,
            ),
        )
        binding.tdsButtonPanel.getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)
        binding.tdsRvShortcuts.getEdgeToEdgeModifier().fitsSystemBarsByPadding(bottom = true)
        // Puts the bundled default behind the content right away. A backgroundImage emission
        // replaces it, and a failed URL load restores it.
        setDefaultBackground()

        // Setup adapter
        with(shortcutAdapter) {
            // Clicks on shortcut view holders are routed to onShortcutClicked.
            eventHub {
                setOnClickListener(C2cProfileShortcutViewHolder::class.java, onShortcutClicked)
            }
        }
        with(binding.tdsRvShortcuts) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = shortcutAdapter
            // Uses a vertical list with spacing taken from tds_common_space_20.
            addItemDecoration(LinearItemDecoration(context, R.dimen.tds_common_space_20, null, LinearItemDecoration.MIDDLE, RecyclerView.VERTICAL))
        }

        binding.root.setOnClickListener {
            // If the keyboard is active, clicking any view will only dismiss the keyboard.
            if (KeyboardUtils.isKeyboardVisible(activity)) {
                interceptIntroductionEdit()
            }
        }

        viewModel.shortcuts.observe(viewLifecycleOwner, { shortcuts ->
            lifecycleScope.launchWhenCreated {
                showShortcuts(shortcuts)
            }
        })

        // A non-null preview image opens a new settings dialog only when a profile is already
        // loaded; otherwise the emission is ignored. The tag is the dialog's own hash code.
        viewModel.previewImage.observe(viewLifecycleOwner, { image: TDSImage? ->
            val profile = viewModel.c2cProfile.value
            if (profile != null && image != null) {
                val fragment = C2cProfileSettingsDialogFragment.newInstance(image, profile, c2cProfileDelegate)
                fragment.show(childFragmentManager, fragment.hashCode().toString())
            }
        })

        viewModel.loading.observe(viewLifecycleOwner, { isLoading ->
            lifecycleScope.launchWhenCreated {
                // A null loading value counts as not loading.
                updateLoadingState(isLoading == true)
            }
        })
        viewModel.c2cProfile.observe(viewLifecycleOwner, {
            updateProfile(it)
        })
        viewModel.backgroundImage.observe(viewLifecycleOwner, { image ->
            lifecycleScope.launchWhenCreated {
                image?.let { BackgroundImageUpdater(this@C2cProfileFragment, it).update() }
            }
        })
        // Shows the raw number. updateProfile writes the same view through toFriendCountText, so
        // whichever runs last sets the text.
        viewModel.friendCount.observe(viewLifecycleOwner, {
            binding.tdsFriendsCount.text = it.toString()
        })
        viewModel.friendStatus.observe(viewLifecycleOwner, {
            updateFriendButtons(it)
        })
        viewModel.friendRequests.observe(viewLifecycleOwner, {
            updateFriendRequestCount(it)
        })
        viewModel.followerCount.observe(viewLifecycleOwner, {
            binding.tdsFollowerCount.text = it.toString()
        })
        viewModel.followingCount.observe(viewLifecycleOwner, {
            binding.tdsFollowingCount.text = it.toString()
        })
        viewModel.isFollowing.observe(viewLifecycleOwner, { following ->
            lifecycleScope.launchWhenCreated {
                FollowStateUpdater(this@C2cProfileFragment, following == true).update()
            }
        })
        // Cached privacy changes are applied only once the cache reports saved and the viewer is
        // the owner; a missing owner value counts as non-owner, and the shortcuts are the listed ones.
        C2cProfilePrivacySettingCacheUtils.preferenceChanged.observe(viewLifecycleOwner, { settingId ->
            lifecycleScope.launchWhenCreated {
                refreshPrivacyLock(settingId)
            }
        })

        with(binding) {
            tdsAddFriendButton.listener = onAddFriendButtonClicked
            tdsFollowButton.listener = onFollowButtonClicked
            tdsC2cProfileMore.setOnClickListener {
                // The header menu opens only when the two users are already friends.
                if (viewModel.friendStatus.value == FriendStatusType.Accepted) {
                    showHeaderMenu()
                }
            }
            tdsFriendsContainer.throttle.setOnClickListener {
                // Only the owner can open the friend list, and throttle limits repeated taps.
                if (viewModel.isOwner.value == true) {
                    C2cFriendListDialogFragment().show(childFragmentManager, "C2cFriendListPagerFragment")
                }
            }
        }

        // Both loads start after every observer is registered, so their first emissions reach the
        // views.
        viewModel.getUserProfile()
        viewModel.loadShortcuts()

        getViewLifecycleOwner().let { lifecycleOwner ->
            setFragmentResultListener("C2cProfileSettingsDialogFragment", lifecycleOwner) { _, bundle ->
                with(requireNotNull(C2cProfileSettingsDialogFragment.FragmentResultArgs(bundle).state)) {
                    if (viewModel.isOwner.value ?: false) {
                        preferences = C2cProfilePrivacySettingCacheUtils.getPreferenceMap()
                    }
                    viewModel.updateImUser(this)
                }
            }
            setFragmentResultListener("C2cProfileAddFriendMessageFragment", lifecycleOwner) { _, bundle ->
                requireNotNull(C2cProfileAddFriendMessageFragment.FragmentResultArgs(bundle).message).let {
                    // An empty message is turned into null before it is sent to the view model.
                    viewModel.addFriend(it.takeUnless(String::isEmpty))
                }
            }
        }

        // Observed with the fragment itself as lifecycle owner, not viewLifecycleOwner.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    // endregion

    // region private methods
    fun interceptIntroductionEdit() {
        // If the text is unchanged, the keyboard closes and the saved text is put back. If it
        // changed, the confirm dialog suspends this coroutine: confirming drops the edit and
        // restores currentDescription, while cancelling waits 200 ms, refocuses the editor and
        // puts the cursor back where it was.
        lifecycleScope.launchWhenCreated {
            // if no change, back to read mode.
            if (currentDescription == binding.tdsSelfIntroduction.text) {
                KeyboardUtils.hideSoftInput(binding.tdsSelfIntroduction)
                binding.tdsSelfIntroduction.setText(currentDescription ?: "")
                return@launchWhenCreated
            }
            // record cursor position before open popup.
            isSelfIntroductionInputPending = true
            // Captured before the dialog opens, because the cancel path uses it to restore the
            // caret.
            val cursorPos = binding.tdsSelfIntroduction.cursorPosition
            // show dialog, if false, back to edit mode.
            val pass = DialogueFactory().confirmC2cIntroductionEdit(themedContext, childFragmentManager)
            if (pass) {
                // close keyboard, and restore the saved description.
                KeyboardUtils.hideSoftInput(binding.tdsSelfIntroduction)
                binding.tdsSelfIntroduction.setText(currentDescription ?: "")
                isSelfIntroductionInputPending = false
            } else {
                // Wait briefly before restoring focus and cursor position.
                delay(200)
                // The introduction view's inner layout is bound here to reach its edit field,
                // which receives focus and the keyboard.
                val selfIntroductionBinding = TdsViewC2cProfileIntroductionBinding.bind(binding.tdsSelfIntroduction)
                selfIntroductionBinding.tdsSelfIntroductionEdit.requestFocus()
                binding.tdsSelfIntroduction.setSelectionPosition(cursorPos)
                KeyboardUtils.showSoftInput(selfIntroductionBinding.tdsSelfIntroductionEdit)
                isSelfIntroductionInputPending = false
            }
        }
    }

    /**
     * Set the overall background for this fragment.
     */
    private fun setDefaultBackground() {
        // The resource is decoded on the IO dispatcher, and a null decode is skipped.
        // updateBackgroundImage(Bitmap) then relaunches on lifecycleScope, which runs on the main
        // thread, before it touches the view.
        lifecycleScope.launchWhenCreated {
            withContext(TDSDispatchers.IO) {
                BitmapFactory.decodeResource(resources, R.drawable.tds_c2c_profile_default_background)?.let {
                    updateBackgroundImage(it)
                }
            }
        }
    }

    /**
     * Loads the image with blur radius 8 and sampling 6. On failure it falls back to the bundled
     * default background.
     */
    internal fun updateBackgroundImage(url: String) {
        binding.tdsBackground.loadImage(
            url,
            listener = object : TDSImageLoader.SimpleStatusListener() {
                override fun onLoadFailed(throwable: Throwable?) {
                    setDefaultBackground()
                }
            },
            config = TDSImageLoader.Config(blurRadius = 8, blurSampling = 6),
        )
    }

    private fun setLoadingView(view: View) {
        loadingView = view
    }

    /**
     * Safe to call from a background coroutine, because lifecycleScope dispatches to the main
     * thread and waits until the fragment is at least created.
     */
    internal fun updateBackgroundImage(bitmap: Bitmap) {
        lifecycleScope.launchWhenCreated {
            binding.tdsBackground.setImageBitmap(bitmap)
        }
    }

    /**
     * Re-enables both buttons on every status emission. The follow button is marked invited only
     * for FriendStatusType.Invited.
     */
    private fun updateFriendButtons(type: FriendStatusType) {
        lifecycleScope.launchWhenCreated {
            binding.tdsAddFriendButton.isEnabled = true
            binding.tdsAddFriendButton.friendStatusType = type
            binding.tdsFollowButton.isEnabled = true
            binding.tdsFollowButton.isInvited = type == FriendStatusType.Invited
        }
    }

    /**
     * Shows the owner-only controls and wires their click listeners, or sets up the read-only introduction.
     */
    fun updateOwnerView(isOwner: Boolean) {
        with(binding) {
            tdsAvatarEdit.visibility = if (isOwner) View.VISIBLE else View.GONE
            tdsSettings.visibility = if (isOwner) View.VISIBLE else View.GONE
            tdsSelfIntroduction.setEditMode(isOwner)
        }

        if (isOwner) {
            binding.tdsSelfIntroduction.setTextChangedCallback(onTextChangedCallback)

            // setup click listeners
            binding.tdsSettings.throttle.setOnClickListener {
                // Each owner action checks the keyboard first. If it is open, the tap only runs
                // the unsaved-edit check and the action is skipped.
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    interceptIntroductionEdit()
                    return@setOnClickListener
                }
                savePreviewBitmap()
            }

            binding.tdsAvatar.throttle.setOnClickListener {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    interceptIntroductionEdit()
                    return@setOnClickListener
                }
                processAvatarChange()
            }

            binding.tdsAvatarEdit.throttle.setOnClickListener {
                if (KeyboardUtils.isKeyboardVisible(activity)) {
                    interceptIntroductionEdit()
                    return@setOnClickListener
                }
                processAvatarChange()
            }
        } else {
            // Other viewers get a read-only introduction, with placeholder text when it is empty.
            binding.tdsSelfIntroduction.apply {
                setEventListener(introEventListener)
                if (text.isEmpty()) {
                    setText(R.string.tds_c2c_profile_self_introduction_empty_text.string())
                }
            }
        }
    }

    fun setC2cProfileDelegate(delegate: TDSC2cProfileDelegate) {
        c2cProfileDelegate = delegate
    }

    /**
     * Every field is written on the main thread once the fragment is at least created. The avatar
     * load reports back to a listener that holds this fragment.
     */
    private fun updateProfile(user: TDSImUser) {
        lifecycleScope.launchWhenCreated {
            binding.tdsName.text = user.nickname
            currentDescription = user.description
            // Existing text is replaced only by a non-empty description. If the description is
            // emptied, the old text stays visible, though currentDescription is still updated.
            if (user.description?.length ?: 0 > 0) {
                binding.tdsSelfIntroduction.setText(user.description ?: "")
            }

            binding.tdsProfileId.text = user.profileId ?: ""
            binding.tdsFriendsCount.text = user.friendCount.toFriendCountText()

            // A null tag list becomes empty, and a null preferences map means every list shows as
            // public.
            initTagView(user.hashtags ?: emptyList())
            updatePublicPreferenceLock(user.publicPreferences ?: mapOf())

            binding.tdsAvatar.loadImage(
                user.avatarUrl,
                listener = C2cProfileFragmentUpdateProfileListener(this@C2cProfileFragment),
            )
        }
    }

    private fun initTagView(tagList: List<String>) {
        // Old tags are removed first, so repeated profile emissions do not stack tags.
        binding.tdsTagContainer.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        tagList.forEach {
            // Inflated with attachToRoot false so the TextView is returned and then added
            // explicitly.
            val view = inflater.inflate(
                R.layout.tds_view_c2c_profile_tag,
                binding.tdsTagContainer,
                false,
            ) as TextView
            view.text = it
            binding.tdsTagContainer.addView(view)
        }
    }

    private fun savePreviewBitmap() {
        // Captures the profile container as a bitmap and records its size.
        val bitmap = BitmapUtils.loadBitmapFromView(binding.tdsContainer)
        previewImageWidth = bitmap.width
        previewImageHeight = bitmap.height
        // The same cache file name is used every time, so each capture overwrites the last. The
        // view model writes the file.
        val targetFile = File(requireContext().cacheDir.path + "/$PREVIEW_BITMAP_NAME")
        viewModel.saveBitmap(targetFile, bitmap)
    }

    private fun processAvatarChange() {
        // Waits until the fragment is started, then suspends on the confirm dialog. Only a
        // confirmed answer passes an AvatarChangeCallback to the delegate.
        lifecycleScope.launchWhenStarted {
            if (DialogueFactory().confirmC2cPhotoEdit(themedContext, childFragmentManager)) {
                c2cProfileDelegate.onAvatarEditClicked(AvatarChangeCallback(this@C2cProfileFragment))
            }
        }
    }

    private fun updatePublicPreferenceLock(preferenceMap: Map<String, Boolean>) {
        // A missing key counts as public. For example, the map {EnableFriendListId: false} shows
        // only the friends lock, and the follower and following locks stay hidden.
        val isPublicFriendList = preferenceMap[ProfilePrivacy.EnableFriendListId.value]
            ?: true
        val isPublicFanList = preferenceMap[ProfilePrivacy.EnableFanListId.value]
            ?: true
        val isPublicFollowingList = preferenceMap[ProfilePrivacy.EnableFollowingListId.value]
            ?: true
        with(binding) {
            tdsFriendsLock.visibility = if (isPublicFriendList) View.GONE else View.VISIBLE
            tdsFollowerLock.visibility = if (isPublicFanList) View.GONE else View.VISIBLE
            tdsFollowingLock.visibility = if (isPublicFollowingList) View.GONE else View.VISIBLE
        }
        // Changes only shortcuts whose id is in the map; others keep their isPrivate. The adapter
        // is not notified here.
        viewModel.shortcuts.value?.let { shortcutList ->
            shortcutList.forEach { shortcut ->
                preferenceMap[shortcut.id]?.let {
                    // A stored false means not public, so isPrivate becomes true.
                    shortcut.isPrivate = !(preferenceMap[shortcut.id] ?: true)
                }
            }
        }
    }

    /**
     * Applies only after the cache reports saved and the viewer is the owner. A setting with no
     * cached value counts as public, so its lock is hidden. An id that matches neither a list lock
     * nor any shortcut is ignored.
     */
    internal fun updatePrivacyLock(isOwner: Boolean, shortcuts: List<TDSC2cProfileShortcut>, settingId: String) {
        if (C2cProfilePrivacySettingCacheUtils.isSaved && isOwner) {
            when (settingId) {
                ProfilePrivacy.EnableFriendListId.value -> {
                    binding.tdsFriendsLock.visibility = if (C2cProfilePrivacySettingCacheUtils.getPreference(settingId, true)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
                ProfilePrivacy.EnableFanListId.value ->
                    binding.tdsFollowerLock.visibility = if (C2cProfilePrivacySettingCacheUtils.getPreference(settingId, true)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                ProfilePrivacy.EnableFollowingListId.value ->
                    binding.tdsFollowingLock.visibility = if (C2cProfilePrivacySettingCacheUtils.getPreference(settingId, true)) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                else -> {
                    shortcuts.firstOrNull { settingId == it.id }?.let {
                        it.isPrivate = !C2cProfilePrivacySettingCacheUtils.getPreference(settingId, true)
                        // indexOf finds the first equal element, and only that row is redrawn.
                        val indexOfShortcut = shortcuts.indexOf(it)
                        if (indexOfShortcut > -1) {
                            shortcutAdapter.notifyItemChanged(indexOfShortcut)
                        }
                    }
                }
            }
        }
    }

    // endregion

    companion object {
        private const val TAG = "C2cProfileFragment"
        /**
         * The file name inside the app's cache directory where savePreviewBitmap writes the
         * snapshot.
         */
        private const val PREVIEW_BITMAP_NAME = "profile_preview.png"
    }
}
