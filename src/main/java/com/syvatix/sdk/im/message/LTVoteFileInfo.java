/*
 * Vote file details as strings; Lombok adds accessors, a no-args constructor and one taking the
 * fields in declared order.
 */
package com.syvatix.sdk.im.message;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class LTVoteFileInfo {
    String filename;
    String order;
    String owner_domain;
    String owner_id;
}
