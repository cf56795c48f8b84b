/*
 * Callbacks that pass a contact and its list position for the unblock and unhide actions.
 */
package com.renrelix.Wisper.interfaces;

import com.renrelix.Wisper.realm.Contact;

public interface BlockHideListActionListener {

    void onUnBlockUser(Contact friendsObj, int pos);

    void onUnHideUser(Contact friendsObj, int pos);
}
