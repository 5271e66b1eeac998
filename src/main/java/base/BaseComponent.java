/*
 * Stores a kind number fixed at construction; subclasses share this one field.
 */
package base;

/** Base of the font components; kind tells which one. */
public class BaseComponent {
    public final int kind;

    public BaseComponent(int kind) {
        this.kind = kind;
    }
}
