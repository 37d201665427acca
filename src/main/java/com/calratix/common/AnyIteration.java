/*
 * Runs tasks one after another: each task starts only when the previous one calls next(). After
 * the last one, the list is emptied and the done callback fires.
 */
package com.calratix.common;

import com.calratix.common.interfaces.Function;

import java.util.ArrayList;
import java.util.List;

public class AnyIteration {

    private final List<AnyTask> taskList = new ArrayList<>();
    private int index;

    private Function<Void> doneCallback;

    public void setDoneCallback(Function<Void> function) {
        doneCallback = function;
    }

    public void setData(List<AnyTask> anyTaskList) {
        taskList.addAll(anyTaskList);
    }

    /**
     * Needs setData to have added at least one task first, because get(index) on an empty list
     * throws.
     */
    public void launch() {
        taskList.get(index).run(new AnyTask.NextTask() {
            @Override
            public void next() {
                index++;
                if (index >= taskList.size()) {
                    // Resetting the index and clearing the list lets the same instance be refilled
                    // and launched again.
                    index = 0;
                    taskList.clear();
                    if (doneCallback != null) {
                        doneCallback.run(null);
                    }
                } else {
                    launch();
                }
            }
        });
    }
}
