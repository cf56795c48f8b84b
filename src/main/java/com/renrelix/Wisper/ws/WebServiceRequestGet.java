/*
 * Performs one blocking HTTP GET with its own DefaultHttpClient and maps the response body to a
 * class through the mapper from AppGlobal. Each instance is single-use: execute shuts down its
 * client's connection manager in finally, so callers create a new instance per request, as
 * RequestWs does. abort can be called from another thread while execute is blocked.
 */
package com.renrelix.Wisper.ws;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelix.Wisper.constants.AppGlobal;

import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WebServiceRequestGet {
    String data;
    private HttpClient client = new DefaultHttpClient();
    /**
     * Volatile so an abort call on another thread sees the request that execute is running.
     */
    private volatile HttpGet httpGet;
    private String url;
    /**
     * Static, so all GET instances pass the same lock to AppGlobal.getMapper.
     */
    private static final Lock lock = new ReentrantLock();
    private static ObjectMapper mapper = null;

    public WebServiceRequestGet(String _url) {
        this.url = _url;
    }


    public <CLS> CLS execute(Class<CLS> cls) throws Exception {
        CLS object = null;
        HttpResponse response;
        InputStream is = null;
        boolean isStream = false;
        try {
            httpGet = new HttpGet(url);
            response = client.execute(httpGet);
            // A request aborted during the call is reported as an exception that names the URL,
            // not as a null result.
            if (httpGet.isAborted()) {
                throw new Exception(String.format("Operation [%s] is aborted.", url));
            }

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // Passing Void.class skips reading and parsing the body, so execute returns null.
                if (cls != Void.class) {
                    data = EntityUtils.toString(entity);
                    object = AppGlobal.getMapper(mapper, lock).readValue(data, cls);
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (isStream) {
                    is.close();
                }
            } catch (Exception exc) {
               throw exc;
            }
            // Cleared so a later abort call does nothing.
            httpGet = null;
            client.getConnectionManager().shutdown();
        }
        return object;
    }

    public void abort() throws Exception {
        HttpGet get = httpGet;
        if (get != null) {
            get.abort();
            httpGet = null;
        }
    }
}
