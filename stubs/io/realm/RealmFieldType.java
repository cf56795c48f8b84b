// Stand-in for the Realm database library: column types, for the generated proxies.
package io.realm;

public enum RealmFieldType {
    INTEGER, STRING, DATE, OBJECT
}
