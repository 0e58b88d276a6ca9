// Stand-in for Fast Android Networking (com.androidnetworking.AndroidNetworking): only the calls the app
// makes. JSON POSTs go through OkHttp asynchronously; listeners run on the main thread.
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AndroidNetworking {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Does nothing here; the library's initialize sets up its networking client, while this stub
     * builds one OkHttpClient statically instead.
     */
    public static void initialize(Context context) {
    }

    /**
     * The factory is ignored here, unlike the library, which uses it to parse responses into
     * objects.
     */
    public static void setParserFactory(Object parserFactory) {
    }

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static class PostRequestBuilder {
        private final Request.Builder request;
        private String body = "{}";

        PostRequestBuilder(String url) {
            request = new Request.Builder().url(url);
        }

        public PostRequestBuilder addJSONArrayBody(JSONArray array) {
            body = String.valueOf(array);
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject object) {
            body = String.valueOf(object);
            return this;
        }

        public PostRequestBuilder addHeaders(String name, String value) {
            request.addHeader(name, value);
            return this;
        }

        /**
         * Priority is ignored and every call is enqueued on OkHttp as is, whereas the library
         * orders its requests by it.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder build() {
            return this;
        }

        // The reply must be HTTP 2xx with a JSON object body, otherwise onError.
        public void getAsJSONObject(final JSONObjectRequestListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            client.newCall(request.post(RequestBody.create(JSON, body)).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ANError(e));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String text = response.body() == null ? "" : response.body().string();
                    response.close();
                    JSONObject parsed = null;
                    try {
                        if (response.isSuccessful()) parsed = new JSONObject(text);
                    } catch (JSONException ignored) {
                    }
                    final JSONObject json = parsed;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (json != null) listener.onResponse(json);
                            else listener.onError(new ANError("HTTP " + code, text));
                        }
                    });
                }
            });
        }
    }
}
