/* Stand-in for Google Play services Tasks (not the real library): callback run on the main thread when a Task completes. */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
