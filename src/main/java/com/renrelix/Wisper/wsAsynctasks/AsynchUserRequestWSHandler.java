/*
 * Sends user-related requests, either as a request object or as form parameters. The post runs in
 * the background and the result goes to a WsResponseListener. Both entry points check
 * connectivity, store their payload and the service name in fields, and start CallUserWS on
 * SERVER_URL plus the service name; without a connection only a toast appears. The task picks the
 * payload by service name, not by which entry point was called, so the name must match the payload
 * the caller set. The outcome reaches the listener on the UI thread with the service name, error
 * and response.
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
import com.renrelix.Wisper.wsmodel.WsRequestData;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsynchUserRequestWSHandler {

    /**
     * Each call sets only one of these two fields, and the other keeps whatever an earlier call
     * left; the switch in doInBackground decides which one is sent.
     */
    private WsRequestData _userReqData;
    private List<NameValuePair> _namevalue;
    Exception error = null;
    private String serviceType;
    private Context context;
    WsResponseListener wsResponseListner;

    public AsynchUserRequestWSHandler(Context _context)
    {
       context=_context;

        try {
            // A context that is not a listener leaves wsResponseListner null; the failed callback
            // is later caught and printed in onPostExecute.
            wsResponseListner = (WsResponseListener) _context;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    public AsynchUserRequestWSHandler(Fragment _context, Context _mcontext)
    {
        context=_mcontext;
        wsResponseListner=(WsResponseListener)_context;
    }


    public void userRequestWithObject(WsRequestData _userReqData, String serviceType) {
        if(Utils.checkInternet(context)) {

            this.serviceType = serviceType;
            this._userReqData = _userReqData;
            // On API 11 and later the thread pool lets several requests run at once.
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



    public void userRequestWithParams(List<NameValuePair> _namevalue,String serviceType)
    {
        if(Utils.checkInternet(context)) {
            this.serviceType = serviceType;
            this._namevalue = _namevalue;

            // This path always uses execute, which on API 11 and later runs tasks one at a time on
            // the serial executor.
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
            // Cleared on the UI thread before each run, so a stale exception from a previous
            // request is not delivered.
            error = null;

        }


        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject userDataDetails = null;
            try {
                RequestWs userReqService = new RequestWs();
                // These services post form parameters; all others post the request object
                switch(serviceType) {
                    // Matching is exact and case-sensitive, so "login" falls to default. Calling
                    // userRequestWithObject with "Login" still sends _namevalue, which is null
                    // unless an earlier params call set it.
                    case "ValidateUser":
                        userDataDetails = userReqService.getPostRequest(params[0],ResponseObject.class, null, _namevalue);
                        break;
                    case "ForgotPassword":
                        userDataDetails = userReqService.getPostRequest(params[0],ResponseObject.class, null, _namevalue);
                        break;
                    case "Login":
                        userDataDetails = userReqService.getPostRequest(params[0],ResponseObject.class, null, _namevalue);
                        break;
                    default:
                        // Any other service name sends the stored request object with no parameter
                        // list.
                        userDataDetails = userReqService.getPostRequest(params[0], ResponseObject.class, _userReqData, null);
                        break;
                }

            }
            catch (Exception e){
                // The response stays null and the exception is passed to the listener alongside
                // it.
                error=e;
            }
            return userDataDetails;
        }

        @Override
        protected void onPostExecute(ResponseObject jsonResponse) {
            super.onPostExecute(jsonResponse);
            try {
                // An exception thrown by the listener is printed rather than propagated to the
                // main thread.
                wsResponseListner.onDelieverResponse(serviceType, error, jsonResponse);
            }catch (Exception e)
            {
                e.printStackTrace();
            }


        }
    }
}
