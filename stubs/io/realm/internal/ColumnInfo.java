// Stand-in for the Realm database library: column indexes of a table, for the generated proxies.
package io.realm.internal;

import java.util.Map;

public abstract class ColumnInfo {
    private Map<String, Long> indicesMap;

    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        return table.getColumnIndex(columnName);
    }

    protected final void setIndicesMap(Map<String, Long> indicesMap) {
        this.indicesMap = indicesMap;
    }
}
