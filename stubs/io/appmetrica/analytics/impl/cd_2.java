// Stand-in for the analytics batch holder that takes a_2 items (outside code): it keeps them.
package io.appmetrica.analytics.impl;

import java.util.ArrayList;
import java.util.List;

public class cd_2 {
    public final ArrayList<a_2<?>> items = new ArrayList<>();

    public static void a(cd_2 holder, List<a_2<?>> batch) {
        holder.items.addAll(batch);
    }

    public static class a_2<T> {
    }
}
