/*
 * Stand-in for the stateside state-machine library (not served by a registry): a small working
 * replacement with only the members the project calls.
 */
package labrom.stateside.noandr;

/**
 * A state of a Machine. The machine keeps one instance of each state class and hands it the
 * commands delivered while it is the current state.
 */
public interface ControlState {

    /**
     * Handles a command; the execution lets the state ask for a transition and reach the
     * machine's collaborators. The result goes to the deliverer's listener, if it gave one.
     */
    Object onCommand(Object command, CommandExecution execution);
}
