package com.yahoo.mobile.client.android.abu.membership.memberpanel

import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MemberPanelCard

// cards cannot be null
data class MemberPanelData(
    val titleText: CharSequence = "",
    val linkText: String = "",
    val cards: List<MemberPanelCard> = emptyList()
)
