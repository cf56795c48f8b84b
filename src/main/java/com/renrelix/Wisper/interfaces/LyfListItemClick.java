package com.renrelix.Wisper.interfaces;

/**
 * Reports the position of the clicked list row.
 */
public interface LyfListItemClick {
    /**
     * Listener is used for sending back data to activity
     */
        void onListItemClick(int position);
}
