/*
 * Read counts per message; the generated equality leaves out the inherited transID.
 */
package com.syvatix.sdk.im.queries;

import java.util.List;

import lombok.Data;

@Data
public class LTQueryMessageReadCountResponse extends LTIQResponse {
    List<MessageReadCount> result;
}
