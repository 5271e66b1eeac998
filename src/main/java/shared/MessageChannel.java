/*
 * A mutable holder of four public slots. The constructor ignores both arguments and sets none of
 * them.
 */
package shared;

// A holder the caller fills (store and scheduler for execute's other kind); (kind, flag) pick nothing.
public final class MessageChannel {
    public Object source;
    public Object target;
    public Object extra;
    public String label;

    public MessageChannel(int kind, boolean flag) {
    }
}
