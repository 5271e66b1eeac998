/*
 * Builds the answer to one channel call from a kind, its values and the host's reply. fail turns
 * any Throwable into a three-element error list. For example, IllegalStateException("x") sends
 * ["IllegalStateException", "x", null], while a ChannelError sends its own code, message and
 * details.
 */
package plugin;

import app.channel.ChannelError;
import java.util.ArrayList;
import java.util.Arrays;

// Gathers the values of one channel reply; kind tells what the result ahead of them is.
public final class ReplyCollector {
    // The channel's answer to its caller, handed in by the host.
    public interface Reply {
        void send(Object message);
    }

    public final int kind;
    public final ArrayList<Object> values;
    public final Reply reply;

    public ReplyCollector(int kind, ArrayList<Object> values, Reply reply) {
        this.kind = kind;
        this.values = values;
        this.reply = reply;
    }

    // The error reply is [code, message, details]; an error without a code gives its class name.
    public void fail(Throwable error) {
        ChannelError e = error instanceof ChannelError ? (ChannelError) error : new ChannelError(error.getClass().getSimpleName(), error.getMessage(), null);
        reply.send(Arrays.asList(e.getCode(), e.getErrorMessage(), e.getDetails()));
    }
}
