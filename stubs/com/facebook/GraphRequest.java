// Stand-in for the Facebook SDK graph requests: answered from the local identity set by wisper.fb.* system properties.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken token;
    private final Object callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, Object callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * graphPath and graphObject are ignored, where the SDK posts the object to that path; the
     * answer is only a made-up id.
     */
    public static GraphRequest newPostRequest(AccessToken token, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * The parameters, such as a fields list, are kept but never read, while the SDK sends them;
     * the me answer is always id, name and an optional email.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread, as the SDK's callbacks do. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (callback instanceof GraphJSONObjectCallback) {
                    JSONObject me = me();
                    ((GraphJSONObjectCallback) callback).onCompleted(me, new GraphResponse(me));
                } else if (callback instanceof GraphJSONArrayCallback) {
                    JSONArray friends = friends();
                    ((GraphJSONArrayCallback) callback).onCompleted(friends, new GraphResponse(friends));
                } else if (callback != null) {
                    // A post to e.g. me/photos gets the new object's id.
                    JSONObject posted = token == null ? null : new JSONObject().put("id", token.getUserId() + "_" + System.currentTimeMillis());
                    ((Callback) callback).onCompleted(new GraphResponse(posted));
                }
            } catch (JSONException e) {
                throw new FacebookException(e.toString());
            }
        });
    }

    private JSONObject me() throws JSONException {
        if (token == null) return null;
        String email = System.getProperty("wisper.fb.email");
        JSONObject me = new JSONObject().put("id", token.getUserId()).put("name", System.getProperty("wisper.fb.name", token.getUserId()));
        return email == null ? me : me.put("email", email);
    }

    /** wisper.fb.friends: comma list of ids, each optionally "id:name". */
    private JSONArray friends() throws JSONException {
        if (token == null) return null;
        JSONArray list = new JSONArray();
        for (String friend : System.getProperty("wisper.fb.friends", "").split(",")) {
            if (friend.trim().isEmpty()) continue;
            String[] f = friend.trim().split(":", 2);
            list.put(new JSONObject().put("id", f[0]).put("name", f.length > 1 ? f[1] : f[0]));
        }
        return list;
    }
}
