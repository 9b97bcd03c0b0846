/*
 * Callback contract for the outcome of setting custom attributes.
 */
package com.yahoo.onepush.notification.attribute;

public interface ISetCustomAttributesOperationListener {
    void onComplete(SetCustomAttributesOperationContext context);
}
