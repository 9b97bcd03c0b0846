/*
 * Shows one quiz question as a Compose screen inside a fragment, built from a QuizItem and a total
 * question count that newInstance puts in the arguments bundle. onCreateView hosts a ComposeView
 * whose content wraps the question screen in SuperTheme and wires its option, back, close and
 * share taps to private handlers. Option picks and closing reach the hosting activity only when it
 * implements QuizCampaignHost; otherwise those taps do nothing. Each resume logs a screen view to
 * two analytics loggers, and sharing logs a tap event before opening a plain-text share chooser.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.yahoo.mobile.client.android.abu.common.compose.theme.SuperTheme
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nUtil
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GA4Params
import com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics.GoogleAnalyticsLogger
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizItem

class QuizCampaignQuizItemFragment : Fragment() {
    /**
     * Read once on first access: requireArguments throws if no bundle was set, and a missing item
     * throws a RuntimeException, so create the fragment through newInstance.
     */
    private val quizItem: QuizItem by lazy {
        requireArguments().getParcelable<QuizItem>(ARG_QUIZ_ITEM)
            ?: throw RuntimeException("Missing QuizItem!")
    }

    private val total: Int by lazy {
        // getInt yields 0 when the key is absent, so the screen would show a total of zero.
        requireArguments().getInt(ARG_QUIZ_TOTAL)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(
        requireContext()
    ).apply {
        setContent {
            renderTheme(
                this@QuizCampaignQuizItemFragment
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the share chooser logs the screen view again.
        Yi13nUtil.logScreenView(
            Yi13nParam.SCREEN_NAME_QUIZ_CAMPAIGN,
            true,
            SpaceIdUtils.getSpaceIdGroup().spaceIdQuizCampaign,
            mapOf(
                "sec" to "common",
                Yi13nParam.P_SUBSEC to "quizcampaign_quiz"
            )
        )
        GoogleAnalyticsLogger.logScreenView(
            "quiz_question",
            GA4Params.PageType.MINIHOME
        )
    }

    @Composable
    private fun renderTheme(fragment: QuizCampaignQuizItemFragment) {
        SuperTheme(false) {
            renderQuizScreen(fragment)
        }
    }

    @Composable
    private fun renderQuizScreen(fragment: QuizCampaignQuizItemFragment) {
        fragment.apply {
            QuizCampaignQuizItemScreen(
                modifier = Modifier.fillMaxSize(),
                quizItem = quizItem,
                numItems = total,
                onOptionClicked = {
                    onOptionSelected(fragment, it)
                },
                onBackClick = {
                    this.onBackClicked(fragment)
                },
                onCloseClick = {
                    onCloseClicked(fragment)
                },
                onShareClick = {
                    this.onShareButtonClicked(fragment)
                }
            )
        }
    }

    private fun onOptionSelected(
        fragment: QuizCampaignQuizItemFragment,
        optionIndex: Int
    ) {
        (fragment.activity as? QuizCampaignHost)?.apply {
            // optionIndex indexes quizItem.options directly, so it must lie within the list
            // bounds; the chosen option is passed to the host under a fixed key for the next page.
            goToNextPage(
                bundleOf(
                    "arg_quiz_campaign_quiz_selected_option" to fragment.quizItem.options[optionIndex] as Parcelable
                )
            )
        }
    }

    private fun onCloseClicked(
        fragment: QuizCampaignQuizItemFragment
    ) {
        (fragment.activity as? QuizCampaignHost)?.close()
    }

    private fun onBackClicked(
        fragment: QuizCampaignQuizItemFragment
    ) {
        // Goes through the activity's back dispatcher so any registered back callbacks run, just
        // as for a system back press.
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onShareButtonClicked(
        fragment: QuizCampaignQuizItemFragment
    ) {
        fragment.onShareClicked(fragment.quizItem)
    }

    private fun onShareClicked(
        quizItem: QuizItem
    ) {
        Yi13nUtil.logEvent(
            name = "quizcampaign_share_click",
            spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdQuizCampaign,
            params = mapOf(
                "sec" to "common",
                Yi13nParam.P_SUBSEC to "quizcampaign_quiz",
                Yi13nParam.SLK to "page share"
            ),
            eventTrigger = Yi13nUtil.EventTrigger.TAP
        )

        Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The shared text is the share title, a newline, then the share URL.
            val messageToSend = quizItem.shareTitle + "\n" + quizItem.shareUrl
            putExtra(Intent.EXTRA_TEXT, messageToSend)
        }.let {
            Intent.createChooser(it, getString(R.string.common_share_chooser_title)).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }.let {
            startActivity(it)
        }
    }

    companion object {
        private const val ARG_QUIZ_ITEM = "arg_quiz_item"
        private const val ARG_QUIZ_TOTAL = "arg_quiz_total"
        /**
         * Stores the item and count under the keys that the lazy properties read back.
         */
        fun newInstance(quizItem: QuizItem, numItems: Int) = QuizCampaignQuizItemFragment().apply {
            arguments = bundleOf(
                ARG_QUIZ_ITEM to quizItem,
                ARG_QUIZ_TOTAL to numItems
            )
        }
    }
}
