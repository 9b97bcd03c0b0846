/*
 * Stand-in for the stateside state-machine library (not served by a registry): a small working
 * replacement with only the members the project calls.
 */
package labrom.stateside.noandr;

/**
 * The delivery of one command to a state.
 */
public class CommandExecution {

    private final Machine machine;

    public CommandExecution(Machine machine) {
        this.machine = machine;
    }

    /** The machine the command runs in. */
    public Machine getSystem() {
        return machine;
    }

    /**
     * Makes the given state current and delivers the command to it. The transition runs after
     * the current command has returned, on the machine's thread; it may be asked from any thread.
     */
    public void requestTransitionTo(Class<? extends ControlState> state, Object command) {
        machine.transition(state, command, null);
    }
}
