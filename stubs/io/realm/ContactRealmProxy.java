// Stand-in for the Realm database library: the Contact members PhoneRealmProxy calls; objects here are plain, so nothing uses them.
package io.realm;

import android.util.JsonReader;

import com.renrelix.Wisper.realm.Contact;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Map;

import org.json.JSONObject;

class ContactRealmProxy {
    static Table initTable(ImplicitTransaction transaction) {
        return transaction.getTable("class_Contact");
    }

    static Contact createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        // The update flag is ignored, so a new Contact is always created, unlike Realm's generated
        // proxy, which can update an existing row.
        return realm.createObjectFromJson(Contact.class, json);
    }

    static Contact createUsingJsonStream(Realm realm, JsonReader reader) {
        throw new UnsupportedOperationException();
    }

    static Contact copyOrUpdate(Realm realm, Contact object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        throw new UnsupportedOperationException();
    }

    static long insert(Realm realm, Contact object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    static long insertOrUpdate(Realm realm, Contact object, Map<RealmModel, Long> cache) {
        throw new UnsupportedOperationException();
    }

    static Contact createDetachedCopy(Contact realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        throw new UnsupportedOperationException();
    }
}
