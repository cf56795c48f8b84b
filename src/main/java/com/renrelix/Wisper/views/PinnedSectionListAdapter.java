/*
 * A ListAdapter that also reports which view types are pinned.
 */
package com.renrelix.Wisper.views;

import android.widget.ListAdapter;

public interface PinnedSectionListAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
}
