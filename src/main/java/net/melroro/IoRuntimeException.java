/*
 * An unchecked wrapper for an IOException; ioCause keeps the first exception, and lastException
 * starts equal to it and can be reassigned.
 */
package net.melroro;

import java.io.IOException;

public final class IoRuntimeException extends RuntimeException {
    public final IOException ioCause;
    public IOException lastException;

    public IoRuntimeException(IOException cause) {
        super(cause);
        this.ioCause = cause;
        this.lastException = cause;
    }
}
