/*
 * Plus-menu record: its ID plus separate last-update times for the menu and its image.
 */
package com.syvatix.sdk.im.users;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LTPlusMenu {
    private String plusMenuID;
    private long lastUpdateTime;
    private long lastImageUpdateTime;
}
