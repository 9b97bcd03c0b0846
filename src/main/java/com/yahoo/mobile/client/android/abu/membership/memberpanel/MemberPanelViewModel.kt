/*
 * Turns the redeem, challenge, kimochi, ATos and dryrun streams held by MemberPanelDataViewModel
 * into the card list and MemberPanelState shown by the member task panel, and handles clicks on
 * those cards. The top-level extensions map Challenge and Redeem models to card objects.
 * MemberPanelViewModel merges the streams into one MemberPanelData and rebuilds it through
 * updateUiData once fetching is complete. generateMemberPanelDataAndState picks a builder by
 * login, ATos agreement and action type; each builder returns data and a state, or null data after
 * falling back to placeholder cards. Nothing renders until setCurrentChallenge supplies a config,
 * and click handlers disable the main card briefly and can flag a forced refresh for the next
 * window focus.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable

import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.callbacktask.Result
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.getIntentForRedeem
import com.yahoo.mobile.client.android.abu.membership.R
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.AllChallengeCompletionCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.ChallengeCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MainChallengeCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MemberPanelCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MultiChallengeProgressCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.PlaceholderCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.ProductCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.UserAtosCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.UserNonLoginCard
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.VideoChallengeCard
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import com.yahoo.mobile.client.android.abu.membership.model.Redeem
import com.yahoo.mobile.client.android.abu.membership.model.currentProgress
import com.yahoo.mobile.client.android.abu.membership.model.getTodayChallenge
import com.yahoo.mobile.client.android.abu.membership.model.isAllCompleted
import com.yahoo.mobile.client.android.abu.membership.model.isCompleted
import com.yahoo.mobile.client.android.abu.membership.model.kimochiOfIncompleted
import com.yahoo.mobile.client.android.abu.membership.model.numberOfIncompleted
import com.yahoo.mobile.client.android.abu.membership.model.totalProgress
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager
import com.yahoo.mobile.client.android.abu.membership.tos.isAgreed
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.isNotStarted
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.isSoldOut
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Wraps a challenge in a plain ChallengeCard with no main icon. isCurrent is passed twice, so it
 * also sets the filled action style that the check-in variants take as a separate argument.
 */
fun Challenge.toChallengeCard(
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    title: CharSequence = "",
    description: CharSequence = "",
    secondaryDescription: String = "",
    whichAction: ChallengeConfig.Action? = null
): ChallengeCard =
    ChallengeCard(this, isCurrent, null, title, description, secondaryDescription, action, isActionEnabled, isCurrent, whichAction)

/**
 * Builds the main card for event and quiz check-ins. Unlike toChallengeCard, the caller chooses
 * the icon and the filled style, and the callers tie that style to whether the dryrun reports
 * experience points.
 */
fun Challenge.toCheckInEventChallengeCard(
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    mainIcon: Drawable? = null,
    title: CharSequence = "",
    description: CharSequence = "",
    secondaryDescription: String = "",
    whichAction: ChallengeConfig.Action? = null,
    isActionStyleFilled: Boolean
): ChallengeCard =
    ChallengeCard(this, isCurrent, mainIcon, title, description, secondaryDescription, action, isActionEnabled, isActionStyleFilled, whichAction)

/**
 * Takes the same arguments in the same order as toCheckInEventChallengeCard. In this file it is
 * used only for the CHECKIN_SHP main card, which is the one call that passes a main icon.
 */
fun Challenge.toCheckInShpChallengeCard(
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    mainIcon: Drawable? = null,
    title: CharSequence = "",
    description: CharSequence = "",
    secondaryDescription: String = "",
    whichAction: ChallengeConfig.Action? = null,
    isActionStyleFilled: Boolean
): ChallengeCard = ChallengeCard(this, isCurrent, mainIcon, title, description, secondaryDescription, action, isActionEnabled, isActionStyleFilled, whichAction)

/**
 * Maps a redeem to a product card with an action label, a redeemable flag and a points hint. Pass
 * userKimochiData as null when the balance is unknown: the hint is then empty and redeemable
 * depends on the action label alone.
 */
fun Redeem.toProductCard(context: Context, userKimochiData: KimochiData? = null): ProductCard {

    // Not-started is checked before sold-out, so an item that is both shows the not-started label.
    // Only items that are neither get the go label.
    val actionTextRes =
        if (isNotStarted())
            R.string.membership_member_panel_product_card_action_notstart
        else if (isSoldOut())
            R.string.membership_member_panel_product_card_action_nostock
        else {
            R.string.membership_member_panel_product_card_action_go
        }

    // Example: with finalReqPoint 100 and kimochi 80 the card is not redeemable even with the go
    // label; with kimochi 100 or a null balance it is.
    val redeemable = actionTextRes == R.string.membership_member_panel_product_card_action_go &&
                (userKimochiData == null || userKimochiData.kimochi >= this.redeemConfig.finalReqPoint)

    // Example: kimochi 80 against finalReqPoint 100 fills the not-redeemable string with the
    // shortfall "20"; kimochi of 100 or more uses the redeemable string instead.
    val pointText =
        if (userKimochiData == null)
            ""
        else if (userKimochiData.kimochi >= this.redeemConfig.finalReqPoint)
            context.getString(R.string.membership_member_panel_product_card_redeemable)
        else
            String.format(
                context.getString(R.string.membership_member_panel_product_card_not_redeemable),
                (this.redeemConfig.finalReqPoint - userKimochiData.kimochi).toString()
            )

    // The redeem intent is built here from the context, so a click on the card only has to start
    // it.
    return ProductCard(
        this.redeemConfig.imageUrl,
        this.redeemConfig.name,
        this.redeemConfig.finalReqPoint,
        context.getString(actionTextRes),
        redeemable,
        pointText,
        getIntentForRedeem(context, this),
    )
}

/**
 * Builds the video main card from the config's extra and copies its video id, watched seconds and
 * hasAction flag onto the card.
 */
fun Challenge.toVideoChallengeCard (
    isCurrent: Boolean,
    action: String,
    isActionEnabled: Boolean,
    challengeConfig: ChallengeConfig,
): VideoChallengeCard {
    // A missing or differently typed extra throws DeveloperError instead of producing a card, and
    // that aborts the whole panel rebuild in progress.
    val extra = challengeConfig.extra as? VideoChallengeConfigExtra
        ?: throw DeveloperError("extra is not set for video")

    // isCurrent is passed a second time here, the same way toChallengeCard fills its style flag.
    return VideoChallengeCard(this, isCurrent, action, isActionEnabled, isCurrent, extra.videoId,
        extra.watchedTimeInSeconds, extra.hasAction)

}

/**
 * This view model is exclusively for MemberTaskPanel to fetch required data through [MemberPanelDataViewModel] and
 * handle UI flow logic.
 * */
@StabilityInferred(parameters = 0)
internal class MemberPanelViewModel(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val accountHelper: AccountHelper,
    private val tosManager: TosManager,
    viewModelStoreOwner: ViewModelStoreOwner
) {

    companion object {
        /**
         * Square bounds, from getDpInt(16), given to the kimochi icon in both title builders.
         */
        val KIMOCHI_ICON_SIZE = getDpInt(16)

        /**
         * Milliseconds, passed to coroutine delay, before a disabled challenge card is enabled
         * again after its action opened a link.
         */
        private const val ACTION_REENABLE_DELAY = 100L

        /**
         * The title string resources must contain this marker, because both title builders look up
         * its position to place the icon span.
         */
        @VisibleForTesting
        internal const val KIMOCHI = ":kimochi"

        /**
         * Four placeholder cards that showLoadingCards swaps in for the real cards while data
         * loads or is fetched again.
         */
        @VisibleForTesting
        val LOADING_CARDS =
            listOf<PlaceholderCard>(
                PlaceholderCard,
                PlaceholderCard,
                PlaceholderCard,
                PlaceholderCard
            )

        /**
         * Upper bound on product cards: randomRedeemCards keeps at most this many from the
         * shuffled redeem list.
         */
        @VisibleForTesting
        internal const val MAX_REDEEM_CARDS = 3

        /**
         * Upper bound on the non-current incomplete challenge cards added below the main card.
         */
        @VisibleForTesting
        internal const val MAX_CHALLENGE_CARDS = 3
    }

    /**
     * Config of the challenge the panel focuses on. It is set only through setCurrentChallenge;
     * while it is null, updateUiData renders nothing and card clicks are ignored.
     */
    var currentChallenge: ChallengeConfig? = null
        private set

    /**
     * Set when a card action leaves the panel for a link or a redirect. The next
     * handleWindowFocusChanged that has both focus and visibility uses it up as a forced refresh.
     */
    private var shouldForceRefreshWhenGetWindowFocus = false

    /**
     * Created on first use from the given store owner, so anything else that asks that owner for
     * MemberPanelDataViewModel gets the same instance. Reading error during construction already
     * triggers the creation.
     */
    private val dataViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner, MemberPanelDataViewModelFactory(tosManager))
            .get(MemberPanelDataViewModel::class.java)
    }

    /**
     * Mutable source of panel data. The data view model's streams feed it, and so do the
     * card-enable helpers.
     */
    private val _data = MediatorLiveData<MemberPanelData>()
    /**
     * Observers get a new value only when it differs by equals from the last one, so rebuilding
     * identical data does not redraw the panel.
     */
    val data: LiveData<MemberPanelData> = _data.distinctUntilChanged()

    /**
     * Same MutableLiveData instance as the data view model's error, so any error set there is
     * observed here directly.
     */
    val error: MutableLiveData<MemberPanelError> = dataViewModel._error

    /**
     * showLoadingCards sets this to LOADING; updateUiData sets it to the computed state when the
     * build yields data.
     */
    internal var currentState: MemberPanelState = MemberPanelState.LOADING

    /**
     * Redeems behind the current product cards. They are kept between rebuilds so the random
     * choice stays stable, and cleared on forced refresh and in setCurrentChallenge.
     */
    val pickedRedeems: MutableList<Redeem> = ArrayList()

    /**
     * Runs on each ATos data change from the data view model: it shows placeholders first, then
     * hands the new value to handleATosChange.
     */
    private val tosObserver = Observer<ATosData?> { tosData ->
        Log.d("MemberTaskPanel", "MemberPanelViewModel:TOS change calls account data refresh()")
        // Placeholders replace the old cards, which were built for the previous ATos status, until
        // the new data arrives.
        showLoadingCards()

        dataViewModel.handleATosChange(tosData)
    }

    /**
     * Observed with the given lifecycle owner, so the TOS observer is removed when that owner is
     * destroyed.
     */
    init {
        dataViewModel.aTosData.observe(lifecycleOwner, tosObserver)

        // All four sources rebuild only when the data view model reports that fetching is
        // complete. A partial result from one stream therefore never renders a half-filled panel.
        _data.addSource(dataViewModel.redeemListLiveData) {
            if (dataViewModel.isFetchingComplete()) {
                updateUiData()
            }
        }

        _data.addSource(dataViewModel.challengeListLiveData) {
            if (dataViewModel.isFetchingComplete()) {
                updateUiData()
            }
        }

        _data.addSource(dataViewModel.kimochiLiveData) {
            if (dataViewModel.isFetchingComplete()) {
                updateUiData()
            }
        }

        _data.addSource(dataViewModel.dryrunLiveData) {
            if (dataViewModel.isFetchingComplete()) {
                updateUiData()
            }
        }
    }

    /**
     * Formats the progress card title with the number of incomplete challenges and their kimochi
     * written as "+N", bolds both values and adds the kimochi icon. Example: 2 incomplete
     * challenges worth 30 kimochi fill in "2" and "+30".
     */
    private fun generateChallengeProgressCardTitle(challengeList: List<Challenge>): CharSequence {
        val remainingActionsString = challengeList.numberOfIncompleted().toString()
        val earnXKimochiString = "+${challengeList.kimochiOfIncompleted()}"
        val cardTitleString =
            context.getString(R.string.membership_member_panel_tasks_progress_card_title)
                .format(
                    remainingActionsString,
                    earnXKimochiString
                )

        return SpannableString(cardTitleString).apply {
            // Bold ranges come from indexOf on the formatted text, so each span covers the first
            // place that value's text appears.
            var start = cardTitleString.indexOf(remainingActionsString)
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + remainingActionsString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // This indexOf runs on the SpannableString itself, which holds the same text as
            // cardTitleString.
            start = indexOf(earnXKimochiString)
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + earnXKimochiString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // the KIMOCHI placeholder in the title is replaced by the kimochi icon
            start = indexOf(KIMOCHI)

            // mutate() gives this drawable its own state, so setting its bounds does not change
            // other users of the same resource. The !! makes a missing icon resource throw.
            val kimochiDrawable =
                ResourcesCompat.getDrawable(
                    context.resources,
                    MembershipResourceHelper.getKimochiIconRes(),
                    null
                )!!
                    .mutate().apply {
                        setBounds(0, 0, KIMOCHI_ICON_SIZE, KIMOCHI_ICON_SIZE)
                    }

            // ImageSpan.ALIGN_CENTER exists only from Android Q, so older versions fall back to
            // the default alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setSpan(
                    ImageSpan(kimochiDrawable, ImageSpan.ALIGN_CENTER),
                    start,
                    start + KIMOCHI.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                setSpan(
                    ImageSpan(kimochiDrawable),
                    start,
                    start + KIMOCHI.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Lists other unfinished challenges as non-current cards. It drops the current action type and
     * completed entries, then keeps at most MAX_CHALLENGE_CARDS in list order. Example: five
     * challenges, one current and one done, leave three cards.
     */
    private fun generateIncompleteChallengeCards(
        challengeConfig: ChallengeConfig,
        challengeList: List<Challenge>
    ): List<ChallengeCard> {
        return challengeList.filter {
            it.actionType != challengeConfig.actionType.value &&
                !it.isCompleted() // show incomplete only
        }.take(MAX_CHALLENGE_CARDS).map {
            // Every card gets the same to-target label, because clicking a non-current card opens
            // that challenge's deep link.
            val actionTitle =
                context.getString(R.string.membership_member_panel_challenge_card_action_to_target)
            it.toChallengeCard(
                isCurrent = false,
                action = actionTitle,
                isActionEnabled = true
            )
        }
    }

    /**
     * Builds the first card for the current challenge and chooses its label, action and icon by
     * action type. For the check-in types the dryrun decides whether the user can still act.
     */
    private fun generateMainChallengeCard(
        challengeConfig: ChallengeConfig,
        challengeRawData: Challenge,
        dryrun: Dryrun? = null
    ): MainChallengeCard {
        // A null dryrun counts as zero experience points, so check-in cards then show their
        // checked or done variant.
        val hasExperiencePointValue = (dryrun?.experiencePoint ?: 0) > 0

        // When no points are available, the check-in branches swap the configured action for a
        // DirectToTarget. WATCH_VIDEO and the other types ignore the dryrun.
        return when (challengeConfig.actionType) {
            ActionType.CHECKIN_SHP -> {
                val actionTitle = if (hasExperiencePointValue) {
                    context.getString(R.string.membership_member_panel_challenge_card_action_do)
                } else {
                    context.getString(R.string.membership_member_panel_rush_buy_main_card_action_check)
                }

                // Without points, the button opens a DirectToTarget built with its default
                // argument instead of running the configured action.
                val action = if (hasExperiencePointValue) {
                    challengeConfig.action
                } else {
                    ChallengeConfig.DirectToTarget()
                }

                // Only the actionable state shows the check-in icon; the done state has no main
                // icon.
                val iconDrawable: Drawable? = if (hasExperiencePointValue) {
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.membership_ic_member_panel_checkin_shp,
                        null
                    )
                } else {
                    null
                }

                val cardTitle =
                    context.getString(R.string.membership_member_panel_rush_buy_main_card_title)

                val description =
                    context.getString(R.string.membership_member_panel_rush_buy_main_card_description)

                val secondaryText =
                    context.getString(R.string.membership_member_panel_rush_buy_main_card_secondary_text)

                challengeRawData.toCheckInShpChallengeCard(
                    isCurrent = true,
                    action = actionTitle,
                    isActionEnabled = true,
                    mainIcon = iconDrawable,
                    title = cardTitle,
                    description = description,
                    secondaryDescription = secondaryText,
                    whichAction = action,
                    isActionStyleFilled = hasExperiencePointValue
                )
            }

            ActionType.CHECKIN_EVENT -> {
                val actionTitle = if (hasExperiencePointValue) {
                    context.getString(R.string.membership_member_panel_challenge_card_action_do)
                } else {
                    context.getString(R.string.membership_member_panel_quiz_campaign_main_card_action_check)
                }

                // Once the check-in is used up, the button points to the reward center link built
                // on the app's custom scheme.
                val action = if (hasExperiencePointValue) {
                    challengeConfig.action
                } else {
                    ChallengeConfig.DirectToTarget(
                        CommonModule.app.customScheme + "://myTab/rewardcenter/"
                    )
                }

                val cardTitle =
                    context.getString(R.string.membership_member_panel_quiz_campaign_main_card_title)

                val description = if (hasExperiencePointValue) {
                    context.getString(R.string.membership_member_panel_quiz_campaign_main_card_description_can_do)
                } else {
                    context.getString(R.string.membership_member_panel_quiz_campaign_main_card_description_done)
                }

                challengeRawData.toCheckInEventChallengeCard(
                    isCurrent = true,
                    action = actionTitle,
                    isActionEnabled = true,
                    title = cardTitle,
                    description = description,
                    whichAction = action,
                    isActionStyleFilled = hasExperiencePointValue
                )
            }

            // Shaped like CHECKIN_EVENT, but uses the second set of description strings and the
            // completion-card action label for the done state.
            ActionType.CHECKIN_QUIZ -> {
                val actionTitle = if (hasExperiencePointValue) {
                    context.getString(R.string.membership_member_panel_challenge_card_action_do)
                } else {
                    context.getString(R.string.membership_member_panel_completion_card_action)
                }

                val action = if (hasExperiencePointValue) {
                    challengeConfig.action
                } else {
                    ChallengeConfig.DirectToTarget(
                        CommonModule.app.customScheme + "://myTab/rewardcenter/"
                    )
                }

                val cardTitle =
                    context.getString(R.string.membership_member_panel_quiz_campaign_main_card_title)

                val description = if (hasExperiencePointValue) {
                    context.getString(R.string.membership_member_panel_quiz_campaign_main_card_description_can_do_2)
                } else {
                    context.getString(R.string.membership_member_panel_quiz_campaign_main_card_description_done_2)
                }

                challengeRawData.toCheckInEventChallengeCard(
                    isCurrent = true,
                    action = actionTitle,
                    isActionEnabled = true,
                    title = cardTitle,
                    description = description,
                    whichAction = action,
                    isActionStyleFilled = hasExperiencePointValue
                )
            }

            // Video cards take only their label here; the extra in challengeConfig supplies the
            // rest, and toVideoChallengeCard throws if that extra is missing.
            ActionType.WATCH_VIDEO -> {
                val actionTitle = context.getString(R.string.membership_member_panel_challenge_card_action_do)
                challengeRawData.toVideoChallengeCard(
                    isCurrent = true,
                    action = actionTitle,
                    isActionEnabled = true,
                    challengeConfig
                )
            }

            else -> {
                // Other action types keep the configured action for the click; the label only
                // shows whether the action runs directly or opens a target.
                val actionTitle = if (challengeConfig.action is ChallengeConfig.DoActionDirectly) {
                    context.getString(R.string.membership_member_panel_challenge_card_action_do)
                } else {
                    context.getString(R.string.membership_member_panel_challenge_card_action_to_target)
                }
                challengeRawData.toChallengeCard(
                    isCurrent = true,
                    action = actionTitle,
                    isActionEnabled = true
                )
            }
        }
    }

    /**
     * Builds the panel for a logged-in, ATos-agreed user on a check-in action type. Here the
     * dryrun, not the challenge's completion, decides between PROCESSING and COMPLETED. It returns
     * null data with LOADING, after showing placeholders, when the list is empty or has no entry
     * for the current action type.
     */
    private fun generateMemberPanelDataAndStateForCheckInTypeTaskAndUserCanPlay(
        currentChallenge: ChallengeConfig,
        redeemList: Sequence<Redeem>,
        challengeList: List<Challenge>,
        kimochiData: KimochiData?,
        dryrun: Dryrun?,
        currentChallengeRawData: Challenge?
    ): Pair<MemberPanelData?, MemberPanelState> {
        var state: MemberPanelState
        var memberPanelData: MemberPanelData? = null

        // An empty list or no matching entry for the current action type leaves nothing to build,
        // so the placeholders stay and the caller keeps them.
        if (challengeList.isNullOrEmpty() || currentChallengeRawData == null) {
            Log.d("MemberTaskPanel", "MemberPanelViewModel:updateUiData() error 3")

            state = MemberPanelState.LOADING
            showLoadingCards()
        } else {
            val cards = ArrayList<MemberPanelCard>()

            // Example: a dryrun with experiencePoint 5 gives PROCESSING; experiencePoint 0 or a
            // null dryrun gives COMPLETED.
            if (dryrun != null && dryrun.experiencePoint > 0) {
                // valid check-in
                state = MemberPanelState.PROCESSING

                cards.add(
                    generateMainChallengeCard(
                        challengeConfig = currentChallenge,
                        challengeRawData = currentChallengeRawData,
                        dryrun = dryrun
                    )
                )

                // Products come first below the main card; other incomplete challenges fill in
                // only when there are no redeems.
                if (redeemList.toList().isNotEmpty()) {
                    cards.addAll(
                        randomRedeemCards(
                            redeemList = redeemList,
                            userKimochiData = kimochiData
                        )
                    )
                } else {
                    cards.addAll(
                        generateIncompleteChallengeCards(
                            challengeConfig = currentChallenge,
                            challengeList = challengeList
                        )
                    )
                }

                memberPanelData = MemberPanelData(
                    titleText = generatePanelTitle(kimochiData),
                    cards = cards
                )
            } else {
                // cannot check-in
                state = MemberPanelState.COMPLETED

                // After the check-in is used up, other incomplete challenges are listed instead of
                // products.
                cards.add(
                    generateMainChallengeCard(
                        challengeConfig = currentChallenge,
                        challengeRawData = currentChallengeRawData,
                        dryrun = dryrun
                    )
                )

                cards.addAll(
                    generateIncompleteChallengeCards(
                        challengeConfig = currentChallenge,
                        challengeList = challengeList
                    )
                )

                memberPanelData = MemberPanelData(
                    titleText = generatePanelTitle(kimochiData),
                    cards = cards
                )
            }
        }

        return Pair(memberPanelData, state)
    }

    /**
     * Builds the panel for a logged-in, ATos-agreed user on a non-check-in action type. The
     * outcome depends first on whether the current challenge is completed, then on whether all
     * challenges are. It ends as LOADING with null data, PROCESSING, ALL_CLEAN or COMPLETED.
     */
    private fun generateMemberPanelDataAndStateForGeneralChallengeAndUserCanPlay(
        currentChallenge: ChallengeConfig,
        redeemList: Sequence<Redeem>,
        challengeList: List<Challenge>,
        kimochiData: KimochiData?,
        currentChallengeRawData: Challenge?
    ): Pair<MemberPanelData?, MemberPanelState> {
        var memberPanelData: MemberPanelData? = null
        val state: MemberPanelState

        // Same guard as the check-in path: no challenges, or no raw entry for the current action
        // type, leaves placeholders and null data.
        if (challengeList.isNullOrEmpty() || currentChallengeRawData == null) {
            Log.d("MemberTaskPanel", "MemberPanelViewModel:updateUiData() error 3")

            state = MemberPanelState.LOADING
            showLoadingCards()
        } else if (!currentChallengeRawData.isCompleted()) {
            // The current challenge is still open. Its main card leads, followed by products or,
            // when there are none, other incomplete challenges.
            state = MemberPanelState.PROCESSING

            val cards = ArrayList<MemberPanelCard>()

            val mainCard = generateMainChallengeCard(
                challengeConfig = currentChallenge,
                challengeRawData = currentChallengeRawData
            )

            cards.add(mainCard)

            if (redeemList.toList().isNotEmpty()) {
                cards.addAll(
                    randomRedeemCards(
                        redeemList = redeemList,
                        userKimochiData = kimochiData
                    )
                )
            } else {
                cards.addAll(
                    generateIncompleteChallengeCards(
                        challengeConfig = currentChallenge,
                        challengeList = challengeList
                    )
                )
            }

            memberPanelData = MemberPanelData(
                titleText = generatePanelTitle(kimochiData),
                cards = cards
            )
        } else {
            // The current challenge is done; what follows depends on whether every challenge in
            // the list is done too.
            if (challengeList.isAllCompleted()) {
                // all done
                if (redeemList.toList().isEmpty()) {
                    // Everything is done but there are no products, so nothing can fill the panel;
                    // it stays on placeholders with null data.
                    Log.d("MemberTaskPanel", "MemberPanelViewModel:updateUiData() error 4")
                    state = MemberPanelState.LOADING
                    showLoadingCards()
                } else {
                    // Everything is done: a completion card followed by products, since no
                    // challenge cards are left to list.
                    state = MemberPanelState.ALL_CLEAN

                    val cards = ArrayList<MemberPanelCard>()

                    val title =
                        context.getString(R.string.membership_member_panel_completion_card_title)
                    val description =
                        context.getString(R.string.membership_member_panel_completion_card_description)
                    val actionTitle =
                        context.getString(R.string.membership_member_panel_completion_card_action)

                    cards.add(
                        AllChallengeCompletionCard(
                            title = title,
                            description = description,
                            action = actionTitle
                        )
                    )

                    cards.addAll(
                        randomRedeemCards(
                            redeemList = redeemList,
                            userKimochiData = kimochiData
                        )
                    )

                    memberPanelData = MemberPanelData(
                        titleText = generatePanelTitle(kimochiData),
                        cards = cards
                    )
                }
            } else {
                // other challenges being in-progress or new
                state = MemberPanelState.COMPLETED

                // The current challenge is done but others are open: a progress card comes first,
                // then the remaining incomplete challenges except the current type.
                val cards = ArrayList<MemberPanelCard>()

                val title = generateChallengeProgressCardTitle(challengeList)
                val actionTitle =
                    context.getString(R.string.membership_member_panel_tasks_progress_card_action)
                // Both progress values come from the list passed in, which updateUiData narrows to
                // getTodayChallenge's result.
                val completedProgress = challengeList.currentProgress()
                val totalProgress = challengeList.totalProgress()

                cards.add(
                    MultiChallengeProgressCard(
                        title = title,
                        action = actionTitle,
                        currentProgress = completedProgress,
                        totalProgress = totalProgress
                    )
                )

                cards.addAll(
                    generateIncompleteChallengeCards(
                        challengeConfig = currentChallenge,
                        challengeList = challengeList
                    )
                )

                memberPanelData = MemberPanelData(
                    titleText = generatePanelTitle(kimochiData),
                    cards = cards
                )
            }
        }

        return Pair(memberPanelData, state)
    }

    /**
     * Builds the panel for a logged-in user without ATos agreement: an ATos card plus products. No
     * balance is passed, so the product cards carry no points hint and redeemable follows only the
     * action label.
     */
    private fun generateMemberPanelDataAndStateForNoATosUser(
        redeemList: Sequence<Redeem>
    ): Pair<MemberPanelData?, MemberPanelState> {
        val state: MemberPanelState
        val memberPanelData: MemberPanelData?

        if (redeemList.toList().isEmpty()) {
            // With no products there is nothing to show besides the ATos card, so the panel stays
            // on placeholders.
            Log.d("MemberTaskPanel", "MemberPanelViewModel:updateUiData() error 2")

            state = MemberPanelState.LOADING
            memberPanelData = null
            showLoadingCards()
        } else {
            state = MemberPanelState.NO_ATOS
            val cards = ArrayList<MemberPanelCard>()

            val title = context.getString(R.string.membership_member_panel_atos_card_title)
            val description = context.getString(R.string.membership_member_panel_atos_card_description)
            val actionTitle = context.getString(R.string.membership_member_panel_atos_card_action)

            cards.add(
                UserAtosCard(
                    title = title,
                    description = description,
                    action = actionTitle
                )
            )

            cards.addAll(
                randomRedeemCards(
                    redeemList = redeemList
                )
            )

            memberPanelData = MemberPanelData(
                titleText = context.getString(R.string.membership_member_panel_none_atos_title),
                cards = cards
            )
        }

        return Pair(memberPanelData, state)
    }

    /**
     * Builds the panel for a logged-out user: a login card plus products, again without a balance.
     * This is the only builder that sets linkText.
     */
    private fun generateMemberPanelDataAndStateForNoneLoginUser(
        redeemList: Sequence<Redeem>
    ): Pair<MemberPanelData?, MemberPanelState> {
        val state: MemberPanelState
        val memberPanelData: MemberPanelData?

        if (redeemList.toList().isEmpty()) {
            // Same empty-products fallback as the ATos builder; the log number tells the two
            // apart.
            Log.d("MemberTaskPanel", "MemberPanelViewModel:updateUiData() error 1")

            state = MemberPanelState.LOADING
            memberPanelData = null
            showLoadingCards()
        } else {
            state = MemberPanelState.UNLOGIN
            val cards = ArrayList<MemberPanelCard>()

            val title = context.getString(R.string.membership_member_panel_none_login_card_title)

            val description =
                context.getString(R.string.membership_member_panel_none_login_card_description)

            val actionTitle =
                context.getString(R.string.membership_member_panel_none_login_card_action)

            cards.add(
                UserNonLoginCard(
                    title = title,
                    description = description,
                    action = actionTitle
                )
            )

            cards.addAll(
                randomRedeemCards(
                    redeemList = redeemList
                )
            )

            memberPanelData = MemberPanelData(
                titleText = context.getString(R.string.membership_member_panel_none_login_title),
                linkText = context.getString(R.string.membership_member_panel_none_login_link),
                cards = cards
            )
        }

        return Pair(memberPanelData, state)
    }

    /**
     * Builds the header for logged-in panels. With no kimochi data it returns the non-ATos title
     * as plain text. Otherwise it formats the balance into the can-play string, bolds it and adds
     * the icon. Example: kimochi 250 formats "250" in and bolds where that text first appears.
     */
    private fun generatePanelTitle(kimochiData: KimochiData?): CharSequence {
        return if (kimochiData == null) {
            context.getString(R.string.membership_member_panel_none_atos_title)
        } else {
            val kimochiString = kimochiData.kimochi.toString()
            val titleString =
                context.getString(R.string.membership_member_panel_can_play_title)
                    .format(kimochiString)

            SpannableString(titleString).apply {
                // Only the first place the balance text appears is bolded, since indexOf returns
                // that position.
                var start = titleString.indexOf(kimochiString)

                setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + kimochiString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // the KIMOCHI placeholder in the title is replaced by the kimochi icon
                start = indexOf(KIMOCHI)

                val kimochiDrawable =
                    ResourcesCompat.getDrawable(
                        context.resources,
                        MembershipResourceHelper.getKimochiIconRes(),
                        null
                    )!!
                        .mutate().apply {
                            setBounds(0, 0, KIMOCHI_ICON_SIZE, KIMOCHI_ICON_SIZE)
                        }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    setSpan(
                        ImageSpan(kimochiDrawable, ImageSpan.ALIGN_CENTER),
                        start,
                        start + KIMOCHI.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    setSpan(
                        ImageSpan(kimochiDrawable),
                        start,
                        start + KIMOCHI.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    /**
     * Returns product cards for a stable random pick of redeems. The first call after
     * pickedRedeems is cleared shuffles the list and keeps up to MAX_REDEEM_CARDS; later calls
     * reuse that pick with the balance given now. Example: five redeems yield three random cards;
     * two redeems yield both.
     */
    private fun randomRedeemCards(
        redeemList: Sequence<Redeem>,
        userKimochiData: KimochiData? = null
    ): List<ProductCard> {
        // The cache is reused while it is not empty, so a changed redeem list shows only after a
        // forced refresh or setCurrentChallenge clears pickedRedeems.
        if (pickedRedeems.isEmpty()) {
            pickedRedeems.addAll(redeemList.shuffled().take(MAX_REDEEM_CARDS))
        }

        return pickedRedeems.map {
            it.toProductCard(
                context = context,
                userKimochiData = userKimochiData
            )
        }.toList()
    }

    /**
     * Replaces one specific card, found by equality in the current list, with a copy that has the
     * given enabled flag, and returns that copy. It returns null when there is no data, the card
     * is not in the list, or the found card is not a MainChallengeCard.
     */
    private fun replaceChallengeCardWithEnableState(
        oldCard: MainChallengeCard,
        isEnable: Boolean
    ): MainChallengeCard? {
        val memberPanelData = data.value ?: return null

        // indexOf matches by equals, so the caller must pass the card as it now sits in the list.
        // This is why the delayed re-enable uses the returned copy and not the original card.
        val index = memberPanelData.cards.indexOf(oldCard)
        if (index == -1) return null
        val targetCard = memberPanelData.cards[index] as? MainChallengeCard ?: return null

        val newCards = memberPanelData.cards.toMutableList()
        // copy keeps every other field, so for either card kind only the enabled flag changes.
        val newCard = when (targetCard) {
            is VideoChallengeCard -> targetCard.copy(isActionEnabled = isEnable)
            is ChallengeCard -> targetCard.copy(isActionEnabled = isEnable)
        }
        newCards[index] = newCard

        // Writing the mediator directly publishes the edited list through data, just as a rebuild
        // would.
        _data.value = memberPanelData.copy(
            cards = newCards.toImmutableList()
        )

        return newCard
    }

    /**
     * Toggles the enabled flag on the panel's first card, but only when that card is a
     * MainChallengeCard. With no data, or with another card first, nothing happens.
     */
    private fun setMainChallengeCardEnable(isEnable: Boolean) {
        val memberPanelData = data.value ?: return

        val targetCard = memberPanelData.cards.firstOrNull() as? MainChallengeCard ?: return

        val newCard = when (targetCard) {
            is VideoChallengeCard -> targetCard.copy(isActionEnabled = isEnable)
            is ChallengeCard -> targetCard.copy(isActionEnabled = isEnable)
        }

        updateMainChallengeCard(newCard)
    }

    /**
     * Switches to LOADING with placeholder cards but keeps the last title and link text, so the
     * header does not go blank during a reload. With no previous data, both texts become empty
     * strings.
     */
    private fun showLoadingCards() {
        currentState = MemberPanelState.LOADING

        val lastData = data.value

        _data.value = MemberPanelData(
            titleText = lastData?.titleText ?: "",
            linkText = lastData?.linkText ?: "",
            cards = LOADING_CARDS
        )
    }

    /**
     * Rebuilds the panel from the latest values in the data view model. The current challenge's
     * entry and the cards both use only today's challenges.
     */
    private fun updateUiData() {
        Log.d("MemberTaskPanel", "MemberPanelViewModel:updateUiData()")

        // Nothing can be built until setCurrentChallenge has supplied a config.
        val currentChallenge = currentChallenge ?: return
        // Missing redeem or challenge lists are treated as empty, which sends the builders to
        // their placeholder branches.
        val redeemListSequence = dataViewModel.redeemListLiveData.value.orEmpty().asSequence()
        val challengeList = dataViewModel.challengeListLiveData.value.orEmpty()
        val kimochiData = dataViewModel.kimochiLiveData.value
        val aTosData = dataViewModel.aTosData.value
        val dryrun = dataViewModel.dryrunLiveData.value

        val userLoggedIn = accountHelper.isUserLoggedIn
        // Null until ATos data arrives; the state builder treats null the same as not agreed.
        val aTosAgreed = aTosData?.run { isAgreed() }

        val todayChallenge = challengeList.getTodayChallenge()
        // The raw entry for the current challenge is the first item in today's list with the same
        // action type string. If none matches, the logged-in builders show placeholders.
        val currentChallengeRaw = todayChallenge.firstOrNull {
            it.actionType == currentChallenge.actionType.value
        }

        val (updatedData, updatedState) =
            generateMemberPanelDataAndState(
                isUserLoggedIn = userLoggedIn,
                isATosAgree = aTosAgreed,
                challengeConfig = currentChallenge,
                redeemList = redeemListSequence,
                challengeList = todayChallenge,
                kimochiData = kimochiData,
                dryrun = dryrun,
                currentChallengeRawData = currentChallengeRaw
            )

        // Only real data updates currentState. Null data means a builder already called
        // showLoadingCards, which set LOADING and the placeholders itself.
        updatedData?.let {
            currentState = updatedState
            _data.value = it
        }
        Log.d("MemberTaskPanel", "MemberPanelViewModel:updateUiData() end")
    }

    /**
     * Chooses the panel builder: logged-out users first, then users whose ATos answer is not true,
     * then by the current challenge's action type. It reads no LiveData; every input arrives as an
     * argument.
     */
    @VisibleForTesting(otherwise = 2)
    fun generateMemberPanelDataAndState(
        isUserLoggedIn: Boolean,
        isATosAgree: Boolean?,
        challengeConfig: ChallengeConfig,
        redeemList: Sequence<Redeem>,
        challengeList: List<Challenge>,
        kimochiData: KimochiData?,
        dryrun: Dryrun?,
        currentChallengeRawData: Challenge?
    ): Pair<MemberPanelData?, MemberPanelState> {
        return if (!isUserLoggedIn) {
            generateMemberPanelDataAndStateForNoneLoginUser(redeemList)
        } else if (isATosAgree != true) {
            // A null ATos answer also lands here, because the check compares against true.
            generateMemberPanelDataAndStateForNoATosUser(redeemList)
        } else {
            // The three check-in types are decided by the dryrun; all other types are decided by
            // challenge completion.
            when (challengeConfig.actionType) {
                ActionType.CHECKIN_SHP,
                ActionType.CHECKIN_EVENT,
                ActionType.CHECKIN_QUIZ -> {
                    generateMemberPanelDataAndStateForCheckInTypeTaskAndUserCanPlay(
                        currentChallenge = challengeConfig,
                        redeemList = redeemList,
                        challengeList = challengeList,
                        kimochiData = kimochiData,
                        dryrun = dryrun,
                        currentChallengeRawData = currentChallengeRawData
                    )
                }
                else -> {
                    generateMemberPanelDataAndStateForGeneralChallengeAndUserCanPlay(
                        currentChallenge = challengeConfig,
                        redeemList = redeemList,
                        challengeList = challengeList,
                        kimochiData = kimochiData,
                        currentChallengeRawData = currentChallengeRawData
                    )
                }
            }
        }
    }

    /**
     * The first card when it is a main challenge card. It is null when there is no data, the list
     * is empty, or another card kind comes first.
     */
    val mainChallengeCard: MainChallengeCard?
        get() = (data.value?.cards?.firstOrNull() as? MainChallengeCard)

    /**
     * Opens the reward center path on the app's main host through the app's deep link handler.
     */
    fun handleAllChallengeCompletionCardActionClicked(context: Context) {
        CommonModule.app.handleDeepLink(
            context,
            CommonModule.app.appMainHost + "/member/rewardcenter"
        )
    }

    /**
     * Handles a challenge card button. For the current card it runs or opens the action and keeps
     * the card disabled meanwhile; for a non-current card it opens that challenge's deep link. The
     * optional callback fires only after a direct action's result arrives.
     */
    fun handleChallengeCardActionClicked(
        context: Context,
        challengeCard: MainChallengeCard,
        doActionComplete: ((Result<Int>) -> Unit)? = null
    ) {
        // Clicks are ignored until a current challenge has been set.
        val challenge = currentChallenge ?: return
        if (challengeCard.isCurrent) {
            // A ChallengeCard's own whichAction overrides the configured action; this is how
            // check-in cards switch to a link when no points remain. Video cards always use the
            // configured action.
            val action = if (challengeCard is ChallengeCard) {
                challengeCard.whichAction ?: challenge.action
            } else {
                challenge.action
            }
            if (action is ChallengeConfig.DoActionDirectly) {
                // Disabled before the request so that repeat taps cannot start a second action
                // while the first is pending.
                setMainChallengeCardEnable(false)
                MemberShip.callForAction(
                    challenge.actionType.value,
                    action.requestId,
                    {
                        // Once the lifecycle's scope is no longer active, all follow-up is
                        // skipped, the callback included.
                        if (!lifecycleOwner.lifecycleScope.isActive) return@callForAction

                        // Only a successful action triggers a refetch, forced for both the
                        // challenge list and the dryrun, so the card reflects the spent action.
                        if (it.isSuccess) {
                            dataViewModel.fetchChallengeList(forceFetch = true)
                            dataViewModel.fetchDryrun(true)
                        }
                        setMainChallengeCardEnable(true)
                        doActionComplete?.invoke(it)
                    },
                    false
                )
            } else if (action is ChallengeConfig.DirectToTarget) {
                setMainChallengeCardEnable(false)
                // The literal url DEFAULT means the challenge's own deep link is opened instead.
                if (action.url == "DEFAULT") {
                    CommonModule.app
                        .handleDeepLink(context, challengeCard.challenge.deeplink)
                } else {
                    CommonModule.app.handleDeepLink(context, action.url)
                }
                // Leaving for a link may change progress elsewhere, so the next time focus returns
                // the panel forces a reload.
                shouldForceRefreshWhenGetWindowFocus = true
                // The card is re-enabled after ACTION_REENABLE_DELAY on the lifecycle scope, which
                // cancels this coroutine if the owner is destroyed first.
                lifecycleOwner.lifecycleScope.launch {
                    delay(ACTION_REENABLE_DELAY)
                    setMainChallengeCardEnable(true)
                }
            } else {
                // Any other action kind opens the challenge's deep link directly, with the same
                // disable, refresh flag and delayed re-enable.
                setMainChallengeCardEnable(false)
                CommonModule.app
                    .handleDeepLink(context, challengeCard.challenge.deeplink)
                shouldForceRefreshWhenGetWindowFocus = true
                lifecycleOwner.lifecycleScope.launch {
                    delay(ACTION_REENABLE_DELAY)
                    setMainChallengeCardEnable(true)
                }
            }
        } else {
            // Disables this particular card. Null means the card was not found, and then no
            // re-enable is scheduled.
            val disableCard = replaceChallengeCardWithEnableState(challengeCard, false)
            CommonModule.app
                .handleDeepLink(context, challengeCard.challenge.deeplink)
            // Redirect-type tasks are reported through callForAction with no request id, and a
            // forced refresh is flagged for the return. Other non-current cards only open the
            // link.
            if (MemberShip.isRedirectTasks(challengeCard.challenge.actionType)) {
                MemberShip.callForAction(challengeCard.challenge.actionType, null)
                shouldForceRefreshWhenGetWindowFocus = true
            }
            disableCard?.let { card ->
                lifecycleOwner.lifecycleScope.launch {
                    delay(ACTION_REENABLE_DELAY)
                    replaceChallengeCardWithEnableState(card, true)
                }
            }
        }
    }

    /**
     * Opens the task list path on the app's main host.
     */
    fun handleMultiChallengeProgressCardActionClicked(context: Context) {
        CommonModule.app.handleDeepLink(
            context,
            CommonModule.app.appMainHost + "/member/tasklist"
        )
    }

    /**
     * Starts the intent that toProductCard prepared when the card was built.
     */
    fun handleProductCardActionClicked(
        context: Context,
        productCard: ProductCard
    ) {
        context.startActivity(productCard.actionIntent)
    }

    /**
     * Starts the ATos flow only when the stored ATos data is not agreed and the foreground
     * activity is a FragmentActivity; otherwise nothing happens.
     */
    fun handleUserAtosCardActionClicked() {
        val fragmentActivity =
            CommonModule.currentForegroundActivityRef.get() as? FragmentActivity
        val currentToS = dataViewModel.aTosData.value

        if (!currentToS.isAgreed() && fragmentActivity != null) {
            CommonModule.app.launchATosFlow(fragmentActivity)
        }
    }

    fun handleUserNonLoginCardActionClicked() {
        accountHelper.requestLogIn()
    }

    /**
     * Refreshes each time the window gains focus while the panel is visible. The refresh is forced
     * only once, after a card action left the panel.
     */
    fun handleWindowFocusChanged(hasWindowFocus: Boolean, isViewVisible: Boolean) {
        if (hasWindowFocus && isViewVisible) {
            refresh(shouldForceRefreshWhenGetWindowFocus)
            // Cleared after use, so later focus changes do a normal refresh.
            shouldForceRefreshWhenGetWindowFocus = false
        }
    }

    /**
     * A forced refresh drops the product pick and shows placeholders before asking the data view
     * model to fetch again. A normal refresh only calls fetch, passing false.
     */
    fun refresh(forceRefresh: Boolean = false) {
        Log.d("MemberTaskPanel", "MemberPanelViewModel: refresh(): forceRefresh=$forceRefresh")

        if (forceRefresh) {
            pickedRedeems.clear()
            showLoadingCards()
        }

        dataViewModel.fetch(forceRefresh)
    }

    /**
     * Switches the panel to a challenge config. Clearing pickedRedeems means the next rebuild
     * reshuffles products even when the action type stays the same.
     */
    fun setCurrentChallenge(value: ChallengeConfig?) {
        Log.d("MemberTaskPanel", "MemberPanelViewModel: setCurrentChallenge(): ${value?.actionType}")
        pickedRedeems.clear()

        // Example: null to CHECKIN_SHP, or CHECKIN_SHP to WATCH_VIDEO, forces a refresh;
        // CHECKIN_SHP to CHECKIN_SHP does not.
        val isForceRefresh =
            !(currentChallenge != null && currentChallenge?.actionType == value?.actionType)
        // A null value leaves the previous config in place; only the product pick is cleared.
        if (value != null) {
            val previousExtra = currentChallenge?.extra
            currentChallenge = value

            Log.d("MemberTaskPanel", "MemberPanelViewModel: setCurrentChallenge() calls refresh()")

            // Set before refresh, so the value is already in place when refresh calls fetch.
            if (value.needToFetchDryRun) {
                dataViewModel.dryrunActionType = value.actionType
            }

            refresh(isForceRefresh)

            // a forced refresh updates the UI itself, so only update here when the extra changed
            if (!isForceRefresh && previousExtra != value.extra) {
                updateUiData()
            }
        }
    }

    /**
     * Replaces the first card, but only when it is already a MainChallengeCard. If another card
     * kind comes first, or there is no data, the call does nothing.
     */
    fun updateMainChallengeCard(mainChallengeCard: MainChallengeCard) {
        data.value?.let { memberPanelData ->
            if (memberPanelData.cards.firstOrNull() is MainChallengeCard) {
                val newCards = memberPanelData.cards.toMutableList()
                newCards[0] = mainChallengeCard

                _data.value = memberPanelData.copy(
                    cards = newCards.toImmutableList()
                )
            }
        }
    }
}
