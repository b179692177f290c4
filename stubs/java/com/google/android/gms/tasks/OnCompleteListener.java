// Stand-in for the Google Play services tasks API (com.google.android.gms.tasks): the real library
// comes with Google Play services, which are not available here. Only the members the project calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
