/*
 * Maps the Chat model onto one row of the class_Chat table in a Realm database, so each accessor
 * reads or writes a column instead of a Java field. ChatColumnInfo resolves the 28 column indices
 * by name once, and every getter and setter uses them through the ProxyState after checking that
 * the owning Realm is still usable. initTable creates the table and validateTable checks an
 * existing file's names, types, nullability and search indexes. The static helpers load Chat data
 * from JSON, copy unmanaged objects in, write raw rows, or copy managed data back out. Only
 * Expired_date, Displayed_date and Friends_id accept null.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.renrelix.Wisper.realm.Chat;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed Chat whose accessors go through a database row rather than fields of the object.
 * hashCode and equals are built from the Realm path, the table name and the row index, never from
 * field values. Two proxies obtained separately for the same row therefore compare equal, while
 * two rows holding identical data do not.
 */
public class ChatRealmProxy extends Chat
    implements RealmObjectProxy, ChatRealmProxyInterface {

    /**
     * Holds the column index of each Chat field for one opened table. Each index is looked up by
     * field name, so the accessors never search for a column while they run. Indices depend on the
     * physical table, so an instance describes only the table it was built from. The same
     * name-to-index pairs are also handed to the ColumnInfo base class through setIndicesMap.
     */
    static final class ChatColumnInfo extends ColumnInfo {
        /**
         * Index of the integer id column. Like every index below it, it is final and set only in
         * the constructor, so it cannot drift if the table changes after the proxy is built.
         */
        public final long idIndex;
        /**
         * Countdown is one of two columns that initTable gives a search index, and validateTable
         * refuses a file where that index is missing.
         */
        public final long CountdownIndex;
        /**
         * Is_deleted, Is_display and Is_read are int columns, not booleans, so they can hold any
         * int and not just 0 and 1.
         */
        public final long Is_deletedIndex;
        public final long Is_displayIndex;
        public final long Is_readIndex;
        public final long Message_idIndex;
        public final long Message_typeIndex;
        public final long Cell_typeIndex;
        public final long StatusIndex;
        /**
         * The first of three date columns. Created_date is non-nullable, while Expired_date and
         * Displayed_date below accept null.
         */
        public final long Created_dateIndex;
        public final long Expired_dateIndex;
        public final long Displayed_dateIndex;
        /**
         * Friends_id is the only string column created nullable, which is why its setter stores
         * null instead of throwing.
         */
        public final long Friends_idIndex;
        /**
         * Chat_user is the second column that carries a search index, alongside Countdown.
         */
        public final long Chat_userIndex;
        public final long Image_urlIndex;
        public final long Media_nameIndex;
        public final long Media_request_stringIndex;
        public final long Media_statusIndex;
        public final long MessageIndex;
        public final long Reciver_cont_idIndex;
        public final long Reciver_idIndex;
        public final long Reciver_wisper_idIndex;
        public final long Sender_cont_idIndex;
        public final long Sender_idIndex;
        public final long Sender_wisper_idIndex;
        public final long Status_messageIndex;
        /**
         * Nothing in this class checks that Unique_id values differ between rows; it is treated
         * like any other non-nullable string.
         */
        public final long Unique_idIndex;
        public final long lyfe_owner_nameIndex;

        /**
         * Resolves each field's column in the given table through getValidColumnIndex. Each call
         * passes the Realm path and the class name Chat along with the field name. Because every
         * index is found by name, the order of these lookups does not affect the result. The map
         * keys, however, must match the field names exactly, since the key is the only thing tying
         * an index to its field in setIndicesMap.
         */
        ChatColumnInfo(String path, Table table) {
            // Keyed by the same field names as FIELD_NAMES, with one entry per column and 28 in
            // total.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(28);
            // Each field takes two steps: resolve its index into the final field, then record the
            // same value under its name in the map.
            this.idIndex = getValidColumnIndex(path, table, "Chat", "id");
            indicesMap.put("id", this.idIndex);
            this.CountdownIndex = getValidColumnIndex(path, table, "Chat", "Countdown");
            indicesMap.put("Countdown", this.CountdownIndex);
            this.Is_deletedIndex = getValidColumnIndex(path, table, "Chat", "Is_deleted");
            indicesMap.put("Is_deleted", this.Is_deletedIndex);
            this.Is_displayIndex = getValidColumnIndex(path, table, "Chat", "Is_display");
            indicesMap.put("Is_display", this.Is_displayIndex);
            this.Is_readIndex = getValidColumnIndex(path, table, "Chat", "Is_read");
            indicesMap.put("Is_read", this.Is_readIndex);
            this.Message_idIndex = getValidColumnIndex(path, table, "Chat", "Message_id");
            indicesMap.put("Message_id", this.Message_idIndex);
            this.Message_typeIndex = getValidColumnIndex(path, table, "Chat", "Message_type");
            indicesMap.put("Message_type", this.Message_typeIndex);
            this.Cell_typeIndex = getValidColumnIndex(path, table, "Chat", "Cell_type");
            indicesMap.put("Cell_type", this.Cell_typeIndex);
            this.StatusIndex = getValidColumnIndex(path, table, "Chat", "Status");
            indicesMap.put("Status", this.StatusIndex);
            this.Created_dateIndex = getValidColumnIndex(path, table, "Chat", "Created_date");
            indicesMap.put("Created_date", this.Created_dateIndex);
            this.Expired_dateIndex = getValidColumnIndex(path, table, "Chat", "Expired_date");
            indicesMap.put("Expired_date", this.Expired_dateIndex);
            this.Displayed_dateIndex = getValidColumnIndex(path, table, "Chat", "Displayed_date");
            indicesMap.put("Displayed_date", this.Displayed_dateIndex);
            this.Friends_idIndex = getValidColumnIndex(path, table, "Chat", "Friends_id");
            indicesMap.put("Friends_id", this.Friends_idIndex);
            this.Chat_userIndex = getValidColumnIndex(path, table, "Chat", "Chat_user");
            indicesMap.put("Chat_user", this.Chat_userIndex);
            this.Image_urlIndex = getValidColumnIndex(path, table, "Chat", "Image_url");
            indicesMap.put("Image_url", this.Image_urlIndex);
            this.Media_nameIndex = getValidColumnIndex(path, table, "Chat", "Media_name");
            indicesMap.put("Media_name", this.Media_nameIndex);
            this.Media_request_stringIndex = getValidColumnIndex(path, table, "Chat", "Media_request_string");
            indicesMap.put("Media_request_string", this.Media_request_stringIndex);
            this.Media_statusIndex = getValidColumnIndex(path, table, "Chat", "Media_status");
            indicesMap.put("Media_status", this.Media_statusIndex);
            this.MessageIndex = getValidColumnIndex(path, table, "Chat", "Message");
            indicesMap.put("Message", this.MessageIndex);
            this.Reciver_cont_idIndex = getValidColumnIndex(path, table, "Chat", "Reciver_cont_id");
            indicesMap.put("Reciver_cont_id", this.Reciver_cont_idIndex);
            this.Reciver_idIndex = getValidColumnIndex(path, table, "Chat", "Reciver_id");
            indicesMap.put("Reciver_id", this.Reciver_idIndex);
            this.Reciver_wisper_idIndex = getValidColumnIndex(path, table, "Chat", "Reciver_wisper_id");
            indicesMap.put("Reciver_wisper_id", this.Reciver_wisper_idIndex);
            this.Sender_cont_idIndex = getValidColumnIndex(path, table, "Chat", "Sender_cont_id");
            indicesMap.put("Sender_cont_id", this.Sender_cont_idIndex);
            this.Sender_idIndex = getValidColumnIndex(path, table, "Chat", "Sender_id");
            indicesMap.put("Sender_id", this.Sender_idIndex);
            this.Sender_wisper_idIndex = getValidColumnIndex(path, table, "Chat", "Sender_wisper_id");
            indicesMap.put("Sender_wisper_id", this.Sender_wisper_idIndex);
            this.Status_messageIndex = getValidColumnIndex(path, table, "Chat", "Status_message");
            indicesMap.put("Status_message", this.Status_messageIndex);
            this.Unique_idIndex = getValidColumnIndex(path, table, "Chat", "Unique_id");
            indicesMap.put("Unique_id", this.Unique_idIndex);
            this.lyfe_owner_nameIndex = getValidColumnIndex(path, table, "Chat", "lyfe_owner_name");
            indicesMap.put("lyfe_owner_name", this.lyfe_owner_nameIndex);

            // Runs after every lookup so the map handed to the base class is complete. Moving it
            // earlier would publish a map missing the fields resolved after it.
            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the ColumnInfo given to the constructor. Every getter and setter reads its column
     * index from here.
     */
    private final ChatColumnInfo columnInfo;
    /**
     * Carries the owning Realm and the row this proxy is bound to. Every accessor goes through it,
     * and hashCode and equals compare the Realm path, table name and row index it exposes.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order as the columns initTable creates, exposed read-only through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Built once when the class loads. The order mirrors initTable, ChatColumnInfo and the
        // count of 28 checked by validateTable, so adding or removing a field means changing all
        // four places together.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("Countdown");
        fieldNames.add("Is_deleted");
        fieldNames.add("Is_display");
        fieldNames.add("Is_read");
        fieldNames.add("Message_id");
        fieldNames.add("Message_type");
        fieldNames.add("Cell_type");
        fieldNames.add("Status");
        fieldNames.add("Created_date");
        fieldNames.add("Expired_date");
        fieldNames.add("Displayed_date");
        fieldNames.add("Friends_id");
        fieldNames.add("Chat_user");
        fieldNames.add("Image_url");
        fieldNames.add("Media_name");
        fieldNames.add("Media_request_string");
        fieldNames.add("Media_status");
        fieldNames.add("Message");
        fieldNames.add("Reciver_cont_id");
        fieldNames.add("Reciver_id");
        fieldNames.add("Reciver_wisper_id");
        fieldNames.add("Sender_cont_id");
        fieldNames.add("Sender_id");
        fieldNames.add("Sender_wisper_id");
        fieldNames.add("Status_message");
        fieldNames.add("Unique_id");
        fieldNames.add("lyfe_owner_name");
        // The wrapper makes the shared list read-only. A caller of getFieldNames that tries add or
        // remove gets UnsupportedOperationException instead of changing the list for everyone.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only the column indices are passed in. The cast throws ClassCastException if the ColumnInfo
     * belongs to another model class.
     */
    ChatRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ChatColumnInfo) columnInfo;
        // The ProxyState is tied to Chat.class and to this proxy. The getters then reach the Realm
        // and the row through it, so they rely on both being available by the time they are
        // called.
        this.proxyState = new ProxyState<Chat>(Chat.class, this);
    }

    /**
     * Reads the id column as a long and narrows it to int. checkIfValid on the owning Realm runs
     * first, so a closed or unusable instance fails before the row is touched. A stored value
     * outside int range would wrap, so 4294967297 reads back as 1.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idIndex);
    }

    /**
     * Widens the int to long for storage, so every int value round-trips exactly. The write goes
     * straight to the row, and Realm accepts row writes only inside a write transaction.
     */
    @Override
    public void realmSet$id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idIndex, value);
    }

    /**
     * Same narrowing as id. Countdown is one of the two indexed columns, but reading it costs the
     * same as reading any other integer.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Countdown() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.CountdownIndex);
    }

    /**
     * Countdown is non-nullable and the parameter is a primitive int, so this setter cannot
     * express absence; 0 is an ordinary stored value.
     */
    @Override
    public void realmSet$Countdown(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.CountdownIndex, value);
    }

    /**
     * Returns whatever int was stored. The code gives no special meaning to 0, 1 or any other
     * value of Is_deleted.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Is_deleted() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.Is_deletedIndex);
    }

    /**
     * Any int is accepted, including negative numbers, because the column is a plain integer with
     * no range check here.
     */
    @Override
    public void realmSet$Is_deleted(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.Is_deletedIndex, value);
    }

    /**
     * Read path for Is_display: validity check, then getLong narrowed to int.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Is_display() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.Is_displayIndex);
    }

    /**
     * Writes Is_display as a long. No other column is touched, so Is_deleted and Is_read keep
     * their values.
     */
    @Override
    public void realmSet$Is_display(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.Is_displayIndex, value);
    }

    /**
     * Is_read is read like the other integer columns, and wraps the same way if the stored long
     * exceeds int range.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Is_read() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.Is_readIndex);
    }

    /**
     * Stores Is_read. The int-to-long widening is lossless, so the value later returned by the
     * getter matches exactly.
     */
    @Override
    public void realmSet$Is_read(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.Is_readIndex, value);
    }

    /**
     * Message_id is a non-nullable int. A row that never had it set reads back as whatever the
     * table holds by default.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Message_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.Message_idIndex);
    }

    /**
     * Stores Message_id as a long. Unlike the string setters, there is no null case to check
     * because the parameter is primitive.
     */
    @Override
    public void realmSet$Message_id(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.Message_idIndex, value);
    }

    /**
     * Message_type is read and narrowed to int like the other integer columns.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Message_type() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.Message_typeIndex);
    }

    /**
     * Writes Message_type. The column type was checked as INTEGER by validateTable, so a long
     * write matches the stored type.
     */
    @Override
    public void realmSet$Message_type(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.Message_typeIndex, value);
    }

    /**
     * Reads Cell_type from its own column index, which was resolved by name rather than by
     * position.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Cell_type() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.Cell_typeIndex);
    }

    /**
     * Stores Cell_type. Any int is allowed; the code does not restrict it to a set of values.
     */
    @Override
    public void realmSet$Cell_type(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.Cell_typeIndex, value);
    }

    /**
     * Status is the last of the nine int columns; it is read the same way as id.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$Status() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.StatusIndex);
    }

    /**
     * Writes Status. Status_message further down is a separate string column and is not changed by
     * this call.
     */
    @Override
    public void realmSet$Status(int value) {
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.StatusIndex, value);
    }

    /**
     * Reads Created_date without an isNull check, unlike Expired_date and Displayed_date. That is
     * consistent with the column being created non-nullable.
     */
    @Override
    public Date realmGet$Created_date() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getDate(columnInfo.Created_dateIndex);
    }

    /**
     * Refuses null before touching the row because the column is non-nullable. The
     * IllegalArgumentException leaves the stored date as it was.
     */
    @Override
    public void realmSet$Created_date(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Created_date to null.");
        }
        proxyState.getRow$realm().setDate(columnInfo.Created_dateIndex, value);
    }

    /**
     * The column is nullable, so isNull is tested first and null is returned for an empty cell
     * instead of calling getDate on it.
     */
    @Override
    public Date realmGet$Expired_date() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().isNull(columnInfo.Expired_dateIndex) ? null : proxyState.getRow$realm().getDate(columnInfo.Expired_dateIndex);
    }

    /**
     * A null clears the cell through setNull and returns early. Any other Date is stored with
     * setDate, so the method covers both states of the column.
     */
    @Override
    public void realmSet$Expired_date(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.Expired_dateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.Expired_dateIndex, value);
    }

    /**
     * Same null-aware read as Expired_date. A cell cleared by the setter below comes back as null,
     * not as a default date.
     */
    @Override
    public Date realmGet$Displayed_date() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().isNull(columnInfo.Displayed_dateIndex) ? null : proxyState.getRow$realm().getDate(columnInfo.Displayed_dateIndex);
    }

    /**
     * Accepts null as a way to clear Displayed_date. The early return keeps setDate from ever
     * seeing a null argument.
     */
    @Override
    public void realmSet$Displayed_date(Date value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.Displayed_dateIndex);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.Displayed_dateIndex, value);
    }

    /**
     * Friends_id is the one nullable string column, so a null return here means the cell was
     * cleared or never filled.
     */
    @Override
    public String realmGet$Friends_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Friends_idIndex);
    }

    /**
     * Stores null through setNull instead of rejecting it; every other string setter in this class
     * throws on null.
     */
    @Override
    public void realmSet$Friends_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.Friends_idIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.Friends_idIndex, value);
    }

    /**
     * A plain string read. The search index on Chat_user helps queries, not this getter.
     */
    @Override
    public String realmGet$Chat_user() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Chat_userIndex);
    }

    /**
     * Null is rejected with IllegalArgumentException because the column is non-nullable. The check
     * runs before the row is touched, so the old value stays.
     */
    @Override
    public void realmSet$Chat_user(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Chat_user to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Chat_userIndex, value);
    }

    /**
     * Returns the stored Image_url string as is. This class neither parses nor checks its
     * contents.
     */
    @Override
    public String realmGet$Image_url() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Image_urlIndex);
    }

    /**
     * Image_url is non-nullable, so a null argument throws and nothing is written.
     */
    @Override
    public void realmSet$Image_url(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Image_url to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Image_urlIndex, value);
    }

    /**
     * Reads Media_name from the row through its resolved column index.
     */
    @Override
    public String realmGet$Media_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Media_nameIndex);
    }

    /**
     * Media_name follows the non-null string rule: null throws, and any other string, empty or
     * not, is stored as given.
     */
    @Override
    public void realmSet$Media_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Media_name to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Media_nameIndex, value);
    }

    /**
     * Media_request_string is a non-nullable string column and is read directly.
     */
    @Override
    public String realmGet$Media_request_string() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Media_request_stringIndex);
    }

    /**
     * Rejects null for Media_request_string. The exception is thrown after checkIfValid, so a
     * closed Realm is reported first.
     */
    @Override
    public void realmSet$Media_request_string(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Media_request_string to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Media_request_stringIndex, value);
    }

    /**
     * Media_status is a string column, unlike Status, which is an int column.
     */
    @Override
    public String realmGet$Media_status() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Media_statusIndex);
    }

    /**
     * Stores Media_status. A null is refused here rather than being turned into an empty cell.
     */
    @Override
    public void realmSet$Media_status(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Media_status to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Media_statusIndex, value);
    }

    /**
     * Reads the Message string. Nothing is truncated or changed on the way out.
     */
    @Override
    public String realmGet$Message() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.MessageIndex);
    }

    /**
     * Message must not be null. Callers that want an empty message need to pass a string.
     */
    @Override
    public void realmSet$Message(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Message to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.MessageIndex, value);
    }

    /**
     * Reciver_cont_id is read like the other non-nullable string columns.
     */
    @Override
    public String realmGet$Reciver_cont_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Reciver_cont_idIndex);
    }

    /**
     * Null is refused for Reciver_cont_id, as for every string column except Friends_id.
     */
    @Override
    public void realmSet$Reciver_cont_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Reciver_cont_id to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Reciver_cont_idIndex, value);
    }

    /**
     * Reads Reciver_id from its own column. It is independent of Reciver_cont_id and
     * Reciver_wisper_id.
     */
    @Override
    public String realmGet$Reciver_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Reciver_idIndex);
    }

    /**
     * Stores Reciver_id after the null check. The three Reciver_ columns are set separately and
     * are never kept in step by this class.
     */
    @Override
    public void realmSet$Reciver_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Reciver_id to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Reciver_idIndex, value);
    }

    /**
     * Reciver_wisper_id is a non-nullable string read straight from the row.
     */
    @Override
    public String realmGet$Reciver_wisper_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Reciver_wisper_idIndex);
    }

    /**
     * Refuses null for Reciver_wisper_id before writing.
     */
    @Override
    public void realmSet$Reciver_wisper_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Reciver_wisper_id to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Reciver_wisper_idIndex, value);
    }

    /**
     * Sender_cont_id is the sender-side counterpart read in the same way as Reciver_cont_id.
     */
    @Override
    public String realmGet$Sender_cont_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Sender_cont_idIndex);
    }

    /**
     * Stores Sender_cont_id. A null argument throws IllegalArgumentException with the field name
     * in the message.
     */
    @Override
    public void realmSet$Sender_cont_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Sender_cont_id to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Sender_cont_idIndex, value);
    }

    /**
     * Reads Sender_id, one of three sender string columns.
     */
    @Override
    public String realmGet$Sender_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Sender_idIndex);
    }

    /**
     * Sender_id is non-nullable, so null is refused before the row is changed.
     */
    @Override
    public void realmSet$Sender_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Sender_id to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Sender_idIndex, value);
    }

    /**
     * Sender_wisper_id is read directly from its column.
     */
    @Override
    public String realmGet$Sender_wisper_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Sender_wisper_idIndex);
    }

    /**
     * Stores Sender_wisper_id after rejecting null.
     */
    @Override
    public void realmSet$Sender_wisper_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Sender_wisper_id to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Sender_wisper_idIndex, value);
    }

    /**
     * Reads Status_message, a string column kept apart from the int Status column.
     */
    @Override
    public String realmGet$Status_message() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Status_messageIndex);
    }

    /**
     * Status_message must be non-null, so clearing it means passing a string rather than null.
     */
    @Override
    public void realmSet$Status_message(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Status_message to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Status_messageIndex, value);
    }

    /**
     * Reads Unique_id as stored. Several rows may hold the same value, since nothing here enforces
     * uniqueness.
     */
    @Override
    public String realmGet$Unique_id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.Unique_idIndex);
    }

    /**
     * Null is refused for Unique_id. Duplicate values are accepted, since this setter checks only
     * for null.
     */
    @Override
    public void realmSet$Unique_id(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field Unique_id to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.Unique_idIndex, value);
    }

    /**
     * Reads lyfe_owner_name, the last column in field order.
     */
    @Override
    public String realmGet$lyfe_owner_name() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lyfe_owner_nameIndex);
    }

    /**
     * lyfe_owner_name is non-nullable; a null argument throws and leaves the row unchanged.
     */
    @Override
    public void realmSet$lyfe_owner_name(String value) {
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field lyfe_owner_name to null.");
        }
        proxyState.getRow$realm().setString(columnInfo.lyfe_owner_nameIndex, value);
    }

    /**
     * Creates class_Chat with its 28 columns when the transaction lacks it, and otherwise returns
     * the existing table without changes; checking an existing table's shape is left to
     * validateTable. Columns are added in the same order as FIELD_NAMES. The third addColumn
     * argument is the nullable flag, which is true only for Expired_date, Displayed_date and
     * Friends_id.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // The hasTable test decides whether columns are added. An existing table receives none,
        // whatever columns it already has.
        if (!transaction.hasTable("class_Chat")) {
            Table table = transaction.getTable("class_Chat");
            // Integer fields come first: nine INTEGER columns, each non-nullable to match the
            // primitive int accessors.
            table.addColumn(RealmFieldType.INTEGER, "id", false);
            table.addColumn(RealmFieldType.INTEGER, "Countdown", false);
            table.addColumn(RealmFieldType.INTEGER, "Is_deleted", false);
            table.addColumn(RealmFieldType.INTEGER, "Is_display", false);
            table.addColumn(RealmFieldType.INTEGER, "Is_read", false);
            table.addColumn(RealmFieldType.INTEGER, "Message_id", false);
            table.addColumn(RealmFieldType.INTEGER, "Message_type", false);
            table.addColumn(RealmFieldType.INTEGER, "Cell_type", false);
            table.addColumn(RealmFieldType.INTEGER, "Status", false);
            // Created_date is added non-nullable, while the two dates after it are nullable,
            // matching the null handling in their setters.
            table.addColumn(RealmFieldType.DATE, "Created_date", false);
            table.addColumn(RealmFieldType.DATE, "Expired_date", true);
            table.addColumn(RealmFieldType.DATE, "Displayed_date", true);
            // Sixteen STRING columns follow. Only Friends_id is created nullable.
            table.addColumn(RealmFieldType.STRING, "Friends_id", true);
            table.addColumn(RealmFieldType.STRING, "Chat_user", false);
            table.addColumn(RealmFieldType.STRING, "Image_url", false);
            table.addColumn(RealmFieldType.STRING, "Media_name", false);
            table.addColumn(RealmFieldType.STRING, "Media_request_string", false);
            table.addColumn(RealmFieldType.STRING, "Media_status", false);
            table.addColumn(RealmFieldType.STRING, "Message", false);
            table.addColumn(RealmFieldType.STRING, "Reciver_cont_id", false);
            table.addColumn(RealmFieldType.STRING, "Reciver_id", false);
            table.addColumn(RealmFieldType.STRING, "Reciver_wisper_id", false);
            table.addColumn(RealmFieldType.STRING, "Sender_cont_id", false);
            table.addColumn(RealmFieldType.STRING, "Sender_id", false);
            table.addColumn(RealmFieldType.STRING, "Sender_wisper_id", false);
            table.addColumn(RealmFieldType.STRING, "Status_message", false);
            table.addColumn(RealmFieldType.STRING, "Unique_id", false);
            table.addColumn(RealmFieldType.STRING, "lyfe_owner_name", false);
            // Search indexes are added after every column exists, because getColumnIndex must find
            // the column by name. validateTable later requires these same two indexes.
            table.addSearchIndex(table.getColumnIndex("Countdown"));
            table.addSearchIndex(table.getColumnIndex("Chat_user"));
            table.setPrimaryKey("");
            return table;
        }
        // Returns the existing table as found. A table created by another schema keeps its own
        // columns.
        return transaction.getTable("class_Chat");
    }

    /**
     * Checks that an existing class_Chat table matches this class and returns its resolved column
     * indices. The first mismatch throws RealmMigrationNeededException carrying the Realm file
     * path. Checks run in field order: first the column count, then for each field its presence,
     * type, nullability and, for Countdown and Chat_user, a search index.
     */
    public static ChatColumnInfo validateTable(ImplicitTransaction transaction) {
        // A missing table is reported as needing migration; this method never creates one.
        if (!transaction.hasTable("class_Chat")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Chat class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Chat");
        // An exact count is required, so an extra column fails as surely as a missing one. With 29
        // columns the message reads "expected 28 but was 29".
        if (table.getColumnCount() != 28) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 28 but was " + table.getColumnCount());
        }
        // Maps each column name to its type so the per-field checks can look fields up by name,
        // wherever they sit in the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The bound of 28 holds only because the count check above has already passed.
        for (long i = 0; i < 28; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because isColumnNullable needs each field's resolved
        // index.
        final ChatColumnInfo columnInfo = new ChatColumnInfo(transaction.getPath(), table);

        // Each field is checked in three steps: the name exists, its type matches, and its
        // nullability matches. For id the column must be INTEGER and not nullable, to back a
        // primitive int.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'id' in existing Realm file.");
        }
        // A nullable integer column cannot back a primitive int, so isColumnNullable returning
        // true fails here.
        if (table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'id' does support null values in the existing Realm file. Use corresponding boxed type for field 'id' or migrate using RealmObjectSchema.setNullable().");
        }

        // Countdown gets the same three checks as id plus a fourth, the search index.
        if (!columnTypes.containsKey("Countdown")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Countdown' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Countdown") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Countdown' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.CountdownIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Countdown' does support null values in the existing Realm file. Use corresponding boxed type for field 'Countdown' or migrate using RealmObjectSchema.setNullable().");
        }
        // The index check matches the addSearchIndex call in initTable. A file whose Countdown
        // column lacks the index is rejected even when its type and nullability are right.
        if (!table.hasSearchIndex(table.getColumnIndex("Countdown"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'Countdown' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // The three int flag columns, Is_deleted, Is_display and Is_read, are checked one after
        // another with identical rules.
        if (!columnTypes.containsKey("Is_deleted")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Is_deleted' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Is_deleted") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Is_deleted' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Is_deletedIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Is_deleted' does support null values in the existing Realm file. Use corresponding boxed type for field 'Is_deleted' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Is_display")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Is_display' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Is_display") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Is_display' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Is_displayIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Is_display' does support null values in the existing Realm file. Use corresponding boxed type for field 'Is_display' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Is_read")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Is_read' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Is_read") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Is_read' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Is_readIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Is_read' does support null values in the existing Realm file. Use corresponding boxed type for field 'Is_read' or migrate using RealmObjectSchema.setNullable().");
        }

        // Message_id, Message_type, Cell_type and Status follow the same INTEGER and non-null
        // pattern.
        if (!columnTypes.containsKey("Message_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Message_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Message_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Message_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Message_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Message_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'Message_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Message_type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Message_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Message_type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Message_type' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Message_typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Message_type' does support null values in the existing Realm file. Use corresponding boxed type for field 'Message_type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Cell_type")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Cell_type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Cell_type") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Cell_type' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Cell_typeIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Cell_type' does support null values in the existing Realm file. Use corresponding boxed type for field 'Cell_type' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Status") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'Status' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.StatusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Status' does support null values in the existing Realm file. Use corresponding boxed type for field 'Status' or migrate using RealmObjectSchema.setNullable().");
        }

        // Created_date must be a non-nullable DATE column. Its nullability message differs from
        // the int fields' wording, because a Date field can hold null in Java.
        if (!columnTypes.containsKey("Created_date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Created_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Created_date") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'Created_date' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Created_dateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Created_date' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Created_date' or migrate using RealmObjectSchema.setNullable().");
        }

        // Expired_date must exist as a DATE column.
        if (!columnTypes.containsKey("Expired_date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Expired_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Expired_date") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'Expired_date' in existing Realm file.");
        }
        // For nullable fields the test is reversed: a column that is not nullable fails, because
        // the Expired_date setter writes null.
        if (!table.isColumnNullable(columnInfo.Expired_dateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Expired_date' is required. Either set @Required to field 'Expired_date' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Displayed_date")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Displayed_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Displayed_date") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'Displayed_date' in existing Realm file.");
        }
        // Displayed_date gets the same reversed nullability check as Expired_date.
        if (!table.isColumnNullable(columnInfo.Displayed_dateIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Displayed_date' is required. Either set @Required to field 'Displayed_date' or migrate using RealmObjectSchema.setNullable().");
        }

        // Friends_id is the only string column whose nullability check is reversed.
        if (!columnTypes.containsKey("Friends_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Friends_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Friends_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Friends_id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.Friends_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Friends_id' is required. Either set @Required to field 'Friends_id' or migrate using RealmObjectSchema.setNullable().");
        }

        // Chat_user must be a non-nullable STRING column and must also carry a search index.
        if (!columnTypes.containsKey("Chat_user")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Chat_user' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Chat_user") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Chat_user' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Chat_userIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Chat_user' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Chat_user' or migrate using RealmObjectSchema.setNullable().");
        }
        // Second of the two index checks, mirroring the addSearchIndex call for Chat_user in
        // initTable.
        if (!table.hasSearchIndex(table.getColumnIndex("Chat_user"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'Chat_user' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // The remaining fourteen string columns, from Image_url to lyfe_owner_name, each need
        // STRING type and no null support.
        if (!columnTypes.containsKey("Image_url")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Image_url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Image_url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Image_url' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Image_urlIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Image_url' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Image_url' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Media_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Media_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Media_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Media_name' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Media_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Media_name' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Media_name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Media_request_string")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Media_request_string' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Media_request_string") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Media_request_string' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Media_request_stringIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Media_request_string' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Media_request_string' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Media_status")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Media_status' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Media_status") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Media_status' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Media_statusIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Media_status' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Media_status' or migrate using RealmObjectSchema.setNullable().");
        }

        // Message is checked like the other required strings. A nullable Message column in an
        // older file fails here rather than when it is first read.
        if (!columnTypes.containsKey("Message")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Message' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Message") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Message' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.MessageIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Message' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Message' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Reciver_cont_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Reciver_cont_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Reciver_cont_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Reciver_cont_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Reciver_cont_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Reciver_cont_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Reciver_cont_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Reciver_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Reciver_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Reciver_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Reciver_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Reciver_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Reciver_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Reciver_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Reciver_wisper_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Reciver_wisper_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Reciver_wisper_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Reciver_wisper_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Reciver_wisper_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Reciver_wisper_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Reciver_wisper_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Sender_cont_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Sender_cont_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Sender_cont_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Sender_cont_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Sender_cont_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Sender_cont_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Sender_cont_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Sender_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Sender_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Sender_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Sender_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Sender_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Sender_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Sender_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Sender_wisper_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Sender_wisper_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Sender_wisper_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Sender_wisper_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Sender_wisper_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Sender_wisper_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Sender_wisper_id' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("Status_message")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Status_message' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Status_message") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Status_message' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Status_messageIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Status_message' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Status_message' or migrate using RealmObjectSchema.setNullable().");
        }

        // Unique_id is checked only for type and nullability. No index or uniqueness is required
        // of the file.
        if (!columnTypes.containsKey("Unique_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'Unique_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("Unique_id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'Unique_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.Unique_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'Unique_id' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'Unique_id' or migrate using RealmObjectSchema.setNullable().");
        }

        // lyfe_owner_name is the last field checked. After it every column counted above has been
        // matched by name.
        if (!columnTypes.containsKey("lyfe_owner_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'lyfe_owner_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lyfe_owner_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'lyfe_owner_name' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.lyfe_owner_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'lyfe_owner_name' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'lyfe_owner_name' or migrate using RealmObjectSchema.setNullable().");
        }

        // Reached only when every field passed every check. The returned object carries the
        // indices resolved in the same table that was validated.
        return columnInfo;
    }

    /**
     * Internal name of the backing table, the class name prefixed with class_, the same literal
     * used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_Chat";
    }

    /**
     * Returns the shared unmodifiable list rather than a copy, so every call yields the same
     * instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Adds a new row through realm.createObject, then copies each recognised key present in json
     * through the proxy setters, so their null and type rules apply. Keys missing from json leave
     * the new row's values as created, and keys this method does not know are ignored.
     */
    @SuppressWarnings("cast")
    public static Chat createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The row is created before any key is read, so an exception partway through comes after
        // the earlier fields were already written to it.
        final Chat obj = realm.createObject(Chat.class);
        // For int fields a JSON null throws at once, since the setter takes a primitive. A number
        // is narrowed by getInt, so 3.9 becomes 3, and org.json also parses a numeric string such
        // as "7".
        if (json.has("id")) {
            if (json.isNull("id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$id((int) json.getInt("id"));
            }
        }
        // Countdown is read exactly like id: null throws, otherwise getInt narrows the value.
        if (json.has("Countdown")) {
            if (json.isNull("Countdown")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Countdown to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Countdown((int) json.getInt("Countdown"));
            }
        }
        // Is_deleted accepts any JSON number that getInt can coerce. A JSON true or false is not a
        // number here, so getInt throws JSONException.
        if (json.has("Is_deleted")) {
            if (json.isNull("Is_deleted")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Is_deleted to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Is_deleted((int) json.getInt("Is_deleted"));
            }
        }
        if (json.has("Is_display")) {
            if (json.isNull("Is_display")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Is_display to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Is_display((int) json.getInt("Is_display"));
            }
        }
        if (json.has("Is_read")) {
            if (json.isNull("Is_read")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Is_read to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Is_read((int) json.getInt("Is_read"));
            }
        }
        // Message_id, and the int keys after it up to Status, repeat the same has, isNull, getInt
        // sequence.
        if (json.has("Message_id")) {
            if (json.isNull("Message_id")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Message_id to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Message_id((int) json.getInt("Message_id"));
            }
        }
        if (json.has("Message_type")) {
            if (json.isNull("Message_type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Message_type to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Message_type((int) json.getInt("Message_type"));
            }
        }
        if (json.has("Cell_type")) {
            if (json.isNull("Cell_type")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Cell_type to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Cell_type((int) json.getInt("Cell_type"));
            }
        }
        if (json.has("Status")) {
            if (json.isNull("Status")) {
                throw new IllegalArgumentException("Trying to set non-nullable field Status to null.");
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Status((int) json.getInt("Status"));
            }
        }
        // A JSON null is handed to the setter, which throws for Created_date. A string goes to
        // JsonUtils.stringToDate, and any other value is read with getLong as the millisecond
        // count the Date constructor expects.
        if (json.has("Created_date")) {
            if (json.isNull("Created_date")) {
                ((ChatRealmProxyInterface) obj).realmSet$Created_date(null);
            } else {
                // json.get returns the raw value, so its class picks the parse: a String takes the
                // text route and a number takes the millisecond route.
                Object timestamp = json.get("Created_date");
                if (timestamp instanceof String) {
                    ((ChatRealmProxyInterface) obj).realmSet$Created_date(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Created_date(new Date(json.getLong("Created_date")));
                }
            }
        }
        // Expired_date accepts null, so a JSON null clears the field on the new row instead of
        // throwing.
        if (json.has("Expired_date")) {
            if (json.isNull("Expired_date")) {
                ((ChatRealmProxyInterface) obj).realmSet$Expired_date(null);
            } else {
                Object timestamp = json.get("Expired_date");
                if (timestamp instanceof String) {
                    ((ChatRealmProxyInterface) obj).realmSet$Expired_date(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Expired_date(new Date(json.getLong("Expired_date")));
                }
            }
        }
        // Displayed_date takes the same three routes as Expired_date: null, a date string, or a
        // millisecond number.
        if (json.has("Displayed_date")) {
            if (json.isNull("Displayed_date")) {
                ((ChatRealmProxyInterface) obj).realmSet$Displayed_date(null);
            } else {
                Object timestamp = json.get("Displayed_date");
                if (timestamp instanceof String) {
                    ((ChatRealmProxyInterface) obj).realmSet$Displayed_date(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Displayed_date(new Date(json.getLong("Displayed_date")));
                }
            }
        }
        // Friends_id stores a JSON null as a cleared cell. Any other value is read with getString.
        if (json.has("Friends_id")) {
            if (json.isNull("Friends_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Friends_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Friends_id((String) json.getString("Friends_id"));
            }
        }
        // Chat_user's setter refuses null, so a JSON null here ends the import with
        // IllegalArgumentException after the earlier keys were applied.
        if (json.has("Chat_user")) {
            if (json.isNull("Chat_user")) {
                ((ChatRealmProxyInterface) obj).realmSet$Chat_user(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Chat_user((String) json.getString("Chat_user"));
            }
        }
        // From Image_url onward every string key passes JSON null to a setter that throws, and
        // passes any other value through getString.
        if (json.has("Image_url")) {
            if (json.isNull("Image_url")) {
                ((ChatRealmProxyInterface) obj).realmSet$Image_url(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Image_url((String) json.getString("Image_url"));
            }
        }
        if (json.has("Media_name")) {
            if (json.isNull("Media_name")) {
                ((ChatRealmProxyInterface) obj).realmSet$Media_name(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Media_name((String) json.getString("Media_name"));
            }
        }
        if (json.has("Media_request_string")) {
            if (json.isNull("Media_request_string")) {
                ((ChatRealmProxyInterface) obj).realmSet$Media_request_string(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Media_request_string((String) json.getString("Media_request_string"));
            }
        }
        if (json.has("Media_status")) {
            if (json.isNull("Media_status")) {
                ((ChatRealmProxyInterface) obj).realmSet$Media_status(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Media_status((String) json.getString("Media_status"));
            }
        }
        // The Message key is the JSON source for the Message column. Its value is stored as given,
        // without trimming.
        if (json.has("Message")) {
            if (json.isNull("Message")) {
                ((ChatRealmProxyInterface) obj).realmSet$Message(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Message((String) json.getString("Message"));
            }
        }
        if (json.has("Reciver_cont_id")) {
            if (json.isNull("Reciver_cont_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Reciver_cont_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Reciver_cont_id((String) json.getString("Reciver_cont_id"));
            }
        }
        if (json.has("Reciver_id")) {
            if (json.isNull("Reciver_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Reciver_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Reciver_id((String) json.getString("Reciver_id"));
            }
        }
        if (json.has("Reciver_wisper_id")) {
            if (json.isNull("Reciver_wisper_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Reciver_wisper_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Reciver_wisper_id((String) json.getString("Reciver_wisper_id"));
            }
        }
        if (json.has("Sender_cont_id")) {
            if (json.isNull("Sender_cont_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Sender_cont_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Sender_cont_id((String) json.getString("Sender_cont_id"));
            }
        }
        if (json.has("Sender_id")) {
            if (json.isNull("Sender_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Sender_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Sender_id((String) json.getString("Sender_id"));
            }
        }
        if (json.has("Sender_wisper_id")) {
            if (json.isNull("Sender_wisper_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Sender_wisper_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Sender_wisper_id((String) json.getString("Sender_wisper_id"));
            }
        }
        if (json.has("Status_message")) {
            if (json.isNull("Status_message")) {
                ((ChatRealmProxyInterface) obj).realmSet$Status_message(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Status_message((String) json.getString("Status_message"));
            }
        }
        // Unique_id is taken from JSON as is. No existing row is consulted, so a repeated value
        // produces another row with the same Unique_id.
        if (json.has("Unique_id")) {
            if (json.isNull("Unique_id")) {
                ((ChatRealmProxyInterface) obj).realmSet$Unique_id(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$Unique_id((String) json.getString("Unique_id"));
            }
        }
        if (json.has("lyfe_owner_name")) {
            if (json.isNull("lyfe_owner_name")) {
                ((ChatRealmProxyInterface) obj).realmSet$lyfe_owner_name(null);
            } else {
                ((ChatRealmProxyInterface) obj).realmSet$lyfe_owner_name((String) json.getString("lyfe_owner_name"));
            }
        }
        // Returns the managed proxy bound to the new row. Later edits through it write to that
        // row.
        return obj;
    }

    /**
     * Streams one JSON object into a new row. Each name is matched against the field names and its
     * value is consumed with the matching reader call, so the reader must sit just before the
     * object's opening brace. Unknown names are skipped, and the reader is left just past the
     * closing brace.
     */
    @SuppressWarnings("cast")
    public static Chat createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // As in the JSONObject variant, the row exists before parsing starts, so a parse failure
        // leaves it partly filled.
        final Chat obj = realm.createObject(Chat.class);
        reader.beginObject();
        // Loops over name/value pairs until the end of the object. Each branch must consume
        // exactly one value, or the next nextName call would land on the wrong token.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek looks at the token without consuming it, so a null is detected before
                // nextInt would fail on it.
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed before the throw, so the reader is positioned past this
                    // value rather than on it.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field id to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
            } else if (name.equals("Countdown")) {
                // Countdown uses the same null-then-nextInt pattern. A fractional number such as
                // 2.5 makes nextInt throw NumberFormatException instead of truncating.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Countdown to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Countdown((int) reader.nextInt());
                }
            } else if (name.equals("Is_deleted")) {
                // Is_deleted, Is_display and Is_read are each read with nextInt after the null
                // test.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Is_deleted to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Is_deleted((int) reader.nextInt());
                }
            } else if (name.equals("Is_display")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Is_display to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Is_display((int) reader.nextInt());
                }
            } else if (name.equals("Is_read")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Is_read to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Is_read((int) reader.nextInt());
                }
            } else if (name.equals("Message_id")) {
                // Message_id, Message_type, Cell_type and Status repeat the integer pattern; a
                // JSON null for any of them throws after being skipped.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Message_id to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Message_id((int) reader.nextInt());
                }
            } else if (name.equals("Message_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Message_type to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Message_type((int) reader.nextInt());
                }
            } else if (name.equals("Cell_type")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Cell_type to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Cell_type((int) reader.nextInt());
                }
            } else if (name.equals("Status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field Status to null.");
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Status((int) reader.nextInt());
                }
            } else if (name.equals("Created_date")) {
                // Dates arrive as null, as a number of milliseconds, or as a string for
                // JsonUtils.stringToDate. A null is passed to the setter, which rejects it for
                // Created_date.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Created_date(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // nextLong consumes the number token. Values of 0 or more become a Date, while
                    // -1 or any smaller value is read and dropped, leaving whatever value the new
                    // row was created with.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((ChatRealmProxyInterface) obj).realmSet$Created_date(new Date(timestamp));
                    }
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Created_date(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("Expired_date")) {
                // Expired_date takes null from the stream and clears the field.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Expired_date(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // As with Created_date, a negative timestamp such as -5 is consumed but not
                    // stored, while 0 is stored as a Date.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((ChatRealmProxyInterface) obj).realmSet$Expired_date(new Date(timestamp));
                    }
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Expired_date(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("Displayed_date")) {
                // Displayed_date branch. The reader's peek decides between null, number and
                // string, and any token that is neither null nor a number goes to nextString.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Displayed_date(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((ChatRealmProxyInterface) obj).realmSet$Displayed_date(new Date(timestamp));
                    }
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Displayed_date(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("Friends_id")) {
                // Friends_id is the only string field whose null is stored. Every other string
                // branch passes null to a setter that throws.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Friends_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Friends_id((String) reader.nextString());
                }
            } else if (name.equals("Chat_user")) {
                // nextString also accepts a number token and returns its text, so an unquoted 12
                // becomes the string "12".
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Chat_user(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Chat_user((String) reader.nextString());
                }
            } else if (name.equals("Image_url")) {
                // Image_url through lyfe_owner_name all follow this shape: skip a null and hand it
                // to the setter, or read the value with nextString.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Image_url(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Image_url((String) reader.nextString());
                }
            } else if (name.equals("Media_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Media_name(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Media_name((String) reader.nextString());
                }
            } else if (name.equals("Media_request_string")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Media_request_string(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Media_request_string((String) reader.nextString());
                }
            } else if (name.equals("Media_status")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Media_status(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Media_status((String) reader.nextString());
                }
            } else if (name.equals("Message")) {
                // Message is read with nextString, so escaped characters in the JSON text reach
                // the column already unescaped by the reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Message(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Message((String) reader.nextString());
                }
            } else if (name.equals("Reciver_cont_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Reciver_cont_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Reciver_cont_id((String) reader.nextString());
                }
            } else if (name.equals("Reciver_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Reciver_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Reciver_id((String) reader.nextString());
                }
            } else if (name.equals("Reciver_wisper_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Reciver_wisper_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Reciver_wisper_id((String) reader.nextString());
                }
            } else if (name.equals("Sender_cont_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Sender_cont_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Sender_cont_id((String) reader.nextString());
                }
            } else if (name.equals("Sender_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Sender_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Sender_id((String) reader.nextString());
                }
            } else if (name.equals("Sender_wisper_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Sender_wisper_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Sender_wisper_id((String) reader.nextString());
                }
            } else if (name.equals("Status_message")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Status_message(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Status_message((String) reader.nextString());
                }
            } else if (name.equals("Unique_id")) {
                // Unique_id from the stream is stored without any comparison against existing
                // rows.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$Unique_id(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$Unique_id((String) reader.nextString());
                }
            } else if (name.equals("lyfe_owner_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((ChatRealmProxyInterface) obj).realmSet$lyfe_owner_name(null);
                } else {
                    ((ChatRealmProxyInterface) obj).realmSet$lyfe_owner_name((String) reader.nextString());
                }
            } else {
                // An unrecognised name has its value skipped, including a whole nested object or
                // array, so extra keys in the input do not disturb parsing.
                reader.skipValue();
            }
        }
        // Consumes the closing brace. This must follow the loop, because endObject fails while
        // name/value pairs remain unread.
        reader.endObject();
        return obj;
    }

    /**
     * Returns a Chat managed by realm for the given object. That is the object itself when it
     * already belongs to a Realm with the same path, the earlier copy when the cache has one, and
     * otherwise a fresh copy. The update flag is passed on to copy unchanged.
     */
    public static Chat copyOrUpdate(Realm realm, Chat object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // An object managed by a Realm on another thread is refused before anything is read from
        // it. The thread ids of the two Realm instances are compared.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a Realm with the same file path is returned unchanged and
        // no row is added. The thread check above has already run.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        // The cache maps source objects to their managed copies within one operation, so the same
        // source object passed twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Chat) cachedRealmObject;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies all 28 fields from newObject through its getters into the
     * proxy's setters. The setters' rules apply, so a null in any non-nullable field of newObject
     * throws after the row has been added. Fields are copied in column order, and the update flag
     * is not consulted in this body.
     */
    public static Chat copy(Realm realm, Chat newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // copy is public, so it repeats the cache lookup instead of relying on copyOrUpdate having
        // done it.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Chat) cachedRealmObject;
        } else {
            Chat realmObject = realm.createObject(Chat.class);
            // The mapping is recorded before any field is copied. A lookup for the same source
            // later in this operation therefore returns this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((ChatRealmProxyInterface) realmObject).realmSet$id(((ChatRealmProxyInterface) newObject).realmGet$id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Countdown(((ChatRealmProxyInterface) newObject).realmGet$Countdown());
            ((ChatRealmProxyInterface) realmObject).realmSet$Is_deleted(((ChatRealmProxyInterface) newObject).realmGet$Is_deleted());
            ((ChatRealmProxyInterface) realmObject).realmSet$Is_display(((ChatRealmProxyInterface) newObject).realmGet$Is_display());
            ((ChatRealmProxyInterface) realmObject).realmSet$Is_read(((ChatRealmProxyInterface) newObject).realmGet$Is_read());
            ((ChatRealmProxyInterface) realmObject).realmSet$Message_id(((ChatRealmProxyInterface) newObject).realmGet$Message_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Message_type(((ChatRealmProxyInterface) newObject).realmGet$Message_type());
            ((ChatRealmProxyInterface) realmObject).realmSet$Cell_type(((ChatRealmProxyInterface) newObject).realmGet$Cell_type());
            ((ChatRealmProxyInterface) realmObject).realmSet$Status(((ChatRealmProxyInterface) newObject).realmGet$Status());
            ((ChatRealmProxyInterface) realmObject).realmSet$Created_date(((ChatRealmProxyInterface) newObject).realmGet$Created_date());
            ((ChatRealmProxyInterface) realmObject).realmSet$Expired_date(((ChatRealmProxyInterface) newObject).realmGet$Expired_date());
            ((ChatRealmProxyInterface) realmObject).realmSet$Displayed_date(((ChatRealmProxyInterface) newObject).realmGet$Displayed_date());
            ((ChatRealmProxyInterface) realmObject).realmSet$Friends_id(((ChatRealmProxyInterface) newObject).realmGet$Friends_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Chat_user(((ChatRealmProxyInterface) newObject).realmGet$Chat_user());
            ((ChatRealmProxyInterface) realmObject).realmSet$Image_url(((ChatRealmProxyInterface) newObject).realmGet$Image_url());
            ((ChatRealmProxyInterface) realmObject).realmSet$Media_name(((ChatRealmProxyInterface) newObject).realmGet$Media_name());
            ((ChatRealmProxyInterface) realmObject).realmSet$Media_request_string(((ChatRealmProxyInterface) newObject).realmGet$Media_request_string());
            ((ChatRealmProxyInterface) realmObject).realmSet$Media_status(((ChatRealmProxyInterface) newObject).realmGet$Media_status());
            ((ChatRealmProxyInterface) realmObject).realmSet$Message(((ChatRealmProxyInterface) newObject).realmGet$Message());
            ((ChatRealmProxyInterface) realmObject).realmSet$Reciver_cont_id(((ChatRealmProxyInterface) newObject).realmGet$Reciver_cont_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Reciver_id(((ChatRealmProxyInterface) newObject).realmGet$Reciver_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Reciver_wisper_id(((ChatRealmProxyInterface) newObject).realmGet$Reciver_wisper_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Sender_cont_id(((ChatRealmProxyInterface) newObject).realmGet$Sender_cont_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Sender_id(((ChatRealmProxyInterface) newObject).realmGet$Sender_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Sender_wisper_id(((ChatRealmProxyInterface) newObject).realmGet$Sender_wisper_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$Status_message(((ChatRealmProxyInterface) newObject).realmGet$Status_message());
            ((ChatRealmProxyInterface) realmObject).realmSet$Unique_id(((ChatRealmProxyInterface) newObject).realmGet$Unique_id());
            ((ChatRealmProxyInterface) realmObject).realmSet$lyfe_owner_name(((ChatRealmProxyInterface) newObject).realmGet$lyfe_owner_name());
            // Returns the managed proxy. Its values now live in the row, independent of newObject.
            return realmObject;
        }
    }

    /**
     * Writes one Chat into a new row through the static native table calls, skipping the proxy
     * setters and their null checks, and returns the new row index. Null dates and strings are
     * skipped, so those cells keep whatever the empty row holds.
     */
    public static long insert(Realm realm, Chat object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Chat.class);
        // The native pointer lets the static Table setters write by column and row index without
        // creating a proxy for the new row.
        long tableNativePtr = table.getNativeTablePointer();
        // Column indices come from the Realm's schema for Chat. They must describe the same table
        // the pointer refers to, or the writes land in the wrong columns.
        ChatColumnInfo columnInfo = (ChatColumnInfo) realm.schema.getColumnInfo(Chat.class);
        // Adds exactly one empty row. Its index is the target of every write below and the return
        // value.
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // The cache maps the source object to its row index, so the batch form can recognise it
        // and skip it.
        cache.put(object, rowIndex);
        // The nine int fields are widened to long for nativeSetLong. No null case exists for them.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.CountdownIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Countdown());
        Table.nativeSetLong(tableNativePtr, columnInfo.Is_deletedIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_deleted());
        Table.nativeSetLong(tableNativePtr, columnInfo.Is_displayIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_display());
        Table.nativeSetLong(tableNativePtr, columnInfo.Is_readIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_read());
        Table.nativeSetLong(tableNativePtr, columnInfo.Message_idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.Message_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_type());
        Table.nativeSetLong(tableNativePtr, columnInfo.Cell_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Cell_type());
        Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Status());
        // Dates are stored as timestamps from getTime, in milliseconds since the epoch. A null
        // Date writes nothing.
        java.util.Date realmGet$Created_date = ((ChatRealmProxyInterface)object).realmGet$Created_date();
        if (realmGet$Created_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.Created_dateIndex, rowIndex, realmGet$Created_date.getTime());
        }
        java.util.Date realmGet$Expired_date = ((ChatRealmProxyInterface)object).realmGet$Expired_date();
        if (realmGet$Expired_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.Expired_dateIndex, rowIndex, realmGet$Expired_date.getTime());
        }
        java.util.Date realmGet$Displayed_date = ((ChatRealmProxyInterface)object).realmGet$Displayed_date();
        if (realmGet$Displayed_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.Displayed_dateIndex, rowIndex, realmGet$Displayed_date.getTime());
        }
        // Strings follow the same rule: write when present, otherwise leave the cell untouched.
        // This differs from insertOrUpdate, which writes an explicit null.
        String realmGet$Friends_id = ((ChatRealmProxyInterface)object).realmGet$Friends_id();
        if (realmGet$Friends_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Friends_idIndex, rowIndex, realmGet$Friends_id);
        }
        String realmGet$Chat_user = ((ChatRealmProxyInterface)object).realmGet$Chat_user();
        if (realmGet$Chat_user != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Chat_userIndex, rowIndex, realmGet$Chat_user);
        }
        String realmGet$Image_url = ((ChatRealmProxyInterface)object).realmGet$Image_url();
        if (realmGet$Image_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Image_urlIndex, rowIndex, realmGet$Image_url);
        }
        String realmGet$Media_name = ((ChatRealmProxyInterface)object).realmGet$Media_name();
        if (realmGet$Media_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Media_nameIndex, rowIndex, realmGet$Media_name);
        }
        String realmGet$Media_request_string = ((ChatRealmProxyInterface)object).realmGet$Media_request_string();
        if (realmGet$Media_request_string != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Media_request_stringIndex, rowIndex, realmGet$Media_request_string);
        }
        String realmGet$Media_status = ((ChatRealmProxyInterface)object).realmGet$Media_status();
        if (realmGet$Media_status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Media_statusIndex, rowIndex, realmGet$Media_status);
        }
        String realmGet$Message = ((ChatRealmProxyInterface)object).realmGet$Message();
        if (realmGet$Message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message);
        }
        String realmGet$Reciver_cont_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_cont_id();
        if (realmGet$Reciver_cont_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Reciver_cont_idIndex, rowIndex, realmGet$Reciver_cont_id);
        }
        String realmGet$Reciver_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_id();
        if (realmGet$Reciver_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Reciver_idIndex, rowIndex, realmGet$Reciver_id);
        }
        String realmGet$Reciver_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_wisper_id();
        if (realmGet$Reciver_wisper_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Reciver_wisper_idIndex, rowIndex, realmGet$Reciver_wisper_id);
        }
        String realmGet$Sender_cont_id = ((ChatRealmProxyInterface)object).realmGet$Sender_cont_id();
        if (realmGet$Sender_cont_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Sender_cont_idIndex, rowIndex, realmGet$Sender_cont_id);
        }
        String realmGet$Sender_id = ((ChatRealmProxyInterface)object).realmGet$Sender_id();
        if (realmGet$Sender_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Sender_idIndex, rowIndex, realmGet$Sender_id);
        }
        String realmGet$Sender_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Sender_wisper_id();
        if (realmGet$Sender_wisper_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Sender_wisper_idIndex, rowIndex, realmGet$Sender_wisper_id);
        }
        String realmGet$Status_message = ((ChatRealmProxyInterface)object).realmGet$Status_message();
        if (realmGet$Status_message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Status_messageIndex, rowIndex, realmGet$Status_message);
        }
        String realmGet$Unique_id = ((ChatRealmProxyInterface)object).realmGet$Unique_id();
        if (realmGet$Unique_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Unique_idIndex, rowIndex, realmGet$Unique_id);
        }
        String realmGet$lyfe_owner_name = ((ChatRealmProxyInterface)object).realmGet$lyfe_owner_name();
        if (realmGet$lyfe_owner_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lyfe_owner_nameIndex, rowIndex, realmGet$lyfe_owner_name);
        }
        // The row index is returned, not a proxy. Callers that need the object must look the row
        // up themselves.
        return rowIndex;
    }

    /**
     * Inserts each Chat from the iterator the same way as the single-object insert, but resolves
     * the table, pointer and column indices once for the whole batch. Objects already in the cache
     * are skipped, so an iterator yielding a, b, a adds two rows. An empty iterator adds none.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Chat.class);
        long tableNativePtr = table.getNativeTablePointer();
        ChatColumnInfo columnInfo = (ChatColumnInfo) realm.schema.getColumnInfo(Chat.class);
        // Reused across iterations. Each element is cast to Chat, so a non-Chat element throws
        // ClassCastException at that point, after earlier elements were written.
        Chat object = null;
        while (objects.hasNext()) {
            object = (Chat) objects.next();
            // Only unseen objects get a row. The index is cached at once, so a repeat later in the
            // same iterator, or one already cached by the caller, is skipped.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                // Integer columns are written first, in field order, exactly as in the single
                // insert.
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.CountdownIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Countdown());
                Table.nativeSetLong(tableNativePtr, columnInfo.Is_deletedIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_deleted());
                Table.nativeSetLong(tableNativePtr, columnInfo.Is_displayIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_display());
                Table.nativeSetLong(tableNativePtr, columnInfo.Is_readIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_read());
                Table.nativeSetLong(tableNativePtr, columnInfo.Message_idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.Message_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_type());
                Table.nativeSetLong(tableNativePtr, columnInfo.Cell_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Cell_type());
                Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Status());
                // Null dates leave the empty cell as it is, as in the single insert.
                java.util.Date realmGet$Created_date = ((ChatRealmProxyInterface)object).realmGet$Created_date();
                if (realmGet$Created_date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.Created_dateIndex, rowIndex, realmGet$Created_date.getTime());
                }
                java.util.Date realmGet$Expired_date = ((ChatRealmProxyInterface)object).realmGet$Expired_date();
                if (realmGet$Expired_date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.Expired_dateIndex, rowIndex, realmGet$Expired_date.getTime());
                }
                java.util.Date realmGet$Displayed_date = ((ChatRealmProxyInterface)object).realmGet$Displayed_date();
                if (realmGet$Displayed_date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.Displayed_dateIndex, rowIndex, realmGet$Displayed_date.getTime());
                }
                // String columns: a null skips the write, so the empty row's value remains for
                // that column.
                String realmGet$Friends_id = ((ChatRealmProxyInterface)object).realmGet$Friends_id();
                if (realmGet$Friends_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Friends_idIndex, rowIndex, realmGet$Friends_id);
                }
                String realmGet$Chat_user = ((ChatRealmProxyInterface)object).realmGet$Chat_user();
                if (realmGet$Chat_user != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Chat_userIndex, rowIndex, realmGet$Chat_user);
                }
                String realmGet$Image_url = ((ChatRealmProxyInterface)object).realmGet$Image_url();
                if (realmGet$Image_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Image_urlIndex, rowIndex, realmGet$Image_url);
                }
                String realmGet$Media_name = ((ChatRealmProxyInterface)object).realmGet$Media_name();
                if (realmGet$Media_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Media_nameIndex, rowIndex, realmGet$Media_name);
                }
                String realmGet$Media_request_string = ((ChatRealmProxyInterface)object).realmGet$Media_request_string();
                if (realmGet$Media_request_string != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Media_request_stringIndex, rowIndex, realmGet$Media_request_string);
                }
                String realmGet$Media_status = ((ChatRealmProxyInterface)object).realmGet$Media_status();
                if (realmGet$Media_status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Media_statusIndex, rowIndex, realmGet$Media_status);
                }
                String realmGet$Message = ((ChatRealmProxyInterface)object).realmGet$Message();
                if (realmGet$Message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message);
                }
                String realmGet$Reciver_cont_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_cont_id();
                if (realmGet$Reciver_cont_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Reciver_cont_idIndex, rowIndex, realmGet$Reciver_cont_id);
                }
                String realmGet$Reciver_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_id();
                if (realmGet$Reciver_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Reciver_idIndex, rowIndex, realmGet$Reciver_id);
                }
                String realmGet$Reciver_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_wisper_id();
                if (realmGet$Reciver_wisper_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Reciver_wisper_idIndex, rowIndex, realmGet$Reciver_wisper_id);
                }
                String realmGet$Sender_cont_id = ((ChatRealmProxyInterface)object).realmGet$Sender_cont_id();
                if (realmGet$Sender_cont_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Sender_cont_idIndex, rowIndex, realmGet$Sender_cont_id);
                }
                String realmGet$Sender_id = ((ChatRealmProxyInterface)object).realmGet$Sender_id();
                if (realmGet$Sender_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Sender_idIndex, rowIndex, realmGet$Sender_id);
                }
                String realmGet$Sender_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Sender_wisper_id();
                if (realmGet$Sender_wisper_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Sender_wisper_idIndex, rowIndex, realmGet$Sender_wisper_id);
                }
                String realmGet$Status_message = ((ChatRealmProxyInterface)object).realmGet$Status_message();
                if (realmGet$Status_message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Status_messageIndex, rowIndex, realmGet$Status_message);
                }
                String realmGet$Unique_id = ((ChatRealmProxyInterface)object).realmGet$Unique_id();
                if (realmGet$Unique_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Unique_idIndex, rowIndex, realmGet$Unique_id);
                }
                String realmGet$lyfe_owner_name = ((ChatRealmProxyInterface)object).realmGet$lyfe_owner_name();
                if (realmGet$lyfe_owner_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lyfe_owner_nameIndex, rowIndex, realmGet$lyfe_owner_name);
                }
            }
        }
    }

    /**
     * Adds a new row for the object as insert does, but writes every null date or string
     * explicitly with nativeSetNull instead of skipping it. Each call adds a row through
     * nativeAddEmptyRow and returns its index.
     */
    public static long insertOrUpdate(Realm realm, Chat object, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Chat.class);
        long tableNativePtr = table.getNativeTablePointer();
        ChatColumnInfo columnInfo = (ChatColumnInfo) realm.schema.getColumnInfo(Chat.class);
        long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
        // Caches the new row index under the object before writing its fields, as insert does.
        cache.put(object, rowIndex);
        // The nine int columns are filled the same way as in insert.
        Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$id());
        Table.nativeSetLong(tableNativePtr, columnInfo.CountdownIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Countdown());
        Table.nativeSetLong(tableNativePtr, columnInfo.Is_deletedIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_deleted());
        Table.nativeSetLong(tableNativePtr, columnInfo.Is_displayIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_display());
        Table.nativeSetLong(tableNativePtr, columnInfo.Is_readIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_read());
        Table.nativeSetLong(tableNativePtr, columnInfo.Message_idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_id());
        Table.nativeSetLong(tableNativePtr, columnInfo.Message_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_type());
        Table.nativeSetLong(tableNativePtr, columnInfo.Cell_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Cell_type());
        Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Status());
        // From here on each date or string is written either as a value or as an explicit null, so
        // no cell is left as the empty row created it.
        java.util.Date realmGet$Created_date = ((ChatRealmProxyInterface)object).realmGet$Created_date();
        if (realmGet$Created_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.Created_dateIndex, rowIndex, realmGet$Created_date.getTime());
        } else {
            // The else branch writes an explicit null where insert would leave the cell alone.
            Table.nativeSetNull(tableNativePtr, columnInfo.Created_dateIndex, rowIndex);
        }
        java.util.Date realmGet$Expired_date = ((ChatRealmProxyInterface)object).realmGet$Expired_date();
        if (realmGet$Expired_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.Expired_dateIndex, rowIndex, realmGet$Expired_date.getTime());
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Expired_dateIndex, rowIndex);
        }
        java.util.Date realmGet$Displayed_date = ((ChatRealmProxyInterface)object).realmGet$Displayed_date();
        if (realmGet$Displayed_date != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.Displayed_dateIndex, rowIndex, realmGet$Displayed_date.getTime());
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Displayed_dateIndex, rowIndex);
        }
        // Strings mirror the date pattern: nativeSetString for a value, nativeSetNull otherwise.
        String realmGet$Friends_id = ((ChatRealmProxyInterface)object).realmGet$Friends_id();
        if (realmGet$Friends_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Friends_idIndex, rowIndex, realmGet$Friends_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Friends_idIndex, rowIndex);
        }
        String realmGet$Chat_user = ((ChatRealmProxyInterface)object).realmGet$Chat_user();
        if (realmGet$Chat_user != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Chat_userIndex, rowIndex, realmGet$Chat_user);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Chat_userIndex, rowIndex);
        }
        String realmGet$Image_url = ((ChatRealmProxyInterface)object).realmGet$Image_url();
        if (realmGet$Image_url != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Image_urlIndex, rowIndex, realmGet$Image_url);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Image_urlIndex, rowIndex);
        }
        String realmGet$Media_name = ((ChatRealmProxyInterface)object).realmGet$Media_name();
        if (realmGet$Media_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Media_nameIndex, rowIndex, realmGet$Media_name);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Media_nameIndex, rowIndex);
        }
        String realmGet$Media_request_string = ((ChatRealmProxyInterface)object).realmGet$Media_request_string();
        if (realmGet$Media_request_string != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Media_request_stringIndex, rowIndex, realmGet$Media_request_string);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Media_request_stringIndex, rowIndex);
        }
        String realmGet$Media_status = ((ChatRealmProxyInterface)object).realmGet$Media_status();
        if (realmGet$Media_status != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Media_statusIndex, rowIndex, realmGet$Media_status);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Media_statusIndex, rowIndex);
        }
        String realmGet$Message = ((ChatRealmProxyInterface)object).realmGet$Message();
        if (realmGet$Message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.MessageIndex, rowIndex);
        }
        String realmGet$Reciver_cont_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_cont_id();
        if (realmGet$Reciver_cont_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Reciver_cont_idIndex, rowIndex, realmGet$Reciver_cont_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Reciver_cont_idIndex, rowIndex);
        }
        String realmGet$Reciver_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_id();
        if (realmGet$Reciver_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Reciver_idIndex, rowIndex, realmGet$Reciver_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Reciver_idIndex, rowIndex);
        }
        String realmGet$Reciver_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_wisper_id();
        if (realmGet$Reciver_wisper_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Reciver_wisper_idIndex, rowIndex, realmGet$Reciver_wisper_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Reciver_wisper_idIndex, rowIndex);
        }
        String realmGet$Sender_cont_id = ((ChatRealmProxyInterface)object).realmGet$Sender_cont_id();
        if (realmGet$Sender_cont_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Sender_cont_idIndex, rowIndex, realmGet$Sender_cont_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Sender_cont_idIndex, rowIndex);
        }
        String realmGet$Sender_id = ((ChatRealmProxyInterface)object).realmGet$Sender_id();
        if (realmGet$Sender_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Sender_idIndex, rowIndex, realmGet$Sender_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Sender_idIndex, rowIndex);
        }
        String realmGet$Sender_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Sender_wisper_id();
        if (realmGet$Sender_wisper_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Sender_wisper_idIndex, rowIndex, realmGet$Sender_wisper_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Sender_wisper_idIndex, rowIndex);
        }
        String realmGet$Status_message = ((ChatRealmProxyInterface)object).realmGet$Status_message();
        if (realmGet$Status_message != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Status_messageIndex, rowIndex, realmGet$Status_message);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Status_messageIndex, rowIndex);
        }
        String realmGet$Unique_id = ((ChatRealmProxyInterface)object).realmGet$Unique_id();
        if (realmGet$Unique_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.Unique_idIndex, rowIndex, realmGet$Unique_id);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.Unique_idIndex, rowIndex);
        }
        String realmGet$lyfe_owner_name = ((ChatRealmProxyInterface)object).realmGet$lyfe_owner_name();
        if (realmGet$lyfe_owner_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lyfe_owner_nameIndex, rowIndex, realmGet$lyfe_owner_name);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lyfe_owner_nameIndex, rowIndex);
        }
        // Returns the index of the row this call added.
        return rowIndex;
    }

    /**
     * Batch form of the method above: one table and schema lookup, then for each unseen object a
     * new row with every field written and nulls set explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Chat.class);
        long tableNativePtr = table.getNativeTablePointer();
        ChatColumnInfo columnInfo = (ChatColumnInfo) realm.schema.getColumnInfo(Chat.class);
        Chat object = null;
        while (objects.hasNext()) {
            // The cast to Chat happens per element, so a mixed iterator throws partway through,
            // after earlier rows were added.
            object = (Chat) objects.next();
            // Objects already in the cache, whether from this loop or from an earlier call sharing
            // the map, get no second row.
            if(!cache.containsKey(object)) {
                long rowIndex = Table.nativeAddEmptyRow(tableNativePtr, 1);
                cache.put(object, rowIndex);
                Table.nativeSetLong(tableNativePtr, columnInfo.idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$id());
                Table.nativeSetLong(tableNativePtr, columnInfo.CountdownIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Countdown());
                Table.nativeSetLong(tableNativePtr, columnInfo.Is_deletedIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_deleted());
                Table.nativeSetLong(tableNativePtr, columnInfo.Is_displayIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_display());
                Table.nativeSetLong(tableNativePtr, columnInfo.Is_readIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Is_read());
                Table.nativeSetLong(tableNativePtr, columnInfo.Message_idIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_id());
                Table.nativeSetLong(tableNativePtr, columnInfo.Message_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Message_type());
                Table.nativeSetLong(tableNativePtr, columnInfo.Cell_typeIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Cell_type());
                Table.nativeSetLong(tableNativePtr, columnInfo.StatusIndex, rowIndex, ((ChatRealmProxyInterface)object).realmGet$Status());
                // Null dates and strings are written as explicit nulls, the same choice the
                // single-object insertOrUpdate makes.
                java.util.Date realmGet$Created_date = ((ChatRealmProxyInterface)object).realmGet$Created_date();
                if (realmGet$Created_date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.Created_dateIndex, rowIndex, realmGet$Created_date.getTime());
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Created_dateIndex, rowIndex);
                }
                java.util.Date realmGet$Expired_date = ((ChatRealmProxyInterface)object).realmGet$Expired_date();
                if (realmGet$Expired_date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.Expired_dateIndex, rowIndex, realmGet$Expired_date.getTime());
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Expired_dateIndex, rowIndex);
                }
                java.util.Date realmGet$Displayed_date = ((ChatRealmProxyInterface)object).realmGet$Displayed_date();
                if (realmGet$Displayed_date != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.Displayed_dateIndex, rowIndex, realmGet$Displayed_date.getTime());
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Displayed_dateIndex, rowIndex);
                }
                String realmGet$Friends_id = ((ChatRealmProxyInterface)object).realmGet$Friends_id();
                if (realmGet$Friends_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Friends_idIndex, rowIndex, realmGet$Friends_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Friends_idIndex, rowIndex);
                }
                String realmGet$Chat_user = ((ChatRealmProxyInterface)object).realmGet$Chat_user();
                if (realmGet$Chat_user != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Chat_userIndex, rowIndex, realmGet$Chat_user);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Chat_userIndex, rowIndex);
                }
                String realmGet$Image_url = ((ChatRealmProxyInterface)object).realmGet$Image_url();
                if (realmGet$Image_url != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Image_urlIndex, rowIndex, realmGet$Image_url);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Image_urlIndex, rowIndex);
                }
                String realmGet$Media_name = ((ChatRealmProxyInterface)object).realmGet$Media_name();
                if (realmGet$Media_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Media_nameIndex, rowIndex, realmGet$Media_name);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Media_nameIndex, rowIndex);
                }
                String realmGet$Media_request_string = ((ChatRealmProxyInterface)object).realmGet$Media_request_string();
                if (realmGet$Media_request_string != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Media_request_stringIndex, rowIndex, realmGet$Media_request_string);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Media_request_stringIndex, rowIndex);
                }
                String realmGet$Media_status = ((ChatRealmProxyInterface)object).realmGet$Media_status();
                if (realmGet$Media_status != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Media_statusIndex, rowIndex, realmGet$Media_status);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Media_statusIndex, rowIndex);
                }
                String realmGet$Message = ((ChatRealmProxyInterface)object).realmGet$Message();
                if (realmGet$Message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.MessageIndex, rowIndex, realmGet$Message);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.MessageIndex, rowIndex);
                }
                String realmGet$Reciver_cont_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_cont_id();
                if (realmGet$Reciver_cont_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Reciver_cont_idIndex, rowIndex, realmGet$Reciver_cont_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Reciver_cont_idIndex, rowIndex);
                }
                String realmGet$Reciver_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_id();
                if (realmGet$Reciver_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Reciver_idIndex, rowIndex, realmGet$Reciver_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Reciver_idIndex, rowIndex);
                }
                String realmGet$Reciver_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Reciver_wisper_id();
                if (realmGet$Reciver_wisper_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Reciver_wisper_idIndex, rowIndex, realmGet$Reciver_wisper_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Reciver_wisper_idIndex, rowIndex);
                }
                String realmGet$Sender_cont_id = ((ChatRealmProxyInterface)object).realmGet$Sender_cont_id();
                if (realmGet$Sender_cont_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Sender_cont_idIndex, rowIndex, realmGet$Sender_cont_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Sender_cont_idIndex, rowIndex);
                }
                String realmGet$Sender_id = ((ChatRealmProxyInterface)object).realmGet$Sender_id();
                if (realmGet$Sender_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Sender_idIndex, rowIndex, realmGet$Sender_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Sender_idIndex, rowIndex);
                }
                String realmGet$Sender_wisper_id = ((ChatRealmProxyInterface)object).realmGet$Sender_wisper_id();
                if (realmGet$Sender_wisper_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Sender_wisper_idIndex, rowIndex, realmGet$Sender_wisper_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Sender_wisper_idIndex, rowIndex);
                }
                String realmGet$Status_message = ((ChatRealmProxyInterface)object).realmGet$Status_message();
                if (realmGet$Status_message != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Status_messageIndex, rowIndex, realmGet$Status_message);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Status_messageIndex, rowIndex);
                }
                String realmGet$Unique_id = ((ChatRealmProxyInterface)object).realmGet$Unique_id();
                if (realmGet$Unique_id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.Unique_idIndex, rowIndex, realmGet$Unique_id);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.Unique_idIndex, rowIndex);
                }
                String realmGet$lyfe_owner_name = ((ChatRealmProxyInterface)object).realmGet$lyfe_owner_name();
                if (realmGet$lyfe_owner_name != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.lyfe_owner_nameIndex, rowIndex, realmGet$lyfe_owner_name);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lyfe_owner_nameIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged Chat holding the current values of a managed one, so the copy does not
     * depend on the row afterwards. Chat has no link fields, but the depth and cache rules still
     * decide whether a copy is made: with maxDepth 0, currentDepth 0 copies while currentDepth 1
     * returns null.
     */
    public static Chat createDetachedCopy(Chat realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source, or a depth past maxDepth, yields null rather than a copy.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        Chat unmanagedObject = null;
        // The cache is keyed by the managed object, so repeated visits within one detach operation
        // share one unmanaged copy.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or refill it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy first made at depth 1 is returned as is when met again at depth 2, since
                // it was already filled at least that deep.
                return (Chat)cachedObject.object;
            } else {
                // When the object is met at a shallower depth than before, for example depth 0
                // after depth 1, the same copy is refilled and its minDepth lowered.
                unmanagedObject = (Chat)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // A new copy is cached together with the depth at which it was first made. The field
            // copies below then fill it.
            unmanagedObject = new Chat();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$id(((ChatRealmProxyInterface) realmObject).realmGet$id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Countdown(((ChatRealmProxyInterface) realmObject).realmGet$Countdown());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Is_deleted(((ChatRealmProxyInterface) realmObject).realmGet$Is_deleted());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Is_display(((ChatRealmProxyInterface) realmObject).realmGet$Is_display());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Is_read(((ChatRealmProxyInterface) realmObject).realmGet$Is_read());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Message_id(((ChatRealmProxyInterface) realmObject).realmGet$Message_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Message_type(((ChatRealmProxyInterface) realmObject).realmGet$Message_type());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Cell_type(((ChatRealmProxyInterface) realmObject).realmGet$Cell_type());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Status(((ChatRealmProxyInterface) realmObject).realmGet$Status());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Created_date(((ChatRealmProxyInterface) realmObject).realmGet$Created_date());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Expired_date(((ChatRealmProxyInterface) realmObject).realmGet$Expired_date());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Displayed_date(((ChatRealmProxyInterface) realmObject).realmGet$Displayed_date());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Friends_id(((ChatRealmProxyInterface) realmObject).realmGet$Friends_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Chat_user(((ChatRealmProxyInterface) realmObject).realmGet$Chat_user());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Image_url(((ChatRealmProxyInterface) realmObject).realmGet$Image_url());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Media_name(((ChatRealmProxyInterface) realmObject).realmGet$Media_name());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Media_request_string(((ChatRealmProxyInterface) realmObject).realmGet$Media_request_string());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Media_status(((ChatRealmProxyInterface) realmObject).realmGet$Media_status());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Message(((ChatRealmProxyInterface) realmObject).realmGet$Message());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Reciver_cont_id(((ChatRealmProxyInterface) realmObject).realmGet$Reciver_cont_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Reciver_id(((ChatRealmProxyInterface) realmObject).realmGet$Reciver_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Reciver_wisper_id(((ChatRealmProxyInterface) realmObject).realmGet$Reciver_wisper_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Sender_cont_id(((ChatRealmProxyInterface) realmObject).realmGet$Sender_cont_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Sender_id(((ChatRealmProxyInterface) realmObject).realmGet$Sender_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Sender_wisper_id(((ChatRealmProxyInterface) realmObject).realmGet$Sender_wisper_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Status_message(((ChatRealmProxyInterface) realmObject).realmGet$Status_message());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$Unique_id(((ChatRealmProxyInterface) realmObject).realmGet$Unique_id());
        ((ChatRealmProxyInterface) unmanagedObject).realmSet$lyfe_owner_name(((ChatRealmProxyInterface) realmObject).realmGet$lyfe_owner_name());
        // The returned object is unmanaged. Setting fields on it changes only the Java object, not
        // the row it came from.
        return unmanagedObject;
    }

    /**
     * Returns "Invalid object" for a row that can no longer be read, without touching any column.
     * Otherwise it lists every field in column order as {name:value} pairs joined by commas, for
     * example Chat = [{id:1},{Countdown:0},...].
     */
    @Override
    public String toString() {
        // Checked first because each getter below would throw on an invalid object. This turns
        // that case into a plain string.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The nine int fields are appended first, each wrapped in braces with its name.
        StringBuilder stringBuilder = new StringBuilder("Chat = [");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Countdown:");
        stringBuilder.append(realmGet$Countdown());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Is_deleted:");
        stringBuilder.append(realmGet$Is_deleted());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Is_display:");
        stringBuilder.append(realmGet$Is_display());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Is_read:");
        stringBuilder.append(realmGet$Is_read());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Message_id:");
        stringBuilder.append(realmGet$Message_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Message_type:");
        stringBuilder.append(realmGet$Message_type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Cell_type:");
        stringBuilder.append(realmGet$Cell_type());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Status:");
        stringBuilder.append(realmGet$Status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        // Created_date is appended directly, using Date's own toString for the text.
        stringBuilder.append("{Created_date:");
        stringBuilder.append(realmGet$Created_date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Expired_date:");
        // Nullable fields print the word null when empty, and their getter is called twice when a
        // value is present.
        stringBuilder.append(realmGet$Expired_date() != null ? realmGet$Expired_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Displayed_date:");
        stringBuilder.append(realmGet$Displayed_date() != null ? realmGet$Displayed_date() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Friends_id:");
        stringBuilder.append(realmGet$Friends_id() != null ? realmGet$Friends_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        // Non-nullable strings are appended directly without a null branch.
        stringBuilder.append("{Chat_user:");
        stringBuilder.append(realmGet$Chat_user());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Image_url:");
        stringBuilder.append(realmGet$Image_url());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Media_name:");
        stringBuilder.append(realmGet$Media_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Media_request_string:");
        stringBuilder.append(realmGet$Media_request_string());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Media_status:");
        stringBuilder.append(realmGet$Media_status());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Message:");
        stringBuilder.append(realmGet$Message());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Reciver_cont_id:");
        stringBuilder.append(realmGet$Reciver_cont_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Reciver_id:");
        stringBuilder.append(realmGet$Reciver_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Reciver_wisper_id:");
        stringBuilder.append(realmGet$Reciver_wisper_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Sender_cont_id:");
        stringBuilder.append(realmGet$Sender_cont_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Sender_id:");
        stringBuilder.append(realmGet$Sender_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Sender_wisper_id:");
        stringBuilder.append(realmGet$Sender_wisper_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Status_message:");
        stringBuilder.append(realmGet$Status_message());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{Unique_id:");
        stringBuilder.append(realmGet$Unique_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lyfe_owner_name:");
        stringBuilder.append(realmGet$lyfe_owner_name());
        stringBuilder.append("}");
        // The closing bracket follows the last field with no trailing comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state so the Realm code can reach the Realm and row behind the object.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, the table name and the row index, the same three values equals
     * compares, so equal proxies hash alike. The result starts at 17 and is multiplied by 31
     * before each value is added. The row index is folded to an int by XOR of its high and low
     * halves, so row 5 contributes 5 and row 4294967299 contributes 2.
     */
    @Override
    public int hashCode() {
        // Reads the same values equals uses, from the same ProxyState, so the two methods agree.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        // A null path or table name adds 0 instead of throwing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The 64-bit row index is folded into 32 bits before being added, so large indices still
        // affect the hash.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and point at the same row index of the
     * same table, in a Realm with the same path. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a plain Chat never equals a proxy, even one
        // holding the same values.
        if (o == null || getClass() != o.getClass()) return false;

        ChatRealmProxy aChat = (ChatRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aChat.proxyState.getRealm$realm().getPath();
        // Null-tolerant path comparison: two null paths count as equal, and a null on one side
        // only makes the objects unequal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aChat.proxyState.getRow$realm().getTable().getName();
        // Table names are compared with the same null-tolerant pattern as the paths.
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The row index is compared last, after the identity, class, path and table name checks.
        if (proxyState.getRow$realm().getIndex() != aChat.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
