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
            SlotData chat = (SlotData) o;
            if (chat.chat.getUnique_id().equals(this.chat.getUnique_id())) {
                retVal = true;
            }
        }

        return retVal;
    }

}
