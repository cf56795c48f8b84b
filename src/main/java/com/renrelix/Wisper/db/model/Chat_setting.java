/*
 * Plain holder pairing an item string with an integer item type.
 */
package com.renrelix.Wisper.db.model;

public class Chat_setting {
    public int item_type;
    public  String item;
}
