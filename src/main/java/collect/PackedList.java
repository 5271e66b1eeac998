package collect;

/** The array-backed ImmutableList; it owns the array it is given. */
public final class PackedList<E> extends ImmutableList<E> {
    public static final PackedList<Object> EMPTY = new PackedList<>(new Object[0]);
    private final Object[] items;

    PackedList(Object[] items) { this.items = items; }

    @SuppressWarnings("unchecked")
    @Override public E get(int index) { return (E) items[index]; }

    @Override public int size() { return items.length; }
}
