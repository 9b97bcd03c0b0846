/*
 * Provides a search box with a suggestion dropdown, seller and category labels, action buttons and
 * voice input, plus list helpers that add history header, More and DeleteAll rows. Typing,
 * focusing or tapping the input runs fetchSuggestions, whose results pass through
 * onSuggestionLoaded to be filtered, deduplicated, regrouped and given to the adapter. Submitting,
 * picking a suggestion or voice input hands data to directToPage, which calls the perform
 * listener. Most handlers share and change conditionData, and skipTextChange is set around
 * programmatic text changes. onFinishInflate must run first; onAttachedToWindow connects the
 * adapter and text watcher that onDetachedFromWindow removes.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dp
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.OnSuggestionItemClickListener
import com.yahoo.mobile.client.android.monocle.adapter.SearchSuggestionAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistActionViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AssistSectionHeaderViewHolder
import com.yahoo.mobile.client.android.monocle.assist.MNCAssistDataSource
import com.yahoo.mobile.client.android.monocle.assist.MNCDefaultAssistDataSource
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.featurecue.RemoteSearchHistoryFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchSuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.AssistActionType
import com.yahoo.mobile.client.android.monocle.util.getActivity
import com.yahoo.mobile.client.android.monocle.model.MNCAssistRequest
import com.yahoo.mobile.client.android.monocle.model.MNCAssistResult
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchViewStatus
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartSearchAssistPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderData
import com.yahoo.mobile.client.android.monocle.model.SectionHeaderHistoryData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSearchViewTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix
import com.yahoo.mobile.client.android.monocle.tracking.appDefinedValue
import com.yahoo.mobile.client.android.monocle.tracking.isInBooth
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCPromotionsConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSuggestionItemData
import com.yahoo.mobile.client.android.monocle.uimodel.shouldDisplayCategoryLabel
import com.yahoo.mobile.client.android.monocle.util.ActivityUtils
import com.yahoo.mobile.client.android.monocle.util.InputMethodUtils
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.util.exhaustive
import java.util.LinkedHashMap
import kotlin.math.max

/**
 * Extended function for list of [MNCSuggestionItemData].
 */
internal fun List<MNCSuggestionItemData>.appendSectionHeader(isHistoryEditingMode: Boolean = false): List<MNCSuggestionItemData> =
    ArrayList<MNCSuggestionItemData>().apply {
        // The rows are copied into a new list, and the header goes in at index 0, ahead of every
        // row. It records the history type and the editing flag in SectionHeaderHistoryData.
        addAll(this@appendSectionHeader)
        add(
            0,
            MNCSuggestionItemData(
                MNCSuggestionType.SectionHeader,
                "",
                null,
                actionData = SectionHeaderData(
                    MNCSuggestionType.History,
                    SectionHeaderHistoryData(isHistoryEditingMode)
                ),
                tag = null
            )
        )
    }


/**
 * Extended function for list of [MNCSuggestionItemData].
 */
internal fun List<MNCSuggestionItemData>.appendFooter(): List<MNCSuggestionItemData> =
    ArrayList<MNCSuggestionItemData>().apply {
        // The More action row goes last. getHistoryWithHeaderAndFooter adds it only when history
        // rows were cut to the row limit, and clicking it refetches with all history shown.
        addAll(this@appendFooter)
        add(
            MNCSuggestionItemData(
                MNCSuggestionType.Action,
                "",
                null,
                actionData = AssistActionType.More,
                tag = null
            )
        )
    }


/**
 * Extended function for list of [MNCSuggestionItemData].
 */
internal fun List<MNCSuggestionItemData>.appendDeleteAllSection(): List<MNCSuggestionItemData> =
    ArrayList<MNCSuggestionItemData>().apply {
        // The DeleteAll action row goes last, after any More row. It is added only in history
        // editing mode, and clicking it clears all stored search history.
        addAll(this@appendDeleteAllSection)
        add(
            MNCSuggestionItemData(
                MNCSuggestionType.Action,
                "",
                null,
                actionData = AssistActionType.DeleteAll,
                tag = null
            )
        )
    }

/**
 * This is an integrated search view with built-in function including instant search, building
 * search query, activate voice search and etc.
 */
open class MNCSearchView @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    private val defStyleAttr: Int = 0
) : RelativeLayout(context.withMonocleStyle(), attrs, defStyleAttr),
    AutoCompleteTextView.OnKeyPreImeListener {

    interface IMNCSearchViewStatusListener {
        fun onStatusChanged(status: MNCSearchViewStatus)
    }

    interface IMNCSearchPerformListener {
        /**
         * showSearchPage receives MNCSearchConditionData from directToPage, showSearchStartPage is
         * called when the keyword is empty in search-start mode, and showCustomPage gets any other
         * non-null suggestion action data.
         */
        fun showSearchPage(condition: MNCSearchConditionData)
        fun showSearchStartPage(condition: MNCSearchConditionData)
        fun showCustomPage(actionData: Any)
    }

    interface IMNCSearchSuggestionFilter {
        /**
         * Applied to the raw suggestion items before duplicate removal and history regrouping.
         */
        fun filterSuggestions(suggestionItems: List<MNCSuggestionItemData>): List<MNCSuggestionItemData>
    }

    interface IMNCSearchViewHintFormatter {
        /**
         * A null result leaves the input with no hint; without a custom formatter
         * MNCDefaultSearchHintFormatter is used.
         */
        fun formatHint(conditionData: MNCConditionData): String?
    }

    /**
     * These lookups resolve on first access and find views from the inner layout, so they work
     * only after onFinishInflate has inflated it.
     */
    private val container by lazy {
        this.findViewById<ViewGroup>(R.id.ymnc_search_box_container)
    }
    private val autoComplete by lazy {
        this.findViewById<AutoCompleteTextView>(R.id.ymnc_search_input)
    }
    private val clearButton by lazy {
        this.findViewById<MaterialButton>(R.id.ymnc_search_clear)
    }
    private val storeLogoView by lazy {
        this.findViewById<MNCUriImageView>(R.id.ymnc_search_box_store)
    }
    private val categoryView by lazy {
        this.findViewById<TextView>(R.id.ymnc_search_box_category)
    }
    private val buttonContainer by lazy {
        this.findViewById<ViewGroup>(R.id.ymnc_button_container)
    }
    private val voiceSearch by lazy {
        this.findViewById<MaterialButton>(R.id.ymnc_button_voice_search)
    }
    private val rightLabelView by lazy {
        this.findViewById<TextView>(R.id.ymnc_search_box_right_label)
    }

    /**
     * Set only through setCurrentCondition, which stores a clone(); handlers then change fields
     * such as keyword, seller and category on this object directly.
     */
    private var conditionData: MNCConditionData? = null
    var trackingParams: MNCTrackingParams
        get() {
            // Rebuilt whenever nothing is stored or the stored params have an empty event prefix.
            if (storedTrackingParams?.eventPrefix.isNullOrEmpty()) {
                storedTrackingParams = createTrackingParams()
            }

            return requireNotNull(storedTrackingParams)
        }
        set(value) {
            // For search conditions the given params are copied with the SearchStart space id and
            // SearchView prefix; the type is checked at set time, not at read time.
            storedTrackingParams = if (conditionData is MNCSearchConditionData) {
                value.copy(spaceId = MNCSpaceId.SearchStart.appDefinedValue, eventPrefix = TrackEventPrefix.SearchView.value)
            } else {
                value
            }
        }
    private var storedTrackingParams: MNCTrackingParams? = null

    private val isEnableSearchStart: Boolean by lazy {
        MonocleEnvironment.config.isEnableSearchStart
    }
    /**
     * While true, the text watcher clears the adapter instead of fetching, and gaining focus is
     * handled like losing it. It is set around setText, submit and navigation, and from inflation
     * until attach.
     */
    private var skipTextChange: Boolean = false
    /**
     * Both flags are overwritten by every fetchSuggestions call, so any call without arguments
     * returns to the capped, non-editing history list.
     */
    private var isShowAllHistory = false
    private var isHistoryEditingMode = false
    private var alertDialog: AlertDialog? = null

    private var suggestionFilter: IMNCSearchSuggestionFilter? = null
    private var assistDataSource: MNCDefaultAssistDataSource? = null

    private val autoCompleteAdapter: SearchSuggestionAdapter = SearchSuggestionAdapter()
    private var searchViewStatusListener: IMNCSearchViewStatusListener? = null
    private var searchPerformListener: IMNCSearchPerformListener? = null
    private var delegatedOnFocusChangeListener: View.OnFocusChangeListener? = null

    private var status = MNCSearchViewStatus.Title

    private var enableVoiceSearch = true

    private var customTracker: IMNCSearchViewTracker? = null
    private var customHintFormatter: IMNCSearchViewHintFormatter? = null

    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The clear button is updated before the skip check, so programmatic text changes
            // still update the buttons.
            updateClearButtonVisibility(s)

            // Text changes from setText under skipTextChange, or from the widget completing a
            // suggestion, empty the adapter. The skip case also detaches it so no stale rows show;
            // fetchSuggestions attaches it again.
            if (skipTextChange || autoComplete.isPerformingCompletion) {
                autoCompleteAdapter.setData(null, null, null)
                if (skipTextChange) {
                    autoComplete.setAdapter(null)
                }

                return
            }

            // In search-start mode a non-empty keyword opens the dropdown and fetches. Clearing
            // the text closes it and, if the stored condition still had a keyword, blanks that
            // keyword in place and opens the search start page.
            if (isSearchStartEnabled()) {
                if (s.isNotEmpty()) {
                    showAutoCompleteDropDown()
                    fetchSuggestions()
                } else {
                    // Hide dropdown menu
                    dismissAutoCompleteDropDown()

                    // Back to search start page if keyword is cleared
                    conditionData?.let {
                        if (it is MNCSearchConditionData) {
                            if (!it.keyword.isNullOrEmpty()) {
                                it.keyword = ""
                                showSearchStartPage(it)
                            }
                        }
                    }
                }
            } else {
                // Outside search-start mode every edit fetches, including an empty keyword, which
                // yields the history-style list.
                fetchSuggestions()
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private val popupLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private val searchViewRect: Rect by lazy { Rect() }
        private val rootViewRect: Rect by lazy { Rect() }

        override fun onGlobalLayout() {
            // Measures the visible window frame and the parent's on-screen rect, not this view's
            // own.
            rootView.getWindowVisibleDisplayFrame(rootViewRect)
            (parent as? ViewGroup)?.getGlobalVisibleRect(searchViewRect)

            // Resize the dropdown to the space left below the search view
            val availableHeight = rootViewRect.bottom - searchViewRect.bottom
            // Example: frame bottom 1800 and parent bottom 300 give 1500. The dropdown is only
            // resized when that differs from its current height, so a layout pass caused by
            // showDropDown with the same value does nothing.
            if (autoComplete.isPopupShowing &&
                availableHeight > 0 &&
                availableHeight != autoComplete.dropDownHeight &&
                autoComplete.hasFocus()
            ) {
                autoComplete.dropDownHeight = availableHeight
                autoComplete.showDropDown()
            }
        }
    }

    private val categoryLabelLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Stays registered until the view has a width and a condition; then it sets the label
            // width once and removes itself.
            if (width <= 0) {
                return
            }

            conditionData?.let {
                updateCategoryLabelMaxWidth(it)
            } ?: return

            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    private val onAutoCompleteClicked = OnClickListener {
        // On the search-start entry with an empty input, a tap changes nothing; the focus handler
        // already opened the start page.
        if ((conditionData as? MNCSearchConditionData)?.srpEntry == MNCSearchConditionData.SrpEntry.SearchStart &&
            autoComplete.text?.toString().isNullOrEmpty()
        ) {
            return@OnClickListener
        }

        setStatus(MNCSearchViewStatus.Editing)
        // The display event is logged only when this tap opened the dropdown, not when it was
        // already open.
        if (showAutoCompleteDropDown()) {
            logDisplayEvent()
        }
        fetchSuggestions()
    }

    private val onAutoCompleteFocusChanged = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus && !skipTextChange) {
            setStatus(MNCSearchViewStatus.Editing)
            val keyword = autoComplete.text?.toString()

            // Go to search start page
            if (isSearchStartEnabled() && keyword.isNullOrEmpty()) {
                val condition = (conditionData as? MNCSearchConditionData)?.clone()
                    ?.apply {
                        srpEntry = MNCSearchConditionData.SrpEntry.SearchStart
                    }

                condition?.let { searchPerformListener?.showSearchStartPage(it) }
            } else {
                showAutoCompleteDropDown()
                fetchSuggestions()
                logDisplayEvent()
            }
        } else {
            setStatus(MNCSearchViewStatus.Title)

            dismissAutoCompleteDropDown()
        }

        // Label and clear button depend on focus and status, so they are refreshed after every
        // focus change, before the outside listener runs.
        conditionData?.let {
            updateCategoryLabelVisibility(it)
            updateClearButtonVisibility(autoComplete.text)
        }

        updateRightLabelVisibility(conditionData)
        // Let parent or others deal with focus change event
        delegatedOnFocusChangeListener?.onFocusChange(view, hasFocus)
    }

    private val onAutoCompleteEditorAction = TextView.OnEditorActionListener { _, actionCode, _ ->
        val keyword = autoComplete.text?.toString()
        // Returns false without a condition, for actions other than submit, or for an empty
        // keyword, leaving the key to the default handling.
        val currentConditionData = conditionData ?: return@OnEditorActionListener false
        val imm = InputMethodUtils
        if (imm.isSubmitAction(actionCode) && !keyword.isNullOrEmpty()) {
            setStatus(MNCSearchViewStatus.Title)
            // Guards the navigation so text changes it causes do not trigger a new fetch.
            skipTextChange = true

            MNCSearchHistorySuggestionDataManager.getInstance()
                .addSearchHistory(keyword)
            // The clone carries the typed keyword; partner conditions also reset their filters to
            // default, so a new keyword starts unfiltered.
            val currentConditionDataClone =
                currentConditionData.clone().apply {
                    this.keyword = autoComplete.text.toString()
                    if (this is MNCPartnerSearchConditionData) {
                        filterSet.resetToDefault()
                    }
                }
            directToPage(currentConditionDataClone)
            skipTextChange = false

            TrackEventPattern.SearchFromKeypad
                .createEvent(
                    trackingParams = trackingParams,
                    conditionData = getSearchConditionDataForLog()
                )
                .withScreenName()
                .withSearchKeyword(keyword)
                .withSeller()
                .withBucket()
                .send()

            // Closing the dropdown and detaching the adapter after navigating leaves no suggestion
            // list behind; the next fetch attaches it again.
            autoComplete.dismissDropDown()
            autoComplete.setAdapter(null)
            imm.hideImeImmediate(autoComplete)

            true
        } else {
            false
        }
    }

    private val onSectionHeaderClickListener =
        object : AssistSectionHeaderViewHolder.OnSectionHeaderClickListener {
            override fun onActionTextClicked(type: MNCSuggestionType) {
                when (type) {
                    MNCSuggestionType.History -> {
                        // Entering editing mode re-wraps the rows already in the adapter without a
                        // fetch. dataWithSectionHeaderAndFooter drops the old header, More and
                        // price-compare rows and adds a new header and a DeleteAll row. Leaving it
                        // fetches fresh data with the flag off.
                        isHistoryEditingMode = !isHistoryEditingMode
                        if (isHistoryEditingMode) {
                            val keyword = autoComplete.text?.toString().orEmpty()
                            autoCompleteAdapter.setHistoryEditingMode(isHistoryEditingMode)
                            autoCompleteAdapter.setData(
                                conditionData,
                                keyword,
                                dataWithSectionHeaderAndFooter(autoCompleteAdapter.getData())
                            )
                        } else {
                            // Fetch data, reset history editing mode to reset data generated by editing mode.
                            fetchSuggestions(isHistoryEditingMode = isHistoryEditingMode)
                        }

                        // The link name logged reflects the mode after the toggle.
                        val linkName = if (isHistoryEditingMode) {
                            R.string.ymnc_search_assist_history_edit.string()
                        } else {
                            R.string.ymnc_search_assist_history_edit_done.string()
                        }

                        TrackEventPattern.HistoryClicked
                            .createEvent(
                                trackingParams = trackingParams,
                                conditionData = getSearchConditionDataForLog()
                            )
                            .withScreenName()
                            .withLinkName(linkName)
                            .send()
                    }
                    else -> Unit
                }
            }
        }

    private val onAssistActionClickListener =
        object : AssistActionViewHolder.OnAssistActionClickListener {
            override fun onActionTextClicked(type: AssistActionType) {
                when (type) {
                    AssistActionType.More -> {
                        // Only a show-all fetch lifts the 5 or 6 row cap on history.
                        fetchSuggestions(isShowAllHistory = true)
                    }
                    AssistActionType.DeleteAll -> {
                        // After clearing stored history the refetch also leaves editing mode,
                        // since fetchSuggestions is called with default flags.
                        MonocleEnvironment.clearSearchHistory()
                        fetchSuggestions()

                        // Track
                        TrackEventPattern.HistoryClicked
                            .createEvent(
                                trackingParams = trackingParams,
                                conditionData = getSearchConditionDataForLog()
                            )
                            .withScreenName()
                            .withLinkName(R.string.ymnc_search_assist_action_delete_all.string())
                            .send()
                    }
                }.exhaustive
            }
        }

    private val onSuggestionItemClicked: OnSuggestionItemClickListener =
        object : OnSuggestionItemClickListener {
            override fun onSuggestionDeleteClick(suggestionText: String) {
                // An empty text skips the stored-history delete, but the row is still removed from
                // the adapter.
                if (suggestionText.isNotEmpty()) {
                    MNCSearchHistorySuggestionDataManager.getInstance()
                        .deleteSearchHistory(suggestionText)
                }
                autoCompleteAdapter.removeHistoryData(suggestionText)
            }

            override fun onSuggestionItemClick(v: View) {
                setStatus(MNCSearchViewStatus.Title)

                autoComplete.dismissDropDown()

                // Set before navigation so the text updates it triggers do not refetch; cleared
                // after directToPage returns.
                skipTextChange = true
                // The clicked item carries its suggestion data as a view tag.
                val data =
                    v.getTag(R.id.ymnc_assist_tag_suggestion_data) as MNCSuggestionItemData

                // Logged before navigation so the event uses the condition as it was when the item
                // was tapped.
                logItemClicked(data)
                val imm = InputMethodUtils
                imm.hideImeImmediate(autoComplete)
                val displayText = data.displayPrimaryText
                if (displayText.isNotEmpty()) {
                    // Only these suggestion types with non-empty text are saved to search history;
                    // merchants, categories and other types are not.
                    when (data.type) {
                        MNCSuggestionType.Assist,
                        MNCSuggestionType.PopularKeyword,
                        MNCSuggestionType.History -> MNCSearchHistorySuggestionDataManager.getInstance()
                            .addSearchHistory(displayText)
                        MNCSuggestionType.PriceCompare ->
                            MNCSearchHistorySuggestionDataManager.getInstance()
                                .addSearchHistory(displayText)
                        else -> Unit
                    }
                }

                directToPage(data.actionData)
                skipTextChange = false
            }
        }

    @SuppressLint("SetTextI18n")
    private val onClearButtonClicked = OnClickListener {
        // Goes through the text watcher without skipTextChange, so the empty-text path runs:
        // dropdown closed and, in search-start mode, the start page reopened.
        autoComplete.setText("")

        // Tracking
        TrackEventPattern.SearchCancelClicked
            .createEvent(
                trackingParams = trackingParams,
                conditionData = getSearchConditionDataForLog()
            )
            .withScreenName()
            .withLinkName("清除")
            .withSeller()
            .send()
    }

    private val onVoiceSearchClicked = OnClickListener {
        InputMethodUtils.hideImeImmediate(autoComplete)

        // Asks for free-form recognition with the input's hint as prompt and zh-TW as language.
        val i = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_PROMPT, TextUtils.concat(autoComplete.hint))
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "zh-TW"
            )
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                "zh-TW"
            )
        }
        // The result goes to the activity found from the context with the request code from the
        // companion object; performVoiceSearch reads it from the returned Intent. No activity
        // means nothing starts, and a missing recognizer raises ActivityNotFoundException, which
        // is only printed.
        try {
            val activity = ActivityUtils.findActivity(context)
            activity?.startActivityForResult(i, YMNC_RQS_SEARCH_VOICE_RECOGNITION)
        } catch (anfe: ActivityNotFoundException) {
            anfe.printStackTrace()
        }
    }

    private val onSuggestionLoaded = object : MNCAssistDataSource.OnCompleteListener {
        // Popular-keyword rows hold a LinkedHashMap keyed by keyword. Entries whose key matches a
        // history row's text are dropped unless their value is a Custom item. Example: history
        // "shoes" with map {shoes, bags} leaves {bags}. Other rows and non-map data pass
        // unchanged.
        private fun removeDuplicateKeywords(
            items: List<MNCSuggestionItemData>
        ): List<MNCSuggestionItemData> {
            // Get history keywords
            val historyKeywords = items.filter {
                it.type == MNCSuggestionType.History
            }.map {
                it.displayPrimaryText
            }

            // Remove popular keywords that are already in the history suggestions
            val filteredItems = items.map {
                if (it.type == MNCSuggestionType.PopularKeyword) {
                    val map = it.actionData as? LinkedHashMap<String, Any>
                    val filteredMap = map?.filterNot {
                        // Keep priority cards
                        val isPriorityCard = (it.value as? MNCSuggestionItemData)?.type ==
                            MNCSuggestionType.Custom

                        !isPriorityCard && historyKeywords.contains(it.key)
                    }

                    if (filteredMap != null) {
                        it.copy(actionData = filteredMap)
                    } else {
                        it
                    }
                } else {
                    it
                }
            }

            return filteredItems
        }

        // Failures leave the adapter as it was.
        override fun onFailed(error: Throwable) {
        }

        override fun onSuccess(request: MNCAssistRequest, result: MNCAssistResult) {
            // A request without a keyword is ignored.
            val originKeyword = request.keyword ?: return

            // Keyword might be changed due to the async request thread
            val currentKeyword = autoComplete.text?.toString().orEmpty()
            // Drops results for a keyword the user has typed past. Request "sho" with current text
            // "shoes" or "" is kept; current text "bag" is dropped.
            if (currentKeyword.isNotEmpty() &&
                !currentKeyword.startsWith(originKeyword) &&
                originKeyword != currentKeyword
            ) {
                return
            }

            val filteredData = suggestionFilter?.filterSuggestions(result.items)
                ?: result.items

            // Remove duplicate keywords
            val deduplicatedData = removeDuplicateKeywords(filteredData)

            // Add history section header and footer views
            val data = dataWithSectionHeaderAndFooter(deduplicatedData)

            // Display events are sent for every row before the adapter is updated, but only rows
            // tagged as history matches produce one.
            data.forEach {
                logItemDisplayed(it)
            }

            autoCompleteAdapter.setHistoryEditingMode(isHistoryEditingMode)
            // The adapter gets the current text rather than the request keyword, which may be
            // shorter.
            autoCompleteAdapter.setData(conditionData, currentKeyword, data)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflate the inner layout
        inflate(context, R.layout.ymnc_searchview_inner, this)

        // Stays true until onAttachedToWindow, so text set before attach causes no fetch.
        skipTextChange = true

        autoComplete.apply {
            // Threshold 1 lets the widget filter from the first typed character.
            threshold = 1
            setOnClickListener(onAutoCompleteClicked)
            onFocusChangeListener = onAutoCompleteFocusChanged
            setOnEditorActionListener(onAutoCompleteEditorAction)
        }

        // Setup styles and background
        setupUiStyle(context, attrs, defStyleAttr)

        // Clear button
        clearButton.setOnClickListener(onClearButtonClicked)
        voiceSearch.setOnClickListener(onVoiceSearchClicked)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Connect data with view
        this.autoCompleteAdapter.setData(null, null, null)
        this.autoComplete.setAdapter(autoCompleteAdapter)
        this.autoComplete.setSuggestionItemListener(onSuggestionItemClicked)
        this.autoComplete.setSectionHeaderListener(onSectionHeaderClickListener)
        this.autoComplete.setAssistActionClickListener(onAssistActionClickListener)
        // Cleared before the text watcher is added, and the watcher only exists while attached.
        this.skipTextChange = false
        this.autoComplete.addTextChangedListener(textWatcher)
        viewTreeObserver.addOnGlobalLayoutListener(popupLayoutListener)
        showFeatureHint()
    }

    override fun onDetachedFromWindow() {
        // Removes everything added on attach, in reverse, and cancels pending default-manager
        // fetches so late results do not reach the detached view.
        viewTreeObserver.removeOnGlobalLayoutListener(popupLayoutListener)
        MNCSearchSuggestionDataManager.cancel()
        this.autoComplete.setSuggestionItemListener(null)
        this.autoComplete.setSectionHeaderListener(null)
        this.autoComplete.setAssistActionClickListener(null)
        this.autoCompleteAdapter.setData(null, null, null)
        this.autoCompleteAdapter.clearData()
        this.autoComplete.removeTextChangedListener(textWatcher)
        alertDialog?.dismiss()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        with(rootView) {
            // The dropdown spans the full root view width.
            this@MNCSearchView.autoComplete.dropDownWidth = width
        }

        // Centres the dropdown offset on the input within this view; example: view 56 px, input 40
        // px gives 8.
        this.autoComplete.dropDownVerticalOffset = (this.measuredHeight - autoComplete.measuredHeight) / 2
    }

    fun addActionButton(buttonView: View) {
        // Inserted at index 0, ahead of the voice button, using a copy of the voice button's
        // layout params so sizes match.
        val layoutParams = LinearLayout.LayoutParams(voiceSearch.layoutParams)
        buttonContainer.addView(buttonView, 0, layoutParams)
    }

    fun removeActionButton(buttonView: View) {
        buttonContainer.removeView(buttonView)
    }

    fun clearActionButton() {
        // Removes every button, including any added through addActionButton; the voice button is
        // added back only when enabled.
        buttonContainer.removeAllViewsInLayout()
        if (enableVoiceSearch) {
            buttonContainer.addView(voiceSearch)
        }
    }

    fun handleBackPressed(): Boolean {
        // AutoCompleteTextView won't handle back key pressed event
        // so we should dismiss dropdown by ourself here
        val dropdownVisible = autoComplete.isPopupShowing
        autoComplete.handleBackPressed()

        return dropdownVisible
    }

    override fun onAutoCompleteBackPressed() {
        if (isAttachedToWindow && autoComplete.isPopupShowing) {
            autoComplete.dismissDropDown()
            // Without a condition the method skips the restore but still sets Title below.
            val currentConditionData = conditionData ?: return
            if (currentConditionData is MNCSearchConditionData) {
                // Restores seller, category, categoryExtra and cluster from the snapshot
                // updateStatusView saved on the category label, undoing removals made by backspace
                // in onImeKeyPressed. It expects setCurrentCondition to have saved that snapshot.
                val savedConditionData =
                    categoryView.getTag(R.id.ymnc_srp_tag_item_data) as MNCSearchConditionData
                // Copy the seller/category info.
                currentConditionData.seller = savedConditionData.seller
                currentConditionData.category = savedConditionData.category
                currentConditionData.categoryExtra = savedConditionData.categoryExtra
                currentConditionData.cluster = savedConditionData.cluster
            }

            updateStatusView(currentConditionData, false)
            updateSearchHint(currentConditionData)
        }

        setStatus(MNCSearchViewStatus.Title)
    }

    private fun setKeyword(keyword: String) {
        // The watcher sees the new text but skips it, and the cursor is moved to the end. The
        // show-all history flag is also reset.
        skipTextChange = true
        autoComplete.setText(keyword)
        autoComplete.setSelection(autoComplete.text.length)
        skipTextChange = false
        isShowAllHistory = false
    }

    private fun setStatus(status: MNCSearchViewStatus) {
        // Listeners hear only real transitions, and the clear-button layout follows the new
        // status.
        if (this.status != status) {
            this.status = status
            searchViewStatusListener?.onStatusChanged(status)
            updateClearButtonVisibility(autoComplete.text)
        }
    }

    fun performVoiceSearch(data: Intent) {
        val currentConditionData = conditionData ?: return
        setStatus(MNCSearchViewStatus.Title)
        // The first recognised candidate is used, or an empty string when none came back.
        val keyword = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull().orEmpty()

        // Sets the text without a fetch; navigation below uses a clone of the condition carrying
        // the spoken keyword.
        setKeyword(keyword)

        MNCSearchHistorySuggestionDataManager.getInstance().addSearchHistory(keyword)

        val currentConditionDataClone = currentConditionData.clone().apply {
            this.keyword = keyword
        }
        directToPage(currentConditionDataClone)

        TrackEventName.StartVoiceSearch
            .createEvent(
                trackingParams = trackingParams,
                conditionData = getSearchConditionDataForLog()
            )
            .withScreenName()
            .withSearchKeyword(keyword)
            .send()
    }

    /**
     * Null data is ignored. Search conditions inside a category or cluster have their attribute
     * filters emptied on the passed object before the search page opens; all other data goes to
     * showCustomPage.
     */
    private fun directToPage(actionData: Any?) {
        actionData?.let {
            when (it) {
                is MNCSearchConditionData -> {
                    if (it.isInCategoryOrCluster()) {
                        it.filterSet.attributes = emptyList()
                    }

                    showSearchPage(it)
                }
                else -> {
                    searchPerformListener?.showCustomPage(it)
                }
            }
        }
    }

    fun requestInputBoxFocusAndShowKeyboard(): Unit {
        // Focus runs onAutoCompleteFocusChanged, which sets Editing and opens either the dropdown
        // or the start page.
        autoComplete.requestFocus()

        val imm = InputMethodUtils
        imm.showIme(autoComplete)
    }

    fun resetInputBox(): Unit {
        setKeyword("")
        autoComplete.dismissDropDown()
        val imm = InputMethodUtils
        imm.hideImeImmediate(autoComplete)
        // Clearing focus runs the focus handler, which already sets Title; the later setStatus
        // then changes nothing.
        autoComplete.clearFocus()
        setStatus(MNCSearchViewStatus.Title)
    }

    fun setCurrentCondition(conditionData: MNCConditionData) {
        // The changes below apply to the clone stored in conditionData. A non-empty barcode moves
        // into the keyword, and the group id and feature cue are cleared. A custom default filter
        // set survives only when force-enabled; a null one stays null.
        this.conditionData = conditionData.clone().apply {
            if (this is MNCSearchConditionData) {
                nddGroupId = null

                // Move the barcode into the keyword so it is not searched again.
                barCode
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        keyword = it
                        barCode = null
                    }

                // Clear the feature cue.
                uiSpec.featureCueWrapper = null

                // If `isForceEnabled` is false, then reset `customDefaultFilterSet`.
                if (customDefaultFilterSet?.isForceEnabled == false) {
                    customDefaultFilterSet = null
                }
            }
        }

        // Status view and keyword come from the stored clone, while hint and right label are
        // computed from the argument.
        updateStatusView(this.conditionData!!, isFromBackspace = false)
        updateSearchHint(conditionData)
        updateRightLabelVisibility(conditionData)
        // Set last, under skipTextChange, so loading a condition does not fetch suggestions.
        setKeyword(this.conditionData!!.keyword ?: "")
    }

    fun setRightLabel(text: String?) {
        rightLabelView.text = text
        // Visibility depends on the text, so it is rechecked after every change.
        updateRightLabelVisibility(conditionData)
    }

    /**
     * Sets the listener for search status changed event.
     */
    fun setStatusListener(listener: IMNCSearchViewStatusListener?) {
        searchViewStatusListener = listener
    }

    /**
     * Sets the listener for perform search.
     */
    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        searchPerformListener = listener
    }

    fun setTracker(tracker: IMNCSearchViewTracker) {
        customTracker = tracker
    }

    internal fun setSearchSuggestionDataSource(dataSource: MNCDefaultAssistDataSource?) {
        assistDataSource = dataSource
    }

    fun setSearchSuggestionFilter(filter: IMNCSearchSuggestionFilter?) {
        suggestionFilter = filter
    }

    fun setSearchSuggestionDropDownAnchor(@IdRes viewId: Int) {
        autoComplete.setDropDownAnchor(viewId)
    }

    /**
     * The listener receives the focus change events of the input box.
     * Use [setStatusListener] and [setSearchPerformListener] for status and search events.
     */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        // The listener is not registered on this layout; the input's focus handler calls it after
        // its own work, passing the input view.
        delegatedOnFocusChangeListener = listener
    }

    fun setHintFormatter(formatter: IMNCSearchViewHintFormatter?) {
        customHintFormatter = formatter
    }

    /**
     * Concealed function for intercepting keyboard backspace action.
     */
    override fun onImeKeyPressed(event: KeyEvent) {
        // Only backspace with a search condition is handled; any other key, or any other condition
        // type, returns early.
        val currentCondition = conditionData as? MNCSearchConditionData ?: return

        if (event.keyCode == KeyEvent.KEYCODE_DEL) {
            val keyword = currentCondition.keyword ?: ""
            val typed = autoComplete.text?.toString()

            // The delete operation only deals with removing seller/category info when there is no
            // typed keyword.
            val shouldDealWithSellerOrCategory = typed != keyword &&
                typed.isNullOrEmpty() &&
                (categoryView.visibility == View.VISIBLE || storeLogoView.visibility == View.VISIBLE)

            if (shouldDealWithSellerOrCategory) {
                fetchSuggestions()

                if (categoryView.visibility == View.VISIBLE) {
                    currentCondition.category = null
                    currentCondition.cluster = null
                    currentCondition.categoryExtra = null
                } else if (storeLogoView.visibility == View.VISIBLE) {
                    currentCondition.seller = null
                }

                updateSearchHint(currentCondition)
                // isFromBackspace keeps the earlier snapshot on the label, so back can still
                // restore what was removed.
                updateStatusView(currentCondition, isFromBackspace = true)
            }
        }
    }

    private fun isSearchStartEnabled(): Boolean = isEnableSearchStart && isGlobalSearch()

    private fun isGlobalSearch(): Boolean {
        // True for null or non-search conditions; false inside a store, seller, category or
        // cluster.
        val hasSearchStartEnabled = (conditionData as? MNCSearchConditionData)?.let {
            !(it.isInStoreOrSeller || it.isInCategoryOrCluster())
        } ?: true

        return hasSearchStartEnabled
    }

    private fun logDisplayEvent() {
        val trackingParams = trackingParams
        val searchConditionData = getSearchConditionDataForLog()
        val inputSearch = MNCTrackTargetType.InputSearch

        // Booth screens get their own event; the custom tracker is called in both cases.
        if (trackingParams.isInBooth) {
            TrackEventName.SearchViewDisplayedInBooth
                .createEvent(
                    trackingParams = trackingParams,
                    conditionData = searchConditionData
                )
                .withScreenName()
                .withTargetType(inputSearch)
                .withSeller()
                .send()
        } else {
            TrackEventName.SearchViewDisplayed
                .createEvent(
                    trackingParams = trackingParams,
                    conditionData = searchConditionData
                )
                .withScreenName()
                .withSpaceId()
                .withBucket()
                .withTargetType(inputSearch)
                .send()
        }

        customTracker?.logScreen(searchConditionData)
    }

    /**
     * Tested in order and the first matching actionData type wins; search conditions are further
     * split by suggestion type, and Assist rows by their tag, returning early without a tag.
     */
    private fun logItemClicked(suggestionItemData: MNCSuggestionItemData) {
        val trackingParams = trackingParams
        val actionData = suggestionItemData.actionData
        if (actionData is MNCSearchConditionData) {
            val actionDataCondition: Any? = suggestionItemData.actionData

            when (suggestionItemData.type) {
                MNCSuggestionType.History -> {
                    TrackEventPattern.SearchFromHistory
                        .createEvent(
                            trackingParams = trackingParams,
                            conditionData = getSearchConditionDataForLog()
                        )
                        .withScreenName()
                        .withSearchKeyword(suggestionItemData.displayPrimaryText)
                        .withSeller()
                        .withBucket()
                        .send()
                }
                MNCSuggestionType.Merchant -> Unit
                MNCSuggestionType.Category -> {
                    TrackEventPattern.Category
                        .createEvent(
                            trackingParams = trackingParams,
                            conditionData = getSearchConditionDataForLog()
                        )
                        .withScreenName()
                        .withContentId((actionDataCondition as MNCSearchConditionData).category)
                        .withContentName(actionDataCondition.category)
                        .send()
                }
                MNCSuggestionType.PopularKeyword -> {
                    TrackEventName.SearchFromPopular
                        .createEvent(
                            trackingParams = trackingParams,
                            conditionData = getSearchConditionDataForLog()
                        )
                        .withScreenName()
                        .withSearchKeyword(suggestionItemData)
                        .withSeller()
                        .send()
                }
                MNCSuggestionType.Custom, MNCSuggestionType.Promotion -> {
                    TrackEventPattern.SearchFromPromotionLink
                        .createEvent(
                            trackingParams = trackingParams,
                            conditionData = getSearchConditionDataForLog()
                        )
                        .withScreenName()
                        .withSearchKeyword()
                        .withContentType(suggestionItemData)
                        .withContentName(suggestionItemData)
                        .withSeller()
                        .send()
                }
                MNCSuggestionType.Personal -> {
                    TrackEventName.SearchFromPersonal
                        .createEvent(
                            trackingParams = trackingParams,
                            conditionData = getSearchConditionDataForLog()
                        )
                        .withSearchKeyword(suggestionItemData)
                        .send()
                }
                MNCSuggestionType.Assist -> {
                    val targetType = suggestionItemData.tag ?: return

                    when (targetType) {
                        "suggestedCluster" -> {
                            TrackEventPattern.SearchFromCluster
                                .createEvent(
                                    trackingParams = trackingParams,
                                    conditionData = getSearchConditionDataForLog()
                                )
                                .withScreenName()
                                .withSearchKeyword()
                                .withContentName()
                                .withSeller()
                                .send()
                        }
                        "suggestedHistoryKeyword" -> {
                            TrackEventPattern.HistoryMatchClicked
                                .createEvent(
                                    trackingParams = trackingParams,
                                    conditionData = getSearchConditionDataForLog()
                                )
                                .withScreenName()
                                .withSearchKeyword(autoComplete.text?.toString().orEmpty())
                                .withContentName(suggestionItemData)
                                .send()
                        }
                        "searchInAllCategories" -> {
                            TrackEventPattern.SearchFromCategory
                                .createEvent(
                                    trackingParams = trackingParams,
                                    conditionData = getSearchConditionDataForLog()
                                )
                                .withScreenName()
                                .withSearchKeyword()
                                .withContentId()
                                .withContentName("全部分類")
                                .withSeller()
                                .send()
                        }
                        "suggestedKeyword" -> {
                            TrackEventPattern.SearchFromKeyword
                                .createEvent(
                                    trackingParams = trackingParams,
                                    conditionData = getSearchConditionDataForLog()
                                )
                                .withScreenName()
                                .withSearchKeyword()
                                .withTargetType("srp")
                                .withSeller()
                                .send()
                        }
                        "suggestedCategory" -> {
                            val categoryData = actionData
                            TrackEventPattern.SearchFromCategory
                                .createEvent(
                                    trackingParams = trackingParams,
                                    conditionData = getSearchConditionDataForLog()
                                )
                                .withScreenName()
                                .withSearchKeyword()
                                .withContentName(categoryData.category)
                                .withTargetType()
                                .withSeller()
                                .send()
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }
        } else if (actionData is MNCPartnerSearchConditionData) {
            val suggestionEvent =
                if (suggestionItemData.tag == "priceCompareInHistory") {
                    TrackEventName.StartPriceCompareHistory
                } else {
                    TrackEventName.StartPriceCompareSearch
                }

            suggestionEvent
                .createEvent(
                    trackingParams = this.trackingParams,
                    conditionData = getSearchConditionDataForLog()
                )
                .withScreenName()
                .withSearchKeyword(value = suggestionItemData.displayPrimaryText)
                .withBucket()
                .send()
        } else if (actionData is MNCPromotionsConditionData) {
            TrackEventPattern.SearchFromPromotions
                .createEvent(
                    trackingParams = trackingParams,
                    conditionData = getSearchConditionDataForLog()
                )
                .withScreenName()
                .withSearchKeyword(suggestionItemData)
                .send()
        } else if (actionData is MNCSeller) {
            val seller = suggestionItemData.actionData as MNCSeller
            val sellerSite = seller.storeName
            val contentName = if (TextUtils.isEmpty(sellerSite)) "na" else sellerSite

            TrackEventPattern.SearchFromMerchant
                .createEvent(
                    trackingParams = trackingParams,
                    conditionData = getSearchConditionDataForLog()
                )
                .withScreenName()
                .withSearchKeyword(suggestionItemData)
                // Fall back to "na" when the store name is empty.
                .withContentName(contentName)
                .send()
        } else if (actionData is MNCPromotion) {
            TrackEventPattern.SearchPromotionClicked
                .createEvent(
                    trackingParams = trackingParams,
                    conditionData = getSearchConditionDataForLog()
                )
                .withScreenName()
                .withSearchKeyword(suggestionItemData)
                .withContentName(suggestionItemData.displayPrimaryText)
                .withTargetId((suggestionItemData.actionData as MNCPromotion).getUrl() ?: "")
                .send()
        } else if (actionData is MNCSmartSearchAssistPromotion) {
            TrackEventPattern.SearchFromPromotionLink
                .createEvent(
                    trackingParams = trackingParams,
                    conditionData = getSearchConditionDataForLog()
                )
                .withScreenName()
                .withSearchKeyword(suggestionItemData)
                .withLinkName((suggestionItemData.actionData as? MNCSmartSearchAssistPromotion)?.url ?: "")
                .withContentName(suggestionItemData)
                .withSeller()
                .send()
        } else {
            when (suggestionItemData.type) {
                MNCSuggestionType.PopularKeyword -> {
                    TrackEventName.SearchFromPopular
                        .createEvent(
                            trackingParams = trackingParams,
                            conditionData = getSearchConditionDataForLog()
                        )
                        .withSearchKeyword(suggestionItemData)
                        .withSeller()
                        .send()
                }
                else -> Unit
            }
        }
    }

    private fun logItemDisplayed(suggestionItemData: MNCSuggestionItemData) {
        // Tracking params are only built when a history-match row needs them.
        val trackingParamsProvider = lazy { trackingParams }
        if (suggestionItemData.tag == "suggestedHistoryKeyword") {
            TrackEventPattern.HistoryMatchDisplayed
                .createEvent(
                    trackingParams = trackingParamsProvider.value,
                    conditionData = getSearchConditionDataForLog()
                )
                .withScreenName()
                .withSearchKeyword(autoComplete.text?.toString().orEmpty())
                .withContentName(suggestionItemData)
                .send()
        }
    }

    private fun createTrackingParams(): MNCTrackingParams {
        return if (conditionData is MNCSearchConditionData) {
            // Search conditions get the SearchView prefix and SearchStart space id; others only
            // get the None space id.
            MNCTrackingParams.buildTrackingParams {
                setEventPrefix(TrackEventPrefix.SearchView)
                setSpaceId(MNCSpaceId.SearchStart)
            }
        } else {
            MNCTrackingParams.buildTrackingParams {
                setSpaceId(MNCSpaceId.None)
            }
        }
    }

    /**
     * Add additional search history footer item on the first suggestion data if search input is empty,
     * and also add recent search history data if user engage on the search history editing mode.
     */
    private fun dataWithSectionHeaderAndFooter(
        data: List<MNCSuggestionItemData>
    ): List<MNCSuggestionItemData> {
        // With a keyword typed, results are shown as they came.
        val currentKeyword = autoComplete.text?.toString().orEmpty()
        if (currentKeyword.isNotEmpty()) {
            return data
        }

        // Index of the first row of the history group, where the regrouped history will be
        // inserted; -1 means no such row and the data is returned as is.
        val firstValidDataType = data.indexOfFirst {
            when (it.type) {
                MNCSuggestionType.Merchant,
                MNCSuggestionType.History,
                MNCSuggestionType.PriceCompare,
                MNCSuggestionType.SectionHeader -> true
                else -> false
            }
        }

        // Once the first history item is found, the history group is inserted at its index.
        if (firstValidDataType != -1) {
            val historyData: List<MNCSuggestionItemData> = getHistoryWithHeaderAndFooter(data)

            // Removes every history-group row, including old header and action rows, so repeated
            // wrapping does not duplicate them.
            val dataWithoutHistory = data.filter {
                when (it.type) {
                    MNCSuggestionType.Merchant,
                    MNCSuggestionType.History,
                    MNCSuggestionType.Action,
                    MNCSuggestionType.SectionHeader,
                    MNCSuggestionType.PriceCompare -> false
                    else -> true
                }
            }

            val currentData = mutableListOf<MNCSuggestionItemData>().apply {
                addAll(dataWithoutHistory)
                // Example: [Popular, History a, History b, Promotion] gives index 1 and remainder
                // [Popular, Promotion], so the result is [Popular, Header, a, b, Promotion].
                addAll(firstValidDataType, historyData)
            }

            return currentData.toList()
        }

        return data
    }

    private fun getHistoryWithHeaderAndFooter(data: List<MNCSuggestionItemData>): List<MNCSuggestionItemData> {
        // Editing mode lists only merchant and history rows, so price-compare rows are left out of
        // the group.
        val historyData = if (isHistoryEditingMode) {
            data.filter {
                it.type == MNCSuggestionType.Merchant ||
                    it.type == MNCSuggestionType.History
            }
        } else {
            data.filter {
                it.type == MNCSuggestionType.Merchant ||
                    it.type == MNCSuggestionType.History ||
                    it.type == MNCSuggestionType.PriceCompare
            }
        }.let {
            // With no matching rows the group is empty, with no header or DeleteAll row.
            if (it.isEmpty()) {
                // If the data is a history editing mode but user's history is clear,
                // it should be empty without section header and delete all sections.
                return@let it
            }

            // Checks the whole input, so a price-compare row raises the cap even when editing mode
            // has filtered it out.
            val priceCompareSuppressHistoryEnabled =
                data.any { priceCompare ->
                    priceCompare.type == MNCSuggestionType.PriceCompare
                }

            // Get max size due to dynamic size for All History page
            val maxSize = if (isShowAllHistory) {
                MonocleEnvironment.config.searchHistoryMaxSize
            } else {
                // One more row is shown when a price compare item is present
                if (priceCompareSuppressHistoryEnabled) {
                    6
                } else {
                    5
                }
            }

            // Example: 8 history rows, cap 5, not show-all gives the first 5 plus a More row; 5 or
            // fewer rows get no More row.
            val appendedFooterList = if (isShowAllHistory || it.size <= maxSize) {
                it
            } else {
                it.take(maxSize).appendFooter()
            }

            val appendedSectionHeaderList = appendedFooterList.appendSectionHeader(isHistoryEditingMode)
            val appendedDeleteAllSectionList = if (isHistoryEditingMode) {
                appendedSectionHeaderList.appendDeleteAllSection()
            } else {
                appendedSectionHeaderList
            }

            appendedDeleteAllSectionList
        }

        val conditionData = conditionData as? MNCSearchConditionData
        // In a store or seller, merchant rows are dropped after truncation, so fewer rows than the
        // cap may show.
        return if (conditionData?.isInStoreOrSeller == true) {
            historyData.filterNot { it.type == MNCSuggestionType.Merchant }
        } else {
            historyData
        }
    }

    private fun fetchSuggestions(
        isShowAllHistory: Boolean = false,
        isHistoryEditingMode: Boolean = false,
    ) {
        // Flags are set even when there is no condition and nothing is fetched.
        this.isShowAllHistory = isShowAllHistory
        this.isHistoryEditingMode = isHistoryEditingMode

        val currentConditionData = conditionData ?: return
        val currentKeyword = autoComplete.text?.toString().orEmpty()

        // Attaches the adapter again if a submit or skipped text change removed it.
        if (autoComplete.adapter == null) {
            autoComplete.setAdapter(autoCompleteAdapter)
        }

        val request = MNCAssistRequest(currentKeyword, currentConditionData)

        // A data source set by setSearchSuggestionDataSource takes priority. The default manager's
        // callback keyword is ignored, and the request built here goes to onSuggestionLoaded, so
        // the staleness check compares against the keyword at fetch time.
        assistDataSource?.let {
            it.load(request, onSuggestionLoaded)
        } ?: run {
            // Without a client data source, fetch from the default data manager.
            MNCSearchSuggestionDataManager.fetchSuggestions(
                currentKeyword,
                currentConditionData,
                object : MNCSearchSuggestionDataManager.OnDataReadyListener {
                    override fun onDataReady(
                        keyword: String?,
                        suggestionItems: List<MNCSuggestionItemData>
                    ) {
                        onSuggestionLoaded.onSuccess(request, MNCAssistResult(suggestionItems))
                    }
                }
            )
        }
    }

    private fun dismissAutoCompleteDropDown() {
        if (autoComplete.isPopupShowing) {
            autoComplete.dismissDropDown()
        }
    }

    private fun showAutoCompleteDropDown(): Boolean {
        // Returns true only when this call opened the dropdown, which callers use to log the
        // display event once.
        return if (!autoComplete.isPopupShowing) {
            autoComplete.showDropDown()
            true
        } else {
            false
        }
    }

    private fun showFeatureHint() {
        val type = MNCFeatureHintType.RemoteSearchHistory
        // The feature hint manager decides whether the hint may show.
        if (!MNCFeatureHintManager.canShowFeatureHint(type)) {
            return
        }

        // Need to wait until the anchor view's layout is finished to
        // get accurate measured width and height of it.
        autoComplete.doOnLayout { anchorView ->
            val window = anchorView.getActivity()?.window ?: return@doOnLayout

            // Show `HintView` with corresponding data.
            MNCFeatureHintManager.show(
                anchorView,
                window,
                DefaultFeatureHintConfiguration(
                    anchorView.context,
                    customConfigs = listOf(
                        RemoteSearchHistoryFeatureHintConfiguration()
                    )
                ),
                type = MNCFeatureHintType.RemoteSearchHistory
            )
        }
    }

    private fun showSearchPage(conditionData: MNCSearchConditionData) {
        searchPerformListener?.showSearchPage(conditionData)
    }

    private fun showSearchStartPage(conditionData: MNCSearchConditionData) {
        searchPerformListener?.showSearchStartPage(conditionData)
    }

    private fun updateCategoryLabelVisibility(conditionData: MNCConditionData) {
        val (categoryName, shouldDisplay) = if (conditionData is MNCSearchConditionData) {
            conditionData.getCategoryOrClusterName() to conditionData.shouldDisplayCategoryLabel()
        } else {
            null to false
        }

        if (shouldDisplay && categoryName != null && categoryName.isNotEmpty()) {
            // The name is HTML-decoded before display; an empty or null name, or a condition that
            // should not show the label, hides it and clears its text.
            categoryView.text = StringUtils.decodeHtmlText(categoryName)
            categoryView.visibility = View.VISIBLE
            updateCategoryLabelMaxWidth(conditionData)
        } else {
            categoryView.text = null
            categoryView.visibility = View.GONE
        }
    }

    private fun updateCategoryLabelMaxWidth(conditionData: MNCConditionData) {
        val layoutParams = if (conditionData is MNCSearchConditionData &&
            categoryView.layoutParams is ConstraintLayout.LayoutParams
        ) {
            categoryView.layoutParams as ConstraintLayout.LayoutParams
        } else {
            // Only search conditions with constraint layout params get a max width.
            return
        }

        // Before the first layout the label is hidden and the width is set later by
        // categoryLabelLayoutListener.
        if (width <= 0) {
            categoryView.visibility = View.GONE
            viewTreeObserver.addOnGlobalLayoutListener(categoryLabelLayoutListener)
            return
        }

        // The label gets less room while the input is focused or holds a keyword.
        val isFilterGlobal = (conditionData as? MNCSearchConditionData)?.isInStoreOrSeller?.not() ?: true
        val isHasContent = !conditionData.keyword.isNullOrEmpty()
        val isCompact = autoComplete.isFocused || isHasContent
        // Takes the larger of a fixed dp floor and a share of the view width. Example with width
        // 1080: unfocused and empty gives max(132.dp or 126.dp, 540); focused or with a keyword
        // gives max(100.dp, 378).
        val maxWidth = max(
            (if (isCompact) 100 else if (isFilterGlobal) 132 else 126).dp.toFloat(),
            width * if (isCompact) .35f else .5f
        ).toInt()

        layoutParams.matchConstraintMaxWidth = maxWidth
        categoryView.layoutParams = layoutParams
        categoryView.visibility = View.VISIBLE
    }

    private fun updateClearButtonVisibility(keyword: CharSequence?) {
        val layoutParams = if (autoComplete.layoutParams is ConstraintLayout.LayoutParams) {
            autoComplete.layoutParams as ConstraintLayout.LayoutParams
        } else {
            null
        }

        // Editing with no text shows the action buttons and ends the input at them; editing with
        // text shows only the clear button and ends the input there; otherwise both hide and the
        // input reaches the parent's end.
        if (status == MNCSearchViewStatus.Editing) {
            when {
                keyword.isNullOrEmpty() -> {
                    // Visibility is only written when it differs, while the constraints are set
                    // again each time.
                    if (clearButton.visibility != View.GONE || buttonContainer.visibility != View.VISIBLE) {
                        clearButton.visibility = View.GONE
                        buttonContainer.visibility = View.VISIBLE
                    }

                    layoutParams?.apply {
                        endToStart = R.id.ymnc_button_container
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                        autoComplete.layoutParams = this
                    }
                }
                else -> {
                    if (clearButton.visibility != View.VISIBLE || buttonContainer.visibility != View.GONE) {
                        clearButton.visibility = View.VISIBLE
                        buttonContainer.visibility = View.GONE
                    }

                    layoutParams?.apply {
                        endToStart = R.id.ymnc_search_clear
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                        autoComplete.layoutParams = this
                    }
                }
            }
        } else {
            clearButton.visibility = View.GONE
            buttonContainer.visibility = View.GONE
            layoutParams?.apply {
                endToStart = ConstraintLayout.LayoutParams.UNSET
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                autoComplete.layoutParams = this
            }
        }
    }

    private fun updateRightLabelVisibility(conditionData: MNCConditionData?) {
        val hasSeller = (conditionData as? MNCSearchConditionData)?.hasSeller ?: false

        // The right label shows only with no keyword, non-empty label text, an unfocused input and
        // no seller, and then it replaces the action buttons; a null condition counts as having no
        // keyword.
        if (conditionData?.keyword.isNullOrEmpty() &&
            rightLabelView.text.isNotEmpty() &&
            !autoComplete.hasFocus() &&
            !hasSeller
        ) {
            rightLabelView.visibility = View.VISIBLE
            buttonContainer.visibility = View.GONE
        } else {
            rightLabelView.visibility = View.GONE
        }
    }

    private fun updateSearchHint(conditionData: MNCConditionData) {
        autoComplete.hint = getHintFormatter().formatHint(conditionData)
    }

    private fun getHintFormatter(): IMNCSearchViewHintFormatter {
        return customHintFormatter ?: MNCDefaultSearchHintFormatter
    }

    /**
     * Update views (category label and store logo icon)'s visibility with condition data.
     */
    private fun updateStatusView(conditionData: MNCConditionData, isFromBackspace: Boolean) {
        // Save condition data before you cleared it.
        val saveConditionData = conditionData

        // Snapshots a clone on the category label so onAutoCompleteBackPressed can restore seller
        // and category; backspace updates skip this to keep the last full state.
        if (!isFromBackspace) {
            categoryView.setTag(
                R.id.ymnc_srp_tag_item_data,
                saveConditionData.clone()
            )
        }

        updateStoreIconVisibility(conditionData)
        updateAutoCompleteLeftMargin(conditionData)
        updateCategoryLabelVisibility(conditionData)
        updateRightLabelVisibility(conditionData)
    }

    private fun updateStoreIconVisibility(conditionData: MNCConditionData) {
        // Update store icon and click
        val backgroundUrl = (conditionData as? MNCSearchConditionData)?.seller?.logoUrl
        // A theme without the attribute throws; that is caught and no default icon is set.
        val storeIconRes = try {
            context.styledAttrs.getDrawableRes(R.attr.ymncSearchBoxIcon)
        } catch (e: Throwable) {
            null
        }

        when {
            // A seller logo URL wins over the theme icon. Only the image changes here; visibility
            // is not touched.
            backgroundUrl.isNullOrEmpty() -> storeIconRes?.let { storeLogoView.setImageResource(it) }
            else -> storeLogoView.loadImage(backgroundUrl)
        }
    }

    /**
     * Update left margin of auto complete text with condition data.
     */
    private fun updateAutoCompleteLeftMargin(conditionData: MNCConditionData) {
        if (conditionData is MNCSearchConditionData && autoComplete.layoutParams is ConstraintLayout.LayoutParams) {
            val hasCategory = conditionData.shouldDisplayCategoryLabel()
            val hasSeller = conditionData.isInStoreOrSeller
            val layoutParams = autoComplete.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.run {
                // A wider margin leaves room for a store logo or category label.
                leftMargin = if (!hasSeller && !hasCategory) {
                    R.dimen.ymnc_search_view_left_padding.pixelSize()
                } else {
                    R.dimen.ymnc_search_view_left_padding_with_left_icon.pixelSize()
                }
                autoComplete.layoutParams = this
            }
        }
    }

    private fun setupUiStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MNCSearchView,
            defStyleAttr,
            0
        )
        try {
            // Voice search is on unless the style says otherwise; when off, the button is removed
            // so clearActionButton will not add it back.
            enableVoiceSearch = typedArray.getBoolean(R.styleable.MNCSearchView_enableVoiceSearch, true)
            if (!enableVoiceSearch) {
                buttonContainer.removeView(voiceSearch)
            }
        } finally {
            typedArray.recycle()
        }

        // Border and search history design
        val styledAttrs = context.styledAttrs
        // A theme without the background attribute leaves the container background unchanged.
        runCatching {
            val backgroundRes = styledAttrs.getResourceId(R.attr.ymncSearchBoxBackgroundImage)

            backgroundRes
        }.also {
            it.getOrNull()?.let { r -> container.setBackgroundResource(r) }
        }
    }

    companion object {
        // Request code of the voice recognition activity
        const val YMNC_RQS_SEARCH_VOICE_RECOGNITION = 9999
    }

    private fun getSearchConditionDataForLog(): MNCSearchConditionData {
        // Tracking for non-search conditions uses a new default MNCSearchConditionData.
        return conditionData as? MNCSearchConditionData ?: MNCSearchConditionData()
    }
}
