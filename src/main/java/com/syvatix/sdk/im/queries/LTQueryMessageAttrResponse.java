/*
 * Message attribute query result; unlike its sibling responses, its equality includes the
 * inherited transID through callSuper.
 */
package com.syvatix.sdk.im.queries;

import com.syvatix.sdk.im.message.LTMessageAttrResult;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LTQueryMessageAttrResponse extends LTIQResponse {
    List<LTMessageAttrResult> result;
}
