/*
 * Thin facade that creates a fresh one-shot request object for each call and returns the response
 * parsed into the given class.
 */
package com.renrelix.Wisper.ws;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestWs {

    public RequestWs() {
    }

    public <CLS> CLS getGetRequest(String url, Class<CLS> cls) throws Exception {
        return new WebServiceRequestGet(url).execute(cls);
    }

    public <CLS> CLS getPostRequest(String url, Class<CLS> cls, Object reqCls, List<NameValuePair> nameValuePair) throws Exception {
        // Form pairs take precedence: when they are given, reqCls is ignored; otherwise reqCls is
        // sent as JSON.
        if (nameValuePair != null)
            return new WebServiceRequestPost(url).execute(nameValuePair, cls, null);
        else
            return new WebServiceRequestPost(url).execute(null, cls, reqCls);
    }
}
