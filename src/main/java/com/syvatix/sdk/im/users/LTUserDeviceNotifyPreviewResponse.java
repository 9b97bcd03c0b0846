/*
 * Typed reply for the device notification-preview setting. It declares no fields, so equals,
 * hashCode and toString ignore any inherited state and treat every instance alike.
 */
package com.syvatix.sdk.im.users;

import com.syvatix.sdk.im.queries.LTIQResponse;

public class LTUserDeviceNotifyPreviewResponse extends LTIQResponse {

    public LTUserDeviceNotifyPreviewResponse() {
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof LTUserDeviceNotifyPreviewResponse)) return false;
        final LTUserDeviceNotifyPreviewResponse other = (LTUserDeviceNotifyPreviewResponse) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual((java.lang.Object) this)) return false;
        return true;
    }

    @java.lang.Override
    public boolean canEqual(final java.lang.Object other) {
        return other instanceof LTUserDeviceNotifyPreviewResponse;
    }

    @java.lang.Override
    public int hashCode() {
        // A constant hash stays consistent with equals, which holds for any two instances.
        int result = 1;
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        return "LTUserDeviceNotifyPreviewResponse()";
    }
}
