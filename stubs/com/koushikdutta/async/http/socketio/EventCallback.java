// Stand-in for the socket.io client's event listener, in the form the app implements (the served one lacks the event name).
package com.koushikdutta.async.http.socketio;

import org.json.JSONArray;

public interface EventCallback {
    void onEvent(String event, JSONArray arguments, Acknowledge acknowledge);
}
