package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.membership.model.Challenge
import com.yahoo.mobile.client.android.abu.membership.model.currentProgress
import com.yahoo.mobile.client.android.abu.membership.model.isAllCompleted
import com.yahoo.mobile.client.android.abu.membership.model.isChallengeProgressDefaultState
import com.yahoo.mobile.client.android.abu.membership.model.kimochiOfAcquired
import com.yahoo.mobile.client.android.abu.membership.model.kimochiOfIncompleted
import com.yahoo.mobile.client.android.abu.membership.model.numberOfIncompleted
import com.yahoo.mobile.client.android.abu.membership.model.totalProgress
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ProgressChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Picks one of three states. DEFAULT is used when the default flag is set or nothing has
 * progressed. Otherwise COMPLETE is used when every challenge is done, and IN_PROGRESS for the
 * rest.
 */
fun getChallengeProgressItem(challengeList: List<Challenge>): ChallengeViewModel {
    val numberOfIncompleted = challengeList.numberOfIncompleted()
    val kimochiOfIncompleted = challengeList.kimochiOfIncompleted()
    // Computed but not shown in any title.
    @Suppress("UNUSED_VARIABLE")
    val kimochiOfAcquired = challengeList.kimochiOfAcquired()
    val currentProgress = challengeList.currentProgress()
    val totalProgress = challengeList.totalProgress()

    // Zero progress is shown as the default state even when the flag is off, and the bar is reset
    // to 0.
    return if (isChallengeProgressDefaultState() || currentProgress == 0) {
        val title = CommonModule.application.getString(
            R.string.membership_task_progress_default_title,
            numberOfIncompleted,
            kimochiOfIncompleted
        )
        ProgressChallengeViewModel(
            title = title.highlightSpannableString(
                listOf(numberOfIncompleted.toString(), kimochiOfIncompleted.toString())
            ),
            currentProgress = 0,
            totalProgress = totalProgress,
            state = ProgressChallengeViewModel.State.DEFAULT
        )
    } else {
        // Any nonzero progress reaches here, so a fully completed list shows COMPLETE.
        if (challengeList.isAllCompleted()) {
            val title = CommonModule.application.getString(R.string.membership_task_progress_complete_title)
            ProgressChallengeViewModel(
                title = title.highlightSpannableString(listOf()),
                description = CommonModule.application.getString(R.string.membership_task_progress_complete_description),
                currentProgress = currentProgress,
                totalProgress = totalProgress,
                state = ProgressChallengeViewModel.State.COMPLETE
            )
        } else {
            val title = CommonModule.application.getString(
                R.string.membership_task_progress_in_progress_title,
                numberOfIncompleted,
                kimochiOfIncompleted
            )
            // Both counts are bolded in the order they are passed.
            ProgressChallengeViewModel(
                title = title.highlightSpannableString(
                    listOf(numberOfIncompleted.toString(), kimochiOfIncompleted.toString())
                ),
                currentProgress = currentProgress,
                totalProgress = totalProgress,
                state = ProgressChallengeViewModel.State.IN_PROGRESS
            )
        }
    }
}

/**
 * Bolds the first occurrence of each highlight string, searching in list order. A string not found
 * is skipped. For "3 tasks left, earn 50" with ["3", "50"], "3" spans 0..1 and "50" spans 18..20.
 */
private fun String.highlightSpannableString(highlight: List<String>) = SpannableString(this).apply {
    var lastIndex = 0
    highlight.forEach { text ->
        val startIndex = indexOf(text, lastIndex)
        // A missing highlight leaves the search start unchanged for the next string.
        if (startIndex != -1) {
            setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                startIndex + text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            lastIndex += (startIndex + text.length)
        }
    }
}
