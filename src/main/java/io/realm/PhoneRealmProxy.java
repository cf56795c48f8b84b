/*
 * Backs the Phone model with a row in a Realm table named class_Phone. The proxy's getters and
 * setters read and write that row through ProxyState, using column indices resolved into
 * PhoneColumnInfo. initTable creates the nine columns and the Contact link, and validateTable
 * checks an existing file against that layout and returns the index map the constructor needs.
 * Other static helpers bring data in from JSON objects or streams, from Phone instances by copy,
 * or straight into native rows by insert. Each recurses into ContactRealmProxy for phone_owner and
 * shares an identity cache so one source object yields one row, while createDetachedCopy builds
 * unmanaged copies down to a depth limit.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.renrelix.Wisper.realm.Contact;
import com.renrelix.Wisper.realm.Phone;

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
 * Managed Phone whose field values live in the database row held by proxyState rather than in Java
 * fields; every accessor goes through that row, so a read returns what is stored at the moment of
 * the call.
 */
public class PhoneRealmProxy extends Phone
        implements RealmObjectProxy, PhoneRealmProxyInterface {

    /**
     * Column positions for the nine Phone fields in one particular table, looked up by field name
     * so the proxy does not depend on the order in which the columns were created.
     */
    static final class PhoneColumnInfo extends ColumnInfo {

        /**
         * Each index is a column number in class_Phone that the accessors and insert helpers pass
         * to Row and Table calls, so a wrong value here would read or write a different column.
         */
        public final long idIndex;
        public final long wisper_numberIndex;
        public final long record_idIndex;
        public final long phone_ownerIndex;
        public final long country_codeIndex;
        public final long just_phoneIndex;
        public final long lableIndex;
        public final long phone_numIndex;
        public final long phone_with_codeIndex;

        /**
         * Resolves each field name to its column through getValidColumnIndex, passing the path and
         * the class name Phone with each field name, and records the same name-to-index pairs in
         * the map handed to setIndicesMap.
         */
        PhoneColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            this.idIndex = getValidColumnIndex(path, table, "Phone", "id");
            indicesMap.put("id", this.idIndex);
            this.wisper_numberIndex = getValidColumnIndex(path, table, "Phone", "wisper_number");
            indicesMap.put("wisper_number", this.wisper_numberIndex);
            this.record_idIndex = getValidColumnIndex(path, table, "Phone", "record_id");
            indicesMap.put("record_id", this.record_idIndex);
            this.phone_ownerIndex = getValidColumnIndex(path, table, "Phone", "phone_owner");
            indicesMap.put("phone_owner", this.phone_ownerIndex);
            this.country_codeIndex = getValidColumnIndex(path, table, "Phone", "country_code");
            indicesMap.put("country_code", this.country_codeIndex);
            this.just_phoneIndex = getValidColumnIndex(path, table, "Phone", "just_phone");
            indicesMap.put("just_phone", this.just_phoneIndex);
            this.lableIndex = getValidColumnIndex(path, table, "Phone", "lable");
            indicesMap.put("lable", this.lableIndex);
            this.phone_numIndex = getValidColumnIndex(path, table, "Phone", "phone_num");
            indicesMap.put("phone_num", this.phone_numIndex);
            this.phone_with_codeIndex = getValidColumnIndex(path, table, "Phone", "phone_with_code");
            indicesMap.put("phone_with_code", this.phone_with_codeIndex);

            // Adding a field means adding both a final index above and a matching map entry,
            // otherwise the public fields and the registered map disagree.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Shared by every accessor; the cast in the constructor means a ColumnInfo of another model
     * type fails with ClassCastException when the proxy is built rather than on first field
     * access.
     */
    private final PhoneColumnInfo columnInfo;
    /**
     * Holds the Realm instance and row this proxy is bound to; accessors, hashCode, equals and
     * realmGet$proxyState all go through it.
     */
    private final ProxyState proxyState;
    /**
     * Field names listed in the same order in which initTable creates the columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("wisper_number");
        fieldNames.add("record_id");
        fieldNames.add("phone_owner");
        fieldNames.add("country_code");
        fieldNames.add("just_phone");
        fieldNames.add("lable");
        fieldNames.add("phone_num");
        fieldNames.add("phone_with_code");
        // Wrapped as unmodifiable so callers of getFieldNames cannot change the single shared
        // list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Takes column info already resolved for this model's table and casts it to PhoneColumnInfo,
     * then creates a ProxyState tied to Phone.class and this instance.
     */
    PhoneRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (PhoneColumnInfo)columnInfo;
        this.proxyState = new ProxyState<Phone>(Phone.class, this);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        // The validity check comes first in every accessor, so a call on a Realm that is no longer
        // usable fails before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // The column holds a 64-bit integer that is narrowed here; values written through
        // realmSet$id always fit, but a larger stored value keeps only its low 32 bits, so
        // 4294967297 reads back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        // Widening int to long is exact, so a value such as -5 is stored and read back unchanged.
        proxyState.getRow$realm().setLong(columnInfo.idIndex, (long) value);
    }

    /**
     * Same int-over-integer-column pattern as id: narrowing on read, exact widening on write.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$wisper_number() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.wisper_numberIndex);
    }

    @Override
    public void realmSet$wisper_number(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.wisper_numberIndex, (long) value);
    }

    @Override
    @SuppressWarnings("cast")
    public int realmGet$record_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.record_idIndex);
    }

    @Override
    public void realmSet$record_id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.record_idIndex, (long) value);
    }

    @Override
    public Contact realmGet$phone_owner() {
        proxyState.getRealm$realm().checkIfValid();
        // Checked first so an unset link returns null instead of being passed to get as a row
        // index.
        if (proxyState.getRow$realm().isNullLink(columnInfo.phone_ownerIndex)) {
            return null;
        }
        // Resolves the stored target row index to a Contact from the same Realm instance this
        // proxy uses.
        return proxyState.getRealm$realm().get(Contact.class, proxyState.getRow$realm().getLink(columnInfo.phone_ownerIndex));
    }

    @Override
    public void realmSet$phone_owner(Contact value) {
        proxyState.getRealm$realm().checkIfValid();
        // Null clears the link instead of being refused, unlike the String setters below.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.phone_ownerIndex);
            return;
        }
        // Refuses a Contact that RealmObject.isValid reports as not valid, before its proxy state
        // is read.
        if (!RealmObject.isValid(value)) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        // Realm instances are compared by reference, so a Contact held by another instance is
        // refused here even when both instances open the same file.
        if (((RealmObjectProxy) value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        // Stores the Contact's row index in the link column; the link records that row, not the
        // Java object passed in.
        proxyState.getRow$realm().setLink(columnInfo.phone_ownerIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
    }

    /**
     * The five String fields share one pattern: getters return the stored string, and setters
     * refuse null because initTable declares each of these columns non-nullable.
     */
    @Override
    public String realmGet$country_code() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.country_codeIndex);
    }

    @Override
    public void realmSet$country_code(String value) {
        proxyState.getRealm$realm().checkIfValid();
        // JSON input carrying an explicit null for this field reaches this check through the JSON
        // helpers and fails with this same exception.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field country_code to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.country_codeIndex, value);
    }

    @Override
    public String realmGet$just_phone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.just_phoneIndex);
    }

    @Override
    public void realmSet$just_phone(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field just_phone to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.just_phoneIndex, value);
    }

    @Override
    public String realmGet$lable() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lableIndex);
    }

    @Override
    public void realmSet$lable(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field lable to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.lableIndex, value);
    }

    @Override
    public String realmGet$phone_num() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.phone_numIndex);
    }

    @Override
    public void realmSet$phone_num(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field phone_num to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.phone_numIndex, value);
    }

    @Override
    public String realmGet$phone_with_code() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.phone_with_codeIndex);
    }

    @Override
    public void realmSet$phone_with_code(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field phone_with_code to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.phone_with_codeIndex, value);
    }

    /**
     * Creates class_Phone when it is absent and returns the table in both cases; an existing table
     * comes back without any check of its columns, which is left to validateTable.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Phone")) {
            Table table = transaction.getTable("class_Phone");
            // The last argument false makes the column non-nullable, which the String setters and
            // validateTable's nullability checks depend on.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.INTEGER, "wisper_number", false);
            table.addColumn(RealmFieldType.INTEGER, "record_id", false);
            // The Contact table has to exist before phone_owner can be created, because
            // addColumnLink takes the target Table; creating it here lets class_Phone be set up
            // first.
            if (!transaction.hasTable("class_Contact")) {
                ContactRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "phone_owner", transaction.getTable("class_Contact"));
            table.addColumn(RealmFieldType.STRING, "country_code", false);
            table.addColumn(RealmFieldType.STRING, "just_phone", false);
            table.addColumn(RealmFieldType.STRING, "lable", false);
            table.addColumn(RealmFieldType.STRING, "phone_num", false);
            table.addColumn(RealmFieldType.STRING, "phone_with_code", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Phone");
    }

    /**
     * Checks an existing class_Phone against the layout initTable builds and returns the resolved
     * column indices; any mismatch throws RealmMigrationNeededException carrying the file path.
     */
    public static PhoneColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Phone")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Phone class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Phone");
        // Any count other than 9 fails before names are read, so an extra column is refused even
        // when all expected fields are present, and the loop below sees exactly nine columns.
        if (table.getColumnCount() != 9) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps each column name to its type so the per-field checks can test presence and type by
        // name, independent of column order.
        for (long i = 0; i < 9; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability tests below need the resolved
        // column indices.
        final PhoneColumnInfo columnInfo = new PhoneColumnInfo(transaction.getPath(), table);

        // Each plain field passes three checks in turn: present, of the expected type, and not
        // nullable, since every int and String field here is declared non-nullable.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("wisper_number")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'wisper_number' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("wisper_number") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'wisper_number' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.wisper_numberIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'wisper_number' does support null values in the existing Realm file. Use corresponding boxed type for field 'wisper_number' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("record_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'record_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("record_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'record_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.record_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'record_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'record_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("phone_owner")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'phone_owner' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // For the link, nullability is not checked; instead the Contact table must exist and be
        // the link's actual target.
        if (columnTypes.get("phone_owner") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Contact' for field 'phone_owner'");
        }
        if (!transaction.hasTable("class_Contact")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Contact' for field 'phone_owner'");
        }
        Table table_5 = transaction.getTable("class_Contact");
        // hasSameSchema compares the table phone_owner really points at with class_Contact,
        // catching a link that targets some other table.
        if (!table.getLinkTarget(columnInfo.phone_ownerIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'phone_owner': '" + table.getLinkTarget(columnInfo.phone_ownerIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }

        if (!columnTypes.containsKey("country_code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'country_code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("country_code") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'country_code' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.country_codeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'country_code' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'country_code' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("just_phone")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'just_phone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("just_phone") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'just_phone' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.just_phoneIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'just_phone' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'just_phone' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("lable")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lable' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lable") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lable' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lableIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lable' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'lable' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("phone_num")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'phone_num' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("phone_num") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'phone_num' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.phone_numIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'phone_num' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'phone_num' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("phone_with_code")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'phone_with_code' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("phone_with_code") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'phone_with_code' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.phone_with_codeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'phone_with_code' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'phone_with_code' or migrate using RealmObjectSchema.setNullable().");
        }

        return columnInfo;
    }

    /**
     * Uses the class_ prefix; initTable and validateTable use the same literal, so a rename must
     * change all three.
     */
    public static String getTableName() {
        return "class_Phone";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a new Phone with createObject and fills only the keys present in json; update is not
     * consulted for the Phone itself and is only passed on to the Contact conversion. Absent keys
     * leave the new row's existing values.
     */
    @SuppressWarnings("cast")
    public static Phone createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The object exists before any key is read, so an exception thrown part-way through leaves
        // it created with only the earlier fields set.
        final Phone obj = realm.createObject(Phone.class);
        if (json.has("id")) {
            // A JSON null on an int field throws instead of being stored as zero.
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        if (json.has("wisper_number")) {
            if (json.isNull("wisper_number")) {
                throw new IllegalArgumentException("Trying to set non-nullable field wisper_number to null.");
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$wisper_number((int) json.getInt("wisper_number"));
            }
        }
        if (json.has("record_id")) {
            if (json.isNull("record_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field record_id to null.");
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$record_id((int) json.getInt("record_id"));
            }
        }
        if (json.has("phone_owner")) {
            if (json.isNull("phone_owner")) {
                ((PhoneRealmProxyInterface) obj).realmSet$phone_owner(null);
            } else {
                // A nested object becomes its own Contact through ContactRealmProxy, and
                // phone_owner is then pointed at it; for example a phone_owner object in the input
                // yields a Contact row linked from this Phone.
                Contact phone_ownerObj = ContactRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("phone_owner"), update);
                ((PhoneRealmProxyInterface) obj).realmSet$phone_owner(phone_ownerObj);
            }
        }
        if (json.has("country_code")) {
            // An explicit null is handed to the setter, which throws IllegalArgumentException
            // because country_code is non-nullable; the other String keys below behave the same
            // way.
            if (json.isNull("country_code")) {
                ((PhoneRealmProxyInterface) obj).realmSet$country_code(null);
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$country_code((String) json.getString("country_code"));
            }
        }
        if (json.has("just_phone")) {
            if (json.isNull("just_phone")) {
                ((PhoneRealmProxyInterface) obj).realmSet$just_phone(null);
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$just_phone((String) json.getString("just_phone"));
            }
        }
        if (json.has("lable")) {
            if (json.isNull("lable")) {
                ((PhoneRealmProxyInterface) obj).realmSet$lable(null);
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$lable((String) json.getString("lable"));
            }
        }
        if (json.has("phone_num")) {
            if (json.isNull("phone_num")) {
                ((PhoneRealmProxyInterface) obj).realmSet$phone_num(null);
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$phone_num((String) json.getString("phone_num"));
            }
        }
        if (json.has("phone_with_code")) {
            if (json.isNull("phone_with_code")) {
                ((PhoneRealmProxyInterface) obj).realmSet$phone_with_code(null);
            } else {
                ((PhoneRealmProxyInterface) obj).realmSet$phone_with_code((String) json.getString("phone_with_code"));
            }
        }
        return obj;
    }

    /**
     * Streaming variant that reads one JSON object token by token: keys may come in any order, and
     * a key repeated later overwrites the earlier value. It takes no update flag.
     */
    @SuppressWarnings("cast")
    public static Phone createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final Phone obj = realm.createObject(Phone.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek tells a null apart before reading; skipValue consumes the null token before
                // the throw, leaving the reader after that value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("wisper_number")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field wisper_number to null.");
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$wisper_number((int) reader.nextInt());
                }
            } else if (name.equals("record_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field record_id to null.");
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$record_id((int) reader.nextInt());
                }
            } else if (name.equals("phone_owner")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PhoneRealmProxyInterface) obj).realmSet$phone_owner(null);
                } else {
                    // The nested Contact is read from the same reader positioned at that object's
                    // start; the loop then continues with hasNext, so it relies on this call
                    // consuming the whole nested object.
                    Contact phone_ownerObj = ContactRealmProxy.createUsingJsonStream(realm, reader);
                    ((PhoneRealmProxyInterface) obj).realmSet$phone_owner(phone_ownerObj);
                }
            } else if (name.equals("country_code")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PhoneRealmProxyInterface) obj).realmSet$country_code(null);
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$country_code((String) reader.nextString());
                }
            } else if (name.equals("just_phone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PhoneRealmProxyInterface) obj).realmSet$just_phone(null);
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$just_phone((String) reader.nextString());
                }
            } else if (name.equals("lable")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PhoneRealmProxyInterface) obj).realmSet$lable(null);
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$lable((String) reader.nextString());
                }
            } else if (name.equals("phone_num")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PhoneRealmProxyInterface) obj).realmSet$phone_num(null);
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$phone_num((String) reader.nextString());
                }
            } else if (name.equals("phone_with_code")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((PhoneRealmProxyInterface) obj).realmSet$phone_with_code(null);
                } else {
                    ((PhoneRealmProxyInterface) obj).realmSet$phone_with_code((String) reader.nextString());
                }
            } else {
                // An unknown key's value is skipped whole, including any nested object or array,
                // so extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns object itself when it is already managed by a Realm at the same path, and otherwise
     * a managed copy; a managed object from another thread is refused first.
     */
    public static Phone copyOrUpdate(Realm realm, Phone object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // The thread check runs before the path check, so an object from the same file but held by
        // another thread's instance is refused rather than returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path counts as the same Realm, so no copy is made; an unmanaged Phone is not a
        // RealmObjectProxy and skips both checks.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        Phone realmObject = null;
        // cache maps source objects to their managed copies for the whole copy operation, so a
        // Phone reached twice is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            realmObject = (Phone) cachedRealmObject;
        } else {
            realmObject = copy(realm, object, update, cache);
        }
        return realmObject;
    }

    /**
     * Creates a new managed Phone and copies every field from newObject, recursing into
     * phone_owner; update only travels on to the Contact copy.
     */
    public static Phone copy(Realm realm, Phone newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Phone) cachedRealmObject;
        } else {
            Phone realmObject = realm.createObject(Phone.class);
            // The new object is cached before any link is followed, so a lookup of newObject in
            // the same cache while phone_owner is copied returns this object instead of creating
            // another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((PhoneRealmProxyInterface) realmObject).realmSet$id(((PhoneRealmProxyInterface) newObject).realmGet$id());
            ((PhoneRealmProxyInterface) realmObject).realmSet$wisper_number(((PhoneRealmProxyInterface) newObject).realmGet$wisper_number());
            ((PhoneRealmProxyInterface) realmObject).realmSet$record_id(((PhoneRealmProxyInterface) newObject).realmGet$record_id());

            // The link is resolved through the cache first, reusing a Contact already copied in
            // this operation; otherwise ContactRealmProxy.copyOrUpdate supplies the managed
            // Contact.
            Contact phone_ownerObj = ((PhoneRealmProxyInterface) newObject).realmGet$phone_owner();
            if (phone_ownerObj != null) {
                Contact cachephone_owner = (Contact) cache.get(phone_ownerObj);
                if (cachephone_owner != null) {
                    ((PhoneRealmProxyInterface) realmObject).realmSet$phone_owner(cachephone_owner);
                } else {
                    ((PhoneRealmProxyInterface) realmObject).realmSet$phone_owner(ContactRealmProxy.copyOrUpdate(realm, phone_ownerObj, update, cache));
                }
            } else {
                ((PhoneRealmProxyInterface) realmObject).realmSet$phone_owner(null);
            }
            ((PhoneRealmProxyInterface) realmObject).realmSet$country_code(((PhoneRealmProxyInterface) newObject).realmGet$country_code());
            ((PhoneRealmProxyInterface) realmObject).realmSet$just_phone(((PhoneRealmProxyInterface) newObject).realmGet$just_phone());
            ((PhoneRealmProxyInterface) realmObject).realmSet$lable(((PhoneRealmProxyInterface) newObject).realmGet$lable());
            ((PhoneRealmProxyInterface) realmObject).realmSet$phone_num(((PhoneRealmProxyInterface) newObject).realmGet$phone_num());
            ((PhoneRealmProxyInterface) realmObject).realmSet$phone_with_code(((PhoneRealmProxyInterface) newObject).realmGet$phone_with_code());
            return realmObject;
        }
    }

    /**
     * Writes object into a new row through native table calls and returns that row's index,
     * without creating a proxy for it; cache maps each source object to its row so a shared
     * Contact gets one row.
     */
    public static long insert(Realm realm, Phone object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Phone.class);
        long tableNativePtr = table.getNativeTablePointer();
        PhoneColumnInfo columnInfo = (PhoneColumnInfo) realm.schema.getColumnInfo(Phone.class);
        // Adds one empty row; its index is the target of every write that follows.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Cached before the link is followed, so a path back to this object during Contact
        // insertion finds its row.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.wisper_numberIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$wisper_number());
        Table.nativeSetLong(tableNativePtr, columnInfo.record_idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$record_id());

        Contact phone_ownerObj = ((PhoneRealmProxyInterface)object).realmGet$phone_owner();
        if (phone_ownerObj != null) {
            // A cached index means the Contact already has a row from this operation; otherwise it
            // is inserted now and the new index is used.
            Long cachephone_owner = cache.get(phone_ownerObj);
            if (cachephone_owner == null) {
                cachephone_owner = ContactRealmProxy.insert(realm, phone_ownerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.phone_ownerIndex, rowIndex, cachephone_owner);
        }
        // A null string is skipped, leaving whatever the new row holds in that column.
        String realmGet$country_code = ((PhoneRealmProxyInterface)object).realmGet$country_code();
        if (realmGet$country_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.country_codeIndex, rowIndex, realmGet$country_code);
        }
        String realmGet$just_phone = ((PhoneRealmProxyInterface)object).realmGet$just_phone();
        if (realmGet$just_phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.just_phoneIndex, rowIndex, realmGet$just_phone);
        }
        String realmGet$lable = ((PhoneRealmProxyInterface)object).realmGet$lable();
        if (realmGet$lable != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lableIndex, rowIndex, realmGet$lable);
        }
        String realmGet$phone_num = ((PhoneRealmProxyInterface)object).realmGet$phone_num();
        if (realmGet$phone_num != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phone_numIndex, rowIndex, realmGet$phone_num);
        }
        String realmGet$phone_with_code = ((PhoneRealmProxyInterface)object).realmGet$phone_with_code();
        if (realmGet$phone_with_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phone_with_codeIndex, rowIndex, realmGet$phone_with_code);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert that looks up the table, pointer and column info once for all objects.
     * Every element must be a Phone, since each is cast to PhoneRealmProxyInterface. Any object
     * already in cache is skipped, so one appearing twice in the iterator, or already inserted as
     * a link target, gets a single row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Phone.class);
        long tableNativePtr = table.getNativeTablePointer();
        PhoneColumnInfo columnInfo = (PhoneColumnInfo) realm.schema.getColumnInfo(Phone.class);
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.wisper_numberIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$wisper_number());
                Table.nativeSetLong(tableNativePtr, columnInfo.record_idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$record_id());

                Contact phone_ownerObj = ((PhoneRealmProxyInterface)object).realmGet$phone_owner();
                if (phone_ownerObj != null) {
                    Long cachephone_owner = cache.get(phone_ownerObj);
                    if (cachephone_owner == null) {
                        cachephone_owner = ContactRealmProxy.insert(realm, phone_ownerObj, cache);
                    }
                    table.setLink(columnInfo.phone_ownerIndex, rowIndex, cachephone_owner);
                }
                String realmGet$country_code = ((PhoneRealmProxyInterface)object).realmGet$country_code();
                if (realmGet$country_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.country_codeIndex, rowIndex, realmGet$country_code);
                }
                String realmGet$just_phone = ((PhoneRealmProxyInterface)object).realmGet$just_phone();
                if (realmGet$just_phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.just_phoneIndex, rowIndex, realmGet$just_phone);
                }
                String realmGet$lable = ((PhoneRealmProxyInterface)object).realmGet$lable();
                if (realmGet$lable != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lableIndex, rowIndex, realmGet$lable);
                }
                String realmGet$phone_num = ((PhoneRealmProxyInterface)object).realmGet$phone_num();
                if (realmGet$phone_num != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phone_numIndex, rowIndex, realmGet$phone_num);
                }
                String realmGet$phone_with_code = ((PhoneRealmProxyInterface)object).realmGet$phone_with_code();
                if (realmGet$phone_with_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phone_with_codeIndex, rowIndex, realmGet$phone_with_code);
                }
            }
        }
    }

    /**
     * Like insert, adds a new row and returns its index, but writes every column: a missing
     * Contact nullifies the link and a null String is written with nativeSetNull instead of being
     * skipped.
     */
    public static long insertOrUpdate(Realm realm, Phone object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Phone.class);
        long tableNativePtr = table.getNativeTablePointer();
        PhoneColumnInfo columnInfo = (PhoneColumnInfo) realm.schema.getColumnInfo(Phone.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.wisper_numberIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$wisper_number());
        Table.nativeSetLong(tableNativePtr, columnInfo.record_idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$record_id());

        Contact phone_ownerObj = ((PhoneRealmProxyInterface)object).realmGet$phone_owner();
        if (phone_ownerObj != null) {
            // Reuses the row of a Contact already handled in this operation before falling back to
            // ContactRealmProxy.insertOrUpdate.
            Long cachephone_owner = cache.get(phone_ownerObj);
            if (cachephone_owner == null) {
                cachephone_owner = ContactRealmProxy.insertOrUpdate(realm, phone_ownerObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.phone_ownerIndex, rowIndex, cachephone_owner);
        } else {
            // Clears phone_owner explicitly rather than leaving the column as the new row holds
            // it.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.phone_ownerIndex, rowIndex);
        }
        String realmGet$country_code = ((PhoneRealmProxyInterface)object).realmGet$country_code();
        if (realmGet$country_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.country_codeIndex, rowIndex, realmGet$country_code);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.country_codeIndex, rowIndex);
        }
        String realmGet$just_phone = ((PhoneRealmProxyInterface)object).realmGet$just_phone();
        if (realmGet$just_phone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.just_phoneIndex, rowIndex, realmGet$just_phone);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.just_phoneIndex, rowIndex);
        }
        String realmGet$lable = ((PhoneRealmProxyInterface)object).realmGet$lable();
        if (realmGet$lable != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lableIndex, rowIndex, realmGet$lable);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lableIndex, rowIndex);
        }
        String realmGet$phone_num = ((PhoneRealmProxyInterface)object).realmGet$phone_num();
        if (realmGet$phone_num != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phone_numIndex, rowIndex, realmGet$phone_num);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phone_numIndex, rowIndex);
        }
        String realmGet$phone_with_code = ((PhoneRealmProxyInterface)object).realmGet$phone_with_code();
        if (realmGet$phone_with_code != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phone_with_codeIndex, rowIndex, realmGet$phone_with_code);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phone_with_codeIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate with the same per-object writes; an object already in cache is
     * skipped, so repeats in the iterator produce one row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Phone.class);
        long tableNativePtr = table.getNativeTablePointer();
        PhoneColumnInfo columnInfo = (PhoneColumnInfo) realm.schema.getColumnInfo(Phone.class);
        RealmModel object = null;
        while (objects.hasNext()) {
            object = (RealmModel) objects.next();
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.wisper_numberIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$wisper_number());
                Table.nativeSetLong(tableNativePtr, columnInfo.record_idIndex, rowIndex, ((PhoneRealmProxyInterface)object).realmGet$record_id());

                Contact phone_ownerObj = ((PhoneRealmProxyInterface)object).realmGet$phone_owner();
                if (phone_ownerObj != null) {
                    Long cachephone_owner = cache.get(phone_ownerObj);
                    if (cachephone_owner == null) {
                        cachephone_owner = ContactRealmProxy.insertOrUpdate(realm, phone_ownerObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.phone_ownerIndex, rowIndex, cachephone_owner);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.phone_ownerIndex, rowIndex);
                }
                String realmGet$country_code = ((PhoneRealmProxyInterface)object).realmGet$country_code();
                if (realmGet$country_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.country_codeIndex, rowIndex, realmGet$country_code);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.country_codeIndex, rowIndex);
                }
                String realmGet$just_phone = ((PhoneRealmProxyInterface)object).realmGet$just_phone();
                if (realmGet$just_phone != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.just_phoneIndex, rowIndex, realmGet$just_phone);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.just_phoneIndex, rowIndex);
                }
                String realmGet$lable = ((PhoneRealmProxyInterface)object).realmGet$lable();
                if (realmGet$lable != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lableIndex, rowIndex, realmGet$lable);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lableIndex, rowIndex);
                }
                String realmGet$phone_num = ((PhoneRealmProxyInterface)object).realmGet$phone_num();
                if (realmGet$phone_num != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phone_numIndex, rowIndex, realmGet$phone_num);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.phone_numIndex, rowIndex);
                }
                String realmGet$phone_with_code = ((PhoneRealmProxyInterface)object).realmGet$phone_with_code();
                if (realmGet$phone_with_code != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.phone_with_codeIndex, rowIndex, realmGet$phone_with_code);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.phone_with_codeIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged Phone holding realmObject's values, following phone_owner one level
     * deeper per link until maxDepth; cache keeps one unmanaged copy per managed object across the
     * whole walk.
     */
    public static Phone createDetachedCopy(Phone realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth a link is cut to null: with maxDepth 0 the Phone is copied at depth 0, but
        // its owner is requested at depth 1 and comes back null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        Phone unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Phone();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Check if the cached object needs to be updated.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or a shallower one, so its links were followed at
                // least as far as they would be now; for example, a copy cached at minDepth 1 and
                // reached again at depth 2 is returned as is.
                return (Phone) cachedObject.object;
            } else {
                // Reuse the cached object and update its minDepth
                unmanagedObject = (Phone)cachedObject.object;
                // Reached now at a shallower depth, for example 1 after an earlier visit at 3, so
                // the same object is refilled below and its link can go more levels down.
                cachedObject.minDepth = currentDepth;
            }
        }
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$id(((PhoneRealmProxyInterface) realmObject).realmGet$id());
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$wisper_number(((PhoneRealmProxyInterface) realmObject).realmGet$wisper_number());
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$record_id(((PhoneRealmProxyInterface) realmObject).realmGet$record_id());

        // Deep copy of phone_owner
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$phone_owner(ContactRealmProxy.createDetachedCopy(((PhoneRealmProxyInterface) realmObject).realmGet$phone_owner(), currentDepth + 1, maxDepth, cache));

        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$country_code(((PhoneRealmProxyInterface) realmObject).realmGet$country_code());
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$just_phone(((PhoneRealmProxyInterface) realmObject).realmGet$just_phone());
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$lable(((PhoneRealmProxyInterface) realmObject).realmGet$lable());
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$phone_num(((PhoneRealmProxyInterface) realmObject).realmGet$phone_num());
        ((PhoneRealmProxyInterface) unmanagedObject).realmSet$phone_with_code(((PhoneRealmProxyInterface) realmObject).realmGet$phone_with_code());
        // Returns the same instance held in cache, so every reference to this managed row in one
        // detach shares one unmanaged object.
        return unmanagedObject;
    }

    @Override
    public String toString() {
        // A row that can no longer be read gets a fixed text, so toString does not fail inside a
        // getter.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Phone = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wisper_number:");
        stringBuilder.append(realmGet$wisper_number());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{record_id:");
        stringBuilder.append(realmGet$record_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone_owner:");
        // The linked Contact appears only as Contact or null, so printing a Phone never expands
        // its owner; output looks like Phone =
        // [{id:1},{wisper_number:0},...,{phone_owner:Contact},...].
        stringBuilder.append(realmGet$phone_owner() != null ? "Contact" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country_code:");
        stringBuilder.append(realmGet$country_code());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{just_phone:");
        stringBuilder.append(realmGet$just_phone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lable:");
        stringBuilder.append(realmGet$lable());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone_num:");
        stringBuilder.append(realmGet$phone_num());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone_with_code:");
        stringBuilder.append(realmGet$phone_with_code());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three things equals compares, namely Realm path, table name and row index,
     * so two proxies for one row hash alike. With both names null and row 5: 17, then 527, then
     * 16337, then 31*16337+5 = 506452.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its high and low halves; for an index
        // below 2^32 the high half is 0, so row 5 adds 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row index of the same table name in Realms
     * with the same path; field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so an object of any other class, such as an
        // unmanaged Phone, is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        PhoneRealmProxy aPhone = (PhoneRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPhone.proxyState.getRealm$realm().getPath();
        // Null-aware comparison: two null paths count as equal, and one null against a non-null
        // path counts as different.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPhone.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aPhone.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
