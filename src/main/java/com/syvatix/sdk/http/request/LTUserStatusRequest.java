/*
 * Request adding a user subject to the inherited identifiers; Lombok equality compares only
 * subject, since callSuper defaults to false.
 */
package com.syvatix.sdk.http.request;

import com.syvatix.sdk.user.LTUserSubject;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter @Setter @EqualsAndHashCode
public class LTUserStatusRequest extends LTRequest {
    LTUserSubject subject;
}
