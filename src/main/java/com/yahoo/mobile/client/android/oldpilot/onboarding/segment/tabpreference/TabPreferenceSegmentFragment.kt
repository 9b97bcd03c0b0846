/*
 * Hosts the editor for ordering news tabs, used both as an onboarding step and as a standalone
 * settings screen; a non-null onboarding step argument selects onboarding mode. A view model
 * supplies the item list and the restore availability through LiveData. The fragment feeds the
 * list into TabEditorAdapter, which maps headers, fixed tabs and movable tabs to three kinds of
 * view holder. Drags through ItemTouchHelper report moves to the view model and save when the item
 * is released; deletes, restores, tab clicks, Next and back presses also go through
 * saveEditResult. A progress mask owned by a TabPreferenceHost covers loads and saves, and back
 * presses are ignored while it shows.
 */
package com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ScopeHelper
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.common.utils.setupCommonToolbar
import com.yahoo.mobile.client.android.abu.common.view.ErrorEmptyView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandTabManager
import com.yahoo.mobile.client.android.oldpilot.newsland.model.isCustomTabId
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingLogger
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingPageContainer
import com.yahoo.mobile.client.android.oldpilot.onboarding.OnboardingStepConfig
import com.yahoo.mobile.client.android.oldpilot.onboarding.popOnboardingTutorial
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchActivity
import com.yahoo.mobile.client.android.oldpilot.onboarding.setHeightAsOnboardingSegmentBottomSpace
import com.yahoo.mobile.client.android.oldpilot.onboarding.showOnboardingTutorial

/**
 * Prefixes the first two positions with their rank in the tertiary text colour. Index 0 reads "1.
 * Name", index 1 reads "2. Name", and from index 2 on only the name is shown.
 */
internal fun TabEditorItem.Tab.getDisplayName(context: Context): CharSequence =
    SpannableStringBuilder().apply {
        if (index < 2) {
            append("${index + 1}. ", ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_tertiary_color)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        append(name)
    }

class TabPreferenceSegmentFragment : Fragment() {

    /**
     * Scoped to this fragment through viewModels(), so it survives view recreation and
     * configuration changes along with the fragment.
     */
    private val viewModel: TabPreferenceSegmentViewModel by viewModels()

    private lateinit var emptyView: ErrorEmptyView
    private lateinit var editor: RecyclerView

    /**
     * These views are nullable rather than lateinit; searchButton and searchHint are used through
     * safe calls in updateSearchState.
     */
    private var searchGroup: Group? = null
    private var searchButton: TextView? = null
    private var searchHint: TextView? = null

    /**
     * Read from the arguments in onCreate. A non-null step means the fragment runs as an
     * onboarding page; null means the settings screen.
     */
    private var step: OnboardingStepConfig.OnboardingStep? = null
    private var isOnboarding = false

    /**
     * Created in onViewCreated with the onboarding flag; click, drag and screen-view logging all
     * go through it.
     */
    private lateinit var logger: OnboardingLogger

    // region setup toolbar
    private fun setup(toolbar: Toolbar, isOnboarding: Boolean) {
        // In onboarding the toolbar is hidden. On the settings screen it gets the title and the
        // activity's common toolbar setup.
        if (isOnboarding) {
            toolbar.visibility = View.GONE
        } else {
            toolbar.setTitle(R.string.tab_preference_segment_title)
            requireActivity().setupCommonToolbar(toolbar)
        }
    }
    // endregion

    // region setup bottom action bar
    private fun setup(bottomSpace: View, bottomAction: View, isOnboarding: Boolean) {
        // The bottom spacer and the Next button are used only in onboarding; the settings screen
        // hides both.
        if(isOnboarding){
            bottomSpace.setHeightAsOnboardingSegmentBottomSpace()
        } else {
            bottomSpace.visibility = View.GONE
        }
        if (isOnboarding) {
            bottomAction.setOnClickListener {
                logger.logClick(
                    OnboardingStepConfig.OnboardingStep.TAB_PREFERENCE,
                    OnboardingLogger.ClickAction.NEXT
                )
                // Next saves first. On success it advances; on failure a toast offers to abandon,
                // and abandoning advances anyway, so the step can be left without a successful
                // save.
                saveEditResult(
                    onSuccess = ::goToNextPage,
                    onFail = { showAbandonConfirm(::goToNextPage) },
                )
            }
            return
        } else {
            bottomAction.visibility = View.GONE
        }
    }
    // endregion

    private fun hasUnsavedChange(): Boolean {
        // Compares the stored tab order with the ids of the Tab items now in the editor, headers
        // excluded. If the list has not loaded or failed, currentIds is null.
        val savedIds = NewslandTabManager.userPreferredTabOrder.value?.tabOrder
        val currentIds = viewModel.list.value?.getOrNull()?.filterIsInstance<TabEditorItem.Tab>()?.map { it.id }
        return savedIds != currentIds
    }

    // region progress mask
    private fun isShowingProgressingMask(): Boolean {
        // Looks for a host in the parent fragment first, then in the activity. With neither, the
        // mask counts as hidden and showProgressingMask does nothing.
        val host = parentFragment as? TabPreferenceHost
            ?: activity as? TabPreferenceHost
        return host?.isShowingProgressingMask() ?: false
    }

    private fun showProgressingMask(isVisible: Boolean) {
        val host = parentFragment as? TabPreferenceHost
            ?: activity as? TabPreferenceHost
        host?.showProgressingMask(isVisible)
    }
    // endregion

    // region tutorial
    private fun showTutorialIfNeed() {
        // The tutorial belongs only to the settings screen and shows once. The flag in
        // TabPreferenceSharedPreferences is set right after the first showing.
        if (isOnboarding) {
            return
        }
        val tutorialShown = TabPreferenceSharedPreferences(requireContext()).tabPreferenceTutorialShown
        if (tutorialShown) {
            return
        }

        updateTutorialShowState(true)
        TabPreferenceSharedPreferences(requireContext()).tabPreferenceTutorialShown = true
    }
    // endregion

    private fun updateSearchState(list: List<TabEditorItem>) {
        val context = context ?: return
        // Counts only tabs whose id marks them as custom; default tabs do not use up the
        // CUSTOM_TAB_MAX_COUNT limit of 5.
        val customTabCount = list
            .filterIsInstance<TabEditorItem.Tab>()
            .filter { it.id.isCustomTabId() }
            .size

        // Picks the hint. At 5 custom tabs it is the limit message; at 0 it is the default hint
        // filled with 5; otherwise it is the remaining count, so 2 custom tabs give 5 - 2 = 3.
        when (customTabCount) {
            CUSTOM_TAB_MAX_COUNT -> searchHint?.text =
                context.getString(R.string.tab_preference_search_field_limit_hint)
            0 -> searchHint?.text =
                context.getString(R.string.tab_preference_search_field_default_hint).format(
                    CUSTOM_TAB_MAX_COUNT
                )
            else -> searchHint?.text =
                context.getString(R.string.tab_preference_search_field_remain_hint)
                    .format(CUSTOM_TAB_MAX_COUNT - customTabCount)
        }
        // Search is how custom tabs are added, so the button is disabled once the limit is
        // reached.
        searchButton?.isEnabled = customTabCount < CUSTOM_TAB_MAX_COUNT
    }

    private fun updateTutorialShowState(isShow: Boolean) {
        val activity = activity ?: return
        if (isShow) {
            // The close button in the tutorial layout calls back here with false, which pops the
            // tutorial.
            activity.showOnboardingTutorial(
                R.layout.fragment_tab_preference_segment_tutorial,
                { view ->
                    view.findViewById<View>(R.id.tab_preference_segment_tutorial_close).setOnClickListener {
                        updateTutorialShowState(false)
                    }
                },
            )
        } else {
            activity.popOnboardingTutorial()
        }
    }

    private fun finishActivity() {
        activity?.finish()
    }

    /**
     * Saves the view model's current edit and acts once the returned LiveData emits. The mask is
     * shown only when showProcessMask is true, but it is always hidden when the result arrives.
     * Drag ends, deletes and restores pass false. Without onSuccess, a success does nothing more;
     * without onFail, a failure shows the generic error toast.
     */
    private fun saveEditResult(
        showProcessMask: Boolean = true,
        onSuccess: (() -> Unit)? = null,
        onFail: () -> Unit = ::showSaveErrorMessage,
    ) {
        // Keeps the test idling resource busy from the start of the save until its result has been
        // handled, so UI tests wait for the save.
        CommonModule.testIdlingResource?.increment()
        showProgressingMask(showProcessMask)
        // Observed with the view lifecycle owner, so a result that arrives after the view is
        // destroyed is not delivered.
        viewModel.saveUserEditResult().observe(viewLifecycleOwner) {
            showProgressingMask(false)
            // isForceSaveEditResult lets tests treat a failed save as a success.
            if (it.isSuccess || isForceSaveEditResult) {
                onSuccess?.invoke()
            } else {
                onFail()
            }
            CommonModule.testIdlingResource?.decrement()
        }
    }

    private fun showSaveErrorMessage() {
        FujiToastUtils.showErrorMessage(parentView = view as? ViewGroup)
    }

    // Error toast whose action abandons the unsaved edit
    private fun showAbandonConfirm(onAbandon: () -> Unit) {
        // The toast's button shows the abandon label. Tapping it runs onAbandon, which the callers
        // use to finish the activity or to move to the next page.
        FujiToastUtils.showMessage(
            FujiToastUtils.getDefaultErrorMessage(requireActivity()),
            ToastType.FAIL,
            view as? ViewGroup,
            buttonText = R.string.tab_preference_abandon.string(),
            action = { onAbandon() },
        )
    }

    /**
     * Acts only when the parent fragment is an OnboardingPageContainer; on the settings screen it
     * does nothing.
     */
    private fun goToNextPage() {
        (parentFragment as? OnboardingPageContainer)?.goToNextPage()
    }

    /**
     * Called by the host activity for each back press. Returns true when the press is taken here:
     * while the mask shows, or when there is an unsaved change. In the second case the save
     * decides the outcome: success finishes the activity, failure shows the abandon toast. Returns
     * false when nothing is pending, so normal back handling runs.
     */
    fun handleBackPressed(): Boolean {
        if (isShowingProgressingMask()) {
            // Ignore back press while the progress mask is showing
            return true
        }

        if (hasUnsavedChange()) {
            saveEditResult(onSuccess = ::finishActivity, onFail = { showAbandonConfirm(::finishActivity) })
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are kept across recreation, so step and isOnboarding are read from them every
        // time; the view model is initialised only on first creation, as it keeps its own state
        // across recreation.
        step = requireArguments().getSerializable(ARGS_ONBOARDING_STEP) as? OnboardingStepConfig.OnboardingStep
        isOnboarding = step != null
        // On recreation the view model is not initialised again, so any edits in progress are
        // kept.
        if (savedInstanceState == null) {
            viewModel.init(isOnboarding)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(
            R.layout.fragment_tab_preference_segment,
            container,
            false,
        )

        editor = root.findViewById(R.id.tab_preference_segment_editor)
        emptyView = root.findViewById(R.id.tab_preference_segment_editor_empty_view)
        // Searching for custom tabs is offered only on the settings screen.
        searchGroup = root.findViewById<Group>(R.id.tab_preference_segment_search_group).apply {
            visibility = if (isOnboarding) View.GONE else View.VISIBLE
        }
        searchButton = root.findViewById<TextView>(R.id.tab_preference_segment_search).apply {
            setOnClickListener {
                // Does nothing until a successful list is loaded. Otherwise it passes the ids of
                // all current tabs, in editor order, to the search screen under these bundle and
                // list keys.
                val list = viewModel.list.value?.getOrNull() ?: return@setOnClickListener
                val ids = list.filterIsInstance<TabEditorItem.Tab>().map { it.id }
                startActivity(
                    Intent(requireContext(),TabPreferenceSearchActivity::class.java).apply {
                        this.putExtra("key_tab_bundle", Bundle().apply {
                            this.putStringArrayList("key_tab_ids", ArrayList(ids))
                        })
                    }
                )
            }
        }
        searchHint = root.findViewById(R.id.tab_preference_segment_search_hint)

        setup(root.findViewById(R.id.tab_preference_segment_toolbar), isOnboarding)
        setup(
            root.findViewById(R.id.tab_preference_segment_bottom_space),
            root.findViewById(R.id.tab_preference_segment_action_button),
            isOnboarding,
        )

        // Three columns: each tab takes one cell, and a header spans all 3, so a header always has
        // its own row.
        editor.layoutManager = GridLayoutManager(inflater.context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Both NO_POSITION and a missing or different adapter fall back to a single
                    // cell.
                    if (position == RecyclerView.NO_POSITION) {
                        return 1
                    }

                    val adapter = editor.adapter as? TabEditorAdapter
                        ?: return 1

                    return when (adapter.getItemViewType(position)) {
                        TabEditorAdapter.VIEW_TYPE_HEADER_ONBOARDING,
                        TabEditorAdapter.VIEW_TYPE_HEADER_SETTING -> 3
                        else -> 1
                    }
                }
            }
        }
        // Restore resets the order in the view model and saves at once, without the mask.
        editor.adapter = TabEditorAdapter(
            onRestoreClicked = {
                viewModel.restore()
                saveEditResult(false)
            },
            onTabItemClick = { tabItem ->
                if (!isOnboarding) {
                    saveEditResult(onSuccess = {
                        CommonModule.app.handleDeepLink(
                            root.context,
                            "${CommonModule.app.customScheme}://newsland/${tabItem.id}",
                        )
                    })
                }
            },
            onDeleteClicked = ::onTabDeleteClicked,
        )

        // Dragging is allowed in all four directions, since tabs sit in a grid, and the swipe
        // flags are 0, so no swipe is ever started.
        val simpleCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Headers and fixed tabs get no movement flags, so they cannot be picked up.
                return when (viewHolder) {
                    is HeaderViewHolder -> 0
                    is FixedTabViewHolder -> 0
                    else -> super.getMovementFlags(recyclerView, viewHolder)
                }
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder,
            ): Boolean {
                // Headers and fixed tabs also cannot be drop targets, so a movable tab cannot take
                // their place. Holders whose adapter position is stale are refused. Otherwise the
                // view model moves the item, and true tells ItemTouchHelper the move was done.
                return when {
                    viewHolder is HeaderViewHolder || viewHolder is FixedTabViewHolder ||
                            target is HeaderViewHolder || target is FixedTabViewHolder -> false
                    viewHolder.bindingAdapterPosition == RecyclerView.NO_POSITION ||
                            target.bindingAdapterPosition == RecyclerView.NO_POSITION -> false
                    else -> {
                        viewModel.onEdit(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                        true
                    }
                }
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // When a drag starts, every normal tab switches into drag mode with the picked one
                // marked, and the drag is logged.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    viewHolder?.let { updateDragMode(true, it.bindingAdapterPosition) }
                    logger.logDragTab(OnboardingStepConfig.OnboardingStep.TAB_PREFERENCE)
                }
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                // Runs when the dragged item is released. It removes drag styling from all normal
                // tabs and saves the new order without the mask.
                super.clearView(recyclerView, viewHolder)
                updateDragMode(false)
                saveEditResult(false)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            // Sends a drag-mode payload to every normal tab item so it can refresh its elevation and stroke
            fun updateDragMode(enableDragMode: Boolean, dragIndex: Int = RecyclerView.NO_POSITION) {
                // Returns without doing anything if the adapter is not set yet.
                val adapter = editor.adapter ?: return
                for (index in 0 .. adapter.itemCount - 1) {
                    // Headers and fixed tabs are skipped; only normal tab holders read these
                    // payloads.
                    if (adapter.getItemViewType(index) == TabEditorAdapter.VIEW_TYPE_NORMAL) {
                        val payload = Bundle().also {
                            if (enableDragMode) {
                                it.putBoolean(TabViewHolder.KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE, true)
                                it.putBoolean(TabViewHolder.KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE_DRAGGING, index == dragIndex)
                            } else {
                                it.putBoolean(TabViewHolder.KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE, false)
                            }
                        }
                        // Passing a payload makes the adapter call the three-argument
                        // onBindViewHolder, where TabViewHolder.bind reads the Bundle.
                        adapter.notifyItemChanged(index, payload)
                    }
                }
            }
        }
        ItemTouchHelper(simpleCallback).attachToRecyclerView(editor)

        return root
    }

    override fun onResume() {
        super.onResume()
        // logger is created in onViewCreated, which runs before onResume.
        logger.logScreenView(OnboardingStepConfig.OnboardingStep.TAB_PREFERENCE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mask covers the first load. onListResult hides it whichever way the load ends.
        showProgressingMask(true)
        logger = OnboardingLogger(isOnboarding)
        // Each list result drives either the editor or the error view; canRestore toggles the
        // restore button in the header.
        viewModel.list.observe(viewLifecycleOwner) {
            onListResult(view, it)
        }
        viewModel.canRestore.observe(viewLifecycleOwner,
            ::onCanRestoreChanged
        )
    }

    /**
     * Handles each load or reload result; a success and a failure are mutually exclusive for
     * Result.
     */
    private fun onListResult(view: View, result: Result<List<TabEditorItem>>) {
        if (result.isSuccess) {
            val list = result.getOrThrow()

            editor.isVisible = true
            (editor.adapter as TabEditorAdapter).submitList(list) {
                updateSearchState(list)
                ScopeHelper.runInScope(viewLifecycleOwnerLiveData, this) {
                    showTutorialIfNeed()
                }
            }
            emptyView.isGone = true
        }

        if (result.exceptionOrNull() != null) {
            // Invisible rather than gone, so the editor keeps its layout space while the error
            // view shows.
            editor.isInvisible = true
            emptyView.apply {
                setButtonEnabled(true)
                setParams(
                    ErrorEmptyView.NetWorkErrorParams.createParam(context) {
                        emptyView.setButtonEnabled(false)
                        showProgressingMask(true)
                        viewModel.reload()
                    }
                )
                isVisible = true
            }

            // Even after a failed load the tutorial can show, once the view is resumed.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                showTutorialIfNeed()
            }
        }
        // Hides the mask after either outcome, including the first load and any retry.
        showProgressingMask(false)
    }

    private fun onCanRestoreChanged(canRestore: Boolean) {
        val adapter = editor.adapter as TabEditorAdapter
        adapter.setShowRestoreButton(canRestore)
    }

    private fun onTabDeleteClicked(tabItem: TabEditorItem.Tab) {
        // Deletion goes straight through NewslandTabManager, and the save that follows runs
        // without the mask.
        NewslandTabManager.deleteCustomTab(tabItem.id)
        saveEditResult(false)
    }

    /**
     * Holder for tabs that cannot be dragged. A tap on the card reports the holder's current
     * adapter position to the adapter.
     */
    class FixedTabViewHolder(
        itemView: View,
        onClick: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private val cardView: CardView = itemView.findViewById(R.id.tab_preference_editor_fixed_item_card)
        private val name: TextView = itemView.findViewById(R.id.tab_preference_editor_fixed_item_name)

        init {
            cardView.setOnClickListener {
                onClick(bindingAdapterPosition)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(data: TabEditorItem.Tab) {
            name.text = data.getDisplayName(itemView.context)

            // Makes the card a pill by setting the radius to half its height; a 40 px tall card
            // gets radius 20. If the view is not laid out yet or a layout is pending, the height
            // is read after the next layout instead.
            if (itemView.isLaidOut && !itemView.isLayoutRequested) {
                cardView.radius = cardView.height / 2f
            } else {
                itemView.doOnLayout {
                    cardView.radius = cardView.height / 2f
                }
            }
        }
    }

    /**
     * Holder for movable tabs. Besides the name and the new tag, it shows a delete control for
     * custom tabs and reacts to drag-mode payloads.
     */
    class TabViewHolder(
        itemView: View,
        onClick: (Int) -> Unit,
        val onDeleteClicked: (TabEditorItem.Tab) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private val cardView: MaterialCardView = itemView.findViewById(R.id.tab_preference_editor_normal_item_card)
        private val name: TextView = itemView.findViewById(R.id.tab_preference_editor_normal_item_name)
        private val newTag: View = itemView.findViewById(R.id.tab_preference_editor_normal_item_new_tag)
        private val deleteTag: View = itemView.findViewById(R.id.tab_preference_editor_normal_item_delete)

        init {
            // Starts flat; the elevation is changed only by drag-mode payloads.
            cardView.cardElevation = 0.dp
            cardView.setOnClickListener {
                onClick(bindingAdapterPosition)
            }
        }

        fun bind(data: TabEditorItem.Tab, payloads: List<Any>) {
            name.text = data.getDisplayName(itemView.context)
            newTag.isVisible = data.isNew

            if (itemView.isLaidOut && !itemView.isLayoutRequested) {
                cardView.radius = cardView.height / 2f
            } else {
                itemView.doOnLayout {
                    cardView.radius = cardView.height / 2f
                }
            }
            // The stroke is reset on every bind, which clears the active stroke left on the tab
            // that was last dragged.
            cardView.strokeColor = R.color.common_single_line_primary_color.color()
            deleteTag.isVisible = data.id.isCustomTabId()
            // The listener is set again on each bind so it holds the current data.
            deleteTag.setOnClickListener {
                onDeleteClicked(data)
            }

            // Dragging
            val dragPayload = payloads.getOrNull(0) as? Bundle ?: return
            // Only the first payload is read, and a bind with no Bundle returns before this point.
            // In drag mode every normal tab rises to 4 dp and the dragged one also gets the active
            // stroke; leaving drag mode brings the elevation back to 0.
            val isInDragMode = dragPayload.getBoolean(KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE, false)
            val isCurrentItemDragging = dragPayload.getBoolean(KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE_DRAGGING, false)
            if (isInDragMode) {
                cardView.cardElevation = 4.dp
                if (isCurrentItemDragging) {
                    cardView.strokeColor = R.color.common_secondary_button_1_border_active_color.color()
                }
            } else {
                cardView.cardElevation = 0.dp
            }
        }

        /**
         * Keys of the Bundle payload that updateDragMode builds.
         */
        companion object {
            const val KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE = "KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE"
            const val KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE_DRAGGING = "KEY_NEED_PARTIAL_REFRESH_IN_DRAGMODE_DRAGGING"
        }
    }

    /**
     * One holder serves both header layouts, and each layout supplies the restore view looked up
     * here.
     */
    class HeaderViewHolder(
        itemView: View,
        onRestoreClicked: () -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private val editorRestore: View = itemView.findViewById<View>(R.id.tab_preference_editor_onboarding_editor_restore)
            .apply {
                setOnClickListener {
                    onRestoreClicked()
                }
            }

        /**
         * Driven by the adapter's showRestoreButton on every bind of the header.
         */
        fun showRestoreButton(show: Boolean) {
            editorRestore.isVisible = show
        }

    }

    /**
     * Implemented by whatever owns the progress mask, as TabPreferenceActivity does. It is looked
     * up on the parent fragment first, then on the activity.
     */
    interface TabPreferenceHost {
        fun isShowingProgressingMask(): Boolean
        fun showProgressingMask(isVisible: Boolean)
    }

    /**
     * A ListAdapter that diffs with diffCallback. showRestoreButton is adapter state kept outside
     * the list and pushed to the header holder on bind.
     */
    class TabEditorAdapter(
        val onRestoreClicked: () -> Unit,
        val onTabItemClick: (TabEditorItem.Tab) -> Unit,
        val onDeleteClicked: (TabEditorItem.Tab) -> Unit,
    ) : ListAdapter<TabEditorItem, RecyclerView.ViewHolder>(diffCallback) {

        private var showRestoreButton = false

        /**
         * Both headers share HeaderViewHolder with different layouts. Fixed and normal tabs send
         * clicks through the adapter, so each click resolves the item at the holder's position
         * when it is tapped.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when(viewType) {
                VIEW_TYPE_HEADER_ONBOARDING -> {
                    HeaderViewHolder(
                        inflate(R.layout.item_tab_preference_editor_onboarding_header, parent),
                        onRestoreClicked,
                    )
                }
                VIEW_TYPE_HEADER_SETTING -> {
                    HeaderViewHolder(
                        inflate(R.layout.item_tab_preference_editor_setting_header, parent),
                        onRestoreClicked,
                    )
                }
                VIEW_TYPE_FIXED -> {
                    FixedTabViewHolder(
                        inflate(R.layout.item_tab_preference_editor_fixed, parent),
                        ::onFixedTabClicked,
                    )
                }
                VIEW_TYPE_NORMAL -> {
                    TabViewHolder(
                        inflate(R.layout.item_tab_preference_editor_normal, parent),
                        ::onNormalTabClicked,
                        onDeleteClicked,
                    )
                }
                else -> throw DeveloperError("Unknown view type $viewType")
            }
        }

        /**
         * Delegates with an empty payload list, so tab holders do a full bind without drag
         * styling.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            onBindViewHolder(holder, position, ArrayList())
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            val item = getItem(position)
            when (holder) {
                is HeaderViewHolder -> {
                    holder.showRestoreButton(showRestoreButton)
                }
                is FixedTabViewHolder -> {
                    (item as? TabEditorItem.Tab)?.let { fixedTabItem ->
                        holder.bind(fixedTabItem)
                    }
                }
                is TabViewHolder -> {
                    (item as? TabEditorItem.Tab)?.let { tabItem ->
                        holder.bind(tabItem, payloads)
                    }
                }
            }
        }

        private fun inflate(@LayoutRes layoutRes: Int, parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }

        /**
         * Headers map by their type and tabs by isFixed; the when covers every subclass of the
         * sealed TabEditorItem.
         */
        override fun getItemViewType(position: Int): Int {
            return when (val item = getItem(position)) {
                is TabEditorItem.Header -> {
                    when (item.type) {
                        TabEditorItem.HeaderType.ONBOARDING -> VIEW_TYPE_HEADER_ONBOARDING
                        TabEditorItem.HeaderType.SETTING -> VIEW_TYPE_HEADER_SETTING
                    }
                }
                is TabEditorItem.Tab -> {
                    if (item.isFixed) { VIEW_TYPE_FIXED }
                    else { VIEW_TYPE_NORMAL }
                }
            }
        }

        fun getShowRestoreButton(): Boolean {
            return showRestoreButton
        }

        /**
         * An unchanged value causes no refresh. Otherwise only the first header is notified, and
         * the header reads showRestoreButton on bind rather than the Boolean payload. indexOfFirst
         * returns -1 when there is no header, which equals NO_POSITION, so nothing is notified
         * then.
         */
        fun setShowRestoreButton(value: Boolean) {
            if (showRestoreButton == value) {
                return /*invoke nothing*/
            }

            showRestoreButton = value

            val headerPos = currentList.indexOfFirst {
                it is TabEditorItem.Header
            }
            if (headerPos != RecyclerView.NO_POSITION) {
                notifyItemChanged(headerPos, value)
            }
        }

        /**
         * NO_POSITION comes when the holder has been removed or its position is pending; such taps
         * are ignored.
         */
        private fun onFixedTabClicked(index: Int) {
            if (index == RecyclerView.NO_POSITION) {
                return /*invoke nothing*/
            }

            val item = getItem(index)

            if (item is TabEditorItem.Tab) {
                onTabItemClick(item)
            }
        }

        /**
         * Same rule as for fixed tabs: stale positions are dropped, and only Tab items reach
         * onTabItemClick.
         */
        private fun onNormalTabClicked(index: Int) {
            if (index == RecyclerView.NO_POSITION) {
                return /*invoke nothing*/
            }

            val item = getItem(index)

            if (item is TabEditorItem.Tab) {
                onTabItemClick(item)
            }
        }

        companion object {
            /**
             * Headers and tab kinds use separate ranges; any other value makes onCreateViewHolder
             * throw DeveloperError.
             */
            const val VIEW_TYPE_HEADER_ONBOARDING = 0
            const val VIEW_TYPE_HEADER_SETTING = 1
            const val VIEW_TYPE_FIXED = 10
            const val VIEW_TYPE_NORMAL = 11

            /**
             * A getter, so each read builds a new callback object.
             */
            val diffCallback: DiffUtil.ItemCallback<TabEditorItem>
                get() = object : DiffUtil.ItemCallback<TabEditorItem>() {
                    override fun areItemsTheSame(
                        oldItem: TabEditorItem,
                        newItem: TabEditorItem
                    ): Boolean {
                        // Items match only within the same subclass: headers by their type, and
                        // tabs by id while staying in the same default or custom group.
                        return oldItem::class == newItem::class &&
                                when (oldItem) {
                                    is TabEditorItem.Header -> {
                                        oldItem.type == (newItem as TabEditorItem.Header).type
                                    }

                                    is TabEditorItem.Tab -> {
                                        when {
                                            oldItem.isDefault() -> {
                                                (newItem as TabEditorItem.Tab).isDefault() && oldItem.id == newItem.id
                                            }

                                            oldItem.isCustom() -> {
                                                (newItem as TabEditorItem.Tab).isCustom() && oldItem.id == newItem.id
                                            }

                                            else -> {
                                                (newItem as TabEditorItem.Tab).isCreate()
                                            }
                                        }
                                    }
                                }
                    }

                    override fun areContentsTheSame(
                        oldItem: TabEditorItem,
                        newItem: TabEditorItem
                    ): Boolean {
                        // Uses data class equality, so a change of name, new flag, fixed flag or
                        // index rebinds the row. A tab whose index changed therefore refreshes its
                        // rank prefix.
                        return oldItem == newItem
                    }
                }

        }

    }

    companion object {

        private const val ARGS_ONBOARDING_STEP = "onboarding_step"

        /**
         * A null step, as TabPreferenceActivity passes, opens settings mode; any step opens
         * onboarding mode.
         */
        fun newInstance(step: OnboardingStepConfig.OnboardingStep? = null): TabPreferenceSegmentFragment {
            return TabPreferenceSegmentFragment().apply {
                arguments = bundleOf(
                    ARGS_ONBOARDING_STEP to step,
                )
            }
        }

        /**
         * Upper limit on custom tabs; it drives the search hint and whether the search button is
         * enabled.
         */
        private const val CUSTOM_TAB_MAX_COUNT = 5

        /**
         * Read by saveEditResult; when true, every save result counts as a success.
         */
        @VisibleForTesting
        var isForceSaveEditResult: Boolean = false
    }

}

/**
 * A tab the user made from a search keyword.
 */
private fun TabEditorItem.Tab.isCustom(): Boolean = id.isCustomTabId()

/**
 * A tab of the app's own list.
 */
private fun TabEditorItem.Tab.isDefault(): Boolean = !isCustom()

/**
 * The list holds no entry for making a new tab, so no tab is one.
 */
private fun TabEditorItem.Tab.isCreate(): Boolean = false
