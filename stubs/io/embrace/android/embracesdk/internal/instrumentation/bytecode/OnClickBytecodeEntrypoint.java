// Stand-in for the Embrace SDK (crash and performance reporting): click entry point that
// instrumented code calls; it records nothing.
package io.embrace.android.embracesdk.internal.instrumentation.bytecode;

import android.view.View;

public final class OnClickBytecodeEntrypoint {

    private OnClickBytecodeEntrypoint() {
    }

    public static void onClick(View view) {
    }
}
