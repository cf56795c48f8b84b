// Stand-in for the Realm database library: table access during schema set-up, for the generated proxies.
package io.realm.internal;

public class ImplicitTransaction {
    public boolean hasTable(String name) {
        return false;
    }

    public Table getTable(String name) {
        return new Table();
    }

    public String getPath() {
        return null;
    }
}
