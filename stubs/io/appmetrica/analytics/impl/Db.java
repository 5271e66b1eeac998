// Stand-in for the analytics reporter that takes V values (outside code): it keeps each one.
package io.appmetrica.analytics.impl;

import java.util.ArrayList;

public class Db {
    public final ArrayList<V> reported = new ArrayList<>();

    public static void a(Db db, V value) {
        db.reported.add(value);
    }
}
