/*
 * Shows a bottom-sheet picker that lets the user turn on viewing as a BizConnect (B2b) account,
 * choose one of their entities and act on the chosen one. Turning the switch on or off changes the
 * profile type in UserProfileRegistry. Profile changes then come back through
 * onUserProfileChanged, which asks the view model for entity permissions once B2b viewing is on.
 * Those permissions become the adapter list and the selected entity in onEntityPermissionsUpdated,
 * and updateSelectedBizConnectItem fills the header and the action icons. Clicks on the header
 * icons go to the host's EventListener, and a row click makes that entity the current B2b profile.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.app.Dialog
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.autoCleared
import com.yahoo.mobile.client.android.libs.planeswalker.viewbinding.viewBinding
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.adapter.BizConnectListAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsFragmentBizConnectPickerBinding
import com.yahoo.mobile.client.android.tripledots.exception.InvalidJwtTokenException
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.BizConnectPickerViewModel
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.BizConnectPickerViewModelProvider
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectItemViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.BizConnectAvatarLoaderListener
import com.yahoo.mobile.client.android.tripledots.listener.DefaultErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandler
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSB2bUser
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfile
import com.yahoo.mobile.client.android.tripledots.model.TDSUserProfileType
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityPermission
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.getFirstBadgeUrl
import com.yahoo.mobile.client.android.tripledots.model.gql.isActive
import com.yahoo.mobile.client.android.tripledots.model.isValid
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.tracking.createEvent
import com.yahoo.mobile.client.android.tripledots.ui.MiddleDividerItemDecoration
import com.yahoo.mobile.client.android.tripledots.uimodel.BizConnectItem
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager.FeatureHintEventListener
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference

/**
 * A [BottomSheetDialogFragment] for BizConnect Account Picker.
 */
class BizConnectPickerFragment : BottomSheetDialogFragment() {
    /**
     * Must be set through setErrorHandlerFactory before onViewCreated runs, because onViewCreated
     * reads it to build errorHandler, and a lateinit read before assignment throws.
     */
    internal lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    private lateinit var errorHandler: TDSErrorHandler

    /**
     * These view-scoped fields are assigned in onViewCreated each time a view is created and must
     * not be read before that.
     */
    private val binding by viewBinding(TdsFragmentBizConnectPickerBinding::bind)
    private var loadingView: View by autoCleared()
    private var avatarLoaderListener: BizConnectAvatarLoaderListener by autoCleared()

    private val bizConnectAdapter = BizConnectListAdapter()

    /**
     * viewModels is lazy, so this factory lambda runs on first access, in onViewCreated, by which
     * time telemetryTracker below has been initialized.
     */
    private val viewModel: BizConnectPickerViewModel by viewModels {
        BizConnectPickerViewModelProvider(telemetryTracker)
    }

    /**
     * A copy of the property taken when the fragment is built; onUserProfileChanged ignores
     * profile updates unless PropertyRegistry still reports this property as current.
     */
    private val property = TDSEnvironment.requireProperty().copy()
    private val telemetryTracker = TelemetryTracker()
    private var listener: EventListener? = null

    /**
     * Replaced with a new list on each change rather than mutated, so each submitList call gets a
     * fresh list to diff.
     */
    private var entityItems = listOf<BizConnectItem>()
    /**
     * Set only through updateSelectedBizConnectItem; the header icon click handlers read it and do
     * nothing while it is null.
     */
    private var selectedBizConnectItem: BizConnectItem? = null

    /**
     * Wraps the context in the TDS style so the bottom-sheet dialog resolves the library's theme
     * attributes.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext().withTdsStyle(),
            R.style.Widget_TripleDots_BottomSheetDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.tds_fragment_biz_connect_picker,
            container,
            false
        )
    }

    /**
     * Cloning the inflater with the styled context means the layout inflated in onCreateView picks
     * up TDS theme attributes even when the host theme lacks them.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the picker can refresh the current profile when the
        // registry decides it needs one.
        UserProfileRegistry.requestAndUpdateUserProfileIfNeed(
            UserProfileRegistry.currentUserProfile
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tdsIvClose.setOnClickListener {
            dismiss()
        }
        // The initial state is set before the change listener is attached, so restoring the switch
        // here does not trigger clearData or a profile switch.
        binding.tdsSwitch.isChecked = UserProfileRegistry.isViewAsBizConnect
        binding.tdsSwitch.setOnCheckedChangeListener(onB2bCheckedChangeListener)
        // The mask covers the content while B2b viewing is off; its empty click listener consumes
        // touches so rows and icons beneath it cannot be used.
        binding.tdsContainerMask.visibility = if (binding.tdsSwitch.isChecked) GONE else VISIBLE
        binding.tdsContainerMask.setOnClickListener {
            // Do nothing.
            // The purpose of this is to intercept action in the contents below the mask.
        }
        binding.tdsIvBroadcast.setOnClickListener {
            selectedBizConnectItem?.entity?.let {
                listener?.onBroadcastClicked(it)
                logBcPanelClick(TrackLinkName.Broadcast.i13nValue)
            }
        }
        binding.tdsIvSettings.setOnClickListener {
            selectedBizConnectItem?.entity?.let {
                listener?.onSettingsClicked(it)
                logBcPanelClick(TrackLinkName.BcUserTool.i13nValue)
            }
        }
        binding.tdsBtnLogOut.setOnClickListener {
            // The B2b profile is cleared before the host is told, so the host sees the logged-out
            // state; dismissAllowingStateLoss lets the sheet close even after state has been
            // saved.
            UserProfileRegistry.updateUserProfile(
                newProfile = null,
                newType = TDSUserProfileType.B2b
            )
            listener?.onLogOutClicked()

            dismissAllowingStateLoss()
        }

        binding.tdsIvShare.setOnClickListener {
            val alias = selectedBizConnectItem?.entity?.alias

            // Sharing requires an alias because the link is built by filling the alias into the
            // URL_BIZCONNECT template; with no alias the click does nothing and the sheet stays
            // open.
            if (alias != null) {
                listener?.onSharingClicked(
                    String.format(URL_BIZCONNECT, selectedBizConnectItem?.entity?.alias),
                    selectedBizConnectItem?.entity?.title
                )

                logBcPanelClick(TrackLinkName.ShareUrl.i13nValue)

                dismiss()
            }
        }

        binding.tdsIvQrCode.setOnClickListener {
            val entity = selectedBizConnectItem?.entity
            val entityId = entity?.id
            val entityTitle = entity?.title
            val entityAlias = entity?.alias

            // Entity, alias and title are required; badge URL, avatar URL and id fall back to
            // empty strings so the listener always gets non-null values.
            if (entity != null && entityAlias != null && entityTitle != null) {
                listener?.onQrCodeClicked(
                    String.format(URL_BIZCONNECT, entityAlias),
                    entityTitle,
                    entity.badges?.getFirstBadgeUrl() ?: "",
                    entity.avatar?.url ?: "",
                    entityAlias,
                    entityId ?: ""
                )

                logBcPanelClick(TrackLinkName.ShareQrCode.i13nValue)

                dismiss()
            }
        }

        avatarLoaderListener = BizConnectAvatarLoaderListener(binding.tdsIvAvatar)

        // Row clicks from BizConnectItemViewHolder are routed to onBizConnectItemClicked through
        // the adapter's event hub.
        bizConnectAdapter.eventHub {
            setOnClickListener(BizConnectItemViewHolder::class.java, onBizConnectItemClicked)
        }

        binding.tdsRecyclerview.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = bizConnectAdapter
            // The divider is inset by the same padding on the left and right so it stops short of
            // both edges of each row.
            val divider = drawable(R.drawable.tds_announcement_divider, context)
                .let {
                    val padding = context.resources.getDimensionPixelSize(R.dimen.tds_common_space_20)
                    InsetDrawable(it, padding, 0, padding, 0)
                }

            addItemDecoration(
                MiddleDividerItemDecoration(
                    context,
                    RecyclerView.VERTICAL,
                    divider
                )
            )
        }

        // A ViewStub can be inflated only once, so this happens once per view and the inflated
        // view is kept for showLoading.
        loadingView = binding.tdsViewStubLoading.inflate()
        viewModel.isLoading.observe(viewLifecycleOwner) {
            showLoading(it)
        }

        // Built after the view exists because it holds a weak reference to this fragment; the
        // first weak reference is deliberately empty.
        errorHandler = DefaultErrorHandler(
            errorHandlerFactory.create(),
            WeakReference(null),
            telemetryTracker,
            WeakReference(this)
        )

        // Errors from the view model's requests are routed to onErrorOccurred, which decides
        // between refreshing the B2b profile and showing the error.
        viewModel.onErrorOccurred = onErrorOccurred
        viewModel.entityPermissions.observe(viewLifecycleOwner) {
            onEntityPermissionsUpdated(it)
        }

        // Observing with the fragment as owner; each delivered profile may reset the switch and
        // start a permissions fetch.
        UserProfileRegistry.observeUserProfile(this, onUserProfileChanged)
    }

    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) {
        this.errorHandlerFactory = factory
    }

    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    fun showToast(type: TDSToastType, message: String) {
        // Casts the root view to ViewGroup, so this may only be called while the fragment's view
        // exists.
        TDSEnvironment.showToast(type, message, view as ViewGroup)
    }

    /**
     * Resets the header to the default avatar with no name and no badge, and empties the list, so
     * data from the previous profile type is not shown while the new one loads.
     */
    private fun clearData() {
        binding.tdsIvAvatar.setImageResource(R.drawable.tds_vt_ic_biz_connect_avatar)
        binding.tdsTvChannelName.text = null
        binding.tdsIvChannelBadge.visibility = GONE

        bizConnectAdapter.submitList(null)
    }

    /**
     * Auth-related error codes, and an InvalidJwtTokenException without one of those codes, are
     * treated as a stale B2b session and trigger a fresh B2b profile request instead of an error
     * message; any other failure goes to errorHandler.
     */
    private val onErrorOccurred: (Throwable) -> Unit = { throwable: Throwable ->
        Log.w(TAG, "onErrorOccurred(): $throwable")

        when (throwable.getFirstErrorCode()) {
            TDSErrorCode.NO_PERMISSION_TO_OPERATE_THE_ENDPOINT,
            TDSErrorCode.JWT_INVALID_TOKEN,
            TDSErrorCode.MPTOKEN_EXPIRED,
            TDSErrorCode.MPTOKEN_REQUEST_USERINFO_ERROR -> {
                UserProfileRegistry.requestAndUpdateUserProfile(
                    type = TDSUserProfileType.B2b
                )
            }
            else -> {
                when (throwable) {
                    is InvalidJwtTokenException -> {
                        UserProfileRegistry.requestAndUpdateUserProfile(
                            type = TDSUserProfileType.B2b
                        )
                    }
                    else -> {
                        errorHandler.onError(throwable)
                    }
                }
            }
        }
    }

    /**
     * Order matters here: the loading state is cleared, the profile is refreshed if needed, and
     * only then is the switch synced. Setting isChecked fires onB2bCheckedChangeListener only when
     * the value actually changes.
     */
    private val onUserProfileChanged = Observer<TDSUserProfile?> { userProfile ->
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return@Observer
        }

        showLoading(false)
        UserProfileRegistry.requestAndUpdateUserProfileIfNeed(userProfile)
        binding.tdsSwitch.isChecked = UserProfileRegistry.isViewAsBizConnect

        if (UserProfileRegistry.isViewAsBizConnect) {
            // Permissions are fetched only in B2b viewing mode; their result arrives through the
            // entityPermissions observer.
            viewModel.fetchEntityPermissions()
        }
    }

    /**
     * Runs for user toggles and for programmatic changes such as the sync in onUserProfileChanged,
     * and the data is cleared in both cases.
     */
    private val onB2bCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked: Boolean ->
            clearData()

            UserProfileRegistry.currentUserProfileType.let {
                val newType = if (isChecked) TDSUserProfileType.B2b else TDSUserProfileType.Yahoo

                // A profile switch and the loading state start only when the requested type
                // differs from the registry's current type. This keeps a programmatic sync that
                // already matches the registry from starting a second switch.
                if (it != newType) {
                    showLoading(true)
                    UserProfileRegistry.switchUserProfileType(
                        targetType = newType
                    )
                }
            }

            binding.tdsContainerMask.visibility = if (isChecked) GONE else VISIBLE
        }

    /**
     * Only acts when the current profile has a B2b passport token and the tapped row has an entity
     * id. It marks the row as selected, updates the header, and installs a new B2b profile for
     * that entity.
     */
    private val onBizConnectItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(viewHolderEvent: ViewHolderEvent) {
            val bizConnectItem = viewHolderEvent.data as? BizConnectItem

            val passportToken = UserProfileRegistry.currentUserProfile?.b2bUser?.passportToken
            val entityId = bizConnectItem?.entity?.id

            if (passportToken == null || entityId == null) {
                return
            }

            val userId = bizConnectItem.entity.userId
            val avatarUrl = bizConnectItem.entity.avatar?.url
            val status = bizConnectItem.entity.status
            val badgeUrl = bizConnectItem.entity.badges?.firstOrNull()?.iconUrl

            // Exactly one item (or more, if ids repeat) gets isSelected true: each item whose
            // entity id equals the tapped id.
            entityItems = entityItems.map {
                it.copy(isSelected = it.entity.id == entityId)
            }

            bizConnectAdapter.submitList(entityItems)

            updateSelectedBizConnectItem(bizConnectItem)

            val tdsB2bUser = TDSB2bUser.createByEntityId(entityId, passportToken).apply {
                // When the entity has no avatar, the default icon constant is used only if the
                // current profile is a valid B2b profile; otherwise avatarUrl stays null.
                this.avatarUrl = avatarUrl ?: if (UserProfileRegistry.currentUserProfile?.isValid(TDSUserProfileType.B2b) == true) {
                    // Without an avatar, fall back to the default icon only for a valid B2b profile.
                    BOSS_DEFAULT_ICON
                } else {
                    null
                }
                this.badgeUrl = badgeUrl
                this.status = status
            }

            TDSUserProfile(
                b2bUser = tdsB2bUser
            ).apply {
                // Keeps the new profile's token, if any, with the entity's user id as its IM user
                // id; a null token stays null.
                this.token = this.token?.copy(imUserId = userId)
                TDSEnvironment.setCurrentUserProfile(
                    userProfile = this,
                    targetType = TDSUserProfileType.B2b
                )
            }
        }
    }

    /**
     * Selection rule: with a saved last-login entity id, the item with that id is selected;
     * without one, the item at index 0 is selected. For example, with saved id "b" and entities a,
     * b, c, only b is selected. If no id matches, no item is marked, and the header falls back to
     * the first item while the list shows none as selected.
     */
    private fun onEntityPermissionsUpdated(entityPermissions: List<BizConnectEntityPermission>) {
        val lastLoginUserEntityId = UserProfileRegistry.lastLoginUserEntityId

        entityItems = entityPermissions.mapIndexed { index, item ->
            item.entity?.let {
                val isSelected = if (!lastLoginUserEntityId.isNullOrEmpty()) {
                    lastLoginUserEntityId == it.id
                } else {
                    // The index counts permissions before filterNotNull, so if the first
                    // permission has no entity, no item is marked by this branch.
                    index == 0
                }

                BizConnectItem(
                    entity = it,
                    isSelected = isSelected
                )
            }
        }.filterNotNull()

        bizConnectAdapter.submitList(entityItems)

        val item = entityItems.firstOrNull { bizConnectItem ->
            bizConnectItem.isSelected
        } ?: entityItems.firstOrNull()

        updateSelectedBizConnectItem(item)

        // Checked after every permissions update; the hint itself is shown only when
        // FeatureHintManager allows it.
        showB2bAnalyticsFeatureHint()
    }

    private fun showB2bAnalyticsFeatureHint() {
        if (FeatureHintManager.canShowFeatureHint(TDSFeatureHintType.B2B_ANALYTICS_PROMOTION)) {
            // Waits until the fragment is resumed, then gives up quietly if the dialog or its
            // window is gone by then.
            lifecycleScope.launchWhenResumed {
                val dialog = dialog ?: return@launchWhenResumed
                val window = dialog.window ?: return@launchWhenResumed

                FeatureHintManager.display(
                    styledContext = dialog.context.withTdsStyle(),
                    window = window,
                    targetView = binding.tdsIvSettings,
                    type = TDSFeatureHintType.B2B_ANALYTICS_PROMOTION,
                    listener = object : FeatureHintEventListener {
                        // A click on the hint and its removal both end it through
                        // FeatureHintManager.remove.
                        override fun onFeatureHintClick(type: TDSFeatureHintType) {
                            FeatureHintManager.remove(type = type)
                        }

                        override fun onFeatureHintRemoved(type: TDSFeatureHintType) {
                            FeatureHintManager.remove(type = type)
                        }
                    }
                )
            }
        }
    }

    /**
     * The mask is shown together with the loading view so the content cannot be touched while a
     * profile switch or request is in progress.
     */
    private fun showLoading(isLoading: Boolean) {
        loadingView.visibility = if (isLoading) VISIBLE else GONE
        binding.tdsLoadingMask.visibility = if (isLoading) VISIBLE else GONE
    }

    /**
     * A null item leaves the header and selectedBizConnectItem unchanged, which happens when the
     * permissions list is empty.
     */
    private fun updateSelectedBizConnectItem(bizConnectItem: BizConnectItem?) {
        if (bizConnectItem == null) {
            return
        }

        selectedBizConnectItem = bizConnectItem

        // Inactive entities hide the broadcast and settings icons and show the inactive label
        // instead.
        val shouldExposeEditOptions = bizConnectItem.entity.isActive

        binding.tdsTvChannelName.text = bizConnectItem.title
        binding.tdsIvAvatar.loadImage(
            url = bizConnectItem.imageUrl,
            listener = avatarLoaderListener
        )
        binding.tdsIvChannelBadge.loadImage(bizConnectItem.badges?.firstOrNull())
        binding.tdsIvChannelBadge.visibility = VISIBLE
        binding.tdsTvInactive.visibility = if (shouldExposeEditOptions) GONE else VISIBLE
        binding.tdsIvBroadcast.visibility = if (shouldExposeEditOptions) VISIBLE else GONE
        binding.tdsIvSettings.visibility = if (shouldExposeEditOptions) VISIBLE else GONE

        if (shouldExposeEditOptions) {
            // Only active entities are remembered as the last login, in both preferences and the
            // registry; onEntityPermissionsUpdated reads the registry value to choose the next
            // selection.
            bizConnectItem.entity.id?.let {
                PreferenceUtils.lastLoginUserEntityId = it
                UserProfileRegistry.lastLoginUserEntityId = it
            }
        } else {
            // For an inactive entity, an error toast is shown with a contact action that opens the
            // help URL.
            TDSEnvironment.showToast(
                TDSToastType.ERROR,
                string(R.string.tds_b2b_account_inactive),
                view as ViewGroup,
                TDSToastAction(string(R.string.tds_biz_connect_contact), URL_BIZCONNECT_HELP)
            )
        }
    }

    /**
     * Sends a BizConnect panel click event for the channel list section and the BC panel module,
     * with the tapped element's tracking value.
     */
    private fun logBcPanelClick(elm: String) {
        TrackEventName.BizConnectPanelClick.createEvent()
            .withPSec(TrackSection.ChannelList.i13nValue)
            .withSec(TrackModule.BcPanel.i13nValue)
            .withElm(elm)
            .send()
    }

    @Suppress("unused")
    private fun logShareBizConnectClick(location: String, userId: String, entityId: String) {
        TrackEventName.ChannelMoreClick.createEvent()
            .withPSec(TrackSection.ChannelBroadcastAudience.i13nValue)
            .withSec(TrackModule.MoreMenu.i13nValue)
            .withElm(location)
            .withPl1(userId)
            .withPl2(entityId)
            .send()
    }

    /**
     * Implemented by the host and set through setEventListener; the sheet calls it only when
     * selectedBizConnectItem has an entity, except for onLogOutClicked.
     */
    interface EventListener {
        fun onBroadcastClicked(entity: TDSBizConnectEntity)
        fun onSettingsClicked(entity: TDSBizConnectEntity)
        fun onLogOutClicked()
        fun onSharingClicked(bizConnectLink: String, title: String?)
        fun onQrCodeClicked(
            bizConnectLink: String,
            title: String,
            entityBadgeUrl: String,
            entityAvatarUrl: String,
            entityAlias: String,
            entityId: String
        )
    }

    companion object {
        const val TAG = "BizConnectPickerFragment"
        /**
         * The path template takes the entity alias in place of %s; share and QR-code clicks build
         * their links from it.
         */
        internal const val URL_BIZCONNECT = "https://channel.example/p/%s"
        private const val URL_BIZCONNECT_HELP = "https://channel.example/help"
        private const val BOSS_DEFAULT_ICON = "default_icon"
    }
}
