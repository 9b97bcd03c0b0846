/*
 * Stand-in for the stateside state-machine library (not served by a registry): a small working
 * replacement with only the members the project calls.
 */
package labrom.stateside.rt;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

import labrom.stateside.noandr.ControlState;
import labrom.stateside.noandr.Machine;

/**
 * Runs a machine's transitions in order on its own background thread.
 */
public class AndroidScheduler implements Executor {

    private final Handler handler;

    private Machine machine;

    public AndroidScheduler(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    void setMachine(Machine machine) {
        this.machine = machine;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    /** Makes the given state current and delivers the command to it; the listener may be null. */
    public void setStateDeliverCommand(Class<? extends ControlState> state, Object command,
                                       Machine.ResultListener listener) {
        machine.transition(state, command, listener);
    }

    void quit() {
        handler.getLooper().quitSafely();
    }
}
