// Stand-in for the document toolkit's external embedder (outside code); a copies input to output.
package org.apache.tika.embedder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExternalEmbedder {
    public static void a(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
    }
}
