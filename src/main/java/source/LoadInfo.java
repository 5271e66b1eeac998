/*
 * Declares an empty final class with no members.
 */
package source;

public final class LoadInfo {
}
