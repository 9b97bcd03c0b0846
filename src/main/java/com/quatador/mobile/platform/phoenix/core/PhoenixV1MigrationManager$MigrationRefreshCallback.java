/*
 * Refresh-token callback used during migration that releases a waiting thread through a shared
 * ConditionVariable on either outcome. On success, a non-legacy account is then revoked with a
 * no-op listener.
 */
package com.quatador.mobile.platform.phoenix.core;

import android.content.Context;
import android.os.ConditionVariable;

public final class PhoenixV1MigrationManager$MigrationRefreshCallback implements OnRefreshTokenResponse {

  public final ConditionVariable conditionVariable;
  public final Context context;
  public final boolean isLegacy;
  public final Account account;

  @Override
  public final void onError(int errorCode) {
    // The error code is ignored; a failure only unblocks the waiter.
    this.conditionVariable.open();
  }

  @Override
  public final void onSuccess() {
    // The variable is opened before the revoke starts, so the waiting thread resumes without
    // waiting for the revoke to finish.
    this.conditionVariable.open();
    if (!this.isLegacy) {
      PhoenixV1MigrationManager$MigrationRefreshCallback$NoOpRevokeListener noOpRevokeListener = new PhoenixV1MigrationManager$MigrationRefreshCallback$NoOpRevokeListener();
      this.account.revoke(this.context, noOpRevokeListener, true);
    }
  }

  public PhoenixV1MigrationManager$MigrationRefreshCallback(ConditionVariable conditionVariable, boolean z, Account account, Context context) {
    this.conditionVariable = conditionVariable;
    this.isLegacy = z;
    this.account = account;
    this.context = context;
  }
}
