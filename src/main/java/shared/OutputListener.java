/*
 * Holds one AudioRenderer reference, fixed at construction.
 */
package shared;

import audio.AudioRenderer;

public final class OutputListener {
    public final AudioRenderer renderer;

    public OutputListener(AudioRenderer renderer) {
        this.renderer = renderer;
    }
}
