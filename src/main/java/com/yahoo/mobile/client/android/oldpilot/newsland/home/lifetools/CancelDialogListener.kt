package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools

import com.yahoo.mobile.client.android.abu.common.dialogfragment.AlertDialogFragment

private class CancelDialogListener(private val dialog: AlertDialogFragment,
                                   private val fragment: LifeToolsFragment) : AlertDialogFragment.OnButtonClickListener {

    override fun onCancelClick() {
        dialog.dismiss()
    }

    override fun onOKClick() {
        // Dismissal comes first so the back press that follows reaches the activity, not the
        // dialog.
        dialog.dismiss()
        // clicking ok cancels editing and shows the restored stream list
        fragment.viewModel.restoreList()
        // Editing ends before back dispatch so the back handler sees a non-editing state and
        // leaves the screen.
        fragment.setEditing(false)
        // dispatch back pressed action programmatically
        dialog.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
