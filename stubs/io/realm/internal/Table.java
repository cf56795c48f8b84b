// Stand-in for the Realm database library: a native table, for the generated proxies; holds nothing.
package io.realm.internal;

import io.realm.RealmFieldType;


/**
 * Imitates Realm's native table but stores nothing: every add, set and nullify call does nothing,
 * and lookups give fixed NO_MATCH, -1, null, zero or false, whereas the real Table keeps its
 * columns and rows and returns their actual indexes.
 */
public class Table {
    public static final long NO_MATCH = -1;

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        return -1;
    }

    public long addColumnLink(RealmFieldType type, String name, Table table) {
        return -1;
    }

    public void addSearchIndex(long columnIndex) {
    }

    public boolean hasSearchIndex(long columnIndex) {
        return false;
    }

    public void setPrimaryKey(String columnName) {
    }

    public long getPrimaryKey() {
        return NO_MATCH;
    }

    public long getColumnCount() {
        return 0;
    }

    public long getColumnIndex(String name) {
        return NO_MATCH;
    }

    public String getColumnName(long columnIndex) {
        return null;
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return null;
    }

    public boolean isColumnNullable(long columnIndex) {
        return false;
    }

    public Table getLinkTarget(long columnIndex) {
        return null;
    }

    public boolean hasSameSchema(Table table) {
        return false;
    }

    public String getName() {
        return null;
    }

    public long getNativeTablePointer() {
        return 0;
    }

    public long findFirstLong(long columnIndex, long value) {
        return NO_MATCH;
    }

    public long findFirstNull(long columnIndex) {
        return NO_MATCH;
    }

    public Row getUncheckedRow(long index) {
        return null;
    }

    public void setLink(long columnIndex, long rowIndex, long value) {
    }

    public static long nativeAddEmptyRow(long nativeTablePtr, long rows) {
        return NO_MATCH;
    }

    public static void nativeSetLong(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value) {
    }

    public static void nativeSetTimestamp(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex) {
    }

    public static void nativeSetLink(long nativeTablePtr, long columnIndex, long rowIndex, long value) {
    }

    public static void nativeNullifyLink(long nativeTablePtr, long columnIndex, long rowIndex) {
    }
}
