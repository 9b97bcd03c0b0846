package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData

/**
 * MNCAssistRequest
 */
data class MNCAssistRequest(
    val keyword: String?,
    val conditionData: MNCConditionData
)
