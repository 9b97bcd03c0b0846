/*
 * Tags a user by ID over a span given by start and length, both 0 by default; Lombok adds
 * accessors and a builder.
 */
package com.syvatix.sdk.im.message;

import lombok.Data;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
public class LTTagUser {
    long start = 0 ;
    long length = 0;
    String userID;

    public LTTagUser(long start, long length, String userID) {
        this.start = start;
        this.length = length;
        this.userID = userID;
    }

    public LTTagUser() {
    }

}
