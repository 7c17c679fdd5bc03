// Stand-in for the Facebook SDK's GraphRequest: answers from the local account's own data (its profile; no app requests; no friends unless a test gives some), no server.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class GraphRequest {
    private static volatile JSONArray testFriends;

    /** Tests only: the local account's friends as /me/friends lists them (null: none). */
    public static void setTestFriends(JSONArray friends) {
        testFriends = friends;
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", response -> {
            if (callback != null) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", response -> {
            if (callback != null) {
                JSONObject object = response.getJSONObject();
                callback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        // The answer is built at once on the calling thread from local data, and only the callback
        // is posted to the main thread; no request leaves the device.
        final GraphResponse response = answer();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return new GraphResponse(null, new FacebookRequestError(
                    "An active access token must be used to query information about the current user."));
        }
        String path = graphPath == null ? "" : graphPath.replaceAll("^/+|/+$", "");
        try {
            switch (path) {
                case "me":
                    return new GraphResponse(onlyFields(me()), null);
                case "me/friends":
                    return new GraphResponse(new JSONObject().put("data", testFriends == null ? new JSONArray() : testFriends), null);
                case "me/apprequests":
                    return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
                default:
                    return new GraphResponse(null, new FacebookRequestError("Unknown path components: /" + path));
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }

    private JSONObject me() throws JSONException {
        String userId = accessToken.getUserId();
        // There is no real profile, so the name is made from the id's last four digits (id
        // 123456789 gives "Player 6789") and the picture has an empty url.
        String suffix = userId.length() > 4 ? userId.substring(userId.length() - 4) : userId;
        JSONObject pictureData = new JSONObject().put("url", "").put("is_silhouette", true);
        return new JSONObject()
                .put("id", userId)
                .put("name", "Player " + suffix)
                .put("picture", new JSONObject().put("data", pictureData));
    }

    /**
     * The id is always kept, and a requested name the local profile lacks (email, say) is silently
     * left out, whereas the Graph API answers a field that doesn't exist with an error.
     */
    private JSONObject onlyFields(JSONObject object) throws JSONException {
        String fields = parameters.getString("fields");
        if (fields == null || fields.isEmpty()) {
            return object;
        }
        JSONObject answer = new JSONObject().put("id", object.opt("id"));
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (object.has(name)) {
                answer.put(name, object.opt(name));
            }
        }
        return answer;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public static final class Companion {
        private Companion() {
        }

        public static void a(ArrayList requests, GraphRequestBatch batch) {
        }
    }
}
