/*
 * Wraps the static MemberShip.allowCheckIn call as a stateless Runnable.
 */
package com.yahoo.mobile.client.android.abu.membership;

public final class MembershipStartRunnable implements Runnable {
    @Override
    public final void run() {
        MemberShip.allowCheckIn();
    }
}
