/*
 * Runs a quiz flow as a page state machine exposed through LiveData. fetch clears earlier answers,
 * shows PRELOAD, loads the campaign data in a coroutine and moves to COVER, or to ERROR if the
 * load throws. goToNextPage and goToPrevPage read the current state and post the next page. They
 * move from the cover through each quiz index to the result, and the answer passed for each quiz
 * is recorded by its index. Updates are posted, so a second navigation call made before the main
 * thread applies the first one still sees the old state.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.api.QuizCampaignClient
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Option
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.QuizCampaignData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QuizCampaignViewModel : ViewModel() {

    /**
     * quizIndex stays -1 outside quiz pages, and selectedOptions is filled only for RESULT.
     */
    data class UiState(
        val pageType: PageType,
        val quizIndex: Int = -1,
        val selectedOptions: ArrayList<Option> = arrayListOf()
    )

    /**
     * Kept so that a repeated fetch cancels a load still running.
     */
    private var queryJob: Job? = null

    var data: QuizCampaignData? = null
        private set

    private val _state = MutableLiveData<UiState>()
    val state: LiveData<UiState> = _state

    /**
     * Keyed by quiz index, so answering the same quiz again replaces the earlier answer.
     */
    private val selectedQuizOptions = HashMap<Int, Option>()

    fun fetch() {
        selectedQuizOptions.clear()
        _state.postValue(UiState(PageType.PRELOAD))

        queryJob?.cancel()
        // Any exception from the client ends in the handler and posts ERROR; data keeps its old
        // value.
        queryJob = viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            _state.postValue(UiState(PageType.ERROR))
        }) {
            data = QuizCampaignClient.getQuizCampaignData()
            _state.postValue(UiState(PageType.COVER))
        }
    }

    /**
     * Earlier answers are kept; only fetch clears them.
     */
    fun backToCoverPage() {
        _state.postValue(UiState(PageType.COVER))
    }

    fun goToNextPage(args: Bundle?) {
        // Does nothing until some state has been posted.
        val currentState = state.value ?: return

        when (currentState.pageType) {
            PageType.COVER -> {
                // With no quizzes, the flow skips straight to the result with the answers held so
                // far.
                if ((data?.quiz?.list?.size ?: 0) > 0) {
                    _state.postValue(UiState(PageType.QUIZ, 0))
                } else {
                    _state.postValue(UiState(PageType.RESULT, selectedOptions = ArrayList(selectedQuizOptions.values)))
                }
            }
            PageType.QUIZ -> {
                // If the bundle lacks an option under this key, any earlier answer for this index
                // is kept.
                args?.getParcelable<Option>("arg_quiz_campaign_quiz_selected_option")?.let { selectedOption ->
                    selectedQuizOptions.put(currentState.quizIndex, selectedOption)
                }
                val quizTotalCount = data?.quiz?.list?.size ?: 0
                // With 3 quizzes, index 2 is the last one (2 >= 2) and leads to RESULT, while
                // index 1 leads to quiz 2.
                if (currentState.quizIndex >= quizTotalCount - 1) {
                    _state.postValue(UiState(PageType.RESULT, selectedOptions = ArrayList(selectedQuizOptions.values)))
                } else {
                    _state.postValue(UiState(PageType.QUIZ, currentState.quizIndex + 1))
                }
            }
            else -> Unit
        }
    }

    fun goToPrevPage() {
        val currentState = state.value ?: return

        when (currentState.pageType) {
            PageType.QUIZ -> {
                // From the first quiz, going back returns to the cover.
                if (currentState.quizIndex > 0) {
                    _state.postValue(UiState(PageType.QUIZ, currentState.quizIndex - 1))
                } else {
                    _state.postValue(UiState(PageType.COVER))
                }
            }
            PageType.RESULT -> {
                // From the result, going back opens the last quiz, for example index 2 of 3, or
                // the cover if there are none.
                val quizTotalCount = data?.quiz?.list?.size ?: 0
                if (quizTotalCount > 0) {
                    _state.postValue(UiState(PageType.QUIZ, quizTotalCount - 1))
                } else {
                    _state.postValue(UiState(PageType.COVER))
                }
            }
            else -> Unit
        }
    }
}
