/*
 * Exposes a WebView start-up result through the WebViewStartUpResult interface by holding the
 * boundary object it was built from. Blocking locations are converted once, in the constructor,
 * into a list of wrappers. Both timing getters ask the boundary object again on every call.
 */
package androidx.webkit.internal;

import androidx.webkit.BlockingStartUpLocation;
import androidx.webkit.WebViewStartUpResult;

import java.util.ArrayList;
import java.util.List;

import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface;

public final class BlockingStartUpResult implements WebViewStartUpResult {

    public final WebViewStartUpResultBoundaryInterface boundaryInterface;

    public final ArrayList blockingStartUpLocations;

    public BlockingStartUpResult(WebViewStartUpResultBoundaryInterface webViewStartUpResultBoundaryInterface) {
        this.boundaryInterface = webViewStartUpResultBoundaryInterface;
        List<Throwable> blockingStartUpLocations = webViewStartUpResultBoundaryInterface.getBlockingStartUpLocations();
        ArrayList arrayList = new ArrayList();
        // Each Throwable becomes one wrapper, in the same order; an empty source list gives an
        // empty result list.
        for (Throwable webViewStartUpCallbackAdapter : blockingStartUpLocations) {
            arrayList.add(new WebViewStartUpCallbackAdapter.a_2(webViewStartUpCallbackAdapter));
        }
        this.blockingStartUpLocations = arrayList;
    }

    @Override
    public final List<BlockingStartUpLocation> getBlockingStartUpLocations() {
        // Returns the list instance built in the constructor on every call, so later changes on
        // the boundary side are not reflected here.
        return this.blockingStartUpLocations;
    }

    @Override
    public final Long getMaxTimePerTaskInUiThreadMillis() {
        return this.boundaryInterface.getMaxTimePerTaskInUiThreadMillis();
    }

    @Override
    public final Long getTotalTimeInUiThreadMillis() {
        return this.boundaryInterface.getTotalTimeInUiThreadMillis();
    }
}
