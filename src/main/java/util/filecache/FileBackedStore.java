/*
 * Passes both files and the label unchanged to the RtspErrorMessage superclass and adds nothing.
 */
package util.filecache;

import rtsp.RtspErrorMessage;

import java.io.File;

public final class FileBackedStore extends RtspErrorMessage {

    public FileBackedStore(File pathBefore, File pathAfter, String label) {
        super(pathBefore, pathAfter, label);
    }
}
