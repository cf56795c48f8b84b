package com.renrelix.Wisper.messages;

import com.renrelix.Wisper.AppDriver;
import com.renrelix.Wisper.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** In a class of its own: the typing dots keep animating after the test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TypingTest {

    @Test
    public void theFriendTypingShowsInTheInbox() throws Exception {
        ChatTest chat = new ChatTest();
        chat.sounds();
        chat.signInWithMessage("typing", "2");
        ShadowChoreographer.setPaused(true); // the dots stay shown while the test looks
        chat.peer.emit("Typing", new JSONObject().put("SenderId", chat.peer.id).put("ReceiverID", chat.me).put("TypeofEvent", "Start"));
        AppDriver.waitUntil("typing dots", () -> chat.inbox.getChildAt(chat.row - chat.inbox.getFirstVisiblePosition()).findViewById(R.id.layout_animation).isShown());
    }
}
