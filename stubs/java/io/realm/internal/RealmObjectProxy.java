package io.realm.internal;

/**
 * Stand-in for Realm's generated-proxy marker. The stand-in store keeps plain objects, so no model
 * instance is ever a proxy.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
