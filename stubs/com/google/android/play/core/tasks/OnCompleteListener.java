/* Stand-in for Play Core Tasks (not the real library): callback run on the main thread when a Task completes. */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
