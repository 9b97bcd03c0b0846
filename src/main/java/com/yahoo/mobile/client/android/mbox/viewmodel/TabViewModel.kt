/*
 * Runs MboxClient calls in viewModelScope and reports each outcome through a new LiveData per
 * call, holding Succeed with the response or Failed with the caught Throwable. The message loads
 * also write to one shared list: loadMessages replaces it with the first page's valid messages,
 * and loadNextPage appends each later page to what it already holds. The count, status and
 * seen-timestamp calls change only their own result.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.network.MboxClient

import kotlinx.coroutines.launch

class TabViewModel : ViewModel() {

    private val _messagesLiveData = MutableLiveData<List<MboxMessage>>()

    /**
     * This is the same instance as _messagesLiveData, exposed as MutableLiveData, so callers can
     * also overwrite the list.
     */
    val messagesLiveData: MutableLiveData<List<MboxMessage>> = _messagesLiveData

    fun loadMessages(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
        limit: Int
    ): LiveData<MboxResult> {
        // Each call gets its own LiveData, so an observer sees only this request's outcome; it
        // holds no value until the coroutine sets one.
        val result = MutableLiveData<MboxResult>()
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed; if the
        // view model is cleared first, the work is cancelled.
        viewModelScope.launch {
            try {
                val tabResult = MboxClient.getMessages(
                    cookie = cookie,
                    categories = categories,
                    tags = tags,
                    limit = limit,
                )
                // Messages failing isValid are dropped, so 5 fetched with 2 invalid publishes 3. A
                // missing list stays null and sets the shared list to null.
                val validMessages = tabResult.messages?.filter { it.isValid() }
                messagesLiveData.value = validMessages
                // The result carries a copy of the response holding the filtered list, so it
                // matches what the shared list shows.
                result.value = MboxResult.Succeed(tabResult.copy(messages = validMessages))
            } catch (t: Throwable) {
                // On failure the shared list is left as it was.
                result.value = MboxResult.Failed(t)
            }
        }
        return result
    }

    fun loadNextPage(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
        limit: Int,
        offset: String?
    ): LiveData<MboxResult> {
        val result = MutableLiveData<MboxResult>()
        viewModelScope.launch {
            try {
                val tabResult = MboxClient.getMessages(
                    cookie = cookie,
                    categories = categories,
                    tags = tags,
                    limit = limit,
                    offset = offset
                )
                // A missing list becomes empty here, so such a page adds nothing.
                val validMessages = tabResult.messages?.filter { it.isValid() } ?: emptyList()
                // Append the valid messages of this page to the ones already loaded
                val newMessages = ArrayList<MboxMessage>()
                // With 20 already loaded and a page of 10 holding 1 invalid, the new list has 29;
                // if nothing was loaded yet, it starts empty.
                newMessages.addAll(_messagesLiveData.value ?: emptyList())
                newMessages.addAll(validMessages)
                messagesLiveData.value = newMessages
                // Unlike loadMessages, the result holds the unfiltered response, so this page's
                // invalid messages still appear in it.
                result.value = MboxResult.Succeed(tabResult)
            } catch (t: Throwable) {
                result.value = MboxResult.Failed(t)
            }
        }
        return result
    }

    fun loadUnseenMessagesCount(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
    ): LiveData<MboxResult> {
        val result = MutableLiveData<MboxResult>()
        viewModelScope.launch {
            try {
                val unseenCount = MboxClient.getUnseenMessagesCount(
                    cookie = cookie,
                    categories = categories,
                    tags = tags,
                )
                result.value = MboxResult.Succeed(unseenCount)
            } catch (t: Throwable) {
                result.value = MboxResult.Failed(t)
            }
        }
        return result
    }

    fun updateMessageStatus(
        cookie: String,
        messageId: String,
        status: MboxMessageStatus
    ): LiveData<MboxResult> {
        val result = MutableLiveData<MboxResult>()
        viewModelScope.launch {
            try {
                val updatedMessage = MboxClient.updateMessageStatus(
                    cookie = cookie,
                    messageId = messageId,
                    status = status,
                )
                // The updated message is returned only through the result; the shared list is not
                // changed.
                result.value = MboxResult.Succeed(updatedMessage)
            } catch (t: Throwable) {
                result.value = MboxResult.Failed(t)
            }
        }
        return result
    }

    fun updateSeenTimestamp(
        cookie: String,
        categories: List<MboxCategory>,
        timestamp: Long
    ): LiveData<MboxResult> {
        val result = MutableLiveData<MboxResult>()
        viewModelScope.launch {
            try {
                val succeed = MboxClient.updateSeenTimestamp(
                    cookie = cookie,
                    categories = categories,
                    timestamp = timestamp
                )
                result.value = MboxResult.Succeed(succeed)
            } catch (t: Throwable) {
                result.value = MboxResult.Failed(t)
            }
        }
        return result
    }
}
