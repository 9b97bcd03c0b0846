/*
 * Opens the page for a tapped row of the policy list dialog. Rows 0 and 1 start LegalInformation
 * screens built from the dialog's context. Row 2 opens a bundled credits page in a simple web
 * view.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.my

import com.quatador.mobile.platform.phoenix.core.LegalInformation
import com.yahoo.mobile.client.android.abu.common.dialogfragment.ListDialogFragment
import com.yahoo.mobile.client.android.abuwebbrowser.AbuSimpleWebViewActivity

internal class PolicyDialogItemClickListener(
    private val alertDialogFragment: ListDialogFragment,
    private val dialogItems: Array<String>
) : ListDialogFragment.OnListItemClickedListener {

    override fun onListItemClick(position: Int) {
        val context = alertDialogFragment.requireContext()

        // 100 and 101 select the legal page shown by LegalInformation
        when (position) {
            0 -> context.startActivity(
                LegalInformation.IntentBuilder().build(
                    context,
                    100
                )
            )
            1 -> context.startActivity(
                LegalInformation.IntentBuilder().build(
                    context,
                    101
                )
            )
            2 -> {
                // The title is the tapped row's own text, so dialogItems needs at least three
                // entries; any position other than 0 to 2 does nothing.
                val title = dialogItems[position]
                val url = "file:///android_asset/credits.html?region=tw"

                AbuSimpleWebViewActivity.launch(context, title, url)
            }
        }
    }
}
