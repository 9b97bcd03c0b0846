/*
 * Holds the quiz cover in a ViewModel so it survives configuration changes.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.model.Cover

class QuizCampaignCoverViewModel(val cover: Cover) : ViewModel()
