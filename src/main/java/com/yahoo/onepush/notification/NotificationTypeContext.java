/*
 * Contract for operation results that report which NotificationType they concern.
 */
package com.yahoo.onepush.notification;

public interface NotificationTypeContext {
    NotificationType getNotificationType();
}
