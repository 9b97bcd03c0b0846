/*
 * Zero-argument supplier that returns one value chosen by the index a fixed at construction. Each
 * call runs its branch again, so the call or construction is repeated on every invoke and nothing
 * is cached here.
 */
package androidx.compose.foundation.text.selection;

import androidx.compose.material3.Shapes;
import androidx.compose.material3.ShapesKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import com.yahoo.mobile.client.android.abuwebbrowser.AllowListConfigs;
import com.yahoo.mobile.client.android.mbox.compose.theme.MboxCustomThemeKt;
import com.yahoo.mobile.client.android.mcs.network.MCSApiClient;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.card.DayCounterCardKt;
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.stolensalary.salary.SalaryStealerViewKt;
import com.yahoo.mobile.client.android.oldpilot.streamstyle.SuperAppStreamStyleManager;
import com.yahoo.mobile.client.android.traffic.ui.theme.ThemeKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.json.JsonElementSerializer;

public final class x implements Function0 {
    public final int a;

    public x(int i) {
        this.a = i;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                ProvidableCompositionLocal<CoroutineContext> localContext = PlatformSelectionBehaviors_androidKt.a;
                return Dispatchers.getIO();
            case 1:
                ProvidableCompositionLocal<Shapes> localShapes = ShapesKt.a;
                // The five nulls with mask 31 leave every Shapes parameter at its default, since
                // each of the low five bits marks one defaulted argument.
                return new Shapes(null, null, null, null, null, 31, null);
            case 2:
                // Indices 2 through 8 each delegate to a single static call and add no logic of
                // their own.
                return AllowListConfigs.defaultAllowListPatterns();
            case 3:
                return MboxCustomThemeKt.defaultThemeDarkMode();
            case 4:
                return MCSApiClient.createTokenHttpClient();
            case 5:
                return DayCounterCardKt.onEmptyCardNoop();
            case 6:
                return SalaryStealerViewKt.salaryStealerDefault();
            case 7:
                return SuperAppStreamStyleManager.defaultStreamStyle();
            case 8:
                return ThemeKt.defaultBusColor();
            // Every index not matched above, meaning 9 and also any negative or larger value,
            // lands here and returns the b field of kotlinx.serialization.json.b.
            default:
                JsonElementSerializer serializer = JsonElementSerializer.INSTANCE;
                return kotlinx.serialization.json.b.b;
        }
    }
}
