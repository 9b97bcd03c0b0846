/*
 * Mixed static helpers: fresh builders for measurement deletion and begin-get credential requests,
 * a clear-credential-state request that wraps a Bundle, and horizontal handwriting bounds offsets
 * for a search bar.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.measurement.DeletionRequest;
import android.credentials.ClearCredentialStateRequest;
import android.os.Bundle;
import android.service.credentials.BeginGetCredentialRequest;

import com.google.android.material.search.SearchBar;

public final class DeletionRequestHandwritingHelper {
    public static DeletionRequest.Builder b() {
        return new DeletionRequest.Builder();
    }
    public static ClearCredentialStateRequest c(Bundle request) {
        return new ClearCredentialStateRequest(request);
    }
    public static BeginGetCredentialRequest.Builder d() {
        return new BeginGetCredentialRequest.Builder();
    }
    public static void g(SearchBar view, float left, float right) {
        // Only left and right are extended; top and bottom stay at zero, so the handwriting area
        // keeps the view's height.
        view.setHandwritingBoundsOffsets(left, 0.0f, right, 0.0f);
    }
}
