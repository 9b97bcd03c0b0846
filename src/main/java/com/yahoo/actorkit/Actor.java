package com.yahoo.actorkit;

/**
 * A queue that runs its tasks one at a time on its target queue, so an actor's state is only
 * touched by one task at once.
 */
public class Actor extends Queue {

    public Actor(String name, QueueBase target) {
        super(name, target, false);
    }

    @Override
    public boolean onActive(Task task) {
        task.heldBy(this);
        return super.onActive(task);
    }

    /**
     * Creates a queue on this actor that holds its tasks until resume() is called.
     */
    public DeferredQueue createDeferredQueue(String name) {
        return new DeferredQueue(name, this);
    }

    /**
     * A queue that keeps its tasks, in order, while paused; it starts paused.
     */
    public static class DeferredQueue extends Queue {

        private volatile boolean paused = true;

        public DeferredQueue(String name, QueueBase target) {
            super(name, target, true);
        }

        public void resume() {
            paused = false;
            drainQueue();
        }

        public void pause() {
            paused = true;
        }

        @Override
        public boolean onActive(Task task) {
            if (paused) {
                return false;
            }
            task.heldBy(this);
            return super.onActive(task);
        }
    }
}
