/*
 * Revoke listener whose two callbacks do nothing, so a revoke can run without anything acting on
 * its outcome.
 */
package com.quatador.mobile.platform.phoenix.core;

/**
 * No-op AccountRevokeListener
 */
public final class PhoenixV1MigrationManager$MigrationRefreshCallback$NoOpRevokeListener implements AccountRevokeListener {

  @Override
  public final void onComplete() {
  }

  @Override
  public final void onUserConfirmationRequired(Runnable authRunnable) {
  }
}
