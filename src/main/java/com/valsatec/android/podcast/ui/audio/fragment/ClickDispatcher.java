/*
 * A single click listener that sends each click to one of four handlers chosen by kind, casting
 * owner to the type that handler needs. Kind 0 performs a back press on the AudioFragment's
 * activity. Kinds 1 and 2 pass the view to the browser activity and to the clip view holder. Any
 * other kind goes to the notification onboarding fragment.
 */
package com.valsatec.android.podcast.ui.audio.fragment;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity;
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.ClipStreamContentViewHolder;
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.NotificationSegmentFragment;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickDispatcher(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The owner must match the kind; a mismatch throws ClassCastException only when
                // the click happens.
                Fragment fragment = (AudioFragment) this.owner;
                AudioFragment.Companion companion = AudioFragment.Companion;
                ComponentActivity activity = fragment.getActivity();
                // getActivity() returns null when the fragment is not attached, and then the click
                // is ignored.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            case 1:
                AbuBrowserActivity.onViewClicked((AbuBrowserActivity) this.owner, view);
                return;
            case 2:
                ClipStreamContentViewHolder.onItemClick((ClipStreamContentViewHolder) this.owner, view);
                return;
            default:
                NotificationSegmentFragment.onNextButtonClick((NotificationSegmentFragment) this.owner, view);
                return;
        }
    }
}
