/*
 * Standalone message response holding a transaction id; Lombok provides accessors, equality, both
 * constructors and a builder.
 */
package com.syvatix.sdk.http.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
public class LTBaseMessageResponse {
    private String transID;
}
