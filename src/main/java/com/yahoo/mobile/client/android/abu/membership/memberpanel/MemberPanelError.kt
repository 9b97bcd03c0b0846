/*
 * Names the one failure kind the member panel can report: a data fetch error.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel

enum class MemberPanelError {
    DATA_FETCH_ERROR
}
