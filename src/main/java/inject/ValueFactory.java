/*
 * Builds a value from the container it is given.
 */
package inject;

import shared.DependencyContainer;

public interface ValueFactory {
    Object getValue(DependencyContainer container);
}
