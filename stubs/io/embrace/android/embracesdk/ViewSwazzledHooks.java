// Stand-in for the Embrace SDK (crash and performance reporting): the click hook that
// instrumented code calls before its own handler; it records nothing.
package io.embrace.android.embracesdk;

import android.view.View;

public final class ViewSwazzledHooks {

    private ViewSwazzledHooks() {
    }

    public static final class OnClickListener {

        private OnClickListener() {
        }

        public static void _preOnClick(View.OnClickListener listener, View view) {
        }
    }
}
