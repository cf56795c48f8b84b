/*
 * Performs one blocking HTTP POST with its own client, using a 60 s connect timeout and a 120 s
 * read timeout. The body is the request object as UTF-8 JSON when given, otherwise the form pairs
 * URL-encoded, otherwise no body. Only a 200 response is parsed into the result class; any other
 * status returns null. The connection manager is shut down after every call, so each instance
 * serves one request, and abort may be called from another thread.
 */
package com.renrelix.Wisper.ws;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.renrelix.Wisper.constants.AppGlobal;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class WebServiceRequestPost {
    String data;
    private HttpClient client = new DefaultHttpClient();
    {
        final HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
        HttpConnectionParams.setSoTimeout(httpParams, 120000);
    }

    private volatile HttpPost httpPost;
    private String url;
    private static final Lock lock = new ReentrantLock();
    private static ObjectMapper mapper = null;

    public WebServiceRequestPost(String _url) {
        this.url = _url;
    }


    public <Request, Response> Response execute(List<NameValuePair> parameters, Class<Response> cls, Request request) throws Exception {

        Response object = null;
        HttpResponse response;
        try {
            httpPost = new HttpPost(url);
            ObjectWriter writer = AppGlobal.getMapper(mapper, lock).writer();
            // A non-null request object wins over form parameters, which are then ignored.
            if (request != null) {
                String convertAsJson = "";
                if (request != null) {
                    convertAsJson = writer.writeValueAsString(request);
                }
                StringEntity se = new StringEntity(convertAsJson, "UTF-8");
                httpPost.setEntity(se);
            } else if (parameters != null) {
                httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
            }
            response = client.execute(httpPost);
            if (httpPost.isAborted()) {
                throw new Exception(String.format("Operation [%s] is aborted.", url));
            }
            // For any other status the body is not read, and the method returns null rather than
            // throwing.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                data = EntityUtils.toString(entity);
                object = AppGlobal.getMapper(mapper, lock).readValue(data, cls);
            }
            // Cleared only after a normal exchange, so a later abort does nothing.
            httpPost = null;
        } catch (ConnectTimeoutException e) {
            throw e;
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and on failure alike, which is why an instance cannot be reused.
            client.getConnectionManager().shutdown();
        }

        return object;
    }

    public void abort() throws Exception {
        HttpPost current = httpPost;
        if (current != null) {
            current.abort();
            httpPost = null;
        }
    }
}
