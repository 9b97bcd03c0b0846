/*
 * Adds a list of UserStatus entries to LTResponse. Equality ignores the inherited fields.
 */
package com.syvatix.sdk.http.response;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class UserStatusResponse extends LTResponse {
    List<UserStatus> userStatuses;
}
