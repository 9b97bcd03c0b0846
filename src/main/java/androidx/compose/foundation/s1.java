/*
 * A Function0 that stores only its kind, which picks one of seven no-argument factories. Each
 * factory returns a newly built configuration or the result of a static call.
 */
package androidx.compose.foundation;

import androidx.compose.material.RippleConfiguration;
import androidx.compose.material.RippleKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.tokens.TypographyTokensKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.TextStyle;

import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils;
import com.yahoo.mobile.client.android.newsearch.SearchScreenKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowTabFragment;
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity$createStreamItemCallback$1;

import kotlin.jvm.functions.Function0;

// Runs one of several lambda bodies, chosen by a.
public final class s1 implements Function0 {
    public final int a;

    public s1(int kind) {
        this.a = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.a;
        switch (i) {
            case 0:
                ProvidableCompositionLocal<OverscrollConfiguration> providableCompositionLocal = OverscrollConfiguration_androidKt.a;
                // Kinds 0 and 1 call the default-arguments constructor with mask 3, so both
                // configurations take their declared defaults for the first two parameters.
                return new OverscrollConfiguration(0L, null, 3, null);
            case 1:
                ProvidableCompositionLocal<RippleConfiguration> providableCompositionLocal2 = RippleKt.a;
                return new RippleConfiguration(0L, null, 3, null);
            case 2:
                ProvidableCompositionLocal<TextStyle> providableCompositionLocal3 = TextKt.a;
                // Kind 2 returns the default text style from the typography tokens.
                return TypographyTokensKt.getDefaultTextStyle();
            case 3:
                return EdgeToEdgeUtils.createDefaultValue();
            case 4:
                return SearchScreenKt.createDefaultState();
            case 5:
                return FollowTabFragment.createAccountHelper();
            // Kind 6 and any kind outside 0 to 5, negatives included, end here.
            default:
                return VodStreamActivity$createStreamItemCallback$1.doNothingForWrapper();
        }
    }
}
