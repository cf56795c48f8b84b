/*
 * Tests ChatDBM's queries on a Realm private to the test instance: three friends and seven
 * messages are stored in one transaction, then the highest message id, the unread counts, the
 * inbox rows and the read and per-user message lists are checked. The messages include a read one,
 * a deleted one, a timed one that has run out, a MsgType 15 one and one from a blocked friend, and
 * the asserted values show which of them each query keeps.
 */
package com.renrelix.Wisper.realm;

import static org.junit.Assert.assertEquals;

import com.renrelix.Wisper.db.model.InboxData;
import com.renrelix.Wisper.ui.fragment.HomeFragment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ChatDBMTest {
    /**
     * A new Realm file, named with nanoTime for each test instance, so no data carries over
     * between tests.
     */
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication())
            .name("chats" + System.nanoTime()).build());
    private final ChatDBM dbm = new ChatDBM(realm);

    /**
     * Creates a managed Chat, so callers must be inside a write transaction; its creation time is
     * minutesAgo minutes back, computed in long arithmetic.
     */
    private Chat chat(int id, String user, String sender, String receiver, int minutesAgo) {
        Chat c = realm.createObject(Chat.class);
        c.setMessage_id(id);
        c.setChat_user(user);
        c.setSender_id(sender);
        c.setReciver_id(receiver);
        c.setCreated_date(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
        return c;
    }

    @Test
    public void inboxAndCountsTakeOnlyLiveMessagesOfSecureContacts() {
        realm.beginTransaction();
        ContactDBMTest.contact(realm, 1, "amy", 2);
        ContactDBMTest.contact(realm, 2, "bob", 2);
        ContactDBMTest.contact(realm, 3, "cat", 2).setIs_blocked(1);
        chat(1, "1", "1", "10", 5);
        chat(2, "1", "10", "1", 3);
        chat(3, "1", "10", "1", 2).setMessage_type(15);
        chat(4, "2", "2", "10", 1).setIs_read(1);
        chat(5, "2", "2", "10", 4).setIs_deleted(1);
        // Displayed two minutes ago and expired one minute ago: a timed message that has run out.
        Chat seen = chat(6, "2", "2", "10", 30);
        seen.setCountdown(10);
        seen.setDisplayed_date(new Date(System.currentTimeMillis() - 120000));
        seen.setExpired_date(new Date(System.currentTimeMillis() - 60000));
        // The newest message of all, but it comes from cat, who is blocked.
        chat(7, "3", "3", "10", 0);
        realm.commitTransaction();

        assertEquals(7, dbm.getMaxMessageID());
        assertEquals(2, dbm.getUnReadMessagesCount("10", "2"));
        assertEquals(1, dbm.getUnReadMessagesCount("10", "1"));
        ArrayList<InboxData> inbox = dbm.getUnreadMessage("10", new HomeFragment());
        // Bob's row comes first because his newest message is one minute old against amy's three;
        // amy's lastSeen is 3m ago from message 2, not from the two-minute MsgType 15 message 3 or
        // the five-minute message 1.
        assertEquals(2, inbox.size());
        assertEquals("bob", inbox.get(0).senderWisperId);
        assertEquals(0, inbox.get(0).numberOfUnreadMessage);
        assertEquals("amy", inbox.get(1).senderWisperId);
        assertEquals("10", inbox.get(1).userId);
        assertEquals("3m ago", inbox.get(1).lastSeen);
        assertEquals(1, inbox.get(1).numberOfUnreadMessage);
        // Blocked cat has no inbox entry to find.
        assertEquals(null, dbm.getUnreadMessageFromSenderWisperId("cat"));
        assertEquals(1, dbm.getReadMessages("10").size());
        // Only message 6, the displayed and expired one, counts as read.
        assertEquals(6, dbm.getReadMessages("10").get(0).getMessage_id());
        assertEquals(3, dbm.getAllMessages("1").size());
    }
}
