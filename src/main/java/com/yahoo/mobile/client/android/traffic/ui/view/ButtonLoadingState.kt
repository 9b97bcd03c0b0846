/*
 * Two loading states, held optionally by the Primary button type.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

enum class ButtonLoadingState {
    LoadingStart,
    LoadingEnd,
}
