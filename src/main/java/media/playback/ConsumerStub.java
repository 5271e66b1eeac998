/*
 * A listener event whose behaviour depends only on the opcode fixed at construction. Opcodes 0
 * through 28 do nothing when invoked. Any other opcode casts the argument to PlaybackListener and
 * calls getClass on it, which throws if the object is null or of another type.
 */
package media.playback;

import common.ListenerEvent;

public final class ConsumerStub implements ListenerEvent {
    /**
     * Set once in the constructor; invoke reads it on each call to pick a case.
     */
    public final int opcode;

    public ConsumerStub(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public final void invoke(Object obj) {
        switch (opcode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 12:
                break;
            case 13:
                break;
            case 14:
                break;
            case 15:
                break;
            case 16:
                break;
            case 17:
                break;
            case 18:
                break;
            case 19:
                break;
            case 20:
                break;
            case 21:
                break;
            case 22:
                break;
            case 23:
                break;
            case 24:
                break;
            case 25:
                break;
            case 26:
                break;
            case 27:
                break;
            case 28:
                break;
            // Reached for negative opcodes or anything above 28, for example -1 or 29.
            default:
                ((PlaybackListener) obj).getClass();
                break;
        }
    }
}
