/*
 * Three one-line wrappers around platform constructors and setters: one builds a Credential, one
 * builds a grapheme-cluster segment finder over text measured with the given paint, and one sets
 * the calling app info on a credential request builder.
 */
package androidx.compose.foundation.text.input.internal;

import android.credentials.Credential;
import android.os.Bundle;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.CallingAppInfo;
import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public final class CredentialHelper {

    public static Credential createCredential(Bundle bundle, String type) {
        // The parameter order is reversed here, because the platform constructor takes the type
        // first and the bundle second.
        return new Credential(type, bundle);
    }

    public static GraphemeClusterSegmentFinder createGraphemeSegmentFinder(CharSequence charSequence, TextPaint textPaint) {
        return new GraphemeClusterSegmentFinder(charSequence, textPaint);
    }

    public static void applyCallingAppInfo(BeginGetCredentialRequest.Builder builder, CallingAppInfo callingAppInfo) {
        builder.setCallingAppInfo(callingAppInfo);
    }
}
