/*
 * Adds update and valid times, readable through getters, to a message attribute.
 */
package com.syvatix.sdk.im.message;

import lombok.Getter;

@Getter
public class LTMessageAttrResult extends LTMessageAttr {
    Long updateTime;
    Long validTime;
}
