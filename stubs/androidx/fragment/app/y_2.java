// Stand-in for the fragment library's component that observes back invocations (outside code).
package androidx.fragment.app;

public class y_2 {
}
