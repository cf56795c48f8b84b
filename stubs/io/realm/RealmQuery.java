// Stand-in for the Realm database library: conditions on declared field names, run over the stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are ANDed; or() starts a new alternative of the current group, so a.b.or().c is
 * (a AND b) OR c; an or() with nothing after it adds nothing.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final RealmResults<E> parent;
    private final ArrayDeque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> parent) {
        this.realm = realm;
        this.clazz = clazz;
        this.parent = parent;
        groups.push(group());
    }

    private static List<List<Predicate<Object>>> group() {
        List<List<Predicate<Object>>> g = new ArrayList<>();
        g.add(new ArrayList<>());
        return g;
    }

    private static Predicate<Object> test(List<List<Predicate<Object>>> g) {
        return o -> {
            for (List<Predicate<Object>> and : g) {
                if (and.isEmpty() && g.size() > 1) continue;
                boolean all = true;
                for (Predicate<Object> p : and) all = all && p.test(o);
                if (all) return true;
            }
            return false;
        };
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        List<List<Predicate<Object>>> g = groups.peek();
        g.get(g.size() - 1).add(p);
        return this;
    }

    /**
     * A condition on one field; like Realm, an unknown field or a value of another type throws.
     */
    private RealmQuery<E> add(String fieldName, Object value, Predicate<Object> p) {
        Field f = Realm.field(clazz, fieldName);
        Class<?> t = Realm.wrap(f.getType());
        if (value != null && !t.isInstance(value) && !(value instanceof Number && Number.class.isAssignableFrom(t)))
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch with " + value.getClass().getSimpleName());
        return add(o -> p.test(Realm.get(o, f)));
    }

    static boolean eq(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    /**
     * Orders values, null first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int cmp(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return add(fieldName, value, v -> eq(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        return add(fieldName, value, v -> !eq(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, Object value) {
        return add(fieldName, value, v -> v != null && cmp(v, value) > 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Object value) {
        return add(fieldName, value, v -> v != null && cmp(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Object value) {
        return add(fieldName, value, v -> v != null && cmp(v, value) <= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        // No nullability check here, so on a primitive field isNull just matches nothing, whereas
        // Realm throws for a field that cannot hold null.
        return add(fieldName, null, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, null, Objects::nonNull);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        return add(test(groups.pop()));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    /**
     * Results of the conditions so far; later conditions on this query do not change them.
     */
    private RealmResults<E> results(String distinct, String[] fields, Sort[] orders) {
        List<List<Predicate<Object>>> root = new ArrayList<>();
        for (List<Predicate<Object>> and : groups.getLast()) root.add(new ArrayList<>(and));
        return new RealmResults<>(realm, clazz, parent, test(root), distinct, fields, orders);
    }

    public RealmResults<E> findAll() {
        return results(null, null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return results(null, new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> distinct(String fieldName) {
        return results(fieldName, null, null);
    }

    public E findFirst() {
        RealmResults<E> r = findAll();
        return r.isEmpty() ? null : r.get(0);
    }

    public long count() {
        return findAll().size();
    }

    public Number max(String fieldName) {
        return findAll().max(fieldName);
    }

    public Date maximumDate(String fieldName) {
        return findAll().maxDate(fieldName);
    }
}
