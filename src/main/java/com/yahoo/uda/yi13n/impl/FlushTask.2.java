/*
 * Runnable that calls flush on its YI13NImpl, so a flush can be scheduled as a task.
 */
package com.yahoo.uda.yi13n.impl;

public final class FlushTask implements Runnable {
    public final YI13NImpl yi13nImpl;

    public FlushTask(YI13NImpl yi13nImpl) {
        this.yi13nImpl = yi13nImpl;
    }

    @Override
    public final void run() {
        yi13nImpl.flush();
    }
}
