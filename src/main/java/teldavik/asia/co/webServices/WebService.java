package teldavik.asia.co.webServices;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import teldavik.asia.co.utils.G;
import teldavik.asia.co.utils.Listeners;

/**
 * Static asynchronous HTTP helpers over one shared OkHttpClient. They may be called from any thread;
 * callbacks always run on the main thread. A reply other than HTTP 2xx, or an IO error, goes to onFailed.
 * The token is sent as "Authorization: Bearer <token>", and left out when empty.
 */
public class WebService {

    private static final OkHttpClient client = new OkHttpClient();
    // Neshan expects its key in this header; the value is a placeholder.
    private static final String NESHAN_API_KEY = "NESHAN-API-KEY-PLACEHOLDER";

    public static void getDataWith_GET(String url, String token, Listeners.getDataCallBack cb) throws IOException {
        enqueue(request(url, token).get(), cb);
    }

    public static void getDataWith_GET_CHAT(String url, String token, Listeners.getDataCallBack cb) throws IOException {
        enqueue(request(url, token).get(), cb);
    }

    public static void getDataWith_GET_POSHTIBANI(String url, String token, Listeners.getDataCallBack cb) throws IOException {
        enqueue(request(url, token).get(), cb);
    }

    public static void getDataWith_POST_CHAT(String url, FormBody body, String token, Listeners.getDataCallBack cb) throws IOException {
        enqueue(request(url, token).post(body), cb);
    }

    public static void sendDataWith_POST(String url, FormBody body, String token, Listeners.getDataCallBack cb) throws IOException {
        enqueue(request(url, token).post(body), cb);
    }

    /**
     * query starts with "?"; the callers encode the keyword in it.
     */
    public static void sendDataWith_GET(String url, String query, String token, Listeners.getDataCallBack cb) throws IOException {
        enqueue(request(url + query, token).get(), cb);
    }

    public static void getNeshanDataWith_GET(String url, Listeners.getDataCallBack cb) throws IOException {
        enqueue(request(url, "").header("Api-Key", NESHAN_API_KEY).get(), cb);
    }

    /**
     * Multipart POST: the file under fileKey plus mediumable_type, mediumable_field and mediumable_id.
     */
    public static void upload_image(String fileKey, String filePath, String url, String mediumableType, String mediumableField,
                                    String mediumableId, String token, final Listeners.uploadImageCallBack cb) {
        File file = new File(filePath);
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .addFormDataPart("mediumable_type", mediumableType)
                .addFormDataPart("mediumable_field", mediumableField)
                .addFormDataPart("mediumable_id", mediumableId)
                .build();
        Listeners.getDataCallBack adapter = new Listeners.getDataCallBack() {
            @Override
            public void onResponse(String response) {
                cb.onResponse(response);
            }

            @Override
            public void onFailed(IOException exc) {
                cb.onFailed(new ANError(exc));
            }
        };
        try {
            enqueue(request(url, token).post(body), adapter);
        } catch (IOException e) {
            onMain(() -> adapter.onFailed(e));
        }
    }

    /**
     * Fire-and-forget: counts a call to the user (users/shareCount, type "call").
     */
    public static void increaseUserCallCount(String userId) {
        postAndForget("https://app.example/api/users/shareCount", new FormBody.Builder().add("user_id", userId).add("type", "call").build());
    }

    /**
     * Fire-and-forget: asks the backend to notify the user; type is "welcome" or "send_star_level_<n>".
     */
    public static void sendNotif(String userId, String type) {
        postAndForget("https://app.example/api/users/sendNotif", new FormBody.Builder().add("user_id", userId).add("type", type).build());
    }

    private static void postAndForget(String url, FormBody body) {
        try {
            enqueue(request(url, G.preferences.getString("TOKEN", "")).post(body), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Request.Builder request(String url, String token) throws IOException {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) throw new IOException("Bad URL: " + url);
        Request.Builder builder = new Request.Builder().url(httpUrl);
        if (token != null && !token.isEmpty()) builder.header("Authorization", "Bearer " + token);
        return builder;
    }

    /**
     * cb may be null (fire-and-forget); otherwise it is called on the main thread.
     */
    private static void enqueue(Request.Builder request, final Listeners.getDataCallBack cb) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cb != null) onMain(() -> cb.onFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    final String body = r.body() == null ? "" : r.body().string();
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + ": " + body);
                    if (cb != null) onMain(() -> cb.onResponse(body));
                } catch (IOException e) {
                    if (cb != null) onMain(() -> cb.onFailed(e));
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
