/*
 * Posts a list of name-value form parameters to the server in the background and delivers the
 * result to a listener. The constructor casts either the context or a support fragment to
 * WsResponseListener. After a connectivity check, userRequestWithParams stores the list, the
 * service name and a cleared error in fields. It then starts CallUserWS on SERVER_URL plus the
 * service name. The task sends the parameters with a null request object and keeps any exception.
 * On the UI thread it calls the listener with the service name, error and response.
 */
package com.renrelix.Wisper.wsAsynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.ws.RequestWs;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsmodel.ResponseObject;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * These fields hold the latest request's state and the task reads them when it runs, so a second
 * call on the same handler before the first finishes replaces them.
 */
public class AsynchParamRequestWSHandler {    private List<NameValuePair> _namevalue;
    Exception error = null;
    private String serviceType;
    private Context context;
    WsResponseListener wsResponseListner;

    public AsynchParamRequestWSHandler(Context _context)
    {
        context=_context;
        wsResponseListner=(WsResponseListener)_context;
    }
    public AsynchParamRequestWSHandler(Fragment _context, Context _mcontext)
    {
        context=_mcontext;
        // This is the support-library Fragment; one that does not implement the listener throws
        // ClassCastException here.
        wsResponseListner=(WsResponseListener)_context;
    }
    public void userRequestWithParams(List<NameValuePair> _namevalue,String serviceType)
    {
        if(Utils.checkInternet(context)) {
            this.serviceType = serviceType;
            this._namevalue = _namevalue;
            this.error = null;
            // On API 11 and later the thread pool runs requests in parallel; older versions fall
            // back to execute.
            if (Build.VERSION.SDK_INT >= 11)
                new CallUserWS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WSConstants.SERVER_URL + serviceType);
            else
                new CallUserWS().execute(WSConstants.SERVER_URL + serviceType);
        }
        else
        {
            Toast.makeText(context,context.getResources().getString(R.string.MSG_no_internet),Toast.LENGTH_LONG).show();
        }
    }

    private class CallUserWS extends AsyncTask<String, Void, ResponseObject>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject userDataDetails = null;
            try {
                RequestWs userReqService = new RequestWs();
                // The object slot is null, so only the name-value pairs are sent as the body.
                userDataDetails = userReqService.getPostRequest(params[0],ResponseObject.class, null, _namevalue);

            }
            catch (Exception e){
                // The response stays null and the exception goes to the listener with it.
                error=e;
            }
            return userDataDetails;
        }

        @Override
        protected void onPostExecute(ResponseObject jsonResponse) {
            super.onPostExecute(jsonResponse);
            // Unlike the object handler, an exception thrown by the listener is not caught here
            // and reaches the main thread.
            wsResponseListner.onDelieverResponse(serviceType,error,jsonResponse);


        }
    }
}
