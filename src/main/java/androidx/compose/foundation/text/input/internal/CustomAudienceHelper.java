/*
 * Returns new builders: one for a custom-audience join request, and one for a credential-creation
 * request made from a type, its data bundle and its query bundle.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.credentials.CreateCredentialRequest;
import android.os.Bundle;

public final class CustomAudienceHelper {

    public static JoinCustomAudienceRequest.Builder newJoinCustomAudienceBuilder() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static CreateCredentialRequest.Builder createCredentialRequestBuilder(String type, Bundle data, Bundle queryData) {
        return new CreateCredentialRequest.Builder(type, data, queryData);
    }
}
