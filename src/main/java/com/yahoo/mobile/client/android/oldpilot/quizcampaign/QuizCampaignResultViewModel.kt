/*
 * Builds the item list for a quiz campaign result screen and publishes it through LiveData.
 * fetchData launches one coroutine that loads stories from the result's stream URL, checks whether
 * a check-in challenge is available for a member panel, and adds a section header only when
 * stories exist. A new fetchData call cancels any fetch still running, so only the latest request
 * writes the list. dismissMemberPanel edits the last published list in place of a reload.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.cg.CGRequestFactory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.toCGTwEditorialListResult
import com.yahoo.mobile.client.android.abu.common.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.memberpanel.ChallengeConfig
import com.yahoo.mobile.client.android.abu.membership.memberpanel.isChallengeValid
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.tweditoriallist.toStreamAdapterItemList
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.common.WidgetLoader
import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.ResultImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class QuizCampaignResultViewModel : ViewModel() {
    /**
     * Written only from viewModelScope coroutines and dismissMemberPanel, so every update goes
     * through setValue on the main thread.
     */
    private val _content = MutableLiveData<List<StreamAdapterItem>>()
    val content: LiveData<List<StreamAdapterItem>> = _content

    /**
     * Holds the latest fetch so a repeated fetchData can cancel it before an older result
     * overwrites a newer one.
     */
    private var job: Job? = null

    private fun createSectionTitle(): List<StreamAdapterItem> {
        return listOf(StreamAdapterItem.WidgetHeader(
            CommonModule.application.getString(R.string.annual_report_result_section_title_related),
            null,
            true))
    }

    private suspend fun fetchStreamItems(dataUrl: String): List<StreamAdapterItem> {
        // A blank URL gives no stories, so fetchData also skips the section header.
        if (dataUrl.isBlank()) {
            return emptyList()
        }
        // the CG endpoint host is requested through CGRequestFactory
        return if (Uri.parse(dataUrl).host == Uri.parse(CGRequestFactory.host).host) {
            // return StreamAdapterItem.StoryItem list based on result of CG api
            runCatching {
                // runCatching turns any failure, including a null request or an unparsable
                // response, into an empty list.
                val cgRequest = CGRequestFactory.create(dataUrl)
                cgRequest?.let { CGRequestFactory.get(it) }?.let {
                    // Only StoryItem entries are kept, and any other adapter item type the
                    // conversion yields is dropped.
                    it.toCGTwEditorialListResult()?.toStreamAdapterItemList()?.filterIsInstance(StreamAdapterItem.StoryItem::class.java)
                }
            }.getOrNull() ?: emptyList()
        } else {
            // any other host is loaded as a legacy request
            // return StreamAdapterItem.StoryItem list based on result of Legacy api
            withContext(Dispatchers.IO) {
                try {
                    val res = WidgetLoader.LegacyRequest(dataUrl).make()
                    // A null response or body becomes an empty string, which JSONObject rejects
                    // with a JSONException, so the result falls through to the empty list below.
                    parseList(JSONObject(res?.getBody() ?: ""))
                } catch (e: Exception) {
                    return@withContext emptyList()
                }
            }.filterIsInstance(StreamAdapterItem.StoryItem::class.java)
        }
    }

    // tries the content list parser first, then falls back to the stream parser
    suspend fun parseList(jsonObject: JSONObject): List<StreamAdapterItem> {
        // parseList falls back to the stream parser only when the content list parser finds
        // nothing.
        val stream = WidgetResultParseHelper.contentListStreamParser(jsonObject)
        if (stream.isNotEmpty()) {
            return stream
        }
        return WidgetResultParseHelper.streamParser(jsonObject)
    }

    private suspend fun fetchMemberPanel(): List<StreamAdapterItem> {
        // CHECKIN_EVENT is checked first, and CHECKIN_QUIZ only when the event challenge is not
        // valid. The panel uses whichever type passed.
        var actionType = ActionType.CHECKIN_EVENT
        var result = isChallengeValid(actionType)
        if (!result) {
            actionType = ActionType.CHECKIN_QUIZ
            result = isChallengeValid(actionType)
        }
        val context = CommonModule.application
        return if (result) {
            listOf(
                StreamAdapterItem.MemberPanel(
                    ChallengeConfig(
                        actionType = actionType,
                        action = ChallengeConfig.DoActionDirectly(
                            actionSuccessMessage = context.getString(R.string.membership_member_panel_quiz_campaign_action_result_complete),
                            actionZeroPointMessage = context.getString(R.string.membership_member_panel_quiz_campaign_action_result_exceeds_quota)
                        ),
                        yi13nParams = ChallengeConfig.YI13nParams(
                            spaceId = SpaceIdUtils.getSpaceIdGroup().spaceIdQuizCampaign,
                            p_sec = "common",
                            p_subsec = "quizcampaign_result"
                        )
                    )
                )
            )
        } else {
            // No valid challenge means no panel item at all.
            emptyList()
        }
    }

    fun fetchData(result: ResultImage) {
        // Cancelling first keeps two launches from racing to set the content.
        if(job?.isActive == true) {
            job?.cancel()
        }
        job = viewModelScope.launch(defaultCoroutineExceptionHandler()) {
            // The stream and the member panel are fetched one after the other, not in parallel.
            val narrativeItems = fetchStreamItems(result.streamApi)
            val memberPanelItems = fetchMemberPanel()
            val sectionTitleItems = if(narrativeItems.isNotEmpty()) createSectionTitle() else emptyList()
            // The order is panel, header, stories. A valid challenge with 3 stories gives 5 items,
            // and no challenge with no stories gives an empty list.
            _content.value = memberPanelItems + sectionTitleItems + narrativeItems
        }
    }

    fun dismissMemberPanel() {
        // Nothing happens before the first fetch has published a list.
        _content.value?.let {
            val index = it.indexOfFirst { streamAdapterItem -> streamAdapterItem is StreamAdapterItem.MemberPanel }
            if(index >= 0) {
                val newList = it.toMutableList()
                // Only the first MemberPanel is removed, and a new list is set so observers
                // receive a changed value.
                newList.removeAt(index)
                _content.value = newList
            }
        }
    }
}
