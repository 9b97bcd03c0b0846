/*
 * Stand-in for the stateside state-machine library (not served by a registry): a small working
 * replacement with only the members the project calls.
 */
package labrom.stateside.noandr;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * A state machine: one instance of each state class, the current state, and the collaborators
 * (shared objects) that states look up by type. Transitions and commands run one at a time on
 * the executor it is given.
 */
public class Machine {

    /** Receives what a state's onCommand returned. */
    public interface ResultListener {
        void onResult(Object result);
    }

    private final Executor executor;
    private final Map<Class<? extends ControlState>, ControlState> states =
            new ConcurrentHashMap<Class<? extends ControlState>, ControlState>();
    private final List<Object> collaborators = new CopyOnWriteArrayList<Object>();
    private volatile ControlState currentState;

    public Machine(Executor executor) {
        this.executor = executor;
    }

    public ControlState getCurrentState() {
        return currentState;
    }

    /** Registers an object that states can look up by its type. */
    public void addCollaborator(Object collaborator) {
        if (collaborator != null && !collaborators.contains(collaborator)) {
            collaborators.add(collaborator);
        }
    }

    /** The latest registered collaborator of the given type, or null. */
    public <T> T getCollaborator(Class<T> type) {
        T found = null;
        for (Object collaborator : collaborators) {
            if (type.isInstance(collaborator)) {
                found = type.cast(collaborator);
            }
        }
        return found;
    }

    /** Queues a transition to the given state, then the delivery of the command to it. */
    public void transition(final Class<? extends ControlState> stateClass, final Object command,
                           final ResultListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ControlState state = stateFor(stateClass);
                currentState = state;
                Object result = state.onCommand(command, new CommandExecution(Machine.this));
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    private ControlState stateFor(Class<? extends ControlState> stateClass) {
        ControlState state = states.get(stateClass);
        if (state == null) {
            try {
                state = stateClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create state " + stateClass.getName(), e);
            }
            states.put(stateClass, state);
        }
        return state;
    }
}
