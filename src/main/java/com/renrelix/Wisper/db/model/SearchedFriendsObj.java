/*
 * Holds one friend-search result's fields and a selection flag, with no behaviour.
 */
package com.renrelix.Wisper.db.model;

public class SearchedFriendsObj {

    public String image_name, wisper_user_name, facebookName, uniqueCode;
    public Integer wisper_id;
    public boolean isselected = false;
    public int relationSource, status;
}
