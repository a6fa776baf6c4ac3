// Stands in for Play Core's com.google.android.play.core.tasks.Task (not served): the pending
// answer of a store request, handed to success listeners on the main thread.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {
    public abstract Task<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener);
}
