/*
 * Callback pair for dialog buttons: one for the positive button and one for the negative, each
 * passed the dialog and the button id.
 */
package com.renrelix.Wisper.interfaces;

import android.content.DialogInterface;

public interface AlertButtonsClickListener {
    void PositiveButtonsClick(DialogInterface dialog, int which);

    void NegativeButtonsClick(DialogInterface dialog, int which);
}
