/*
 * Maps the LyfeCommnetData model onto a Realm table named class_LyfeCommnetData that has nine
 * columns, with lid as the indexed primary key. An instance is a managed proxy. Each getter and
 * setter first checks that the Realm is valid, then reads or writes the row held in its
 * ProxyState, using the column index cached in LyfeCommnetDataColumnInfo. The static methods
 * create the table, check an existing table against the model, build objects from JSON, copy or
 * update objects into a Realm, bulk-insert through native table calls, and make detached copies. A
 * proxy's ProxyState must have both its Realm and its row set before any accessor, toString,
 * hashCode or equals is called.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.renrelix.Wisper.realm.LyfeCommnetData;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model class so a proxy can be used wherever a LyfeCommnetData is expected. Its
 * overridden accessors go to the bound Realm row, not to fields of the model class, so reading a
 * value always reflects the current row contents.
 */
public class LyfeCommnetDataRealmProxy extends LyfeCommnetData
    implements RealmObjectProxy, LyfeCommnetDataRealmProxyInterface {

    /**
     * Holds the column index of each of the nine fields. Each index is resolved by name once per
     * table, so the accessors can address columns by number. The same nine indices are also handed
     * to setIndicesMap, keyed by field name, so they can be looked up by name as well.
     */
    static final class LyfeCommnetDataColumnInfo extends ColumnInfo {

        public final long lidIndex;
        public final long idIndex;
        public final long lyf_idIndex;
        public final long isReadIndex;
        public final long user_nameIndex;
        public final long image_nameIndex;
        public final long updated_dateIndex;
        public final long commentIndex;
        public final long is_deletedIndex;

        LyfeCommnetDataColumnInfo(String path, Table table) {
            // Sized for exactly the nine name-to-index entries put below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            // Each lookup passes the path, table, class name and field name, so every index comes
            // from the actual table rather than from a fixed column position.
            this.lidIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "lid");
            indicesMap.put("lid", this.lidIndex);
            this.idIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "id");
            indicesMap.put("id", this.idIndex);
            this.lyf_idIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "lyf_id");
            indicesMap.put("lyf_id", this.lyf_idIndex);
            this.isReadIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "isRead");
            indicesMap.put("isRead", this.isReadIndex);
            this.user_nameIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "user_name");
            indicesMap.put("user_name", this.user_nameIndex);
            this.image_nameIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "image_name");
            indicesMap.put("image_name", this.image_nameIndex);
            this.updated_dateIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "updated_date");
            indicesMap.put("updated_date", this.updated_dateIndex);
            this.commentIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "comment");
            indicesMap.put("comment", this.commentIndex);
            this.is_deletedIndex = getValidColumnIndex(path, table, "LyfeCommnetData", "is_deleted");
            indicesMap.put("is_deleted", this.is_deletedIndex);

            // Called only after all nine lookups, so the map it receives is complete.
            setIndicesMap(indicesMap);
        }

    }
    /**
     * Shared column indices for this type. Accessors read only its final fields, so one instance
     * can serve many proxies on the same table.
     */
    private final LyfeCommnetDataColumnInfo columnInfo;
    /**
     * Binds this proxy to a Realm and a row. The constructor creates it empty, and callers fill
     * both in afterwards through setRealm$realm and setRow$realm.
     */
    private final ProxyState proxyState;
    private static final List<String> FIELD_NAMES;
    static {
        // Names are added in the same order as the columns created by initTable. The list is then
        // wrapped as unmodifiable, so callers of getFieldNames cannot change it.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("lid");
        fieldNames.add("id");
        fieldNames.add("lyf_id");
        fieldNames.add("isRead");
        fieldNames.add("user_name");
        fieldNames.add("image_name");
        fieldNames.add("updated_date");
        fieldNames.add("comment");
        fieldNames.add("is_deleted");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only binds the column info and creates an empty ProxyState. The caller must then set the
     * Realm and row, as createOrUpdateUsingJsonObject and copyOrUpdate do, before any accessor is
     * used. Passing a ColumnInfo of another type fails with ClassCastException at the cast.
     */
    LyfeCommnetDataRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LyfeCommnetDataColumnInfo) columnInfo;
        this.proxyState = new ProxyState<>(LyfeCommnetData.class, this);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$lid() {
        // checkIfValid runs before every read and write in this class, so use of a closed or
        // invalid Realm is reported before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // Integer columns are read as long, and the cast keeps only the low 32 bits. A stored
        // value of 2147483648, for example, would read back as -2147483648.
        return (int) proxyState.getRow$realm().getLong(columnInfo.lidIndex);
    }

    @Override
    public void realmSet$lid(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // The int widens to long without loss, so any int written here reads back unchanged
        // through realmGet$lid.
        proxyState.getRow$realm().setLong(columnInfo.lidIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        // Same long-to-int narrowing as realmGet$lid.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$lyf_id() {
        proxyState.getRealm$realm().checkIfValid();
        // Same long-to-int narrowing as the other int getters.
        return (int) proxyState.getRow$realm().getLong(columnInfo.lyf_idIndex);
    }

    @Override
    public void realmSet$lyf_id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lyf_idIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$isRead() {
        proxyState.getRealm$realm().checkIfValid();
        // isRead lives in an INTEGER column and is exposed as an int rather than a boolean, so any
        // int value round-trips, not just 0 and 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.isReadIndex);
    }

    @Override
    public void realmSet$isRead(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Any int is accepted; nothing limits the value range.
        proxyState.getRow$realm().setLong(columnInfo.isReadIndex, value);
    }

    @Override
    public String realmGet$user_name() {
        proxyState.getRealm$realm().checkIfValid();
        // The column was created non-nullable, and the setter below refuses null, so through this
        // class the value read here comes from a non-null write.
        return proxyState.getRow$realm().getString(columnInfo.user_nameIndex);
    }

    @Override
    public void realmSet$user_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null is rejected before the row is touched, matching the non-nullable column created in
        // initTable. Because both JSON readers pass a JSON null straight to this setter, a null
        // user_name in JSON also ends in this IllegalArgumentException.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field user_name to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.user_nameIndex, value);
    }

    @Override
    public String realmGet$image_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.image_nameIndex);
    }

    @Override
    public void realmSet$image_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same null rule as user_name, for the image_name column.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field image_name to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.image_nameIndex, value);
    }

    @Override
    public String realmGet$updated_date() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.updated_dateIndex);
    }

    @Override
    public void realmSet$updated_date(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same null rule for updated_date. The value is stored as plain text, and no date format
        // is checked here.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field updated_date to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.updated_dateIndex, value);
    }

    @Override
    public String realmGet$comment() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.commentIndex);
    }

    @Override
    public void realmSet$comment(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // Same null rule for comment; an empty string is still accepted.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field comment to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.commentIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public int realmGet$is_deleted() {
        proxyState.getRealm$realm().checkIfValid();
        // Same long-to-int narrowing as the other int getters.
        return (int) proxyState.getRow$realm().getLong(columnInfo.is_deletedIndex);
    }

    @Override
    public void realmSet$is_deleted(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Widened to long for storage, with no range check.
        proxyState.getRow$realm().setLong(columnInfo.is_deletedIndex, value);
    }

    /**
     * Creates the table only when it is absent. An existing table is returned unchanged, without
     * its columns being checked, because that checking is validateTable's job.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LyfeCommnetData")) {
            Table table = transaction.getTable("class_LyfeCommnetData");
            // The third argument, false, creates each of the nine columns as non-nullable. Column
            // order here matches FIELD_NAMES.
            table.addColumn(RealmFieldType.INTEGER, "lid", false);
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.INTEGER, "lyf_id", false);
            table.addColumn(RealmFieldType.INTEGER, "isRead", false);
            table.addColumn(RealmFieldType.STRING, "user_name", false);
            table.addColumn(RealmFieldType.STRING, "image_name", false);
            table.addColumn(RealmFieldType.STRING, "updated_date", false);
            table.addColumn(RealmFieldType.STRING, "comment", false);
            table.addColumn(RealmFieldType.INTEGER, "is_deleted", false);
            // lid gets a search index and is then made the primary key. validateTable later
            // requires both on lid, so a table made here passes those checks.
            table.addSearchIndex(table.getColumnIndex("lid"));
            table.setPrimaryKey("lid");
            return table;
        }
        // An existing table is reused as-is, even if its layout differs from the columns above.
        return transaction.getTable("class_LyfeCommnetData");
    }

    /**
     * Checks an existing table against this model and returns the column indices the accessors
     * will use. Most mismatches throw RealmMigrationNeededException. A nullable lid column that
     * already holds a null instead throws IllegalStateException.
     */
    public static LyfeCommnetDataColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LyfeCommnetData")) {
            // A missing table is never created here; this method only checks tables that already
            // exist.
            throw new RealmMigrationNeededException(transaction.getPath(), "The LyfeCommnetData class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LyfeCommnetData");
        // The count must be exactly 9, so an extra column fails here just as a missing one would.
        if (table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type, so the per-field checks below can test both presence
        // and type without depending on column order.
        for (long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, because the nullability checks below read column
        // positions from it.
        final LyfeCommnetDataColumnInfo columnInfo = new LyfeCommnetDataColumnInfo(transaction.getPath(), table);

        // Every field goes through the same sequence: presence, then type, then nullability. lid
        // additionally gets primary key and index checks.
        if (!columnTypes.containsKey("lid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lid") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'lid' in existing Realm file.");
        }
        // For lid, a nullable column is tolerated as long as no row holds null. A findFirstNull
        // result of -1 means no null was found.
        if (table.isColumnNullable(columnInfo.lidIndex)) {
            if (table.findFirstNull(columnInfo.lidIndex) != -1L) {
                throw new IllegalStateException("Cannot migrate an object with null value in field 'lid'. Either maintain the same type for primary key field 'lid', or remove the object with null value before migration.");
            }
        }
        // getPrimaryKey must equal the index of lid, so a table keyed on any other column, or on
        // none, is rejected.
        if (table.getPrimaryKey() != table.getColumnIndex("lid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'lid' in existing Realm file. Add @PrimaryKey.");
        }
        // The search index on lid must also exist, matching what initTable adds.
        if (!table.hasSearchIndex(table.getColumnIndex("lid"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'lid' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // Unlike lid, a nullable int column here is rejected outright, whether or not any row
        // actually holds null.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lyf_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lyf_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lyf_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'lyf_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lyf_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lyf_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'lyf_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("isRead")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isRead' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isRead") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'isRead' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isReadIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isRead' does support null values in the existing Realm file. Use corresponding boxed type for field 'isRead' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("user_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("user_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'user_name' in existing Realm file.");
        }
        // String columns must also be non-nullable, in line with the null checks in their setters.
        if (table.isColumnNullable(columnInfo.user_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'user_name' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'user_name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("image_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'image_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("image_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'image_name' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.image_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'image_name' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'image_name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("updated_date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'updated_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("updated_date") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'updated_date' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.updated_dateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'updated_date' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'updated_date' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("comment")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'comment' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("comment") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'comment' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.commentIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'comment' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'comment' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("is_deleted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_deleted' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("is_deleted") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'is_deleted' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.is_deletedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'is_deleted' does support null values in the existing Realm file. Use corresponding boxed type for field 'is_deleted' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when all nine fields passed. The returned indices are the ones the proxy
        // constructor expects.
        return columnInfo;
    }

    /**
     * The class_ prefix here matches the name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_LyfeCommnetData";
    }

    /**
     * Returns the shared unmodifiable list, so the same instance is returned on every call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, looks for an existing row whose lid equals the JSON lid and wraps that row;
     * otherwise it creates a new object. It then writes every field key present in the JSON and
     * leaves absent keys untouched. For example, with update=true, {"lid":7,"comment":"x"} and an
     * existing row with lid 7, only comment changes, and lid is rewritten with the same 7.
     */
    public static LyfeCommnetData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        LyfeCommnetData obj = null;
        if (update) {
            Table table = realm.getTable(LyfeCommnetData.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // A missing or null lid leaves rowIndex at -1, so no existing row is used.
            if (!json.isNull("lid")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("lid"));
            }
            if (rowIndex != -1L) {
                // A fresh proxy is bound to the found row by setting its Realm and row. These are
                // the two steps the constructor leaves to its caller.
                obj = new io.realm.LyfeCommnetDataRealmProxy(realm.schema.getColumnInfo(LyfeCommnetData.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached when update is false or when no row matched lid.
        if (obj == null) {
            if (json.has("lid")) {
                if (json.isNull("lid")) {
                    // If lid is present but null, an object is created with a null key. The lid
                    // check below then throws IllegalArgumentException.
                    obj = (io.realm.LyfeCommnetDataRealmProxy) realm.createObject(LyfeCommnetData.class, null);
                } else {
                    // The object is created with the JSON lid as its key value.
                    obj = (io.realm.LyfeCommnetDataRealmProxy) realm.createObject(LyfeCommnetData.class, Integer.valueOf(json.getInt("lid")));
                }
            } else {
                // Without a lid key, the object is created without a key value.
                obj = (io.realm.LyfeCommnetDataRealmProxy) realm.createObject(LyfeCommnetData.class);
            }
        }
        // lid is written again even when it was just used to find or create the row. A JSON null
        // is rejected.
        if (json.has("lid")) {
            if (json.isNull("lid")) {
                throw new IllegalArgumentException("Trying to set non-nullable field lid to null.");
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$lid((int) json.getInt("lid"));
            }
        }
        // Integer fields reject a JSON null with IllegalArgumentException. A present value is read
        // with getInt and stored through the setter.
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("lyf_id")) {
            if (json.isNull("lyf_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field lyf_id to null.");
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$lyf_id((int) json.getInt("lyf_id"));
            }
        }
        if (json.has("isRead")) {
            if (json.isNull("isRead")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isRead to null.");
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$isRead((int) json.getInt("isRead"));
            }
        }
        // String fields pass a JSON null on to the setter, which throws IllegalArgumentException
        // because the field is non-nullable.
        if (json.has("user_name")) {
            if (json.isNull("user_name")) {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$user_name(null);
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$user_name((String) json.getString("user_name"));
            }
        }
        if (json.has("image_name")) {
            if (json.isNull("image_name")) {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$image_name(null);
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$image_name((String) json.getString("image_name"));
            }
        }
        if (json.has("updated_date")) {
            if (json.isNull("updated_date")) {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$updated_date(null);
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$updated_date((String) json.getString("updated_date"));
            }
        }
        if (json.has("comment")) {
            if (json.isNull("comment")) {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$comment(null);
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$comment((String) json.getString("comment"));
            }
        }
        // Same rule as the other int fields: a present null throws, and an absent key leaves
        // is_deleted as it was.
        if (json.has("is_deleted")) {
            if (json.isNull("is_deleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field is_deleted to null.");
            } else {
                ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$is_deleted((int) json.getInt("is_deleted"));
            }
        }
        // The returned object is managed, either a new object or a proxy over the found row.
        return obj;
    }

    /**
     * Always creates a new object before reading anything, and never looks up an existing row.
     * Fields are then filled in the order their keys appear in the stream.
     */
    @SuppressWarnings("cast")
    public static LyfeCommnetData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        LyfeCommnetData obj = realm.createObject(LyfeCommnetData.class);
        reader.beginObject();
        // Loops over the object's keys. If the same key appears twice, the later value wins,
        // because each occurrence calls the setter again.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("lid")) {
                // The null token is consumed before throwing, so the reader has already moved past
                // the value when the exception leaves this method.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field lid to null.");
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$lid((int) reader.nextInt());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("lyf_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field lyf_id to null.");
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$lyf_id((int) reader.nextInt());
                }
            } else if (name.equals("isRead")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isRead to null.");
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$isRead((int) reader.nextInt());
                }
            } else if (name.equals("user_name")) {
                // For strings, the null is consumed and passed to the setter, which rejects it
                // with IllegalArgumentException.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$user_name(null);
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$user_name((String) reader.nextString());
                }
            } else if (name.equals("image_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$image_name(null);
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$image_name((String) reader.nextString());
                }
            } else if (name.equals("updated_date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$updated_date(null);
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$updated_date((String) reader.nextString());
                }
            } else if (name.equals("comment")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$comment(null);
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$comment((String) reader.nextString());
                }
            } else if (name.equals("is_deleted")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field is_deleted to null.");
                } else {
                    ((LyfeCommnetDataRealmProxyInterface) obj).realmSet$is_deleted((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped. skipValue also skips a nested object or array as one
                // whole value.
                reader.skipValue();
            }
        }
        // Reached only after hasNext reports no more keys, which endObject requires.
        reader.endObject();
        return obj;
    }

    /**
     * Brings an object into realm. It rejects proxies from other threads and returns proxies
     * already in this Realm file as they are. Otherwise it reuses a cached copy, updates the row
     * with the same lid when update is set and such a row exists, or else copies the object into a
     * new row.
     */
    public static LyfeCommnetData copyOrUpdate(Realm realm, LyfeCommnetData object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // An unmanaged LyfeCommnetData is not a RealmObjectProxy, so it skips this check and the
        // next one.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Equal paths mean the same Realm file, so no copy is made and the object itself is
        // returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to their managed counterparts, so a source object seen
        // twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LyfeCommnetData) cachedRealmObject;
        } else {
            LyfeCommnetData realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(LyfeCommnetData.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Looks up the source's lid in the primary key column. A result of -1 means no row
                // has that lid.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
                if (rowIndex != -1L) {
                    realmObject = new io.realm.LyfeCommnetDataRealmProxy(realm.schema.getColumnInfo(LyfeCommnetData.class));
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                    ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                    // Cached before update runs, so a later lookup of the same source returns this
                    // same proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // With no matching row, the method falls back to copy, which creates a new
                    // row.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                // update writes every field except lid onto the found row.
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new managed object keyed by the source's lid, then copies all nine fields across.
     * Values are read through the interface, so the source may be either an unmanaged object or a
     * proxy.
     */
    public static LyfeCommnetData copy(Realm realm, LyfeCommnetData newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LyfeCommnetData) cachedRealmObject;
        } else {
            // The lid is boxed into an Integer to be passed as the new object's key value.
            LyfeCommnetData realmObject = realm.createObject(LyfeCommnetData.class, Integer.valueOf(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$lid()));
            // Registered in the cache before the fields are copied.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$lid(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$lid());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$id(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$id());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$lyf_id(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$lyf_id());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$isRead(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$isRead());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$user_name(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$user_name());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$image_name(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$image_name());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$updated_date(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$updated_date());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$comment(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$comment());
            ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$is_deleted(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$is_deleted());
            // The returned object is the one created above, not the source.
            return realmObject;
        }
    }

    /**
     * Appends one row through native table calls and writes the fields straight from the object,
     * without creating a proxy. No lookup by lid is made, so a new row is appended on every call.
     * The new row index is returned and also recorded in cache against the object.
     */
    public static long insert(Realm realm, LyfeCommnetData object, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LyfeCommnetData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeCommnetDataColumnInfo columnInfo = (LyfeCommnetDataColumnInfo) realm.schema.getColumnInfo(LyfeCommnetData.class);
        // A single empty row is added; its index is where every field below is written.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Recorded before the field writes, so the cache holds the row even though fields follow.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.lidIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lyf_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$isRead());
        String realmGet$user_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$user_name();
        // A null string is not written, so that column keeps whatever the newly added row holds.
        // insertOrUpdate instead writes null explicitly.
        if (realmGet$user_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
        }
        String realmGet$image_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$image_name();
        if (realmGet$image_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
        }
        String realmGet$updated_date = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$updated_date();
        if (realmGet$updated_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
        }
        String realmGet$comment = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$comment();
        if (realmGet$comment != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment);
        }
        // is_deleted is written last; column order does not matter here, because every write names
        // its column index.
        Table.nativeSetLong(tableNativePtr, columnInfo.is_deletedIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$is_deleted());
        return rowIndex;
    }

    /**
     * Does the same as the single insert for each object from the iterator. Objects already in
     * cache are skipped, so an object repeated in the iterator yields one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        // The table, native pointer and column info are fetched once, before the loop, and shared
        // by every object.
        Table table = realm.getTable(LyfeCommnetData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeCommnetDataColumnInfo columnInfo = (LyfeCommnetDataColumnInfo) realm.schema.getColumnInfo(LyfeCommnetData.class);
        LyfeCommnetData object = null;
        while (objects.hasNext()) {
            object = (LyfeCommnetData) objects.next();
            // Skipping cached objects also skips any object recorded by an earlier call that
            // shared this cache.
            if (!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.lidIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lyf_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$isRead());
                String realmGet$user_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$user_name();
                if (realmGet$user_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
                }
                String realmGet$image_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$image_name();
                if (realmGet$image_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
                }
                String realmGet$updated_date = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$updated_date();
                if (realmGet$updated_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
                }
                String realmGet$comment = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$comment();
                if (realmGet$comment != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.is_deletedIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$is_deleted());
            }
        }
    }

    /**
     * Writes the object into the row with the same lid, or into a new row when none exists, and
     * returns that row index. Unlike insert, calling it twice with the same lid reuses one row.
     */
    public static long insertOrUpdate(Realm realm, LyfeCommnetData object, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LyfeCommnetData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeCommnetDataColumnInfo columnInfo = (LyfeCommnetDataColumnInfo) realm.schema.getColumnInfo(LyfeCommnetData.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = -1L;
        Integer primaryKeyValue = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid();
        if (primaryKeyValue != null) {
            // findFirstLong returns -1 when no row has this lid.
            rowIndex = table.findFirstLong(pkColumnIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
        }
        if (rowIndex == -1L) {
            // A new row gets its primary key written first, before the other fields.
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
            }
        }
        // Recorded before the field writes; the cache maps the object to the row it went into,
        // whether found or new.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.lidIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lyf_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$isRead());
        String realmGet$user_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$user_name();
        if (realmGet$user_name != null) {
            // Unlike insert, a null string is written as an explicit null in the else branch, so
            // updating an existing row never leaves an older string in place.
            Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.user_nameIndex, rowIndex);
        }
        String realmGet$image_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$image_name();
        if (realmGet$image_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.image_nameIndex, rowIndex);
        }
        String realmGet$updated_date = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$updated_date();
        if (realmGet$updated_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updated_dateIndex, rowIndex);
        }
        String realmGet$comment = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$comment();
        if (realmGet$comment != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.commentIndex, rowIndex);
        }
        // Every field is written whether the row was found or new, so the row ends up matching the
        // object in full.
        Table.nativeSetLong(tableNativePtr, columnInfo.is_deletedIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$is_deleted());
        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate logic to each object from an iterator. Objects
     * already in cache are skipped, and pkColumnIndex is read once for all of them.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(LyfeCommnetData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeCommnetDataColumnInfo columnInfo = (LyfeCommnetDataColumnInfo) realm.schema.getColumnInfo(LyfeCommnetData.class);
        long pkColumnIndex = table.getPrimaryKey();
        LyfeCommnetData object = null;
        while (objects.hasNext()) {
            object = (LyfeCommnetData) objects.next();
            // A cached object is skipped entirely, without looking up its lid again.
            if (!cache.containsKey(object)) {
                long rowIndex = -1L;
                Integer primaryKeyValue = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid();
                if (primaryKeyValue != null) {
                    rowIndex = table.findFirstLong(pkColumnIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
                }
                if (rowIndex == -1L) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
                    }
                }
                // Recorded before the field writes, the same as in the single-object form.
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.lidIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lid());
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$lyf_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$isRead());
                String realmGet$user_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$user_name();
                if (realmGet$user_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.user_nameIndex, rowIndex);
                }
                String realmGet$image_name = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$image_name();
                if (realmGet$image_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.image_nameIndex, rowIndex);
                }
                String realmGet$updated_date = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$updated_date();
                if (realmGet$updated_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updated_dateIndex, rowIndex);
                }
                String realmGet$comment = ((LyfeCommnetDataRealmProxyInterface) object).realmGet$comment();
                if (realmGet$comment != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.commentIndex, rowIndex, realmGet$comment);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.commentIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.is_deletedIndex, rowIndex, ((LyfeCommnetDataRealmProxyInterface) object).realmGet$is_deleted());
            }
        }
    }

    /**
     * Builds an unmanaged LyfeCommnetData that holds the row's current values, or returns null
     * past maxDepth or for a null input. The cache records the shallowest depth at which each
     * source was copied. A source copied at depth 2 and met again at depth 3 returns the existing
     * copy; met again at depth 1, it refills the same copy and lowers minDepth to 1.
     */
    public static LyfeCommnetData createDetachedCopy(LyfeCommnetData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // With currentDepth 3 and maxDepth 2, for example, this returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LyfeCommnetData unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new LyfeCommnetData();
            // The cache entry is stored before the fields are copied, recording the current depth
            // as minDepth.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // An equal or deeper visit reuses the existing copy as it is.
            if (currentDepth >= cachedObject.minDepth) {
                return (LyfeCommnetData)cachedObject.object;
            }
            // The same instance is kept, so earlier references to it see the refilled values.
            unmanagedObject = (LyfeCommnetData)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$lid(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$lid());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$id(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$id());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$lyf_id(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$lyf_id());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$isRead(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$isRead());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$user_name(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$user_name());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$image_name(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$image_name());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$updated_date(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$updated_date());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$comment(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$comment());
        ((LyfeCommnetDataRealmProxyInterface) unmanagedObject).realmSet$is_deleted(((LyfeCommnetDataRealmProxyInterface) realmObject).realmGet$is_deleted());
        // All nine fields have been copied, including lid.
        return unmanagedObject;
    }

    /**
     * Copies every field except lid from newObject onto the managed realmObject. lid is left alone
     * because the row was found by that same value. The setters reject a null string from
     * newObject.
     */
    static LyfeCommnetData update(Realm realm, LyfeCommnetData realmObject, LyfeCommnetData newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$id(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$id());
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$lyf_id(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$lyf_id());
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$isRead(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$isRead());
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$user_name(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$user_name());
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$image_name(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$image_name());
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$updated_date(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$updated_date());
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$comment(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$comment());
        ((LyfeCommnetDataRealmProxyInterface) realmObject).realmSet$is_deleted(((LyfeCommnetDataRealmProxyInterface) newObject).realmGet$is_deleted());
        // Returns the same managed object that was passed in.
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Returns a fixed text for an invalid object rather than reading its fields.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces text such as LyfeCommnetData =
        // [{lid:1},{id:2},{lyf_id:3},{isRead:0},{user_name:a},{image_name:b},{updated_date:c},{comment:d},{is_deleted:0}].
        StringBuilder stringBuilder = new StringBuilder("LyfeCommnetData = [");
        stringBuilder.append("{lid:");
        stringBuilder.append(realmGet$lid());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lyf_id:");
        stringBuilder.append(realmGet$lyf_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isRead:");
        stringBuilder.append(realmGet$isRead());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{user_name:");
        stringBuilder.append(realmGet$user_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{image_name:");
        stringBuilder.append(realmGet$image_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updated_date:");
        stringBuilder.append(realmGet$updated_date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comment:");
        stringBuilder.append(realmGet$comment());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_deleted:");
        stringBuilder.append(realmGet$is_deleted());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        // This is the same instance the constructor created, so setting its Realm or row through
        // it rebinds this proxy.
        return proxyState;
    }

    /**
     * Identity is made of the Realm path, the table name and the row index, matching equals. Two
     * proxies on the same row therefore hash alike whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Starts at 17 and mixes in each part with the multiplier 31.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the long row index into an int by XOR-ing its high half onto its low half. For
        // rowIndex 5 the high half is 0, giving 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means only another LyfeCommnetDataRealmProxy can be equal, never a
        // plain LyfeCommnetData.
        if (o == null || getClass() != o.getClass()) return false;

        LyfeCommnetDataRealmProxy aLyfeCommnetData = (LyfeCommnetDataRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLyfeCommnetData.proxyState.getRealm$realm().getPath();
        // The path comparison is null-safe: two null paths count as equal, while one null path
        // does not match a non-null one.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLyfeCommnetData.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The file and table already match, so equality comes down to the row index.
        if (proxyState.getRow$realm().getIndex() != aLyfeCommnetData.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
