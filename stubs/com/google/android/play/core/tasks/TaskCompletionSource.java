/* Stand-in for Play Core Tasks (not the real library): the producer side that completes a Task once. */
package com.google.android.play.core.tasks;

public class TaskCompletionSource<ResultT> {
    private final Task<ResultT> mTask = new Task<>();

    public Task<ResultT> getTask() {
        return mTask;
    }

    public void setResult(ResultT result) {
        if (!mTask.complete(result, null)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!mTask.complete(null, e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
