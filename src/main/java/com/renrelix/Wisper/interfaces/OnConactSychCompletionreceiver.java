/*
 * Callbacks for the end of a contact sync: one gets the filtered friend list, and the error one
 * gets the full friend list plus a message.
 */
package com.renrelix.Wisper.interfaces;

import com.renrelix.Wisper.db.model.SearchedFriendsObj;

import java.util.ArrayList;

public interface OnConactSychCompletionreceiver {
    void OnConactSychComplete(ArrayList<SearchedFriendsObj> filterSearchedFriends);

    void OnError(ArrayList<SearchedFriendsObj> allFriendsList, String message);
}
