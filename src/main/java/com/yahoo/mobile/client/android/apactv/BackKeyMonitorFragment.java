/*
 * Fragment base that routes the back key from one watched view to onBackKeyPressed, which
 * subclasses override. setBackKeyListenerForView chooses the view, and clearBackKeyListener
 * detaches it.
 */
package com.yahoo.mobile.client.android.apactv;

import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BackKeyMonitorFragment extends Fragment implements View.OnKeyListener{

    private View backKeyView;

    protected void clearBackKeyListener(View view) {
        if (backKeyView != null && view == backKeyView) {
            backKeyView.setOnKeyListener(null);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on ACTION_UP lets the matching ACTION_DOWN go through unhandled, so
            // onBackKeyPressed runs once per press.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return onBackKeyPressed(v);
            }
        }
        return false;
    }

    protected boolean onBackKeyPressed(View v) {
        return false;
    }

    /**
     * Only one view is watched at a time: the previous view loses the listener. Focus is requested
     * because a key listener only sees key events while its view has focus.
     */
    protected void setBackKeyListenerForView(@Nullable View view) {
        if (view == null) {
            return;
        }

        if (backKeyView != null) {
            backKeyView.setOnKeyListener(null);
        }

        backKeyView = view;
        backKeyView.setFocusableInTouchMode(true);
        backKeyView.requestFocus();
        backKeyView.setOnKeyListener(this);
    }
}
