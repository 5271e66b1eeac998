/*
 * Holds the result for one call, fixed at construction and typed as Object.
 */
package handler;

// A method call waiting for its answer; result is the host's MethodResult.
public final class PendingCall {
    public final Object result;

    public PendingCall(Object result) {
        this.result = result;
    }
}
