/*
 * Callback reporting with a boolean whether a local-database contact sync succeeded.
 */
package com.renrelix.Wisper.interfaces;

public interface OnSynchContactWithLocalDb {
    void OnSynchContactWithLocalDbComplete(boolean success);
}
