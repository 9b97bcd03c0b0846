package com.yahoo.onepush.notification;

/**
 * How a notification is delivered to a registration.
 */
public enum NotificationType {
    PUSH
}
