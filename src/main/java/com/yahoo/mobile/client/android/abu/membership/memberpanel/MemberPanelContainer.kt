/*
 * Shows a member points panel: two title texts above a horizontal list of cards, with backing data
 * supplied by a view model. The view model is built lazily from the view tree's lifecycle and
 * store owners, so anything that reaches it before the view is attached is queued through a
 * one-shot attach listener. While attached, the panel observes the view model's data and error
 * streams and pushes card lists into the adapter. Card clicks log a tap event and then delegate to
 * the view model. A finished direct action returns through onDoActionComplete, which shows a toast
 * and notifies the EventListener.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.itemdecoration.HorizontalSpaceItemDecoration
import com.yahoo.mobile.client.android.abu.common.utils.DarkModeStyle
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.ChallengeCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MainChallengeCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MemberPanelCardListAdapter
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.PlaceholderCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.ProductCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.VideoChallengeCard
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.share.logging.Log

private const val TAG = "MemberTaskPanel"

/**
 * Member Panel View
 * 可於 XML 宣告
 */
class MemberPanelContainer @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyle: Int = 0
): ConstraintLayout(context, attrs, defStyle) {

    /**
     * Every member has a default, so a client overrides only what it needs; leaving toastParent
     * null passes a null parentView to every toast.
     */
    interface EventListener {
        /**
         * 提供顯示提示訊息的參考容器
         */
        val toastParent: ViewGroup? get() = null

        /**
         * 當第一次資料載入完成時，用以通知 Client 顯示 Container
         */
        fun onFirstLoadReady() {}

        /**
         * 當第一次資料載入失敗時
         */
        fun onFirstLoadFail() {}

        /**
         * 當 [currentChallenge] 存在，且其動作執行完成時
         */
        fun onDoActionComplete(currentChallengeConfig: ChallengeConfig, result: Result<Int>) {}

        /**
         * 影片任務卡片的觀看時間隱藏時
         */
        fun onVideoChallengeCardWatchTimeHidden(card: VideoChallengeCard) {}
    }

    /**
     * 取得當前要執行的任務
     */
    var currentChallenge: ChallengeConfig? = null
        set(value) {
            // When attached, only a changed value is stored and forwarded, and setting an equal
            // value does nothing. When detached, the field is left untouched, so the getter keeps
            // its old value until attach re-runs this setter.
            if (isAttachedToWindow) {
                Log.d(TAG, "MemberPanelContainer:setCurrentChallenge()")
                if (field != value) {
                    field = value
                    // This is where the lazy viewModel may first be created, which is why this
                    // branch runs only while attached.
                    viewModel.setCurrentChallenge(field)
                }
            } else {
                // Each call made before attach adds its own listener, which removes itself and
                // replays the assignment once the view tree owners exist.
                addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        removeOnAttachStateChangeListener(this)
                        currentChallenge = value
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        // NO-OP
                    }
                })
            }
        }

    /**
     * Event listener
     */
    var eventListener: EventListener? = null

    /**
     * Both owners are looked up with !!, so the first access must happen while the view is in a
     * tree that has them; otherwise it throws a NullPointerException.
     */
    private val viewModel: MemberPanelViewModel by lazy {
        val lifecycleOwner = this.findViewTreeLifecycleOwner()!!
        val storeOwner = this.findViewTreeViewModelStoreOwner()!!
        MemberPanelViewModel(
            context = context,
            lifecycleOwner = lifecycleOwner,
            accountHelper = AccountHelper.getInstance(),
            tosManager = TosManager.getInstance(context),
            viewModelStoreOwner = storeOwner)
    }

    /**
     * Becomes true once, inside updateUI's commit callback, and is never reset. It decides whether
     * onFirstLoadReady can still fire and whether a fetch error counts as a first-load failure.
     */
    private var isFirstLoadReady = false

    /**
     * 為 true 時由 Client 控制 Container 的顯示狀態；
     * 為 false 時 Container 先收合為 [GONE]，並在第一次資料載入完成後自行顯示
     */
    var isVisibilityHandleByClient = false

    /**
     * Unlike currentChallenge, the field is stored at once, and a deferred listener reads uiMode
     * at attach time, so the last value set before attach is the one applied. When this runs from
     * init, the view is not yet attached, so the styling waits until after titleLinkView and
     * titleView are assigned.
     */
    var uiMode: UiMode = UiMode.SYSTEM
        set(value) {
            if (field != value) {
                field = value
                if (isAttachedToWindow) {
                    updateUiMode(uiMode)
                } else {
                    addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            removeOnAttachStateChangeListener(this)
                            updateUiMode(uiMode)
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                            // NO-OP
                        }
                    })
                }
            }
        }

    /**
     * Every callback first logs a click with an slk label, then forwards to the container's
     * handler of the same name.
     */
    private val cardEventHandler = object : MemberPanelCardListAdapter.EventListener {
        override fun onUserAtosCardActionClicked() {
            logClickEvent("no_atos")
            this@MemberPanelContainer.handleUserAtosCardActionClicked()
        }

        override fun onUserNonLoginCardActionClicked() {
            logClickEvent("unlogin")
            this@MemberPanelContainer.handleUserNonLoginCardActionClicked()
        }

        override fun onAllChallengeCompletionCardActionClicked() {
            logClickEvent("all_clean")
            this@MemberPanelContainer.handleAllChallengeCompletionCardActionClicked(context)
        }

        override fun onMultiChallengeProgressCardActionClicked() {
            logClickEvent("completed")
            this@MemberPanelContainer.handleMultiChallengeProgressCardActionClicked(context)
        }

        override fun onChallengeCardActionClicked(challengeCard: ChallengeCard) {
            // A current card logs "processing". Any other card logs its position in the adapter
            // list, e.g. position 2 gives "task2"; a card that is not in the list would give
            // "task-1".
            if (challengeCard.isCurrent) {
                logClickEvent("processing")
            } else {
                logClickEvent("task${cardAdapter.currentList.indexOf(challengeCard)}")
            }
            this@MemberPanelContainer.handleChallengeCardActionClicked(context, challengeCard)
        }

        override fun onChallengeCardSecondaryDescriptionClicked(challengeCard: ChallengeCard) {
            // NO-OP
        }

        // Video cards always log "processing" whatever their isCurrent value, and use the same
        // handler as challenge cards.
        override fun onVideoChallengeCardActionClicked(challengeCard: VideoChallengeCard) {
            logClickEvent("processing")
            this@MemberPanelContainer.handleChallengeCardActionClicked(context, challengeCard)
        }

        override fun onVideoChallengeCardWatchTimeHidden(challengeCard: VideoChallengeCard) {
            eventListener?.onVideoChallengeCardWatchTimeHidden(challengeCard)
        }

        // The label is the product card's list position, e.g. "merchandise0" for the first item.
        override fun onProductCardActionClicked(productCard: ProductCard) {
            logClickEvent("merchandise${cardAdapter.currentList.indexOf(productCard)}")
            this@MemberPanelContainer.handleProductCardActionClicked(context, productCard)
        }

        override fun onProductCardRedeemableTextClicked(productCard: ProductCard) {
            // NO-OP
        }

        // Lets the adapter ask the container to swap in a fresh layout manager and view pool.
        override fun resetRecyclerViewLayoutManagerAndViewPool() {
            this@MemberPanelContainer.resetRecyclerViewLayoutManagerAndViewPool()
        }
    }

    private val titleLinkView: TextView
    private val titleView: TextView
    private lateinit var cardAdapter: MemberPanelCardListAdapter
    private val recyclerView: RecyclerView

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MemberPanelContainer, 0, 0)
        if (a.hasValue(R.styleable.MemberPanelContainer_uiMode)) {
            // The stored integer is used as an ordinal of UiMode. A missing value becomes 0, the
            // first constant, and an out-of-range value throws.
            uiMode = UiMode.values()[a.getInt(R.styleable.MemberPanelContainer_uiMode, 0)]
        }
        if (a.hasValue(R.styleable.MemberPanelContainer_visibilityByClient)) {
            isVisibilityHandleByClient =
                a.getBoolean(R.styleable.MemberPanelContainer_visibilityByClient, false)
        }
        a.recycle()

        // The panel starts collapsed unless the client controls visibility; this goes through the
        // overridden setVisibility, which also posts the height change.
        if (!isVisibilityHandleByClient) {
            visibility = GONE
        }

        LayoutInflater.from(context).inflate(R.layout.membership_view_member_panel_content, this, true)
        titleLinkView = findViewById(R.id.membership_member_panel_title_link)
        titleView = findViewById(R.id.membership_member_panel_title)

        cardAdapter = MemberPanelCardListAdapter(uiMode, cardEventHandler)
        recyclerView = findViewById<RecyclerView>(R.id.membership_member_panel_recyclerview).apply {
            layoutManager = createLayoutManager()
            // With no item animator, list updates are applied without change animations.
            itemAnimator = null
            addItemDecoration(
                HorizontalSpaceItemDecoration(
                spacingOfFirstLeft = resources.getDimensionPixelSize(R.dimen.membership_member_panel_list_padding_first_left),
                spacingOfOthersLeft = resources.getDimensionPixelSize(R.dimen.membership_member_panel_list_padding_others_left),
                spacingOfLastRight = resources.getDimensionPixelSize(R.dimen.membership_member_panel_list_padding_last_right),
                spacingOfTop = resources.getDimensionPixelSize(R.dimen.membership_member_panel_list_padding_top),
                spacingOfBottom = resources.getDimensionPixelSize(R.dimen.membership_member_panel_list_padding_bottom)))
            adapter = cardAdapter
        }
    }

    /**
     * Used both at init and on reset, so a rebuilt list keeps the same horizontal, non-reversed
     * layout.
     */
    private fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * Maps the panel mode to a toast style; SYSTEM and any other mode follow the system setting.
     */
    private val toastStyle get() = when (uiMode) {
        UiMode.LIGHT -> DarkModeStyle.FORCE_LIGHT
        UiMode.DARK -> DarkModeStyle.FORCE_DARK
        else -> DarkModeStyle.FOLLOW_SYSTEM
    }

    private fun handleUserAtosCardActionClicked() {
        viewModel.handleUserAtosCardActionClicked()
    }

    private fun handleUserNonLoginCardActionClicked() {
        viewModel.handleUserNonLoginCardActionClicked()
    }

    private fun handleAllChallengeCompletionCardActionClicked(context: Context) {
        viewModel.handleAllChallengeCompletionCardActionClicked(context)
    }

    private fun handleMultiChallengeProgressCardActionClicked(context: Context) {
        viewModel.handleMultiChallengeProgressCardActionClicked(context)
    }

    private fun handleChallengeCardActionClicked(context: Context, card: MainChallengeCard) {
        // Passes onDoActionComplete as the callback, so the result of a direct action comes back
        // to this container.
        viewModel.handleChallengeCardActionClicked(context, card, ::onDoActionComplete)
    }

    private fun handleProductCardActionClicked(context: Context, card: ProductCard) {
        viewModel.handleProductCardActionClicked(context, card)
    }

    /**
     * A new layout manager drops the current scroll position, and a new view pool discards every
     * cached card view.
     */
    private fun resetRecyclerViewLayoutManagerAndViewPool() {
        recyclerView.apply {
            layoutManager = createLayoutManager()
            setRecycledViewPool(RecyclerView.RecycledViewPool())
        }
    }

    private val dataObserver = Observer<MemberPanelData>(::updateUI)
    /**
     * Null errors are ignored. Only DATA_FETCH_ERROR is handled.
     */
    private val errorObserver = Observer<MemberPanelError?> { error ->
        if (error != null) {
            val toastStyle = toastStyle
            val toastParent = eventListener?.toastParent
            when (error) {
                MemberPanelError.DATA_FETCH_ERROR -> {
                    // The toast appears only when the panel is visible, so a panel still GONE
                    // before its first load shows none. It lasts 3600000 ms, one hour, unless its
                    // button dismisses it and forces a refresh.
                    if (visibility == VISIBLE) {
                        FujiToastUtils.showMessage(
                            message = FujiToastUtils.getDefaultErrorMessage(context),
                            type = ToastType.FAIL,
                            parentView = toastParent,
                            darkMode = toastStyle,
                            durationMs = 3600000,
                            buttonText = context.getString(R.string.membership_member_panel_error_toast_action),
                            action = {
                                FujiToastUtils.dismissMessage()
                                refresh(true)
                            })
                    }
                    // The first-load failure is reported whether or not a toast was shown, but
                    // only until a first load has succeeded.
                    if (!isFirstLoadReady) {
                        eventListener?.onFirstLoadFail()
                    }
                }
            }
        }
    }

    /**
     * 任務動作執行完成後，依結果顯示提示訊息並通知 Client
     */
    private fun onDoActionComplete(result: Result<Int>) {
        // Nothing happens when no current challenge is set. The cast throws if the challenge's
        // action is not DoActionDirectly.
        currentChallenge?.let {
            Log.d(TAG, "===== MemberPanelContainer onDoActionComplete() =====")
            val challenge = it.action as ChallengeConfig.DoActionDirectly
            val toastStyle = toastStyle
            val toastParent = eventListener?.toastParent
            // The cases are tried in order. A failure shows the error toast. A success with, say,
            // data 5 shows the success message with the points string built from 5. A success
            // whose data is null or 0 shows the zero-point message.
            when {
                !result.isSuccess -> {
                    FujiToastUtils.showErrorMessage(parentView = toastParent, darkMode = toastStyle)
                }
                result.data != null && result.data != 0 -> {
                    val pointMessage = context.getString(R.string.membership_popup_top_points, result.data)
                    val kimochi = ResourcesCompat.getDrawable(resources, R.drawable.common_ic_kimochi_normal, null)!!
                    FujiToastUtils.showMessageWithBothEnds(
                        leftMessage = challenge.actionSuccessMessage,
                        rightMessage = pointMessage,
                        rightIcon = kimochi,
                        parentView = toastParent,
                        darkMode = toastStyle)
                }
                else -> {
                    FujiToastUtils.showMessage(
                        message = challenge.actionZeroPointMessage,
                        type = ToastType.INFO,
                        parentView = toastParent,
                        darkMode = toastStyle)
                }
            }
            // The client is notified in all three cases, after the toast.
            eventListener?.onDoActionComplete(it, result)
        }
    }

    /**
     * Sets the titles, submits the cards and, once the list is committed, may mark the first load
     * ready and reveal the panel.
     */
    private fun updateUI(data: MemberPanelData) {
        titleLinkView.text = data.linkText
        titleView.text = data.titleText

        // 先將 layoutManager state 存下來，等待在 submitList 的 commitCallback 中進行 restore
        val layoutManager = recyclerView.layoutManager
        // submitList applies its diff asynchronously. Restoring the saved state in the commit
        // callback puts the scroll position back after the items have been replaced.
        val backupLayoutManagerState = layoutManager?.onSaveInstanceState()
        cardAdapter.submitList(data.cards) {
            recyclerView.layoutManager?.onRestoreInstanceState(backupLayoutManagerState)
            // Only a non-empty list that contains no PlaceholderCard counts as a real first load.
            // For example, a list holding just PlaceholderCard is skipped, while two challenge
            // cards qualify.
            if (!isFirstLoadReady && data.cards.isNotEmpty() && !data.cards.contains(PlaceholderCard)) {
                isFirstLoadReady = true
                if (!isVisibilityHandleByClient) {
                    visibility = VISIBLE
                }
                eventListener?.onFirstLoadReady()
            }
        }

        // Debug output only; cards are numbered from 1, and challenge cards also print their
        // action type.
        Log.d(TAG, "===== MemberPanelContainer updateUI() =====")
        Log.d(TAG, data.linkText + data.titleText)
        data.cards.forEachIndexed { index, card ->
            Log.d(TAG, "CARD ${index+1}:\n${if (card is ChallengeCard) card.challenge.actionType else ""} $card\n")
        }
        Log.d(TAG, "==========================================")
    }

    /**
     * The space id and section values come from the current challenge; the sections fall back to
     * empty strings, while the space id may be null. "elm" records the view model's current state
     * value.
     */
    private fun logClickEvent(slk: String) {
        Yi13nUtil.logEvent(name = "member_getpointpanel_click",
            spaceId = currentChallenge?.yi13nParams?.spaceId,
            params = mapOf(
                "sec" to "member_get_point_panel",
                Yi13nParam.P_SEC to (currentChallenge?.yi13nParams?.p_sec ?: ""),
                Yi13nParam.P_SUBSEC to (currentChallenge?.yi13nParams?.p_subsec ?: ""),
                "elm" to viewModel.currentState.value,
                Yi13nParam.SLK to slk),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )
    }

    /**
     * LIGHT and DARK force their palettes; any other mode uses the plain resources. The adapter
     * receives the same mode so its cards match.
     */
    private fun updateUiMode(uiMode: UiMode) {
        setBackgroundResource(when (uiMode) {
            UiMode.LIGHT -> R.color.common_embeded_panel_bg_color_light
            UiMode.DARK -> R.color.common_embeded_panel_bg_color_dark
            else -> R.color.common_embeded_panel_bg_color
        })
        titleLinkView.setTextColor(ResourcesCompat.getColor(resources, when (uiMode) {
            UiMode.LIGHT -> R.color.common_text_link_color_light
            UiMode.DARK -> R.color.common_text_link_color_dark
            else -> R.color.common_text_link_color
        }, null))
        titleView.setTextColor(ResourcesCompat.getColor(resources, when (uiMode) {
            UiMode.LIGHT -> R.color.common_text_primary_color_light
            UiMode.DARK -> R.color.common_text_primary_color_dark
            else -> R.color.common_text_primary_color
        }, null))
        cardAdapter.uiMode = uiMode
    }

    /**
     * 針對目前該執行的主要工作
     */
    val mainChallengeCard get() = viewModel.mainChallengeCard

    /**
     * Observers are tied to the view tree lifecycle owner; this may be the first access to the
     * lazy view model.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val lifecycleOwner = findViewTreeLifecycleOwner()!!
        viewModel.apply {
            data.observe(lifecycleOwner, dataObserver)
            error.observe(lifecycleOwner, errorObserver)
        }
    }

    /**
     * Observers are removed before super, pairing with the attach step so a later re-attach does
     * not leave a second registration behind.
     */
    override fun onDetachedFromWindow() {
        viewModel.apply {
            data.removeObserver(dataObserver)
            error.removeObserver(errorObserver)
        }
        super.onDetachedFromWindow()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // The view model receives both the focus change and whether the panel is currently
        // visible.
        viewModel.handleWindowFocusChanged(hasWindowFocus, visibility == VISIBLE)
    }

    /**
     * 重新進行資料載入
     * @param forceRefresh 是否強制重新載入
     */
    fun refresh(forceRefresh: Boolean) {
        // Refreshes immediately when attached; otherwise the request waits for attach, and each
        // early call queues its own refresh.
        if (isAttachedToWindow) {
            viewModel.refresh(forceRefresh)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    viewModel.refresh(forceRefresh)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // NO-OP
                }
            })
        }
    }

    /**
     * The height change is posted rather than applied inline. GONE sets the height to 0, while
     * VISIBLE and INVISIBLE restore wrap_content.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // GONE 時高度設為 0，其餘狀態恢復為 wrap_content
        post {
            if (visibility == GONE) {
                updateLayoutParams { height = 0 }
            } else {
                updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            }
        }
    }

    /**
     * 更新當前該執行的任務卡片
     * @param mainChallengeCard 當前該執行的任務
     */
    fun updateMainChallengeCard(mainChallengeCard: MainChallengeCard) {
        // The same attach deferral as refresh: every card passed before attach is forwarded in
        // turn once the view model can be built.
        if (isAttachedToWindow) {
            viewModel.updateMainChallengeCard(mainChallengeCard)
        } else {
            addOnAttachStateChangeListener(object: OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    removeOnAttachStateChangeListener(this)
                    viewModel.updateMainChallengeCard(mainChallengeCard)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // NO-OP
                }
            })
        }
    }
}
