/*
 * Pairs a chat with its progress button, and treats two slots as equal when their chats share a
 * unique id.
 */
package com.renrelix.Wisper.db.model;

import com.renrelix.Wisper.realm.Chat;
import com.renrelix.Wisper.views.ProgressButton;

public class SlotData {

    public ProgressButton progressButton;

    public Chat chat;

    @Override
    public boolean equals(Object o) {
        boolean retVal = false;

        if (o instanceof SlotData) {
            SlotData other = (SlotData) o;
            // Both slots need a non-null chat with a non-null unique id here.
            if (other.chat.getUnique_id().equals(this.chat.getUnique_id())) {
                retVal = true;
            }
        }

        return retVal;
    }

}
