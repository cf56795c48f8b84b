/*
 * Callback that receives UserDetails together with an exception, which may be empty or set.
 */
package com.renrelix.Wisper.interfaces;

import com.renrelix.Wisper.wsmodel.UserDetails;

public interface onQRCodechangeListener {
    void onQRCodechangeReceiver(UserDetails response, Exception e);
}
