/*
 * Transaction step adding the transaction to the back stack under the stored tag.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.fragment.app.FragmentTransaction

internal class BubbleEditorPush(
    private val popBackTag: String
) : (FragmentTransaction) -> Unit {

    override fun invoke(txn: FragmentTransaction) {
        txn.addToBackStack(popBackTag)
    }
}
