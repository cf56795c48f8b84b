/*
 * Callbacks for list-row actions, given a position and, apart from the profile click, the clicked
 * view.
 */
package com.renrelix.Wisper.interfaces;

import android.view.View;

public interface FriendsListActionListener {

    void onProfileImageclick(int pos);

    void onBlockUser(View v, int pos);

    void onDeleteUser(View v, int pos);

    void onHideUser(View v, int pos);
}
