/*
 * Response carrying an access token string on top of the common response fields.
 */
package com.syvatix.sdk.http.response;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class LTAccessTokenResponse extends LTResponse {

    String accessToken;

}
