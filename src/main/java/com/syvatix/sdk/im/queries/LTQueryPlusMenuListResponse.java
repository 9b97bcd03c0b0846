/*
 * Response holding a list of plus-menu entries; its equality ignores the inherited transID.
 */
package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.users.LTPlusMenuInfo;

import java.util.List;

import lombok.Data;

@Data
public class LTQueryPlusMenuListResponse extends LTIQResponse {
    List<LTPlusMenuInfo> menuInfos;
}
