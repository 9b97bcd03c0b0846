/*
 * Request carrying a key, an os value and a cleanOld flag alongside the inherited user
 * identifiers.
 */
package com.syvatix.sdk.http.request;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter @Setter @NoArgsConstructor @SuperBuilder
public class LTNotificationKeyRequest extends LTRequest {

    int os = 2;
    String key;
    boolean cleanOld;
}
