package androidx.webkit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Posts each task to the main thread's looper.
public final class MainThreadExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
