/*
 * Navigation callbacks that a quiz campaign screen's host provides.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

import android.os.Bundle

interface QuizCampaignHost {
    fun goToNextPage(args: Bundle? = null)
    fun backToCoverPage()
    fun close()
}
