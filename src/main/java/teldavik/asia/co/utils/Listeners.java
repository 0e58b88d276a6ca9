/*
 * Callback interfaces for asynchronous requests: one reports a response string or an ANError for
 * uploads, the other a response string or an IOException.
 */
package teldavik.asia.co.utils;

import com.androidnetworking.error.ANError;

import java.io.IOException;

public class Listeners {

    public interface uploadImageCallBack {
        public void onResponse(String response);

        public void onFailed(ANError exc);
    }

    public interface getDataCallBack {
        public void onResponse(String response);

        public void onFailed(IOException exc);
    }
}
