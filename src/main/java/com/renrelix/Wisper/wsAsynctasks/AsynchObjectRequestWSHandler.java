/*
 * Posts a generic request object to the server off the UI thread and reports the result to a
 * WsResponseListener. The listener is either passed in directly or cast from a fragment or
 * context. userRequestWithObject clears error, records the service name and payload in fields, and
 * runs CallUserWS against SERVER_URL plus that name. The background step stores any exception in
 * error. onPostExecute then hands the service name, error and response to the listener, catching
 * and printing anything the listener throws. With no network only a toast appears, and there is no
 * callback.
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
import com.renrelix.Wisper.wsmodel.ResponseObject;
import com.renrelix.Wisper.wsmodel.WsRequestData;

public class AsynchObjectRequestWSHandler {
    private WsRequestData _userReqData;
    Exception error = null;
    private String serviceType;
    private Context context;
    WsResponseListener    wsResponseListner;

    public AsynchObjectRequestWSHandler(Fragment fragment, Context _mcontext) {
        context=_mcontext;
        wsResponseListner=(WsResponseListener)fragment;
    }

    public AsynchObjectRequestWSHandler(Context _context) {
        context=_context;
        // A context that is not a WsResponseListener leaves the listener null instead of failing
        // construction; the later callback then throws inside onPostExecute's try and is only
        // printed.
        try {
            wsResponseListner = (WsResponseListener) _context;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This constructor and the next take the same two types in reversed order; both store the
     * listener as given, without a cast.
     */
    public AsynchObjectRequestWSHandler(Context _context,WsResponseListener wsResponseListener) {
        context=_context;
        wsResponseListner=wsResponseListener;

    }

    public AsynchObjectRequestWSHandler(WsResponseListener responseListener,Context _mcontext) {
        context=_mcontext;
        wsResponseListner=responseListener;
    }

    public void userRequestWithObject(WsRequestData _userReqData, String serviceType) {
        if(Utils.checkInternet(context)) {

            this.serviceType = serviceType;
            this._userReqData = _userReqData;
            // Cleared here before the task starts, because this handler's onPreExecute does not
            // reset it.
            error = null;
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

        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject userDataDetails = null;
            try {
                RequestWs userReqService = new RequestWs();
                // The object is sent as the body and the parameter list is null; params[0] is the
                // full URL built in userRequestWithObject.
                userDataDetails = userReqService.getPostRequest(params[0], ResponseObject.class, _userReqData, null);

            } catch (Exception e) {
                // The exception is kept for onPostExecute, and the null response is returned
                // alongside it.
                error = e;
            }
            return userDataDetails;
        }

        @Override
        protected void onPostExecute(ResponseObject jsonResponse) {
            super.onPostExecute(jsonResponse);
            try {
                wsResponseListner.onDelieverResponse(serviceType, error, jsonResponse);
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        }
    }


}
