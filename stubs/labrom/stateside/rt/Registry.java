/*
 * Stand-in for the stateside state-machine library (not served by a registry): a small working
 * replacement with only the members the project calls.
 */
package labrom.stateside.rt;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import labrom.stateside.noandr.Machine;

/**
 * One machine and its scheduler per application context.
 */
public class Registry {

    private static final Map<Context, Registry> registries = new HashMap<Context, Registry>();

    private final AndroidScheduler scheduler;
    private final Machine machine;

    private Registry() {
        scheduler = new AndroidScheduler("stateside");
        machine = new Machine(scheduler);
        scheduler.setMachine(machine);
    }

    /**
     * The registry of the given context, created on first use. The flag (whether to trace the
     * transitions) is not used.
     */
    public static synchronized Registry init(Context context, boolean trace) {
        Registry registry = registries.get(context);
        if (registry == null) {
            registry = new Registry();
            registries.put(context, registry);
        }
        return registry;
    }

    /** Drops the registry of the given context and stops its thread. */
    public static synchronized void remove(Context context) {
        Registry registry = registries.remove(context);
        if (registry != null) {
            registry.scheduler.quit();
        }
    }

    public Machine getMachine() {
        return machine;
    }

    public AndroidScheduler getScheduler() {
        return scheduler;
    }

    /** Makes the object available to the states as a collaborator. */
    public void register(Object collaborator) {
        machine.addCollaborator(collaborator);
    }
}
