/*
 * Error response adding a system time; Lombok equality ignores the inherited response fields,
 * since callSuper defaults to false.
 */
package com.syvatix.sdk.http.response;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter @Setter @EqualsAndHashCode
public class LTErrorResponse extends LTResponse {
    private Long sysTime;
}
