// Stand-in for the IMA Programmatic Access Library (PAL, an ad SDK that no build here serves): makes a nonce
// manager for a request; the nonce is an opaque random token that carries the request's player size.
package com.google.ads.interactivemedia.pal;

import android.content.Context;
import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class NonceLoader {
    private final SecureRandom random = new SecureRandom();

    public NonceLoader(Context context, ConsentSettings consentSettings) {
    }

    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        byte[] salt = new byte[12];
        random.nextBytes(salt);
        String body = request.playerType + "|" + request.videoPlayerWidth + "x" + request.videoPlayerHeight + "|"
                + Base64.encodeToString(salt, Base64.NO_WRAP);
        String nonce = Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        return Tasks.forResult(new NonceManager(nonce));
    }

    public void release() {
    }
}
