/*
 * Creates PlayerComponent instances for VDMSPlayerImpl injection. create() and builder().build()
 * both return a fresh PlayerComponentImpl, and its inject method assigns nothing to the player it
 * receives.
 */
package com.yahoo.mobile.client.android.yvideosdk.component;

import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.yahoo.mobile.client.android.yvideosdk.modules.PlayerModule;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerPlayerComponent {
  private DaggerPlayerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static PlayerComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    public PlayerComponent build() {
      return new PlayerComponentImpl();
    }

    @Deprecated
    public Builder playerModule(PlayerModule playerModule) {
      // A null module fails here with a NullPointerException; a non-null one is checked but not
      // stored, so build() returns the same kind of component either way.
      Preconditions.checkNotNull(playerModule);
      return this;
    }
  }

  public static final class PlayerComponentImpl implements PlayerComponent {
    private final PlayerComponentImpl playerComponentImpl = this;

    @Override
    public void inject(VDMSPlayerImpl vdmsPlayerImpl) {
    }
  }
}
