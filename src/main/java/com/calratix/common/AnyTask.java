/*
 * Wraps a TaskWorker so it runs with a NextTask, which the worker calls when finished.
 */
package com.calratix.common;

public class AnyTask {

    private final TaskWorker task;

    public AnyTask(TaskWorker taskWorker) {
        task = taskWorker;
    }

    public void run(NextTask nextTask) {
        task.work(nextTask);
    }

    public interface NextTask {
        void next();
    }

    public interface TaskWorker {
        void work(NextTask nextTask);
    }

}
