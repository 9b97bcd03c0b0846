package androidx.compose.foundation;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import androidx.compose.animation.core.KeyframesSpec;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.tokens.MotionTokens;

import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager;
import com.yahoo.mobile.client.android.oldpilot.settings.lifetools.LifeToolsSettingFragment;
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint.SearchVideoHintScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A single-argument function object that picks its behaviour from the kind code. Kind 0 ignores
 * its SurfaceView argument. Kind 1 fills in a keyframe spec for a full rotation. Kinds 2 to 4 pass
 * the argument to app-level helpers. Any other kind reports whether the argument is null.
 */
public final class g implements Function1 {
    public final int a;

    public g(int kind) {
        a = kind;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.a) {
            case 0:
                {
                    SurfaceView view = (SurfaceView) input;
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Rotation keyframes: a quarter turn every 1500 ms, each eased in over 300 ms
                    KeyframesSpec.KeyframesSpecConfig config = (KeyframesSpec.KeyframesSpecConfig) input;
                    float indicatorValue = ProgressIndicatorKt.a;
                    // The total duration has to reach the last keyframe at 6000 ms. Each angle is
                    // held for 1200 ms after it is reached; for example, 90 degrees is held from
                    // 300 to 1500 ms.
                    config.setDurationMillis(6000);
                    Float quarterTurn = 90.0F;
                    // The decelerate easing is attached only to the keyframe at 300 ms. The later
                    // at() calls are added without any easing.
                    config.using(config.at(quarterTurn, 300), MotionTokens.INSTANCE.getEasingEmphasizedDecelerateCubicBezier());
                    config.at(quarterTurn, 1500);
                    Float halfTurn = 180.0F;
                    // Each hold ends 300 ms before the next angle is reached: 1500 to 1800, 3000
                    // to 3300 and 4500 to 4800.
                    config.at(halfTurn, 1800);
                    config.at(halfTurn, 3000);
                    Float threeQuarterTurn = 270.0F;
                    config.at(threeQuarterTurn, 3300);
                    config.at(threeQuarterTurn, 4500);
                    Float fullTurn = 360.0F;
                    config.at(fullTurn, 4800);
                    config.at(fullTurn, 6000);
                    return Unit.INSTANCE;
                }
            case 2:
                return MessageSubscribeManager.fromContext((Context) input);
            case 3:
                return LifeToolsSettingFragment.getCurrencyResultLauncher$lambda$2((Intent) input);
            case 4:
                return SearchVideoHintScreenKt.onHintText((String) input);
            default:
                // The default branch returns true only for a null argument, boxed as a Boolean.
                return input == null;
        }
    }
}
