/*
 * Reads and clears the LiveMessage rows of one stream in the Realm given to the constructor.
 */
package com.renrelix.Wisper.realm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class LiveMessageDBM {

    private Realm realm;

    public LiveMessageDBM(Realm realm) {
        this.realm = realm;
    }

    /**
     * Filters by exact streamName and sorts oldest first by createdDate; an unknown stream yields
     * an empty result rather than null.
     */
    public RealmResults<LiveMessage> getLiveMessages(String str_StreamName){
        return this.realm.where(LiveMessage.class).equalTo("streamName", str_StreamName).findAllSorted("createdDate", Sort.ASCENDING);
    }

    /**
     * Deletes every message of the stream, not only older ones; Realm allows writes only inside a
     * transaction, so the delete sits between begin and commit.
     */
    public void removeOldMessages(String str_StreamName)
    {
        realm.beginTransaction();
        realm.where(LiveMessage.class).equalTo("streamName", str_StreamName).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }


}
