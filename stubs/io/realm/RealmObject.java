// Stand-in for the Realm database library: base of the stored model classes.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;
    transient boolean deleted;
    /** On an object a query handed out: the stored row it shows, and the row's values it last matched. */
    transient RealmObject row;
    transient Object[] synced;

    RealmObject row() {
        return row == null ? this : row;
    }

    public final void deleteFromRealm() {
        if (realm == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        realm.remove(row());
    }

    public final boolean isValid() {
        return !row().deleted;
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }

    /**
     * Like Realm's proxies, stored objects are equal when they show the same row.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || realm != null && o instanceof RealmObject && ((RealmObject) o).realm != null && row() == ((RealmObject) o).row();
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(row());
    }
}
