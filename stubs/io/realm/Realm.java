// Stand-in for the Realm database library: objects live in in-memory tables per configuration for the process.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.internal.Table;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    /**
     * One configuration's tables, the write lock, the open instance per thread, what a cancel
     * restores and the objects queries handed out. version moves on every add, delete and
     * transaction end, so results know to re-run.
     */
    static class Store extends HashMap<Class<?>, List<Object>> {
        long version;
        Thread writer;
        Map<Class<?>, List<Object>> savedRows;
        Map<Object, Object[]> savedValues;
        final Map<Thread, Realm> open = new HashMap<>();
        final List<WeakReference<RealmObject>> views = new ArrayList<>();
    }

    final Store store;
    final RealmSchema schema = new RealmSchema();
    private final Thread thread = Thread.currentThread();
    private int refs;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Like Realm, one instance per thread and configuration, counted; the last close ends it.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store s = STORES.computeIfAbsent(configuration.name, k -> new Store());
            Realm r = s.open.computeIfAbsent(Thread.currentThread(), t -> new Realm(s));
            r.refs++;
            return r;
        }
    }

    @Override
    public void close() {
        synchronized (STORES) {
            // No thread check here; Realm throws when an instance is closed on a thread other than
            // the one that opened it.
            if (refs == 0 || --refs > 0) return;
            store.open.remove(thread);
        }
        if (isInTransaction()) cancelTransaction();
    }

    public boolean isClosed() {
        return refs == 0;
    }

    /**
     * The argument is ignored; Realm switches automatic refresh on or off and throws when asked to
     * switch it on in a thread without a Looper.
     */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void beginTransaction() {
        synchronized (store) {
            if (store.writer == Thread.currentThread()) throw new IllegalStateException("Nested transactions are not allowed.");
            while (store.writer != null && store.writer.isAlive()) {
                try {
                    store.wait(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            store.writer = Thread.currentThread();
            store.savedRows = new HashMap<>();
            store.savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : store.entrySet()) {
                store.savedRows.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object o : e.getValue()) store.savedValues.put(o, values(o));
            }
        }
    }

    public void commitTransaction() {
        synchronized (store) {
            if (!isInTransaction()) throw new IllegalStateException("Not in a transaction.");
            sync(true);
            store.writer = null;
            store.savedRows = null;
            store.savedValues = null;
            store.version++;
            store.notifyAll();
        }
    }

    /**
     * Undoes the transaction: rows added in it become invalid, deleted rows and changed fields
     * come back.
     */
    public void cancelTransaction() {
        synchronized (store) {
            if (!isInTransaction()) throw new IllegalStateException("Not in a transaction.");
            for (List<Object> rows : store.values()) for (Object o : rows) ((RealmObject) o).deleted = true;
            store.clear();
            store.putAll(store.savedRows);
            for (Map.Entry<Object, Object[]> e : store.savedValues.entrySet()) {
                List<Field> fs = fields(e.getKey().getClass());
                for (int i = 0; i < fs.size(); i++) set(e.getKey(), fs.get(i), e.getValue()[i]);
                ((RealmObject) e.getKey()).deleted = false;
            }
            sync(false);
            commitTransaction();
        }
    }

    public boolean isInTransaction() {
        synchronized (store) {
            return store.writer == Thread.currentThread();
        }
    }

    /** Inside a transaction, a query sees the changes made so far on handed-out objects. */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (store) {
            if (isInTransaction()) {
                sync(true);
                store.version++;
            }
        }
        return new RealmQuery<>(this, clazz, null);
    }

    /**
     * The new row holds Realm's column defaults (0, "" or epoch for required, null otherwise), not
     * the class's field initialisers.
     */
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E o = newInstance(clazz);
        for (Field f : fields(clazz)) set(o, f, initial(f));
        return add(o);
    }

    /**
     * Updates the stored object with the same primary key in place, or stores a copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (isManaged(object)) return object;
        Field pk = primaryKey(object.getClass());
        @SuppressWarnings("unchecked")
        E old = (E) find(object.getClass(), pk, get(object, pk));
        if (old == null) return copy(object, new IdentityHashMap<>());
        copyFields(object, old, new IdentityHashMap<>());
        return old;
    }

    public <E extends RealmModel> E createObjectFromJson(Class<E> clazz, JSONObject json) {
        // No duplicate check here: where Realm throws on a primary key that is already stored,
        // this adds a second row with the same key.
        return fromJson(clazz, json, false);
    }

    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        return fromJson(clazz, json, true);
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        for (int i = 0; i < json.length(); i++) fromJson(clazz, json.optJSONObject(i), true);
    }

    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, InputStream in) throws IOException {
        try {
            JSONArray a = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < a.length(); i++) fromJson(clazz, a.getJSONObject(i), false);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private <E extends RealmModel> E fromJson(Class<E> clazz, JSONObject json, boolean update) {
        try {
            E o = null;
            if (update) {
                Field pk = primaryKey(clazz);
                @SuppressWarnings("unchecked")
                E old = (E) find(clazz, pk, json.has(pk.getName()) ? jsonValue(pk, json.get(pk.getName())) : null);
                o = old;
            }
            if (o == null) o = createObject(clazz);
            for (Field f : fields(clazz)) {
                if (json.has(f.getName())) set(o, f, jsonValue(f, json.get(f.getName())));
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object jsonValue(Field f, Object v) {
        Class<?> t = wrap(f.getType());
        if (v == JSONObject.NULL) {
            if (f.getType().isPrimitive() || initial(f) != null) throw new IllegalArgumentException("Trying to set non-nullable field " + f.getName() + " to null.");
            return null;
        }
        if (t == String.class) return v.toString();
        if (t == Boolean.class) return Boolean.valueOf(v.toString());
        BigDecimal n = new BigDecimal(v.toString());
        if (t == Date.class) return new Date(n.longValue());
        return t == Integer.class ? n.intValue() : t == Long.class ? n.longValue() : t == Double.class ? n.doubleValue()
                : t == Float.class ? n.floatValue() : t == Short.class ? (Object) n.shortValue() : n.byteValue();
    }

    private boolean isManaged(Object o) {
        return o instanceof RealmObject && ((RealmObject) o).realm != null && ((RealmObject) o).realm.store == store;
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E o, Map<Object, Object> done) {
        if (o == null || isManaged(o)) return o;
        if (done.containsKey(o)) return (E) done.get(o);
        E n = (E) newInstance(o.getClass());
        done.put(o, n);
        copyFields(o, n, done);
        return add(n);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void copyFields(Object from, Object to, Map<Object, Object> done) {
        for (Field f : fields(from.getClass())) {
            Object v = get(from, f);
            if (v instanceof RealmModel) {
                v = copy(v, done);
            } else if (v instanceof RealmList || f.getType() == RealmList.class) {
                RealmList l = new RealmList();
                if (v != null) for (Object e : (RealmList) v) l.add(copy(e, done));
                v = l;
            } else if (v == null && initial(f) != null) {
                throw new IllegalArgumentException("Trying to set non-nullable field " + f.getName() + " to null.");
            }
            set(to, f, v);
        }
    }

    private void checkInTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    /**
     * A new object showing a stored row, as Realm gives each query: the row's stored fields, and
     * the @Ignore fields at the class's defaults.
     */
    @SuppressWarnings("unchecked")
    <E> E view(Object row) {
        // Unlike Realm's managed objects, this one is a plain copy: setting a field outside a
        // transaction does not throw, and changes pass between it and its row only when sync runs,
        // at commit, at cancel or on a where call inside a transaction.
        RealmObject v = (RealmObject) newInstance(row.getClass());
        v.realm = this;
        v.row = (RealmObject) row;
        show(v);
        store.views.add(new WeakReference<>(v));
        return (E) v;
    }

    private static void show(RealmObject v) {
        v.synced = values(v.row);
        List<Field> fs = fields(v.getClass());
        for (int i = 0; i < fs.size(); i++) set(v, fs.get(i), v.synced[i]);
    }

    /**
     * At a transaction's end: the fields changed on handed-out objects reach their rows (unless
     * the transaction is cancelled), then every such object shows its row again.
     */
    private void sync(boolean write) {
        store.views.removeIf(r -> r.get() == null);
        if (write) {
            for (WeakReference<RealmObject> r : store.views) {
                RealmObject v = r.get();
                if (v == null) continue;
                List<Field> fs = fields(v.getClass());
                for (int i = 0; i < fs.size(); i++) {
                    Object value = get(v, fs.get(i));
                    if (!Objects.equals(value, v.synced[i])) set(v.row, fs.get(i), value);
                }
            }
        }
        for (WeakReference<RealmObject> r : store.views) {
            RealmObject v = r.get();
            if (v != null) show(v);
        }
    }

    private <E> E add(E o) {
        synchronized (store) {
            checkInTransaction();
            ((RealmObject) o).realm = this;
            table(o.getClass()).add(o);
            store.version++;
        }
        return o;
    }

    void remove(RealmObject o) {
        synchronized (store) {
            checkInTransaction();
            table(o.getClass()).removeIf(r -> r == o);
            o.deleted = true;
            store.version++;
        }
    }

    /**
     * Rows of one class in insertion order; callers hold the store lock.
     */
    List<Object> table(Class<?> clazz) {
        return store.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    private Object find(Class<?> clazz, Field f, Object value) {
        synchronized (store) {
            for (Object o : table(clazz)) if (RealmQuery.eq(get(o, f), value)) return o;
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
    }

    private static Object initial(Field f) {
        Class<?> t = f.getType();
        if (t.isPrimitive()) return Array.get(Array.newInstance(t, 1), 0);
        if (t == RealmList.class) return new RealmList<>();
        if (!f.isAnnotationPresent(Required.class) && !f.isAnnotationPresent(PrimaryKey.class)) return null;
        return t == String.class ? "" : t == Date.class ? new Date(0) : null;
    }

    private static Object[] values(Object o) {
        List<Field> fs = fields(o.getClass());
        Object[] v = new Object[fs.size()];
        for (int i = 0; i < v.length; i++) v[i] = get(o, fs.get(i));
        return v;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The stored fields of a model: its own non-static, non-transient fields without @Ignore.
     */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> l = FIELDS.get(clazz);
            if (l == null) {
                l = new ArrayList<>();
                for (Class<?> k = clazz; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                    for (Field f : k.getDeclaredFields()) {
                        if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic() && !f.isAnnotationPresent(Ignore.class)) {
                            f.setAccessible(true);
                            l.add(f);
                        }
                    }
                }
                FIELDS.put(clazz, l);
            }
            return l;
        }
    }

    /**
     * Looks a query's field name up as declared, case included, as Realm does.
     */
    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object o, Field f, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Class<?> wrap(Class<?> t) {
        return MethodType.methodType(t).wrap().returnType();
    }

    // Members the generated proxies in this package compile against; objects here are plain.
    final long threadId = thread.getId();

    <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        // A primary key value that is already stored is accepted and gives a second row; Realm
        // throws instead.
        E o = createObject(clazz);
        set(o, primaryKey(clazz), primaryKeyValue);
        return o;
    }

    /**
     * Empty here; Realm throws when the instance is closed or used from a thread other than its
     * own.
     */
    void checkIfValid() {
    }

    /**
     * Null here, where Realm returns the path of the configuration's file.
     */
    String getPath() {
        return null;
    }

    <E extends RealmModel> E get(Class<E> clazz, long rowIndex) {
        // Always null here, where Realm returns the object of that row.
        return null;
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        // Null here, where Realm returns the class's table.
        return null;
    }
}
