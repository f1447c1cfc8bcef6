package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's query: every stored object of one class.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public E findFirst() {
        List<E> rows = realm.read(clazz);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
