// Stand-in for Play's Task: already complete when it is made.
package com.google.android.play.core.review;

public class Task<T> {
    private final boolean successful;
    private final T result;

    Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Calls the listener once the task completes. */
    public Task<T> a(OnCompleteListener<T> listener) {
        listener.a(this);
        return this;
    }

    public boolean e() {
        return successful;
    }

    public T b() {
        return result;
    }

    public interface OnCompleteListener<T> {
        void a(Task<T> task);
    }
}
