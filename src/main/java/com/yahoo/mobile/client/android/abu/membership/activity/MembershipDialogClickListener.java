/*
 * Routes a dialog button click to one of two fragment handlers, passing the dialog and the clicked
 * button index through unchanged. The fragment is kept as a plain Fragment and cast only at click
 * time, so kind 0 must be paired with an AlertDialogFragment and every other kind with a
 * SearchControlFragment.
 */
package com.yahoo.mobile.client.android.abu.membership.activity;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.newsearch.SearchControlFragment;

// Shared dialog click listener; kind selects which fragment handler is called.
public final class MembershipDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public MembershipDialogClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch(this.kind) {
            case 0:
                MembershipATosCheckActivity.AlertDialogFragment.dismissOnClick((MembershipATosCheckActivity.AlertDialogFragment) this.fragment, dialog, which);
                return;
            default:
                SearchControlFragment.confirmDeleteAllHistory((SearchControlFragment) this.fragment, dialog, which);
                return;
        }

    }
}
