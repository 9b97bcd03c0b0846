/*
 * Implements a chat input bar as a FrameLayout whose layout is driven by one Status value.
 * updateLayoutByStatus is the central switch that shows or hides the function panel, sticker
 * picker, permanent menu, search navigator and blocked view, and it hands the per-mode toggles to
 * a swappable UiControllerStatusStrategy. Callers configure the panel through setUp, then feed it
 * stickers, feelings, a permanent menu and search positions, while user actions flow back out as
 * Event objects and EventListener callbacks. The edit text tracks a configured symbol: CursorInfo
 * classifies cursor moves, partial tokens go to the listener for suggestions, and chosen tokens
 * are written back as SymbolForegroundColorSpan ranges. Because several icons change the space
 * left over, the edit text's width is recomputed by hand, either at once when the changed view is
 * already laid out or from a one-shot layout listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.drawable
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.styledAttrs
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.PermanentMenuConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSInputSymbolConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.holder.PermanentMenuContentViewHolder
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.model.TDSShortcut
import com.yahoo.mobile.client.android.tripledots.ui.ClipBoardAwareEditText
import com.yahoo.mobile.client.android.tripledots.ui.LinearItemDecoration
import com.yahoo.mobile.client.android.tripledots.ui.MiddleDividerItemDecoration
import com.yahoo.mobile.client.android.tripledots.ui.ReplyMessageView
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel.Status.*
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelShortcutsAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersMenuAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.InputPanelStickersPagerAdapter
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter.PermanentMenuListAdapter
import com.yahoo.mobile.client.android.tripledots.ui.span.SymbolForegroundColorSpan
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.utils.KeyboardUtils
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureCueManager
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureCueManager.FeatureCueType.LOTTERY
import com.yahoo.mobile.client.android.tripledots.utils.TDSStyledTokenFormat
import com.yahoo.mobile.client.android.tripledots.utils.getEllipsizedText
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.screenWidth
import com.yahoo.mobile.client.android.tripledots.utils.tint
import kotlin.jvm.JvmOverloads

class KeyboardPanel
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Log tag used by the status and search-position messages below.
         */
        private const val TAG = "KeyboardPanel"
    }

    // Search navigator state. Positions are 1-indexed and run from 1 to totalSearchResultSize, and
    // both values are written only through notifySearchPositionChanged.
    private var totalSearchResultSize: Int = 0
    private var currentSearchPosition: Int = 0

    // Shared click handler for permanent menu rows. Rows whose data is not a TDSPermanentMenuItem
    // are ignored. Otherwise the panel returns to INITIAL, which closes the menu, before the
    // listener is told the item and its adapter position.
    private val onMenuItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val menuItem = event.data as? TDSPermanentMenuItem ?: return
            updateLayoutByStatus(INITIAL, "onMenuItemClicked")
            listener?.onMenuItemClicked(menuItem, event.holder.absoluteAdapterPosition)
        }
    }

    // Callbacks to the host. onStatusChanged fires before the panel's own status field is updated,
    // and onSymbolDetected receives a callback that writes suggestions back into the edit text.
    interface EventListener {
        fun onKeyboardPanelClicked(event: Event)
        fun onKeyboardPanelInterceptTouchEvent(): Boolean
        fun onFunctionToggleClicked()
        fun onMenuItemClicked(menuItem: TDSPermanentMenuItem, position: Int)
        fun onPermanentMenuToggleClicked()
        fun onStatusChanged(oldStatus: Status, newStatus: Status)
        fun onStickerToggleClicked()
        fun onSearchResultNavigationClicked(position: Int)
        fun onSymbolDetected(
                keywords: List<String>,
                callback: TDSCallback<TDSLoadSuggestionResult>
        )
    }

    // Everything the panel reports through onKeyboardPanelClicked. Send carries the raw text
    // together with the ranges of every symbol span in it.
    sealed class Event {
        class Shortcut(val shortcut: String) : Event()
        class Function(val function: TDSInputPanelFunction, val position: Int? = null) : Event()
        class Sticker(val sticker: com.yahoo.mobile.client.android.tripledots.model.Sticker) : Event()
        class Feeling(val feeling: ChannelFeeling) : Event()
        class Send(val text: String, val symbolSpanRangeList: List<IntRange>) : Event()
        object ReplyMessageViewClosed : Event()
        object Unblock : Event()
    }

    // Display modes. PREPARE is the value before setUp. BLOCKED and MUTED replace the whole input
    // bar, and SEARCH shows the result navigator.
    enum class Status {
        PREPARE,
        INITIAL,
        FUNCTIONS,
        STICKERS,
        TYPING,
        PERMANENT_MENU,
        BLOCKED,
        MUTED,
        SEARCH
    }

    private var listener: EventListener? = null
    // Function sent by the key action button. KeyActionUiController also uses its title as the
    // button label.
    var keyAction: TDSInputPanelFunction? = null
    private var permanentMenuConfig: PermanentMenuConfig? = null
    // Read once when the panel is constructed. Later preference changes do not affect this
    // instance.
    private val isStickersEnabled = PreferenceUtils.enableStickers
    // Copy of the configured shortcuts, used to restore the shortcut row whenever the cursor
    // returns to plain text.
    private var shortcutList: List<TDSShortcut> = emptyList()
    private var symbolConfig: TDSInputSymbolConfig? = null
    // Receives the per-status callbacks from updateLayoutByStatus. Assigning KeyActionUiController
    // switches the panel to the key action layout from the next status change on.
    var uiControllerStatusStrategy: UiControllerStatusStrategy = DefaultUiController()

    // Only updateLayoutByStatus writes this, and it does so after notifying the listener with the
    // old value.
    private var panelStatus: Status = PREPARE
    private var inputPanelConfig: TDSInputPanelConfig? = null
    // True only when stickers are enabled and setStickers received a non-empty list. It gates
    // every place that shows the sticker toggle.
    private var isStickerAvailable = false
    // Hint as passed to setHint. updateHint may show an ellipsized copy, so this unmodified string
    // is kept separately.
    private var originalHint: String? = null

    // Set to true whenever a symbol lookup is sent to the listener. Functional tests register it
    // as a busy resource through the second init block.
    internal val isSymbolReplacedLoading = MutableLiveData<Boolean>()

    init {
        // Kotlin runs init blocks and property initializers in source order, so the layout must be
        // inflated here, before the findViewById initializers below run.
        inflate(context, R.layout.tds_view_input_panel_keyboard, this)
    }

    private val mainVg: ViewGroup = findViewById(R.id.tds_vg_input_panel_main)
    private val blockedVg: ViewGroup = findViewById(R.id.tds_vg_input_panel_blocked)
    private val unblockTv: TextView = findViewById(R.id.tds_tv_input_panel_blocked_unblock)
    private val blockedDescriptionTv: TextView = findViewById(R.id.tds_tv_input_panel_blocked_description)
    private val shortcutRv: RecyclerView = findViewById(R.id.tds_rv_input_panel_shortcut)
    private val inputBarScrollView: HorizontalScrollView = findViewById(R.id.tds_vg_input_panel_input_bar_scroll_view)
    private val inputBarVg: ViewGroup = findViewById(R.id.tds_vg_input_panel_input_bar)
    private val expandToggleIv: ImageView = findViewById(R.id.tds_iv_input_panel_expand)
    private val functionToggleIv: ImageView = findViewById(R.id.tds_iv_input_panel_function_toggle)
    private val stickerToggleIv: ImageView = findViewById(R.id.tds_iv_input_panel_sticker_toggle)
    private val textModeToggleIv: ImageView = findViewById(R.id.tds_iv_input_panel_text_mode_toggle)
    private val permanentMenuToggleIv: ImageView = findViewById(R.id.tds_iv_input_panel_permanent_menu_toggle)
    private val permanentMenuRecyclerView: RecyclerView = findViewById(R.id.tds_rv_keyboard_panel_permanent_menu)
    private val inputLeftSpace: Space = findViewById(R.id.tds_space_input_panel_left)
    private val inputEtVg: ViewGroup = findViewById(R.id.tds_vg_input_panel_edittext)
    internal val inputEt: ClipBoardAwareEditText = findViewById(R.id.tds_et_input_panel)
    private val avatarIv: ImageView = findViewById(R.id.tds_iv_avatar)
    private val sendIv: ImageView = findViewById(R.id.tds_iv_input_panel_send)
    private val dividerView: View = findViewById(R.id.tds_vg_input_panel_divider)
    private val feelingContainer: FlexboxLayout = findViewById(R.id.tds_vg_input_panel_feeling_container)
    private val keyActionBtn: MaterialButton = findViewById(R.id.tds_btn_input_panel_key_action)
    private val stickersPager: ViewPager = findViewById(R.id.tds_pager_input_panel_stickers)
    private val stickersMenuRv: RecyclerView = findViewById(R.id.tds_rv_input_panel_stickers_menu)
    private val stickerContainerVg: ViewGroup = findViewById(R.id.tds_vg_input_panel_sticker_container)
    val functionPanel: FunctionPanel = findViewById(R.id.tds_function_panel_input_panel)
    private val mainDivider: View = findViewById(R.id.tds_divider_input_panel_main)
    private val replyMessageView: ReplyMessageView = findViewById(R.id.tds_vg_reply_message_view)
    private val symbolTextView: TextView = findViewById(R.id.tds_tv_keyboard_panel_symbol)
    private val hintTextView: TextView = findViewById(R.id.tds_tv_keyboard_panel_hint)

    private val searchResultContainer: ViewGroup = findViewById(R.id.tds_search_result_container)
    private val searchResultTextView: TextView = findViewById(R.id.tds_tv_keyboard_panel_search_result)
    private val navigateUpImageView: ImageView = findViewById(R.id.tds_iv_keyboard_panel_navigate_up)
    private val navigateDownImageView: ImageView = findViewById(R.id.tds_iv_keyboard_panel_navigate_down)
    private val closeSearchResultImageView: TextView = findViewById(R.id.tds_tv_keyboard_panel_search_result_close)


    // Only consulted from onInputBarTouched, so gestures are detected just while the feelings are
    // visible and stickers are not open.
    private val gestureDetector =
            GestureDetectorCompat(context, GestureListener())


    // Toggle icons that collapse behind expandToggleIv while typing. Buttons are added by
    // setFunctions and initPermanentMenu, and the set is cleared only by
    // KeyActionUiController.initial.
    private val activeButtons = mutableSetOf<View>()

    private fun expandButtons() {
        showButtons(true)
    }

    private fun collapseButtons() {
        // Collapses only when more than one active button is visible and the expand toggle is not
        // already showing. A single button therefore stays in place, and repeated calls while
        // collapsed do nothing.
        if (getVisibleButtonCount() > 1 && expandToggleIv.visibility != View.VISIBLE) {
            showButtons(false)
        }
    }

    // Counts only the members of activeButtons, not every icon in the bar.
    private fun getVisibleButtonCount(): Int {
        var count = 0
        activeButtons.forEach { if (it.visibility == View.VISIBLE) ++count }
        return count
    }

    // Runs after every view field above has been assigned, so the init helpers can wire listeners
    // on them.
    init {
        initInputBar()
        initShortcut()
        initStickers()
        initBlockLayout()

        initSearchResultNavigator()
        // In functional tests, registers isSymbolReplacedLoading as busy while it holds true, so
        // tests can wait for symbol lookups.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("KeyboardPanel") {
                register("isSymbolReplacedLoading").busyOn(isSymbolReplacedLoading, true)
            }
        }
    }

    private fun initBlockLayout() {
        // The throttled listener reports the unblock request. The panel itself stays in BLOCKED
        // until a caller changes its status.
        unblockTv.throttle.setOnClickListener {
            listener?.onKeyboardPanelClicked(Event.Unblock)
        }
    }

    // Called from setUp, once the listener is known. Tapping a function first returns the panel to
    // INITIAL, which hides the function panel, and then reports the function and its position.
    private fun initFunctions() {
        functionPanel.setUp(object : FunctionPanel.EventListener {
            override fun onCollapseClicked() {
                /* no-op */
            }

            override fun onExtendClicked() {
                /* no-op */
            }

            override fun onFunctionPanelClicked(function: TDSInputPanelFunction, position: Int) {
                updateLayoutByStatus(INITIAL, "onFunctionPanelClicked")
                listener?.onKeyboardPanelClicked(Event.Function(function, position))
            }
        })
        // The function panel's own divider is hidden while it is embedded in this panel.
        functionPanel.setDividerVisibility(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initInputBar() {
        // Every touch on the bar's scroll view goes through onInputBarTouched, which can consume
        // it before the scroll view handles it.
        inputBarScrollView.setOnTouchListener(this::onInputBarTouched)

        expandToggleIv.throttle.setOnClickListener {
            expandButtons()
        }

        // Each toggle switches between its own mode and INITIAL through toggleStatus, then
        // notifies the listener.
        permanentMenuToggleIv.throttle.setOnClickListener {
            toggleStatus(PERMANENT_MENU)
            listener?.onPermanentMenuToggleClicked()
        }
        functionToggleIv.throttle.setOnClickListener {
            toggleStatus(FUNCTIONS)
            listener?.onFunctionToggleClicked()
        }
        stickerToggleIv.throttle.setOnClickListener {
            toggleStatus(STICKERS)
            listener?.onStickerToggleClicked()
        }

        // Focus and selection-change accessibility events are used as a hook for cursor moves.
        // After each one, the text at the cursor is classified, and the result decides whether to
        // request suggestions, hide shortcuts or restore them.
        inputEt.accessibilityDelegate = object : AccessibilityDelegate() {
            override fun sendAccessibilityEvent(
                host: View,
                eventType: Int
            ) {
                super.sendAccessibilityEvent(host, eventType)
                if (eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED ||
                    eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED
                ) {

                    val cursorInfo =
                            CursorInfo(
                                    inputEt,
                                    symbolConfig?.symbol
                            )

                    val cursorIndex = cursorInfo.cursorIndex
                    val nearestSymbolIndex = cursorInfo.nearestSymbolIndex

                    when (cursorInfo.state) {
                        CursorState.IsMakingSymbol -> {
                            // The partial text includes the symbol itself. For example, with
                            // symbol "#", text "hi #ab" and the cursor at 6, it runs from index 3
                            // to 6 and is "#ab".
                            val partialText =
                                    inputEt.text?.subSequence(nearestSymbolIndex, cursorIndex)
                                            ?.toString()
                                            ?: ""
                            isSymbolReplacedLoading.value = true
                            // SymbolDetectCallback is given the partial text and the range from
                            // the symbol to the cursor, so a suggestion can later replace exactly
                            // that stretch.
                            listener?.onSymbolDetected(
                                    listOf(partialText),
                                    SymbolDetectCallback(
                                            partialText,
                                            this@KeyboardPanel,
                                            nearestSymbolIndex,
                                            cursorIndex
                                    )
                            )
                        }
                        // Inside a finished token the shortcut row is hidden and the symbol button
                        // is drawn unselected.
                        CursorState.InSymbolSpanRange -> {
                            shortcutRv.visibility = View.GONE
                            setSymbolSelected(false)
                        }
                        CursorState.IsNormalText -> {
                            updateShortcuts(shortcutList)
                            setSymbolSelected(false)
                        }
                    }
                }
            }
        }

        inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // When an edit starts while the cursor touches an existing token, the token's
                // highlight span is removed first. Editing a token therefore turns it back into
                // plain text.
                val cursorInfo = CursorInfo(inputEt, symbolConfig?.symbol)
                val cursorIndex = cursorInfo.cursorIndex
                TDSLog.d(
                    "KeyboardPanel",
                    "beforeTextChanged(): ($s, $start, $count, $after), ($cursorIndex)"
                )

                if (cursorInfo.state == CursorState.InSymbolSpanRange) {
                    inputEt.text?.removeSpan(cursorInfo.nearestSymbolSpan)
                }
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The send icon is updated only when blankness flips, so ordinary typing does not
                // repeat the work. sendIv.isActivated mirrors the non-blank state and guards the
                // send click.
                val prev = sendIv.visibility == View.VISIBLE
                val now = s.isNullOrBlank().not()
                if (now != prev) {
                    sendIv.isActivated = now
                    sendIv.visibility = if (now) View.VISIBLE else View.GONE
                    // Showing or hiding the send icon changes the room left for the edit text. The
                    // width is recomputed at once if the icon is laid out, otherwise
                    // InputWidthLayoutListener is registered on it.
                    if (ViewCompat.isLaidOut(sendIv) && !sendIv.isLayoutRequested) {
                        updateInputEditTextWidth()
                    } else {
                        sendIv.addOnLayoutChangeListener(InputWidthLayoutListener(this@KeyboardPanel))
                    }
                    updateDividerVisibility()
                }
                // Any text change collapses the extra toggles so the edit text gets the room.
                collapseButtons()

                // The hint under the field appears only while the whole text equals the symbol,
                // such as right after the symbol button inserts it into an empty field.
                symbolConfig?.let {
                    val isEqual = s.toString() == it.symbol
                    hintTextView.text = it.hintOnInputField
                    hintTextView.visibility = if (isEqual) View.VISIBLE else View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Pasted text is scanned for symbol tokens. Unlike the cursor path, these keywords have
        // the symbol stripped by getTokenWithoutSymbol, and PasteSymbolCallback gets the parsed
        // ranges to restyle them.
        inputEt.clipBoardAwareListener = (object : ClipBoardAwareEditText.ClipBoardAwareListener {
            override fun onTextCopy(): Boolean {
                return false
            }

            override fun onTextPaste(): Boolean {
                // With no symbol configured an empty string is passed to the parser.
                val symbol = symbolConfig?.symbol ?: ""
                val text = inputEt.text.toString()
                val regex = TDSStyledTokenFormat().parseSymbolRange(text, symbol)
                val keywords = regex.entries
                        .map { TDSStyledTokenFormat().getTokenWithoutSymbol(it.key, symbol) }
                        .filterNotNull()
                        .toList()

                isSymbolReplacedLoading.value = true
                listener?.onSymbolDetected(
                        keywords,
                        PasteSymbolCallback(
                                regex,
                                this@KeyboardPanel,
                                symbol
                        )
                )

                return true
            }
        })

        // Focusing the edit text scrolls the bar back to its start and enters TYPING. The status
        // check keeps refocusing from re-running the typing layout.
        inputEt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                inputBarScrollView.scrollX = 0
                if (panelStatus != TYPING) {
                    updateLayoutByStatus(TYPING, "inputEt.hasFocus")
                }
            }
        }

        // Ignores taps while the text is blank, using the isActivated flag set in onTextChanged.
        sendIv.throttle.setOnClickListener {
            if (!sendIv.isActivated) {
                return@setOnClickListener
            }
            val text = inputEt.text.toString()
            // Each symbol span refreshes its range from the current text before the range is read,
            // so the ranges match the text being sent. With no text the list is empty.
            val symbolSpanRanges =
                    inputEt.text
                            ?.getSpans(
                                    0,
                                    inputEt.length(),
                                    SymbolForegroundColorSpan::class.java
                            )
                            ?.map { spanElement ->
                                spanElement.updateRangeFrom(inputEt.text)
                                spanElement.range
                            }
                            ?: emptyList()
            listener?.onKeyboardPanelClicked(Event.Send(text, symbolSpanRanges))
            // Clearing the text triggers onTextChanged, which hides the send icon again.
            inputEt.setText("")
        }

        textModeToggleIv.throttle.setOnClickListener {
            toggleStatus(TYPING)
        }

        keyActionBtn.throttle.setOnClickListener {
            // Does nothing when no keyAction is set.
            keyAction?.let {
                listener?.onKeyboardPanelClicked(Event.Function(it))
            }
        }
    }

    // While the feelings are showing and stickers are not open, touches go to the gesture
    // detector. Otherwise the touch is consumed, so the scroll view never scrolls by itself.
    private fun onInputBarTouched(v: View, e: MotionEvent): Boolean {
        return if (feelingContainer.visibility == VISIBLE && panelStatus != STICKERS) {
            gestureDetector.onTouchEvent(e)
        } else {
            true
        }
    }

    private fun initSearchResultNavigator() {
        navigateUpImageView.setOnClickListener(::onNavigateUpClicked)
        navigateDownImageView.setOnClickListener(::onNavigateDownClicked)
        closeSearchResultImageView.setOnClickListener(::onCloseSearchClicked)
    }

    // Up moves toward higher positions, capped in practice by the button being disabled at
    // totalSearchResultSize. The listener is told the new position.
    private fun onNavigateUpClicked(view: View) {
        notifySearchPositionChanged(
            currentSearchPosition + 1,
            totalSearchResultSize
        )
        listener?.onSearchResultNavigationClicked(currentSearchPosition)
    }

    // Closing search returns to INITIAL, which hides the result container.
    private fun onCloseSearchClicked(view: View) {
        updateLayoutByStatus(INITIAL, "closeSearchResultImageView")
    }

    // Down moves toward position 1, where notifySearchPositionChanged disables this button.
    private fun onNavigateDownClicked(view: View) {
        notifySearchPositionChanged(currentSearchPosition - 1, totalSearchResultSize)
        listener?.onSearchResultNavigationClicked(currentSearchPosition)
    }

    // Sets up the horizontal shortcut row. A shortcut tap is reported first, then the text is
    // changed according to where the cursor stands.
    private fun initShortcut() {
        shortcutRv.layoutManager = LinearLayoutManager(shortcutRv.context, LinearLayoutManager.HORIZONTAL, false)
        shortcutRv.addItemDecoration(LinearItemDecoration(
                shortcutRv.context,
                R.dimen.tds_common_space_4,
                R.dimen.tds_common_space_16,
                LinearItemDecoration.MIDDLE,
                RecyclerView.HORIZONTAL
        ))
        shortcutRv.adapter = InputPanelShortcutsAdapter(object : InputPanelShortcutsAdapter.EventListener {
            override fun onShortcutClicked(shortcut: TDSShortcut) {
                listener?.onKeyboardPanelClicked(Event.Shortcut(shortcut.name))
                val cursorInfo =
                        CursorInfo(
                                inputEt,
                                symbolConfig?.symbol
                        )
                val cursorIndex = cursorInfo.cursorIndex

                when (cursorInfo.state) {
                    CursorState.IsMakingSymbol -> {
                        // While a token is being typed, the shortcut replaces everything from the
                        // symbol to the cursor with a highlighted token.
                        replaceInputWithToken(
                                shortcut.name,
                                cursorInfo.nearestSymbolIndex,
                                cursorIndex
                        )
                    }

                    CursorState.IsNormalText -> {
                        // In plain text the name is inserted at the cursor. Inside an existing
                        // token nothing is inserted.
                        inputEt.text?.insert(cursorIndex, shortcut.name)
                    }

                    else -> {}
                }
            }
        })
    }

    private fun initStickers() {
        stickersMenuRv.adapter = InputPanelStickersMenuAdapter(object : InputPanelStickersMenuAdapter.EventListener {
            override fun onStickerMenuClicked(
                    position: Int,
                    stickerSet: StickerSet.StickerSuites
            ) {
                // Jumps without animation. The page listener below then syncs the menu highlight.
                stickersPager.setCurrentItem(position, false)
            }
        })
        stickersPager.adapter = InputPanelStickersPagerAdapter(object : InputPanelStickersPagerAdapter.EventListener {
            override fun onStickerClicked(sticker: com.yahoo.mobile.client.android.tripledots.model.Sticker) {
                listener?.onKeyboardPanelClicked(Event.Sticker(sticker))
                // Picking a sticker reports it and then closes the sticker view by returning to
                // INITIAL.
                updateLayoutByStatus(INITIAL, "onStickerClicked")
            }
        })
        stickersPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the menu's selected set and scroll position in step with pages turned by
            // swiping.
            override fun onPageSelected(position: Int) {
                val adapter = (stickersMenuRv.adapter as? InputPanelStickersMenuAdapter)
                adapter?.setCurrentStickerSetPosition(position)
                stickersMenuRv.smoothScrollToPosition(position)
            }
        })
    }

    // Runs before setConfig in setUp, so symbolConfig is already set when the cursor and paste
    // handlers first run. A null or blank symbol hides the symbol button.
    private fun initSymbolView(customConfig: TDSInputPanelConfig) {
        symbolConfig = customConfig.symbolConfig

        if (symbolConfig == null || symbolConfig?.symbol.isNullOrBlank()) {
            // show nothing
            symbolTextView.visibility = View.GONE
        } else {
            symbolTextView.visibility = View.VISIBLE
            val symbol = symbolConfig!!.symbol
            symbolTextView.text = symbol

            symbolTextView.setOnClickListener {
                setSymbolSelected(true)
                val editable = inputEt.text
                // The symbol is inserted at the cursor unless the text already ends with it, so
                // repeated taps on an empty field give one symbol. A null editable skips the
                // insert.
                if (editable?.endsWith(symbol) == false) {
                    editable.insert(inputEt.selectionStart, symbol)
                }
                updateLayoutByStatus(TYPING, "SymbolView")
            }
        }

        // update editText when symbolView has size change
        if (ViewCompat.isLaidOut(symbolTextView) && !symbolTextView.isLayoutRequested) {
            // The symbol button's visibility changes the width budget, so the edit text width is
            // recomputed, after layout if needed. The layout listener removes itself after one
            // call.
            updateInputEditTextWidth()
        } else {
            symbolTextView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    updateInputEditTextWidth()
                }
            })
        }
    }

    // Snapshot of the cursor against symbol tokens, taken from the selection start when it is
    // constructed. It goes stale once the text changes, so callers build a fresh one per event.
    class CursorInfo(
            editText: EditText,
            symbol: String?
    ) {
        val cursorIndex = editText.selectionStart
        /**
         * The last symbol span starting before the cursor, with its range refreshed from the
         * current text. It is null when there is none.
         */
        var nearestSymbolSpan = findNearestSymbolSpan(editText.text)
        /**
         * Index of the last symbol occurrence strictly before the cursor, or -1 when none is found
         * or no symbol is configured.
         */
        var nearestSymbolIndex = findNearestSymbolIndex(editText.text, symbol)

        private fun findNearestSymbolIndex(inputText: Editable, symbol: String?): Int {
            return symbol?.let {
                inputText.lastIndexOf(symbol, cursorIndex - 1)
            }
                    ?: -1
        }

        private fun findNearestSymbolSpan(inputText: Editable): SymbolForegroundColorSpan? {
            return inputText
                    .getSpans(0, cursorIndex, SymbolForegroundColorSpan::class.java)
                    .lastOrNull()
                    ?.also { spanElement -> spanElement.updateRangeFrom(inputText) }
        }

        /**
         * Checked in order. If the character before the cursor lies in the span's range, the
         * cursor is in a token. Otherwise, a symbol that does not start that span means a token is
         * being typed. Example: symbol "#", "hi #ab" with the cursor at 6 and no span gives
         * IsMakingSymbol. A symbol equal to the span's first index, such as after a finished token
         * and its space, gives IsNormalText.
         */
        val state: CursorState
            get() {
                val range = nearestSymbolSpan?.range
                return when {
                    range?.contains(cursorIndex - 1) == true -> {
                        CursorState.InSymbolSpanRange
                    }
                    nearestSymbolIndex != -1 && nearestSymbolIndex != range?.first -> {
                        CursorState.IsMakingSymbol
                    }
                    else -> {
                        CursorState.IsNormalText
                    }
                }
            }
    }

    enum class CursorState {
        InSymbolSpanRange, IsMakingSymbol, IsNormalText
    }

    // Stores both values and redraws the "n of total" label. Up is enabled while position is below
    // total, and down while position is above 1. For example, with a total of 5, position 5
    // disables up and position 1 disables down.
    fun notifySearchPositionChanged(searchPosition: Int, totalResultSize: Int = totalSearchResultSize) {
        TDSLog.i(TAG, "notifySearchPositionChanged: ($searchPosition, $totalResultSize)")
        currentSearchPosition = searchPosition
        totalSearchResultSize = totalResultSize
        navigateUpImageView.isEnabled =
                searchPosition < totalResultSize
        navigateDownImageView.isEnabled = searchPosition > 1   // 1-indexed search position
        searchResultTextView.text = string(
            R.string.tds_search_result_found_related_messages,
            totalSearchResultSize,
            currentSearchPosition,
            totalSearchResultSize
        )
    }

    // replaces the text between startIndex and endIndex with a highlighted symbol token
    internal fun replaceInputWithToken(
            token: String,
            startIndex: Int,
            endIndex: Int,
            appendSymbol: Boolean = true
    ) {
        // Without a configured symbol nothing is replaced.
        val symbol = symbolConfig?.symbol ?: return

        val start = startIndex
        // With appendSymbol the range is startIndex to endIndex and the replacement is symbol,
        // token and a trailing space. Without it, one more character is replaced and only the
        // token is written.
        val end = if (appendSymbol) endIndex else endIndex + 1
        val replaceStr = if (appendSymbol) symbol + token + " " else token

        val replaceSpan = SpannableString(replaceStr)
        // The span ends one character before the end, which leaves the trailing space unstyled.
        // Example: symbol "#" and token "abc" give "#abc " with the span over indices 0 to 4.
        // Replacing 3 to 6 in "hi #ab" yields "hi #abc ".
        replaceSpan.setSpan(
                SymbolForegroundColorSpan(context.styledAttrs.getColor(R.attr.tdsInputBoxSymbolSpanColor), replaceStr),
                0,
                replaceSpan.length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        inputEt.text?.replace(start, end, replaceSpan)
        // After a token is written the shortcut row is hidden until the cursor moves back into
        // plain text.
        shortcutRv.visibility = GONE
    }

    // Applies the config, then ends in INITIAL, which hides the shortcut row that updateShortcuts
    // just showed. An inputTextLengthLimit of Int.MAX_VALUE means no limit, and any other value
    // replaces all of the edit text's filters with a length filter.
    private fun setConfig(config: TDSInputPanelConfig) {
        inputPanelConfig = config
        updateShortcuts(config.shortcuts)
        setFunctions(config.functions)
        setHint(config.inputHint)
        config.inputTextLengthLimit
                .takeIf { it != Int.MAX_VALUE }
                ?.let { limit ->
                    inputEt.filters = arrayOf(InputFilter.LengthFilter(limit))
                }

        updateLayoutByStatus(INITIAL, "setConfig")
    }

    private fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    // Hides the function toggle when the list is empty. Only a non-empty list adds it to
    // activeButtons, and the button is never removed here.
    private fun setFunctions(functions: List<TDSInputPanelFunction>) {
        val hasFunctions = functions.isNotEmpty()
        functionToggleIv.visibility = if (hasFunctions) VISIBLE else GONE
        functionPanel.replaceFunctions(functions)
        if (hasFunctions) activeButtons += functionToggleIv
    }

    // Changes the symbol button's weight only while that button is shown.
    internal fun setSymbolSelected(isSelected: Boolean) {
        if (symbolTextView.visibility == VISIBLE) {
            if (isSelected) {
                symbolTextView.setTypeface(null, Typeface.BOLD)
            } else {
                symbolTextView.setTypeface(null, Typeface.NORMAL)
            }
        }
    }

    // Setting text runs the text watcher, so the send icon and hint update as they would for typed
    // text.
    fun setText(text: String, showKeyboard: Boolean = false) {
        inputEt.setText(text)
        if (showKeyboard) {
            KeyboardUtils.showSoftInput(inputEt)
        }
    }

    // Swaps the whole input area for the blocked area, or back.
    private fun showBlockedLayout(visible: Boolean) {
        mainVg.visibility = if (!visible) VISIBLE else GONE
        blockedVg.visibility = if (visible) VISIBLE else GONE
    }

    // Shows or hides every active button and shows the expand toggle exactly when they are hidden.
    // The freed or taken space then goes to the edit text width, recomputed once the toggle has
    // been laid out.
    private fun showButtons(show: Boolean) {
        activeButtons.forEach {
            it.visibility = if (show) VISIBLE else GONE
        }
        expandToggleIv.visibility =
                if (!show) VISIBLE else GONE
        if (ViewCompat.isLaidOut(expandToggleIv) && !expandToggleIv.isLayoutRequested) {
            updateInputEditTextWidth()
        } else {
            expandToggleIv.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    updateInputEditTextWidth()
                }
            })
        }
    }
    private fun showFunctionPanel(visible: Boolean) {
        functionPanel.visibility = if (visible) VISIBLE else GONE
        if (visible) {
            // The tag records which drawable id is currently shown on the function toggle.
            functionToggleIv.setImageResource(R.drawable.tds_vt_ic_addattachment_fill)
                    .also { functionToggleIv.tag = R.drawable.tds_vt_ic_addattachment_fill }
        } else {
            functionToggleIv.setImageResource(R.drawable.tds_vt_ic_addattachment)
                    .also { functionToggleIv.tag = R.drawable.tds_vt_ic_addattachment }
        }
    }

    private fun showPermanentMenu(visible: Boolean) {
        permanentMenuRecyclerView.visibility = if (visible) VISIBLE else GONE
        // The toggle icon changes only once a permanent menu config has been set.
        permanentMenuConfig?.menuStyle?.let {
            permanentMenuToggleIv.setImageResource(if (visible) it.selectedToggleIconId else it.unSelectedToggleIconId)
        }
    }

    private fun showStickerView(visible: Boolean) {
        stickerContainerVg.visibility = if (visible) VISIBLE else GONE
        stickerToggleIv.setImageResource(if (visible) R.drawable.tds_vt_ic_sticker_fill else R.drawable.tds_vt_ic_sticker)
    }

    private fun toggleStatus(status: Status) {
        // Selecting the current mode again returns to INITIAL. For example, tapping the sticker
        // toggle while in STICKERS closes the stickers.
        updateLayoutByStatus(if (panelStatus == status) INITIAL else status, "toggleStatus")
    }

    private fun updateDividerVisibility() {
        // The divider separates the send icon from the feelings, so it shows only when both are
        // visible.
        dividerView.visibility = if (sendIv.visibility == VISIBLE && feelingContainer.visibility == VISIBLE) VISIBLE else GONE
    }

    private fun updateHint() {
        // Nothing happens before setHint has been called, or when the shown hint already equals
        // the raw hint.
        val rawHint = originalHint ?: return

        if (inputEt.hint == rawHint) {
            return
        }

        val config = inputPanelConfig

        if (config == null || !config.showNicknameOnInputHint) {
            inputEt.hint = rawHint
            return
        }

        // When nicknames are shown, the text before reservedInputHint is passed as the nickname,
        // and the hint is fitted into the edit text's minimum width minus its horizontal padding.
        val nickName = rawHint.substringBefore(config.reservedInputHint)
        val hint = inputEt.getEllipsizedText(
                rawHint,
                inputEt.minWidth - inputEt.paddingStart - inputEt.paddingEnd,
                nickName
        )

        inputEt.hint = hint
    }

    // Sizes the edit text to the screen width left after the icons, since it sits in a horizontal
    // scroll view. It is skipped while the edit text is hidden.
    internal fun updateInputEditTextWidth() {
        if (inputEt.visibility == VISIBLE) {
            inputBarScrollView.scrollX = 0

            val inputLeftSpaceLocation = IntArray(2)
            inputLeftSpace.getLocationOnScreen(inputLeftSpaceLocation)
            // The left edge comes from the spacer's on-screen x plus 8dp, so it reflects whatever
            // is laid out to its left.
            val x = inputLeftSpaceLocation[0] + getDpInt(8)

            val functionWidth = resources?.getDimensionPixelSize(R.dimen.tds_input_panel_icon_width) ?: 0
            val shareFunctionWidth = getDpInt(32)
            // The sticker and symbol buttons each take one icon width only while visible.
            val stickerWidth = if (stickerToggleIv.visibility == VISIBLE) functionWidth else 0
            val symbolWidth = if (symbolTextView.visibility == VISIBLE) functionWidth else 0
            val avatarWidth = if (avatarIv.visibility == VISIBLE) {
                resources?.getDimensionPixelSize(R.dimen.tds_input_panel_avatar_size) ?: 0
            } else {
                0
            }

            // Three cases decide which extra width is subtracted. With the send icon visible, its
            // width is taken as padding. While typing without it, 20dp is taken. Otherwise the
            // feelings peek width is also subtracted, with 8dp padding.
            val (shareWidth, layoutPadding) = if (sendIv.visibility == VISIBLE) {
                val sendWidth = resources?.getDimensionPixelSize(R.dimen.tds_input_panel_send_width) ?: 0
                Pair(
                        screenWidth - x - shareFunctionWidth - stickerWidth - symbolWidth - avatarWidth,
                        sendWidth
                )
            } else if (panelStatus == TYPING) {
                Pair(
                        screenWidth - x - shareFunctionWidth - stickerWidth - symbolWidth - avatarWidth,
                        getDpInt(20)
                )
            } else {
                val feelingWidth = resources?.getDimensionPixelSize(R.dimen.tds_input_panel_feelings_peek_width) ?: 0
                Pair(
                        screenWidth - x - shareFunctionWidth - stickerWidth - symbolWidth - avatarWidth - feelingWidth,
                        getDpInt(8)
                )
            }

            // Worked example: screenWidth 1080, x 120, shareFunctionWidth 96, sticker visible at
            // 120, no symbol or avatar, and send visible at 120 give 1080 - 120 - 96 - 120 = 744,
            // minus 120, so width and maxWidth are 624.
            val minWidth = shareWidth - layoutPadding
            inputEt.width = minWidth
            inputEt.maxWidth = minWidth
            // The hint's ellipsis depends on the field's width, so it is recomputed after every
            // resize.
            updateHint()
        }
    }

    // caller is used only in the log message.
    private fun updateLayoutByStatus(status: Status, caller: String) {
        TDSLog.i(TAG, "$status (called by $caller)")

        // The listener sees the old and the new status while getStatus still returns the old one.
        listener?.onStatusChanged(panelStatus, status)

        panelStatus = status
        when (status) {
            INITIAL -> {
                showBlockedLayout(false)
                inputBarScrollView.visibility = VISIBLE
                showFunctionPanel(false)
                shortcutRv.visibility = View.GONE
                // INITIAL recomputes the send icon from the text, because other modes can hide it,
                // for example KeyActionUiController.typing.
                sendIv.visibility = if (inputEt.text.toString().isBlank()) GONE else VISIBLE
                uiControllerStatusStrategy.initial()
                searchResultContainer.visibility = View.GONE

                // Clearing focus matters because the focus listener would otherwise pull the panel
                // straight back into TYPING.
                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)

                // INITIAL shows all active buttons again, and TYPING collapses them.
                expandButtons()
                updateDividerVisibility()
            }
            STICKERS -> {
                showBlockedLayout(false)
                showFunctionPanel(false)
                shortcutRv.visibility = View.GONE
                uiControllerStatusStrategy.stickers()
                searchResultContainer.visibility = View.GONE

                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
            TYPING -> {
                showBlockedLayout(false)
                showFunctionPanel(false)
                uiControllerStatusStrategy.typing()
                searchResultContainer.visibility = View.GONE

                // TYPING shows the soft keyboard but does not hide the shortcut row, which the
                // cursor logic manages.
                KeyboardUtils.showSoftInput(inputEt)
                stickerToggleIv.visibility = if (isStickerAvailable) VISIBLE else GONE
                collapseButtons()
                updateDividerVisibility()
            }
            FUNCTIONS -> {
                showBlockedLayout(false)
                showFunctionPanel(true)
                shortcutRv.visibility = View.GONE
                uiControllerStatusStrategy.functions()
                searchResultContainer.visibility = View.GONE

                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
            PERMANENT_MENU -> {
                showBlockedLayout(false)
                showFunctionPanel(false)
                shortcutRv.visibility = View.GONE
                uiControllerStatusStrategy.permanentMenu()
                searchResultContainer.visibility = View.GONE

                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
            // BLOCKED and MUTED swap in the blocked area and leave the hidden input views as they
            // were. Only BLOCKED shows the unblock action.
            BLOCKED -> {
                showBlockedLayout(true)
                unblockTv.visibility = VISIBLE
                blockedDescriptionTv.setText(R.string.tds_input_panel_blocked)
            }
            MUTED -> {
                showBlockedLayout(true)
                unblockTv.visibility = GONE
                blockedDescriptionTv.setText(R.string.tds_input_panel_muted)
            }
            PREPARE -> {
                // Before setUp the input bar and shortcuts stay hidden.
                inputBarScrollView.visibility = View.GONE
                shortcutRv.visibility = View.GONE
            }
            // SEARCH hides the sub-panels directly and makes no strategy call.
            SEARCH -> {
                showFunctionPanel(false)
                showStickerView(false)
                showPermanentMenu(false)
                shortcutRv.visibility = View.GONE
                searchResultContainer.visibility = View.VISIBLE

                inputEt.clearFocus()
                KeyboardUtils.hideSoftInput(inputEt)
            }
        }
    }

    fun displayLotteryFeatureCue() {
        // The feature cue needs the toggle's final position. If the toggle is not laid out yet,
        // the cue is shown once after its next layout.
        if (ViewCompat.isLaidOut(functionToggleIv) && !functionToggleIv.isLayoutRequested) {
            TDSFeatureCueManager.display(context, functionToggleIv, LOTTERY)
        } else {
            functionToggleIv.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    TDSFeatureCueManager.display(context, functionToggleIv, LOTTERY)
                }
            })
        }
    }

    fun getFunctions() = functionPanel.getFunctions()

    fun getStatus() = panelStatus

    fun getText(): String = inputEt.text.toString()

    fun hideReplyMessageView() {
        replyMessageView.visibility = View.GONE
    }

    // Shows the menu toggle only for a non-empty item list, wires row clicks to onMenuItemClicked
    // and adds a divider decoration. With autoExpand the menu opens at once, unless the panel is
    // BLOCKED or MUTED.
    fun initPermanentMenu(config: PermanentMenuConfig) {
        val isPermanentMenuVisible = config.menuItemList.isNotEmpty()

        permanentMenuConfig = config

        permanentMenuToggleIv.setImageResource(config.menuStyle.unSelectedToggleIconId)
        permanentMenuToggleIv.visibility = if (isPermanentMenuVisible) VISIBLE else GONE
        if (isPermanentMenuVisible) activeButtons += permanentMenuToggleIv

        PermanentMenuListAdapter()
                .also { adapter ->
                    adapter.eventHub {
                        setOnClickListener(PermanentMenuContentViewHolder::class.java, onMenuItemClicked)
                    }
                    adapter.submitList(config.menuItemList)
                    permanentMenuRecyclerView.adapter = adapter
                }

        // Dividers are tinted with the theme's tdsPermanentMenuDividerColor, and
        // MenuItemDividerProvider decides where they go.
        MiddleDividerItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
                R.drawable.tds_divider.drawable()
                        .tint(context.styledAttrs.getColor(R.attr.tdsPermanentMenuDividerColor)),
                MenuItemDividerProvider
        ).also {
            permanentMenuRecyclerView.addItemDecoration(it)
        }

        val shouldUpdateLayout = when (getStatus()) {
            BLOCKED, MUTED -> false
            else -> true
        }

        if (config.autoExpand && shouldUpdateLayout) {
            updateStatus(PERMANENT_MENU)
        }
    }

    // On ACTION_UP the listener decides whether the panel steals the gesture from its children.
    // Without a listener, and for every other action, the default FrameLayout behavior applies.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (ev?.action == MotionEvent.ACTION_UP) {
             listener?.onKeyboardPanelInterceptTouchEvent() ?: super.onInterceptTouchEvent(ev)
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    fun replaceFunctions(functions: List<TDSInputPanelFunction>) {
        functionPanel.replaceFunctions(functions)
    }

    // Rebuilds one image view per feeling and stores the feeling in the view's tag, which the
    // click handler reads back. An empty list only hides the container and leaves its old views in
    // place.
    fun setChannelFeelings(feelings: List<ChannelFeeling>) {
        if (feelings.isNotEmpty()) {
            feelingContainer.removeAllViews()
            val inflater = LayoutInflater.from(context)
            feelings.forEach { feeling ->
                (inflater.inflate(
                        R.layout.tds_view_input_panel_feeling,
                        feelingContainer,
                        false
                ) as ImageView)
                        .also { it.loadImage(feeling.url, false) }
                        .also { it.tag = feeling }
                        .also {
                            it.throttle.setOnClickListener { v ->
                                val target = v.tag as? ChannelFeeling ?: return@setOnClickListener
                                listener?.onKeyboardPanelClicked(Event.Feeling(target))
                            }
                        }
                        .also {
                            feelingContainer.addView(it)
                        }
            }
            feelingContainer.visibility = VISIBLE
        } else {
            feelingContainer.visibility = GONE
        }

        // The sticker toggle yields to the feelings outside TYPING. For example, in INITIAL with
        // feelings visible it is hidden even when stickers exist.
        stickerToggleIv.visibility =
                if (!isStickerAvailable || (panelStatus != TYPING && feelingContainer.visibility == VISIBLE)) {
                    GONE
                } else {
                    VISIBLE
                }
        // The feelings change the width budget, so the edit text width is recomputed, after layout
        // if needed.
        if (ViewCompat.isLaidOut(feelingContainer) && !feelingContainer.isLayoutRequested) {
            updateInputEditTextWidth()
        } else {
            feelingContainer.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    updateInputEditTextWidth()
                }
            })
        }
        updateDividerVisibility()
    }

    fun setHint(hint: String) {
        // The raw hint is kept so updateHint can re-ellipsize it after later resizes.
        originalHint = hint
        updateHint()
    }

    // The avatar stays hidden until loading ends, and a failed load shows the default
    // single-channel avatar instead.
    fun setHintAvatar(url: String) {
        val loadListener = object : TDSImageLoader.SimpleStatusListener() {
            override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {
                avatarIv.visibility = View.VISIBLE
            }

            override fun onLoadFailed(e: Throwable?) {
                avatarIv.visibility = View.VISIBLE
                avatarIv.setImageResource(R.drawable.tds_ic_channel_list_default_avatar_single)
            }
        }

        // A string that URLUtil does not accept as a URL loads the fixed default avatar image
        // instead.
        if (URLUtil.isValidUrl(url)) {
            avatarIv.loadImage(url, false, loadListener)
        } else {
            avatarIv.loadImage("https://cdn.example/avatar/default_192sq.jpg", false, loadListener)
        }
    }

    /**
     * Moves the panel back to the initial state unless it is preparing, initial, searching, blocked or muted.
     * Returns false when the status is left unchanged.
     */
    fun setInitStatus(): Boolean {
        // Copies the status before updateLayoutByStatus changes it, so the return value can test
        // the state being left.
        val panelStatus = this.panelStatus
        if (panelStatus != PREPARE &&
            panelStatus != INITIAL &&
            panelStatus != SEARCH &&
            panelStatus != BLOCKED &&
            panelStatus != MUTED
        ) {
            // Read first, because INITIAL clears the edit text's focus.
            val hadFocus = inputEt.hasFocus()
            updateLayoutByStatus(INITIAL, "setInitStatus")
            // Leaving typing reports true only if the edit text had focus before the change;
            // leaving any other state reports true.
            return hadFocus || panelStatus != TYPING
        }
        return false
    }

    fun setStickers(stickers: List<StickerSet.StickerSuites>) {
        // Stickers count as available only when the feature is enabled and the list is non-empty.
        // The adapters cast below are the ones set in initStickers.
        isStickerAvailable = isStickersEnabled && stickers.isNotEmpty()
        stickerToggleIv.visibility = if (!isStickerAvailable || (panelStatus != TYPING && feelingContainer.visibility == VISIBLE)) GONE else VISIBLE
        stickersMenuRv.visibility = if (isStickerAvailable) VISIBLE else GONE
        (stickersMenuRv.adapter as InputPanelStickersMenuAdapter).submitList(stickers.toMutableList())
        (stickersPager.adapter as InputPanelStickersPagerAdapter).setStickerSets(stickers)
        // The sticker toggle's visibility changes the width budget, so the edit text width is
        // recomputed, after layout if needed.
        if (ViewCompat.isLaidOut(stickerToggleIv) && !stickerToggleIv.isLayoutRequested) {
            updateInputEditTextWidth()
        } else {
            stickerToggleIv.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    v?.removeOnLayoutChangeListener(this)
                    updateInputEditTextWidth()
                }
            })
        }
    }

    // Order matters. The listener is set first so setConfig's INITIAL change is reported, the
    // symbol config is set before anything can read it, and the shortcut list is stored last for
    // later cursor moves.
    fun setUp(customConfig: TDSInputPanelConfig, eventListener: EventListener) {
        setEventListener(eventListener)
        initFunctions()
        initSymbolView(customConfig)
        setConfig(customConfig)
        shortcutList = customConfig.shortcuts
    }

    fun showReplyMessageView(replyMessageViewUiSpec: ReplyMessageViewUiSpec) {
        // The close button only reports ReplyMessageViewClosed. Hiding the view is left to
        // hideReplyMessageView.
        replyMessageView.onCloseListener = {
            listener?.onKeyboardPanelClicked(Event.ReplyMessageViewClosed)
        }

        replyMessageView.setUiSpec(replyMessageViewUiSpec)
        replyMessageView.visibility = View.VISIBLE
        // Showing a reply preview moves the panel into TYPING, which opens the soft keyboard.
        updateLayoutByStatus(TYPING, "showReplyMessageView")
    }

    fun updateFunctions(functions: Set<TDSInputPanelFunction>) {
        functionPanel.updateFunctions(functions)
    }

    fun updateShortcuts(shortcuts: List<TDSShortcut>) {
        (shortcutRv.adapter as InputPanelShortcutsAdapter).submitList(shortcuts)
        // An empty list hides the shortcut row.
        shortcutRv.visibility = if (shortcuts.isNotEmpty()) VISIBLE else GONE
    }

    // Public entry for changing mode. It is logged with the caller "updateStatus".
    fun updateStatus(status: Status) {
        updateLayoutByStatus(status, "updateStatus")
    }

    /**
     * Lets the input bar be dragged or flung sideways by hand while the feelings peek out beside
     * it (the bar's own scrolling is blocked then), and opens typing on a tap.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true from onDown is needed for the detector to go on and report scrolls,
         * flings and taps for this gesture.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A tap on the bar opens typing unless the panel is already typing.
            if (panelStatus != TYPING) {
                toggleStatus(TYPING)
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Scrolls by the drag distance, which is positive when the finger moves left, so the
            // bar follows the finger.
            inputBarScrollView.scrollBy(distanceX.toInt(), 0)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling to the left shows the feelings; a fling to the right brings the input back.
            inputBarScrollView.smoothScrollTo(if (velocityX < 0) feelingContainer.right else 0, 0)
            return true
        }
    }

    // Hooks called by updateLayoutByStatus after panelStatus holds the new value. BLOCKED, MUTED,
    // PREPARE and SEARCH have no hook.
    interface UiControllerStatusStrategy {
        fun functions()
        fun initial()
        fun permanentMenu()
        fun stickers()
        fun typing()
    }

    // Default layout. Each mode opens only its own sub-panel and closes the others, and every mode
    // except TYPING draws the symbol button unselected.
    inner class DefaultUiController : UiControllerStatusStrategy {
        override fun functions() {
            showStickerView(false)
            showPermanentMenu(false)

            setSymbolSelected(false)
        }

        override fun initial() {
            textModeToggleIv.visibility = GONE
            keyActionBtn.visibility = GONE
            // panelStatus is already INITIAL when this runs, so the toggle is hidden when stickers
            // are unavailable or when the feelings are visible.
            stickerToggleIv.visibility = if (!isStickerAvailable || (panelStatus != TYPING && feelingContainer.visibility == VISIBLE)) GONE else VISIBLE
            inputEt.visibility = View.VISIBLE

            showStickerView(false)
            // The menu toggle follows whether the config has any items, and the menu itself
            // closes.
            permanentMenuToggleIv.visibility = if (permanentMenuConfig?.menuItemList.isNullOrEmpty()) GONE else VISIBLE
            showPermanentMenu(false)
        }

        override fun permanentMenu() {
            showStickerView(false)
            showPermanentMenu(true)

            setSymbolSelected(false)
        }

        override fun stickers() {
            showStickerView(true)
            showPermanentMenu(false)

            setSymbolSelected(false)
        }

        override fun typing() {
            showStickerView(false)
            showPermanentMenu(false)
        }
    }

    // Layout for channels driven by one key action. In INITIAL the edit text is replaced by the
    // key action button, and the text-mode toggle switches to typing.
    inner class KeyActionUiController : UiControllerStatusStrategy {
        override fun functions() {
            textModeToggleIv.setImageResource(R.drawable.tds_vt_ic_texting)
        }

        override fun initial() {
            // Clearing activeButtons leaves expandButtons and collapseButtons nothing to act on,
            // so the other toggles stay hidden.
            activeButtons.clear()
            textModeToggleIv.setImageResource(R.drawable.tds_vt_ic_texting)
            textModeToggleIv.visibility = VISIBLE
            keyActionBtn.visibility = VISIBLE
            keyActionBtn.isActivated = true
            // The button is labelled with keyAction's title, or gets no text when keyAction is
            // null.
            keyActionBtn.text = keyAction?.title
            stickerToggleIv.visibility = GONE
            inputEtVg.visibility = GONE
            permanentMenuToggleIv.visibility = GONE
            permanentMenuRecyclerView.visibility = GONE
        }

        /**
         * Left empty, so PERMANENT_MENU and STICKERS keep the key action layout as it was.
         */
        override fun permanentMenu() {

        }

        override fun stickers() {

        }

        /**
         * Shows the edit text in place of the key action button and the filled texting icon. The
         * send icon is shown only when there is text.
         */
        override fun typing() {
            textModeToggleIv.setImageResource(R.drawable.tds_vt_ic_texting_fill)
            keyActionBtn.visibility = View.GONE
            inputEtVg.visibility = View.VISIBLE
            sendIv.visibility =
                    if (inputEt.text?.isNotEmpty() == true) View.VISIBLE else View.GONE
        }
    }

}
