/*
 * Sends a change-password request object to the server off the UI thread and hands the outcome to
 * a listener. A fragment or context that implements WsResponseListener is given to the
 * constructor. userRequestWithObject checks connectivity, stores the request and service name in
 * fields, and starts CallUserWS on SERVER_URL plus the service name. The task posts the object and
 * records any exception in the shared error field. On the UI thread it then passes the service
 * name, error and response to the listener. Without a connection only a toast is shown, and the
 * listener is never called.
 */
package com.renrelix.Wisper.wsAsynctasks;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.ws.RequestWs;
import com.renrelix.Wisper.ws.WsResponseListener;
import com.renrelix.Wisper.wsmodel.ChangePassRequest;
import com.renrelix.Wisper.wsmodel.ResponseObject;

public class AsynchChangePassRequestWSHandler {
    private ChangePassRequest _userReqData;
    Exception error = null;
    private String serviceType;
    private Context context;
    WsResponseListener    wsResponseListner;

    public AsynchChangePassRequestWSHandler(Fragment fragment, Context _mcontext) {
        context=_mcontext;
        // The cast throws ClassCastException here if the fragment does not implement
        // WsResponseListener.
        wsResponseListner=(WsResponseListener)fragment;
    }

    public AsynchChangePassRequestWSHandler(Context _context) {
        context=_context;
        wsResponseListner=(WsResponseListener)_context;
    }

    public AsynchChangePassRequestWSHandler(android.support.v4.app.Fragment _context, Context _mcontext) {
        context=_mcontext;
        wsResponseListner=(WsResponseListener)_context;
    }

    public void userRequestWithObject(ChangePassRequest _userReqData, String serviceType) {
        if(Utils.checkInternet(context)) {

            this.serviceType = serviceType;
            this._userReqData = _userReqData;
            // On API 11 and later the thread pool lets several requests run at once; older
            // versions use plain execute.
            if (Build.VERSION.SDK_INT >= 11)
                new CallUserWS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, WSConstants.SERVER_URL+serviceType);
            else
                new CallUserWS().execute(WSConstants.SERVER_URL+serviceType);
        }
        else
        {
            Toast.makeText(context,context.getResources().getString(R.string.MSG_no_internet),Toast.LENGTH_LONG).show();
        }
    }

    private class CallUserWS extends AsyncTask<String, Void, ResponseObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on the UI thread before the background work, so an exception from an earlier
            // request on this handler is not reported again.
            error = null;

        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject userDataDetails = null;
            try {
                RequestWs userReqService = new RequestWs();
                userDataDetails = userReqService.getPostRequest(params[0], ResponseObject.class, _userReqData, null);

            } catch (Exception e) {
                // On failure the response stays null and the exception is kept, so the listener
                // receives a null response together with a non-null error.
                error = e;
            }
            return userDataDetails;
        }

        @Override
        protected void onPostExecute(ResponseObject jsonResponse) {
            super.onPostExecute(jsonResponse);
            // Runs on the UI thread, so the listener can touch views; callers tell success from
            // failure by whether error is null.
            wsResponseListner.onDelieverResponse(serviceType,error,jsonResponse);


        }
    }


}
