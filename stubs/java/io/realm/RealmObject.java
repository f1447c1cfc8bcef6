package io.realm;

/**
 * Stand-in for Realm's RealmObject (Realm's served AAR carries only Android native libraries): the
 * base of the model classes that {@link Realm} keeps.
 */
public abstract class RealmObject {
}
