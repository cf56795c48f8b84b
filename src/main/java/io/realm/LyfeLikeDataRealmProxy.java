/*
 * Binds the LyfeLikeData model to a Realm table of eight columns, with like_id as the integer
 * primary key. Every proxy getter and setter first checks that its Realm is still valid, then
 * reads or writes one column of its current row, using indexes from LyfeLikeDataColumnInfo. The
 * static helpers cover the rest of the model's life. initTable builds the schema and validateTable
 * checks an existing one. Other helpers create managed objects from JSON objects or JSON streams,
 * copy or merge unmanaged objects into a Realm, write rows directly through native table calls,
 * and make detached copies. Column indexes are resolved once per schema, and each method reuses
 * them.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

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

public class LyfeLikeDataRealmProxy extends com.renrelix.Wisper.realm.LyfeLikeData
    implements RealmObjectProxy, LyfeLikeDataRealmProxyInterface {

    /**
     * Holds the column index of each of the eight LyfeLikeData fields in one table. Instances are
     * built by validateTable and later handed to the proxy constructor. Because the indexes come
     * from the actual table, the proxy stays correct even when the columns sit in a different
     * order than the fields.
     */
    static final class LyfeLikeDataColumnInfo extends ColumnInfo {

        /**
         * Each index field is final and set once in the constructor, so a column info object
         * describes one table layout and has to be rebuilt if that layout changes.
         */
        public final long like_idIndex;
        public final long lyf_idIndex;
        public final long likedIndex;
        public final long idIndex;
        public final long user_nameIndex;
        public final long image_nameIndex;
        public final long updated_dateIndex;
        public final long isReadIndex;

        /**
         * Resolves each field name through getValidColumnIndex against the given table and path.
         * It also records the same name-to-index pairs in a map that is passed to the ColumnInfo
         * base class.
         */
        LyfeLikeDataColumnInfo(String path, Table table) {
            // The map is sized for the eight entries put into it below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(8);
            this.like_idIndex = getValidColumnIndex(path, table, "LyfeLikeData", "like_id");
            indicesMap.put("like_id", this.like_idIndex);
            this.lyf_idIndex = getValidColumnIndex(path, table, "LyfeLikeData", "lyf_id");
            indicesMap.put("lyf_id", this.lyf_idIndex);
            this.likedIndex = getValidColumnIndex(path, table, "LyfeLikeData", "liked");
            indicesMap.put("liked", this.likedIndex);
            this.idIndex = getValidColumnIndex(path, table, "LyfeLikeData", "id");
            indicesMap.put("id", this.idIndex);
            this.user_nameIndex = getValidColumnIndex(path, table, "LyfeLikeData", "user_name");
            indicesMap.put("user_name", this.user_nameIndex);
            this.image_nameIndex = getValidColumnIndex(path, table, "LyfeLikeData", "image_name");
            indicesMap.put("image_name", this.image_nameIndex);
            this.updated_dateIndex = getValidColumnIndex(path, table, "LyfeLikeData", "updated_date");
            indicesMap.put("updated_date", this.updated_dateIndex);
            this.isReadIndex = getValidColumnIndex(path, table, "LyfeLikeData", "isRead");
            indicesMap.put("isRead", this.isReadIndex);

            // This must run after all eight put calls, so that the base class sees the complete
            // name-to-index map.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * This is the column info object passed in at construction. Every getter and setter indexes
     * the row through it, so it has to describe the same table as the row held in proxyState.
     */
    private final LyfeLikeDataColumnInfo columnInfo;
    /**
     * Carries the Realm and the row that this proxy reads and writes. Both are attached after
     * construction (see createOrUpdateUsingJsonObject and copyOrUpdate), so the getters and
     * setters only work once a Realm and a row have been set.
     */
    private final ProxyState proxyState;
    /**
     * The field names are listed in the same order that initTable adds the columns. The list is
     * wrapped as unmodifiable so that callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("like_id");
        fieldNames.add("lyf_id");
        fieldNames.add("liked");
        fieldNames.add("id");
        fieldNames.add("user_name");
        fieldNames.add("image_name");
        fieldNames.add("updated_date");
        fieldNames.add("isRead");
        // The static initializer finishes before any static method of the class can run, so
        // FIELD_NAMES is never seen as null.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast assumes the caller passes the column info built for LyfeLikeData. Any other
     * ColumnInfo subtype makes it throw ClassCastException. The Realm and the row are not known
     * yet and must be set on proxyState before any field access.
     */
    LyfeLikeDataRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (LyfeLikeDataColumnInfo) columnInfo;
        // The proxy state is tied to the model class and to this instance, so later code can reach
        // the Realm and the row through realmGet$proxyState.
        this.proxyState = new ProxyState<com.renrelix.Wisper.realm.LyfeLikeData>(com.renrelix.Wisper.realm.LyfeLikeData.class, this);
    }

    /**
     * Integer fields are stored as 64-bit longs. The read narrows the stored value to int, so a
     * stored value outside the int range, for example 2^32 + 7, would come back as 7.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$like_id() {
        proxyState.getRealm$realm().checkIfValid();
        // The checkIfValid call before the row access makes a closed or wrong-thread Realm fail
        // before the row is touched, and the same order appears in every accessor below.
        return (int) proxyState.getRow$realm().getLong(columnInfo.like_idIndex);
    }

    /**
     * Widens the int to long before storing, so no value is lost on write. Like the getter, it
     * checks validity of the Realm first.
     */
    @Override
    public void realmSet$like_id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Writing to a row this way is done on the live row, so the surrounding code is expected
        // to be inside a Realm write transaction.
        proxyState.getRow$realm().setLong(columnInfo.like_idIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$lyf_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.lyf_idIndex);
    }

    @Override
    public void realmSet$lyf_id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.lyf_idIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$liked() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.likedIndex);
    }

    @Override
    public void realmSet$liked(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.likedIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    /**
     * Returns the stored string, or whatever the row holds for this column. Because the column is
     * created non-nullable, a row written through these setters always has a value here.
     */
    @Override
    public String realmGet$user_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.user_nameIndex);
    }

    /**
     * Rejects null before touching the row, because initTable creates user_name as a non-nullable
     * column and validateTable insists on that.
     */
    @Override
    public void realmSet$user_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // This check comes after the validity check, so a closed Realm is reported first even when
        // the value is also null.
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

    /**
     * Unlike user_name and updated_date, image_name is the one nullable string column, so null is
     * stored as an explicit null instead of being rejected.
     */
    @Override
    public void realmSet$image_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // The early return keeps the setString call from running with a null value.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.image_nameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.image_nameIndex, value);
    }

    @Override
    public String realmGet$updated_date() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.updated_dateIndex);
    }

    /**
     * Follows the same rule as user_name: the column is non-nullable, so null throws
     * IllegalArgumentException and the row keeps its previous value.
     */
    @Override
    public void realmSet$updated_date(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field updated_date to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.updated_dateIndex, value);
    }

    /**
     * The isRead value is stored in an INTEGER column and narrowed back to int on read, so it can
     * hold any int and not just 0 or 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$isRead() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.isReadIndex);
    }

    @Override
    public void realmSet$isRead(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.isReadIndex, (long) value);
    }

    /**
     * Creates the LyfeLikeData table with its full schema only when the table is absent. When the
     * table already exists it returns it unchanged, without checking its columns; that checking is
     * left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // Columns are added only in this branch, so calling initTable twice in one transaction
        // does not add duplicate columns.
        if (!transaction.hasTable("class_LyfeLikeData")) {
            Table table = transaction.getTable("class_LyfeLikeData");
            table.addColumn(RealmFieldType.INTEGER, "like_id", false);
            table.addColumn(RealmFieldType.INTEGER, "lyf_id", false);
            table.addColumn(RealmFieldType.INTEGER, "liked", false);
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.STRING, "user_name", false);
            // The third argument marks nullability. Only image_name is created nullable, which
            // matches the setter and validateTable.
            table.addColumn(RealmFieldType.STRING, "image_name", true);
            table.addColumn(RealmFieldType.STRING, "updated_date", false);
            table.addColumn(RealmFieldType.INTEGER, "isRead", false);
            // The search index is added before setPrimaryKey. validateTable later requires both
            // the index and the primary key on like_id, so a table built here passes those two
            // checks.
            table.addSearchIndex(table.getColumnIndex("like_id"));
            table.setPrimaryKey("like_id");
            return table;
        }
        // If the table exists, the same getTable call returns it as it stands, whatever its
        // columns are.
        return transaction.getTable("class_LyfeLikeData");
    }

    /**
     * Checks that an existing table matches the model exactly, failing with
     * RealmMigrationNeededException at the first mismatch. Checks run field by field, in schema
     * order, for presence, type and nullability, and for like_id also primary key and search
     * index. When every check passes, it returns the column info that the proxies use.
     */
    public static LyfeLikeDataColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_LyfeLikeData")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The LyfeLikeData class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_LyfeLikeData");
        // Requires exactly eight columns. An extra column, even one that is otherwise unused,
        // fails here before any per-field check runs.
        final long columnCount = table.getColumnCount();
        if (columnCount != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + columnCount);
        }
        // Maps each column name to its type so that later checks can look fields up by name,
        // whatever order the columns are stored in.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks because those checks use its
        // indexes to query nullability.
        final LyfeLikeDataColumnInfo columnInfo = new LyfeLikeDataColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("like_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'like_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("like_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'like_id' in existing Realm file.");
        }
        // A nullable like_id column is allowed only while it holds no null. Finding a null throws
        // IllegalStateException instead of a migration exception, because such a row cannot keep a
        // non-null primary key.
        if (table.isColumnNullable(columnInfo.like_idIndex) && table.findFirstNull(columnInfo.like_idIndex) != Table.NO_MATCH) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'like_id'. Either maintain the same type for primary key field 'like_id', or remove the object with null value before migration.");
        }
        // Compares the table's primary key column with the index of like_id. Any other primary
        // key, or none at all, fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("like_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'like_id' in existing Realm file. Add @PrimaryKey.");
        }
        // The primary key column must also carry a search index, which lookups such as
        // findFirstLong on like_id use.
        if (!table.hasSearchIndex(table.getColumnIndex("like_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'like_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("lyf_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lyf_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lyf_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'lyf_id' in existing Realm file.");
        }
        // The non-key int fields must be non-nullable, because a Java int cannot hold null. A
        // nullable column fails even when no row actually holds a null.
        if (table.isColumnNullable(columnInfo.lyf_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lyf_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'lyf_id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("liked")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'liked' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("liked") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'liked' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.likedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'liked' does support null values in the existing Realm file. Use corresponding boxed type for field 'liked' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("user_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'user_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("user_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'user_name' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.user_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'user_name' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'user_name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("image_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'image_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("image_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'image_name' in existing Realm file.");
        }
        // The check is inverted for image_name. Here the column must be nullable, to match the
        // setter that stores null.
        if (!table.isColumnNullable(columnInfo.image_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'image_name' is required. Either set @Required to field 'image_name' or migrate using RealmObjectSchema.setNullable().");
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
        if (!columnTypes.containsKey("isRead")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'isRead' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isRead") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'isRead' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isReadIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'isRead' does support null values in the existing Realm file. Use corresponding boxed type for field 'isRead' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all eight fields have passed, so the returned indexes are known to
        // point at columns of the expected type and nullability.
        return columnInfo;
    }

    /**
     * The name used here must match the one in initTable and validateTable, or those methods would
     * look at different tables.
     */
    public static String getTableName() {
        return "class_LyfeLikeData";
    }

    /**
     * Returns the shared unmodifiable list, so callers get the same instance on each call.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds a managed LyfeLikeData from a JSONObject, either reusing the row whose like_id
     * matches or creating a new one. Only keys present in the JSON are written, so on the reuse
     * path any absent key leaves the stored value as it was. For example, with update true,
     * {"like_id":5,"liked":1} against an existing row 5 changes only liked to 1.
     */
    @SuppressWarnings("cast")
    public static com.renrelix.Wisper.realm.LyfeLikeData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        com.renrelix.Wisper.realm.LyfeLikeData obj = null;
        // Lookup happens only when update is requested. Otherwise the method always goes on to
        // create a new object below.
        if (update) {
            Table table = realm.getTable(com.renrelix.Wisper.realm.LyfeLikeData.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // A missing or JSON-null like_id leaves rowIndex at NO_MATCH, so the method falls
            // through to creating a new object.
            if (!json.isNull("like_id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("like_id"));
            }
            // A match attaches a fresh proxy to the found row by setting the Realm first and then
            // the row, the same order that copyOrUpdate uses.
            if (rowIndex != Table.NO_MATCH) {
                obj = new LyfeLikeDataRealmProxy(realm.schema.getColumnInfo(com.renrelix.Wisper.realm.LyfeLikeData.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
            }
        }
        // Reached when update is false or no row matched. The primary key value, when present, is
        // passed at creation because the key column is part of the row's identity.
        if (obj == null) {
            // The has and isNull checks separate three cases: an absent key, a key holding JSON
            // null, and a key holding a number.
            if (json.has("like_id")) {
                if (json.isNull("like_id")) {
                    obj = (LyfeLikeDataRealmProxy) realm.createObject(com.renrelix.Wisper.realm.LyfeLikeData.class, null);
                } else {
                    obj = (LyfeLikeDataRealmProxy) realm.createObject(com.renrelix.Wisper.realm.LyfeLikeData.class, json.getInt("like_id"));
                }
            } else {
                obj = (LyfeLikeDataRealmProxy) realm.createObject(com.renrelix.Wisper.realm.LyfeLikeData.class);
            }
        }
        // Writes like_id again even on a newly created row. A JSON null for any int field stops
        // the method with IllegalArgumentException, and fields not yet written stay as they were.
        if (json.has("like_id")) {
            if (json.isNull("like_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field like_id to null.");
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$like_id((int) json.getInt("like_id"));
            }
        }
        if (json.has("lyf_id")) {
            if (json.isNull("lyf_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field lyf_id to null.");
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$lyf_id((int) json.getInt("lyf_id"));
            }
        }
        if (json.has("liked")) {
            if (json.isNull("liked")) {
                throw new IllegalArgumentException("Trying to set non-nullable field liked to null.");
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$liked((int) json.getInt("liked"));
            }
        }
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        // A JSON null for user_name is passed on to the setter, which throws
        // IllegalArgumentException because the column is non-nullable. The same happens for
        // updated_date below.
        if (json.has("user_name")) {
            if (json.isNull("user_name")) {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$user_name(null);
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$user_name((String) json.getString("user_name"));
            }
        }
        if (json.has("image_name")) {
            if (json.isNull("image_name")) {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$image_name(null);
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$image_name((String) json.getString("image_name"));
            }
        }
        // Only image_name of the string fields accepts a JSON null without an exception.
        if (json.has("updated_date")) {
            if (json.isNull("updated_date")) {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$updated_date(null);
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$updated_date((String) json.getString("updated_date"));
            }
        }
        if (json.has("isRead")) {
            if (json.isNull("isRead")) {
                throw new IllegalArgumentException("Trying to set non-nullable field isRead to null.");
            } else {
                ((LyfeLikeDataRealmProxyInterface) obj).realmSet$isRead((int) json.getInt("isRead"));
            }
        }
        return obj;
    }

    /**
     * Creates a new managed object and fills it from the next JSON object in the stream, field by
     * field in stream order. Unlike createOrUpdateUsingJsonObject it never looks up an existing
     * row and passes no primary key at creation. like_id is set only if the stream contains it.
     */
    @SuppressWarnings("cast")
    public static com.renrelix.Wisper.realm.LyfeLikeData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // The object is created before the reader is touched, so it exists even when the stream
        // turns out to hold no fields.
        com.renrelix.Wisper.realm.LyfeLikeData obj = realm.createObject(com.renrelix.Wisper.realm.LyfeLikeData.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly and case-sensitively, so "Like_Id" falls through to the
            // skip branch at the end.
            if (name.equals("like_id")) {
                // Peeking first tells a JSON null apart from a number. The null token is consumed
                // with skipValue before the exception is thrown, which keeps the reader positioned
                // after the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field like_id to null.");
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$like_id((int) reader.nextInt());
                }
            } else if (name.equals("lyf_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field lyf_id to null.");
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$lyf_id((int) reader.nextInt());
                }
            } else if (name.equals("liked")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field liked to null.");
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$liked((int) reader.nextInt());
                }
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("user_name")) {
                // For user_name and updated_date, the null is consumed and then passed to a setter
                // that rejects it. Only image_name accepts null in this stream path.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$user_name(null);
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$user_name((String) reader.nextString());
                }
            } else if (name.equals("image_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$image_name(null);
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$image_name((String) reader.nextString());
                }
            } else if (name.equals("updated_date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$updated_date(null);
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$updated_date((String) reader.nextString());
                }
            } else if (name.equals("isRead")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field isRead to null.");
                } else {
                    ((LyfeLikeDataRealmProxyInterface) obj).realmSet$isRead((int) reader.nextInt());
                }
            } else {
                // Unknown names have their values skipped, including nested objects or arrays, so
                // extra JSON keys are ignored without an error.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so a caller reading an array of such objects can continue
        // with the next element.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed LyfeLikeData equal to the given object in the target Realm. The order of
     * checks matters. Objects from another thread's Realm are rejected first, objects already in
     * this Realm are returned unchanged, and objects handled earlier in the same operation come
     * from the cache. Only after that does a primary-key lookup decide between updating an
     * existing row and copying into a new one.
     */
    public static com.renrelix.Wisper.realm.LyfeLikeData copyOrUpdate(Realm realm, com.renrelix.Wisper.realm.LyfeLikeData object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The thread check runs before the path check, so a managed object from the same file but
        // another thread is rejected, not returned as is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm with the same path is returned directly, and
        // nothing is copied or updated.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to the managed objects made for them during one operation,
        // so the same source object yields the same managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.renrelix.Wisper.realm.LyfeLikeData) cachedRealmObject;
        }
        com.renrelix.Wisper.realm.LyfeLikeData realmObject = null;
        // canUpdate starts as the caller's flag and is cleared when no row has the object's
        // like_id, so a missing key falls back to creating a row.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.renrelix.Wisper.realm.LyfeLikeData.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
            if (rowIndex != Table.NO_MATCH) {
                realmObject = new LyfeLikeDataRealmProxy(realm.schema.getColumnInfo(com.renrelix.Wisper.realm.LyfeLikeData.class));
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRealm$realm(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().setRow$realm(table.getUncheckedRow(rowIndex));
                // The found row is cached before update runs, so a later visit to the same source
                // object reuses it.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // The original update flag is still passed to copy below, even though this row
                // lookup failed.
                canUpdate = false;
            }
        }

        // The branch is chosen from the lookup result. For example, with update true and like_id
        // 42 matching row 3, update overwrites row 3. If nothing matches, copy creates a new row
        // keyed 42.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed row keyed by the source object's like_id and copies all eight fields
     * into it. If the cache already holds a managed object for this source, that object is
     * returned without any copying.
     */
    public static com.renrelix.Wisper.realm.LyfeLikeData copy(Realm realm, com.renrelix.Wisper.realm.LyfeLikeData newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.renrelix.Wisper.realm.LyfeLikeData) cachedRealmObject;
        } else {
            // The primary key is given at creation so the new row has its key set from the start.
            com.renrelix.Wisper.realm.LyfeLikeData realmObject = realm.createObject(com.renrelix.Wisper.realm.LyfeLikeData.class, ((LyfeLikeDataRealmProxyInterface) newObject).realmGet$like_id());
            // The new object goes into the cache before its fields are filled, which keeps
            // repeated references to the same source object pointing at this one row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$like_id(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$like_id());
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$lyf_id(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$lyf_id());
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$liked(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$liked());
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$id(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$id());
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$user_name(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$user_name());
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$image_name(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$image_name());
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$updated_date(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$updated_date());
            ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$isRead(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$isRead());
            return realmObject;
        }
    }

    /**
     * Appends one new row through native table calls and writes the object's fields into it,
     * bypassing proxy accessors and primary-key lookup. It returns the new row index and records
     * that index in the cache under the object.
     */
    public static long insert(Realm realm, com.renrelix.Wisper.realm.LyfeLikeData object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.renrelix.Wisper.realm.LyfeLikeData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeLikeDataColumnInfo columnInfo = (LyfeLikeDataColumnInfo) realm.schema.getColumnInfo(com.renrelix.Wisper.realm.LyfeLikeData.class);
        // Adds exactly one empty row. The returned index addresses that row for every native set
        // call below.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // The index is cached before the fields are written, so the cache entry exists even while
        // the row is still being filled.
        cache.put(object, Long.valueOf(rowIndex));
        Table.nativeSetLong(tableNativePtr, columnInfo.like_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$lyf_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.likedIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$liked());
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$id());
        String realmGet$user_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$user_name();
        // A null string is skipped rather than written, so that column keeps whatever value the
        // new empty row starts with.
        if (realmGet$user_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
        }
        String realmGet$image_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$image_name();
        if (realmGet$image_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
        }
        String realmGet$updated_date = ((LyfeLikeDataRealmProxyInterface) object).realmGet$updated_date();
        if (realmGet$updated_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
        }
        // isRead is written last, but its position among the native set calls does not matter,
        // since each call addresses its own column of the same row.
        Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$isRead());
        // The returned row index is the same value stored in the cache for this object.
        return rowIndex;
    }

    /**
     * Batch form of insert, which looks up the table, native pointer and column info once for the
     * whole iterator. Objects already in the cache are skipped, so an object that appears twice,
     * or that an earlier insert already wrote, gets only one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.renrelix.Wisper.realm.LyfeLikeData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeLikeDataColumnInfo columnInfo = (LyfeLikeDataColumnInfo) realm.schema.getColumnInfo(com.renrelix.Wisper.realm.LyfeLikeData.class);
        com.renrelix.Wisper.realm.LyfeLikeData object = null;
        while (objects.hasNext()) {
            object = (com.renrelix.Wisper.realm.LyfeLikeData) objects.next();
            // A cache hit skips the object entirely, without writing any of its fields again.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, Long.valueOf(rowIndex));
                Table.nativeSetLong(tableNativePtr, columnInfo.like_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$lyf_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.likedIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$liked());
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$id());
                String realmGet$user_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$user_name();
                if (realmGet$user_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
                }
                String realmGet$image_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$image_name();
                if (realmGet$image_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
                }
                String realmGet$updated_date = ((LyfeLikeDataRealmProxyInterface) object).realmGet$updated_date();
                if (realmGet$updated_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$isRead());
            }
        }
    }

    /**
     * Writes the object into the row whose like_id matches, or into a newly appended row when none
     * matches. Unlike insert, it writes explicit nulls for null strings, so every column of the
     * target row ends up reflecting the object.
     */
    public static long insertOrUpdate(Realm realm, com.renrelix.Wisper.realm.LyfeLikeData object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.renrelix.Wisper.realm.LyfeLikeData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeLikeDataColumnInfo columnInfo = (LyfeLikeDataColumnInfo) realm.schema.getColumnInfo(com.renrelix.Wisper.realm.LyfeLikeData.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        // like_id is boxed into an Object here, and that boxed value decides whether the
        // primary-key lookup and key write below take place.
        Object primaryKeyValue = ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id();
        if (primaryKeyValue != null) {
            rowIndex = table.findFirstLong(pkColumnIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
        }
        // No match means a new row. For example, like_id 7 with no existing row 7 appends a row
        // and sets its key column to 7 before the other fields.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
            if (primaryKeyValue != null) {
                Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
            }
        }
        // The cache is updated both for a reused row and for a new one, mapping the object to the
        // row actually written.
        cache.put(object, Long.valueOf(rowIndex));
        Table.nativeSetLong(tableNativePtr, columnInfo.like_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$lyf_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.likedIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$liked());
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$id());
        String realmGet$user_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$user_name();
        // A null string is written as an explicit null. This overwrites any previous value in a
        // reused row, unlike insert, which leaves the column untouched.
        if (realmGet$user_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.user_nameIndex, rowIndex);
        }
        String realmGet$image_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$image_name();
        if (realmGet$image_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.image_nameIndex, rowIndex);
        }
        String realmGet$updated_date = ((LyfeLikeDataRealmProxyInterface) object).realmGet$updated_date();
        if (realmGet$updated_date != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updated_dateIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$isRead());
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate that resolves the table, pointer, column info and primary-key
     * column once. For each object not yet in the cache, it finds or appends its row and then
     * writes all fields, with explicit nulls for null strings.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.renrelix.Wisper.realm.LyfeLikeData.class);
        long tableNativePtr = table.getNativeTablePointer();
        LyfeLikeDataColumnInfo columnInfo = (LyfeLikeDataColumnInfo) realm.schema.getColumnInfo(com.renrelix.Wisper.realm.LyfeLikeData.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.renrelix.Wisper.realm.LyfeLikeData object = null;
        while (objects.hasNext()) {
            object = (com.renrelix.Wisper.realm.LyfeLikeData) objects.next();
            // Objects already cached are skipped, so a duplicate in the iterator is written only
            // at its first occurrence.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.NO_MATCH;
                Object primaryKeyValue = ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id();
                if (primaryKeyValue != null) {
                    rowIndex = table.findFirstLong(pkColumnIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                    if (primaryKeyValue != null) {
                        Table.nativeSetLong(tableNativePtr, pkColumnIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
                    }
                }
                cache.put(object, Long.valueOf(rowIndex));
                Table.nativeSetLong(tableNativePtr, columnInfo.like_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$like_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.lyf_idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$lyf_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.likedIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$liked());
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$id());
                String realmGet$user_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$user_name();
                if (realmGet$user_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.user_nameIndex, rowIndex, realmGet$user_name);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.user_nameIndex, rowIndex);
                }
                String realmGet$image_name = ((LyfeLikeDataRealmProxyInterface) object).realmGet$image_name();
                if (realmGet$image_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.image_nameIndex, rowIndex, realmGet$image_name);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.image_nameIndex, rowIndex);
                }
                String realmGet$updated_date = ((LyfeLikeDataRealmProxyInterface) object).realmGet$updated_date();
                if (realmGet$updated_date != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.updated_dateIndex, rowIndex, realmGet$updated_date);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.updated_dateIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.isReadIndex, rowIndex, ((LyfeLikeDataRealmProxyInterface) object).realmGet$isRead());
            }
        }
    }

    /**
     * Makes an unmanaged LyfeLikeData holding the current field values of a managed one. Depth
     * limits and the cache follow the shared detached-copy scheme, so one source object maps to
     * one copy per call tree.
     */
    public static com.renrelix.Wisper.realm.LyfeLikeData createDetachedCopy(com.renrelix.Wisper.realm.LyfeLikeData realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the maximum depth, or for a null source, it returns null instead of a copy. For
        // example, currentDepth 3 with maxDepth 2 gives null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.renrelix.Wisper.realm.LyfeLikeData unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A cached copy made at the same or a shallower depth is returned unchanged. For
                // example, a copy first made at depth 1 and met again at depth 2 is reused as is.
                return (com.renrelix.Wisper.realm.LyfeLikeData) cachedObject.object;
            } else {
                // A source met again at a shallower depth, for example depth 1 after a first visit
                // at depth 3, keeps the same copy. The copy is refilled below and its recorded
                // minDepth is lowered to 1.
                unmanagedObject = (com.renrelix.Wisper.realm.LyfeLikeData) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A first visit creates the copy and caches it with the current depth before its
            // fields are filled.
            unmanagedObject = new com.renrelix.Wisper.realm.LyfeLikeData();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$like_id(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$like_id());
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$lyf_id(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$lyf_id());
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$liked(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$liked());
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$id(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$id());
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$user_name(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$user_name());
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$image_name(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$image_name());
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$updated_date(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$updated_date());
        ((LyfeLikeDataRealmProxyInterface) unmanagedObject).realmSet$isRead(((LyfeLikeDataRealmProxyInterface) realmObject).realmGet$isRead());
        return unmanagedObject;
    }

    /**
     * Overwrites every field except like_id on a row already found by that key, taking the values
     * from newObject. The key is left alone because it is what matched the row. The cache
     * parameter is not read here.
     */
    static com.renrelix.Wisper.realm.LyfeLikeData update(Realm realm, com.renrelix.Wisper.realm.LyfeLikeData realmObject, com.renrelix.Wisper.realm.LyfeLikeData newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$lyf_id(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$lyf_id());
        ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$liked(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$liked());
        ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$id(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$id());
        ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$user_name(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$user_name());
        ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$image_name(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$image_name());
        ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$updated_date(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$updated_date());
        ((LyfeLikeDataRealmProxyInterface) realmObject).realmSet$isRead(((LyfeLikeDataRealmProxyInterface) newObject).realmGet$isRead());
        // Returns the same managed object that was passed in, now holding newObject's values.
        return realmObject;
    }

    /**
     * Formats the object as LyfeLikeData = [{field:value},...] with the fields in schema order.
     * For example, like_id 1 and an empty image_name give "LyfeLikeData =
     * [{like_id:1},...,{image_name:null},...]".
     */
    @Override
    public String toString() {
        // The validity check comes first, so an invalid object prints a fixed text and no getter
        // is called on a row that can no longer be read.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Each field is appended in braces, with a comma between fields and a closing bracket
        // after isRead.
        StringBuilder stringBuilder = new StringBuilder("LyfeLikeData = [");
        stringBuilder.append("{like_id:");
        stringBuilder.append(realmGet$like_id());
        stringBuilder.append("}");        stringBuilder.append(",");
        stringBuilder.append("{lyf_id:");
        stringBuilder.append(realmGet$lyf_id());
        stringBuilder.append("}");        stringBuilder.append(",");
        stringBuilder.append("{liked:");
        stringBuilder.append(realmGet$liked());
        stringBuilder.append("}");        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");        stringBuilder.append(",");
        stringBuilder.append("{user_name:");
        stringBuilder.append(realmGet$user_name());
        stringBuilder.append("}");        stringBuilder.append(",");
        stringBuilder.append("{image_name:");
        // Only image_name can be null, and it is spelled out as the text "null" explicitly.
        stringBuilder.append(realmGet$image_name() != null ? realmGet$image_name() : "null");
        stringBuilder.append("}");        stringBuilder.append(",");
        stringBuilder.append("{updated_date:");
        stringBuilder.append(realmGet$updated_date());
        stringBuilder.append("}");        stringBuilder.append(",");
        stringBuilder.append("{isRead:");
        stringBuilder.append(realmGet$isRead());
        stringBuilder.append("}");        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns the proxy state through which the static helpers attach a Realm and a row to a new
     * proxy.
     */
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three values that equals compares.
     * Equal proxies therefore always get equal hash codes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Uses the usual 17 and 31 scheme, where each step multiplies the running result by 31 and
        // adds the next part, with null strings counting as 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves. For a small
        // index such as 5, the high half is 0 and the result is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table in a Realm
     * with the same path. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class is compared, so an instance of a different class never equals this
        // proxy, even one of a subclass or of the plain model.
        if (o == null || getClass() != o.getClass()) return false;

        LyfeLikeDataRealmProxy aLyfeLikeData = (LyfeLikeDataRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLyfeLikeData.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely, so two null paths count as the same and a single null
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLyfeLikeData.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after the path and the table name have already matched.
        if (proxyState.getRow$realm().getIndex() != aLyfeLikeData.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
