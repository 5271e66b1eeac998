package collect;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;

/** A list that cannot change once made. */
public abstract class ImmutableList<E> extends AbstractList<E> {
    // The one empty list, so empty copies allocate nothing.
    public static final ImmutableList<Object> SHARED_INSTANCE = new PackedList<>(new Object[0]);

    @SuppressWarnings("unchecked")
    public static <E> ImmutableList<E> copyOf(Collection<? extends E> c) {
        if (c instanceof ImmutableList) return (ImmutableList<E>) c;
        return c.isEmpty() ? (ImmutableList<E>) SHARED_INSTANCE : new PackedList<>(c.toArray());
    }

    public static <E> ImmutableList<E> n(Collection<? extends E> c) { return copyOf(c); }

    public static <E> ImmutableList<E> k(Collection<? extends E> c) { return copyOf(c); }

    // AbstractList's iterator refuses remove(), as remove(int) is unsupported.
    public Iterator<E> unmodifiableIterator() { return iterator(); }
}
