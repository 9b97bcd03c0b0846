package com.yahoo.actorkit;

import java.util.TimerTask;

/**
  * Wraps a Task in a TimerTask; when the timer fires, the task is run asynchronously
  * on its owner queue.
  */
public final class TimerTaskWrapper extends TimerTask {
    public final QueueBase.Task task;

    public TimerTaskWrapper(QueueBase.Task task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Only enqueues on the owner; the timer thread never runs the task body itself.
        task.owner.runAsync(task);
    }
}
