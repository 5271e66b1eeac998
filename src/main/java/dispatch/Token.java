/*
 * Each token is its own lock; kind only tells tokens apart.
 */
package dispatch;

/** A lock object told apart by its kind. */
public final class Token {
    public final int kind;

    public Token(int kind) {
        this.kind = kind;
    }
}
