package androidx.compose.foundation;

import android.view.SurfaceView;

import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Applies the surface settings fixed at construction to the SurfaceView passed in. These are the
 * buffer size, the pixel format, the z-order and the secure flag, and they are set in that order
 * on every call.
 */
public final class h implements Function1 {
    public final long a;
    public final boolean b;
    public final int c;
    public final boolean d;

    public h(int zOrder, boolean opaque, long size, boolean secure) {
        this.a = size;
        this.b = opaque;
        this.c = zOrder;
        this.d = secure;
    }

    @Override
    public final Object invoke(Object input) {
        SurfaceView view = (SurfaceView) input;
        long zeroSize = IntSize.Companion.getZero_YbymL2g();
        long size = this.a;
        // A zero size means no fixed size was requested, so the holder takes its size from the
        // view's layout instead.
        if (!IntSize.equals_impl0(size, zeroSize)) {
            // Packed size: width in the high 32 bits, height in the low 32 bits
            view.getHolder().setFixedSize((int) (size >> 32), (int) (size & 0xffffffffL));
        } else {
            view.getHolder().setSizeFromLayout();
        }
        // The opaque flag b chooses between two format values for the holder.
        view.getHolder().setFormat(b ? -1 : -3);
        AndroidExternalSurfaceZOrder.Companion companion = AndroidExternalSurfaceZOrder.Companion;
        int behind = companion.getBehind_B_4ceCc();
        int zOrder = this.c;
        // The three z-order checks exclude one another. Behind explicitly turns off on-top. A
        // value that matches none of the three leaves the view's z-order settings unchanged.
        if (AndroidExternalSurfaceZOrder.equals_impl0(zOrder, behind)) {
            view.setZOrderOnTop(false);
        } else if (AndroidExternalSurfaceZOrder.equals_impl0(zOrder, companion.getMediaOverlay_B_4ceCc())) {
            view.setZOrderMediaOverlay(true);
        } else if (AndroidExternalSurfaceZOrder.equals_impl0(zOrder, companion.getOnTop_B_4ceCc())) {
            view.setZOrderOnTop(true);
        }
        view.setSecure(d);
        return Unit.INSTANCE;
    }
}
