/*
 * Query response that carries one result string back from a plus-menu download request.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.im.queries.LTIQResponse;

import lombok.Data;

@Data
public class LTDownloadPlusMenuResponse extends LTIQResponse {
    String result;
}
