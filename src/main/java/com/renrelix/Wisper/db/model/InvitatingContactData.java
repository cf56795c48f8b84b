package com.renrelix.Wisper.db.model;

/**
 * One row of the invite list: a phone-book number or a letter header (item type 1).
 */
public class InvitatingContactData {
    public String owner_name, phone_number;
    public boolean isSelected;
    public Item item;

    public class Item {
        public int type;

        public Item(int type) {
            this.type = type;
        }
    }
}
