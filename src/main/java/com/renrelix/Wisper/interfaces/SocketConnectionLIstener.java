package com.renrelix.Wisper.interfaces;

/*
on socket connected to on status variable changes this interface call.
 */
public interface SocketConnectionLIstener {
    /**
     * Receives true when the socket is connected, otherwise false.
     */
    void isSocketConnected(boolean connected);
}
