// Stand-in for the Realm database library: a query's matches, re-run when rows were added or deleted or a transaction ended.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final RealmResults<E> parent;
    private final Predicate<Object> test;
    private final Field distinct;
    private final Field[] fields;
    private final Sort[] orders;
    private List<E> rows;
    private Object[] views;
    private long version = -1;

    RealmResults(Realm realm, Class<E> clazz, RealmResults<E> parent, Predicate<Object> test, String distinct, String[] fields, Sort[] orders) {
        this.realm = realm;
        this.clazz = clazz;
        this.parent = parent;
        this.test = test;
        this.distinct = distinct == null ? null : Realm.field(clazz, distinct);
        this.fields = new Field[fields == null ? 0 : fields.length];
        for (int i = 0; i < this.fields.length; i++) this.fields[i] = Realm.field(clazz, fields[i]);
        this.orders = orders;
    }

    /**
     * Matches in source order; distinct keeps the first of each value; then the sort, which is
     * stable.
     */
    @SuppressWarnings("unchecked")
    private List<E> rows() {
        synchronized (realm.store) {
            if (version != realm.store.version) {
                List<E> l = new ArrayList<>();
                Set<Object> seen = new HashSet<>();
                for (Object o : parent != null ? parent.rows() : realm.table(clazz)) {
                    if (test.test(o) && (distinct == null || seen.add(Realm.get(o, distinct)))) l.add((E) o);
                }
                l.sort((a, b) -> {
                    for (int i = 0; i < fields.length; i++) {
                        int c = RealmQuery.cmp(Realm.get(a, fields[i]), Realm.get(b, fields[i]));
                        if (c != 0) return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                    return 0;
                });
                rows = l;
                views = new Object[l.size()];
                version = realm.store.version;
            }
            return rows;
        }
    }

    /**
     * A new object showing the row, as Realm's results give; the same one again until the matches
     * re-run.
     */
    @SuppressWarnings("unchecked")
    @Override
    public E get(int location) {
        synchronized (realm.store) {
            E row = rows().get(location);
            if (views[location] == null) views[location] = realm.view(row);
            return (E) views[location];
        }
    }

    @Override
    public int size() {
        return rows().size();
    }

    /**
     * Walks the matches as they were when it started.
     */
    @Override
    public Iterator<E> iterator() {
        synchronized (realm.store) {
            List<E> l = new ArrayList<>();
            for (int i = 0; i < size(); i++) l.add(get(i));
            return l.iterator();
        }
    }

    public E first() {
        return get(0);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, clazz, this);
    }

    public void deleteAllFromRealm() {
        for (E e : new ArrayList<>(rows())) ((RealmObject) e).deleteFromRealm();
    }

    /**
     * The largest non-null value of the field, or null when there is none.
     */
    private Object maxOf(String fieldName) {
        Field f = Realm.field(clazz, fieldName);
        Object max = null;
        for (E e : rows()) {
            Object v = Realm.get(e, f);
            if (v != null && (max == null || RealmQuery.cmp(v, max) > 0)) max = v;
        }
        return max;
    }

    public Number max(String fieldName) {
        return (Number) maxOf(fieldName);
    }

    public Date maxDate(String fieldName) {
        return (Date) maxOf(fieldName);
    }
}
