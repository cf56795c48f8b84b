// Stand-in for the Realm database library: marker for storable classes.
package io.realm;

public interface RealmModel {
}
