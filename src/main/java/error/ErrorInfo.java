/*
 * Lets Java code build the same channel error; it adds nothing to ChannelError.
 */
package error;

import app.channel.ChannelError;

// A channel error (code, message, details) made from Java code.
public class ErrorInfo extends ChannelError {
    public ErrorInfo(String code, String message, Object details) {
        super(code, message, details);
    }
}
