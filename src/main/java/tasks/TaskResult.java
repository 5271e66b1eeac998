/*
 * An immutable outcome holder. Success depends only on error being null, so a success may carry a
 * null result, and getResult still returns whatever result a failure holds.
 */
package tasks;

// The outcome of a finished task: a result, or the error that failed it.
public final class TaskResult {
    private final Object result;
    private final Exception error;

    public TaskResult(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public Object getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
