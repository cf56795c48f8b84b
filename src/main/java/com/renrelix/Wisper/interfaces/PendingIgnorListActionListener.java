/*
 * Callbacks for accept, reject and delete actions on a request, each identified by its list
 * position.
 */
package com.renrelix.Wisper.interfaces;

public interface PendingIgnorListActionListener {

    void onAccepctRequest(int pos);

    void onRejectRequest(int pos);

    void onDeleteRequest(int pos);
}
