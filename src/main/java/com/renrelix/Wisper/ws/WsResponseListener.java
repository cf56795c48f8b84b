/*
 * Callback carrying a response's JSON text, an exception and the request object.
 */
package com.renrelix.Wisper.ws;

public interface WsResponseListener {
    void onDelieverResponse(String responseJson, Exception ex, Object requestCls);

}
