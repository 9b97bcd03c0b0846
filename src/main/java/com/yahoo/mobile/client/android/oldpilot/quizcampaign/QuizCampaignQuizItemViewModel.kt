/*
 * Holds a quiz item and its total question count in a ViewModel, without logic.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizItem

class QuizCampaignQuizItemViewModel(
    val quizItem: QuizItem,
    val numItems: Int
) : ViewModel()
