// Stand-in for the socket.io client's acknowledgement timeout (not in the served AndroidAsync 2.1.6).
package com.koushikdutta.async.http.socketio;

public interface TimeoutCallback {
    void onTimeOutException(String UniqueID, Exception e);
}
