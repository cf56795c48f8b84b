// Stand-in for the Realm database library: sort order.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
