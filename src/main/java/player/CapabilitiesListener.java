/*
 * A listener type with no methods of its own.
 */
package player;

public interface CapabilitiesListener {
}
