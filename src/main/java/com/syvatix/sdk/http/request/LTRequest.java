/*
 * Base request holding userID and uuid, with Lombok accessors, a no-argument constructor and a
 * builder that subclasses extend.
 */
package com.syvatix.sdk.http.request;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Getter @Setter @NoArgsConstructor @SuperBuilder
public class LTRequest {
    String userID;
    String uuid;
}
