// Stand-in for the AndroidAsync socket.io client, in place of the served one (which lacks connect(String, ConnectCallback,
// Handler) and emits with a timeout): the transport is the served SocketIOConnection; callbacks run on the given Handler.
package com.koushikdutta.async.http.socketio;

import android.os.Handler;
import android.os.Looper;

import com.koushikdutta.async.http.AsyncHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * Each client wraps a new SocketIOConnection, which reads and sets its package fields; connect
 * registers the client and starts the connection, and the callbacks it receives are reposted to
 * the client's Handler (the main looper's when null is given), except that disconnect() calls the
 * disconnect callback at once on the calling thread.
 */
public class SocketIOClient {
    // Read and set by the served SocketIOConnection.
    boolean connected;
    boolean disconnected;
    ConnectCallback connectCallback;
    ExceptionCallback exceptionCallback;
    ErrorCallback errorCallback;
    ReconnectCallback reconnectCallback;
    JSONCallback jsonCallback;
    StringCallback stringCallback;
    String endpoint = "";

    private final SocketIOConnection connection;
    private final Handler handler;
    private final Map<String, List<EventCallback>> listeners = new HashMap<>();
    private DisconnectCallback disconnectCallback;

    private SocketIOClient(SocketIOConnection connection, Handler handler) {
        this.connection = connection;
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    public static void connect(String uri, final ConnectCallback callback, Handler handler) {
        SocketIOConnection connection = new SocketIOConnection(AsyncHttpClient.getDefaultInstance(), new SocketIORequest(uri));
        final SocketIOClient client = new SocketIOClient(connection, handler);
        client.connectCallback = (ex, socket) -> client.handler.post(() -> callback.onConnectCompleted(ex, socket));
        connection.clients.add(client);
        connection.reconnect(null);
    }

    public boolean isConnected() {
        return connected && !disconnected && connection.isConnected();
    }

    public void disconnect() {
        connection.disconnect(this);
        if (disconnectCallback != null) disconnectCallback.onDisconnect(null);
    }

    public void emit(String name, JSONArray args) {
        emit(name, args, null);
    }

    public void emit(String name, JSONArray args, final Acknowledge acknowledge) {
        try {
            String event = new JSONObject().put("name", name).put("args", args).toString();
            connection.emitRaw(5, this, event, acknowledge == null ? null : arguments -> handler.post(() -> acknowledge.acknowledge(arguments)));
        } catch (org.json.JSONException ignored) {
        }
    }

    /** As emit with an acknowledgement; if none arrives within wisper.socket.ackTimeout ms (default 30000), timeout is called instead. */
    public void emit(final String name, JSONArray args, final Acknowledge acknowledge, final String uniqueId, final TimeoutCallback timeout) {
        final boolean[] done = {false};
        final Runnable expire = () -> {
            done[0] = true;
            timeout.onTimeOutException(uniqueId, new TimeoutException("No acknowledgement for " + name));
        };
        handler.postDelayed(expire, Long.getLong("wisper.socket.ackTimeout", 30000));
        emit(name, args, arguments -> {
            // The done flag shared with expire drops an acknowledgement arriving after the timeout
            // ran, so a caller gets either timeout or acknowledge, never both.
            if (done[0]) return;
            handler.removeCallbacks(expire);
            acknowledge.acknowledge(arguments);
        });
    }

    public void addListener(String event, EventCallback callback) {
        listeners.computeIfAbsent(event, k -> new ArrayList<>()).add(callback);
    }

    void onEvent(final String event, final JSONArray arguments, final Acknowledge acknowledge) {
        handler.post(() -> {
            for (EventCallback callback : listeners.getOrDefault(event, new ArrayList<>())) callback.onEvent(event, arguments, acknowledge);
        });
    }

    /** Called by the connection when it drops. The app reconnects with a new client, so this one is retired (not reconnected). */
    public DisconnectCallback getDisconnectCallback() {
        return ex -> {
            disconnected = false;
            handler.post(() -> {
                if (disconnectCallback != null) disconnectCallback.onDisconnect(ex);
            });
        };
    }

    public void setDisconnectCallback(DisconnectCallback callback) {
        disconnectCallback = callback;
    }

    public void setErrorCallback(final ErrorCallback callback) {
        errorCallback = error -> handler.post(() -> callback.onError(error));
    }

    public void setJSONCallback(final JSONCallback callback) {
        jsonCallback = (json, acknowledge) -> handler.post(() -> callback.onJSON(json, acknowledge));
    }

    public void setStringCallback(final StringCallback callback) {
        stringCallback = (string, acknowledge) -> handler.post(() -> callback.onString(string, acknowledge));
    }
}
