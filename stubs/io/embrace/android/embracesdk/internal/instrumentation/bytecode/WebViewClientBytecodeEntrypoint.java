// Stand-in for the Embrace SDK (crash and performance reporting): page-start entry point that
// instrumented web view clients call; it records nothing.
package io.embrace.android.embracesdk.internal.instrumentation.bytecode;

public final class WebViewClientBytecodeEntrypoint {

    private WebViewClientBytecodeEntrypoint() {
    }

    public static void onPageStarted(String url) {
    }
}
