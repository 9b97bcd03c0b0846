/*
 * Holds one error reply: its message type, numeric return code and text description, with Lombok
 * getters and setters.
 */
package com.syvatix.sdk.im;

import com.syvatix.sdk.im.message.LTMessageType;

import lombok.Getter;
import lombok.Setter;

@Getter @Setter
public class LTIMErrorResponse
{
    /**
     * Error message type
     */
    private LTMessageType msgType;

    /**
     * Return code
     */
    private int returnCode;

    /**
     * Error description
     */
    private String errorDescript;

}
