/* Stand-in for Play Core Tasks (not the real library): callback run on the main thread when a Task fails. */
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
